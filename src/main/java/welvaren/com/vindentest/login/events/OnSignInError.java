/*
 * Bus event carrying the message for a failed username/password sign-in.
 */
package welvaren.com.vindentest.login.events;

public class OnSignInError {

    private String error;

    public OnSignInError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
