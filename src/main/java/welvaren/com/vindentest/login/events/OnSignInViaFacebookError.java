/*
 * Payload-free bus event for a cancelled or failed Facebook sign-in.
 */
package welvaren.com.vindentest.login.events;

public class OnSignInViaFacebookError {
    public OnSignInViaFacebookError() {
    }
}
