package welvaren.com.vindentest.register.models;

import java.util.List;

/**
 * Class that represents the VindenService response for the states endpoint
 */
public class VindenWrapperStateResponse {

    /**
     * The service nests the state list under the key d.
     */
    private List<State> d;

    public List<State> getD() {
        return d;
    }
}
