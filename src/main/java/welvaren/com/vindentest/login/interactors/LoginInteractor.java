/*
 * Login operations; outcomes arrive later as bus events rather than return values.
 */
package welvaren.com.vindentest.login.interactors;

import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;

public interface LoginInteractor {
    void signIn(String username, String password);
    void signInViaFacebook(Fragment fragment, CallbackManager callbackManager);
}
