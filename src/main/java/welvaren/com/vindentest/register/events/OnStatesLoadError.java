/*
 * Event carrying a message explaining why loading the states failed.
 */
package welvaren.com.vindentest.register.events;

public class OnStatesLoadError {

    private String error;

    public OnStatesLoadError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
