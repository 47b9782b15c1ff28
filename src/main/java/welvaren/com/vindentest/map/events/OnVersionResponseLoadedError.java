package welvaren.com.vindentest.map.events;

/**
 * Holds an error message string for a failed version response; the value is stored unchecked.
 */
public class OnVersionResponseLoadedError {
    String errorMessage;

    public OnVersionResponseLoadedError(String error) {
        this.errorMessage = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
