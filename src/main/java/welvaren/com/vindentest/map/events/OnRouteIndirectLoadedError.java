package welvaren.com.vindentest.map.events;

/**
 * Holds the error message for a failed indirect-route load. The string is stored exactly as given,
 * null included.
 */
public class OnRouteIndirectLoadedError {
    String errorMessage;

    public OnRouteIndirectLoadedError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
