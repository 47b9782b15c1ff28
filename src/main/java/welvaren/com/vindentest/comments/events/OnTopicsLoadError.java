/*
 * Carries the message posted on the bus when downloading topics from the server fails.
 */
package welvaren.com.vindentest.comments.events;

public class OnTopicsLoadError {
    private String errorMessage;

    public OnTopicsLoadError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
