package welvaren.com.vindentest.map.events;

/**
 * Carries an error message string for a failed favorite-route load; null is stored unchanged.
 */
public class OnFavoriteRouteLoadError {
    String errorMessage;

    public OnFavoriteRouteLoadError(String error) {
        this.errorMessage = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
