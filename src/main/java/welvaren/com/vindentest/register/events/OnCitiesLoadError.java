/*
 * Event carrying a message explaining why loading the cities failed.
 */
package welvaren.com.vindentest.register.events;

public class OnCitiesLoadError {

    private String error;

    public OnCitiesLoadError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
