// Stand-in for the Facebook SDK 4.x (a sign-in service, not rebuilt): only what the app calls.
// The signed-in account is the setting "facebook.me", a JSON profile with at least "id"
// (for example {"id":"10","first_name":"Ana","last_name":"Díaz","email":"ana@example.com",
// "gender":"female"}); when it is unset, a login is cancelled.
// A login answers on the main thread: success with the setting's account id, or cancel.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = this.callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = GraphRequest.me();
                if (me == null) {
                    callback.onCancel();
                } else {
                    AccessToken token = new AccessToken(me.optString("id"));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
