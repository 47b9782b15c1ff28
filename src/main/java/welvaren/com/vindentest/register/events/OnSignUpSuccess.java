package welvaren.com.vindentest.register.events;

import welvaren.com.vindentest.api.AuthResponse;

/**
 * Fired when the user has successfully registered
 */
public class OnSignUpSuccess {

    private AuthResponse auth;

    /**
     * On the edit path the birthday has already been set from the submitted string.
     */
    public OnSignUpSuccess(AuthResponse auth) {
        this.auth = auth;
    }

    public AuthResponse getAuth() {
        return auth;
    }
}
