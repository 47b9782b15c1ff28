/*
 * Holds an error message for a failed load of routes and topics, read back through its getter.
 */
package welvaren.com.vindentest.comments.events;

public class OnRoutesAndTopicsLoadError {
    private String errorMessage;

    public OnRoutesAndTopicsLoadError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
