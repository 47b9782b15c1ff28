/*
 * Carries the user-facing message posted on the bus when registering a comment fails.
 */
package welvaren.com.vindentest.comments.events;

public class OnCommentSubmitError {
    private String errorMessage;

    public OnCommentSubmitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
