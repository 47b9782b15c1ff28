package welvaren.com.vindentest.register.models;

import java.util.List;

/**
 * Class that represents the VindenService response for the cities endpoint
 */
public class VindenWrapperCityResponse {

    /**
     * The service nests the city list under the key d.
     */
    private List<City> d;

    public List<City> getD() {
        return d;
    }
}
