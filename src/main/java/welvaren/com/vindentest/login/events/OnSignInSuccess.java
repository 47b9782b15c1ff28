/*
 * Bus event carrying the AuthResponse of a successful sign-in, by password or Facebook.
 */
package welvaren.com.vindentest.login.events;

import welvaren.com.vindentest.api.AuthResponse;

public class OnSignInSuccess {

    private AuthResponse auth;

    public OnSignInSuccess(AuthResponse auth) {
        this.auth = auth;
    }

    public AuthResponse getAuth() {
        return auth;
    }
}
