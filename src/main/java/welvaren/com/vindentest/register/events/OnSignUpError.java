package welvaren.com.vindentest.register.events;

/**
 * Fired when there's an error trying to register the user
 */
public class OnSignUpError {

    private String error;

    /**
     * Holds either the server's reason from a 422 body or the generic message with the status.
     */
    public OnSignUpError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
