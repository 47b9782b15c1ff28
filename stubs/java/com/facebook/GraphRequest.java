// Stand-in for the Facebook SDK 4.x (a sign-in service, not rebuilt): only what the app calls.
// The signed-in account is the setting "facebook.me", a JSON profile with at least "id"
// (for example {"id":"10","first_name":"Ana","last_name":"Díaz","email":"ana@example.com",
// "gender":"female"}); when it is unset, a login is cancelled.
// The /me request answers the profile of that setting when its id is the token's.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The signed-in profile, or null when no account is set. */
    public static JSONObject me() {
        String me = System.getProperty("facebook.me");
        try {
            return me == null ? null : new JSONObject(me);
        } catch (JSONException e) {
            throw new FacebookException("facebook.me: " + e.getMessage());
        }
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                if (me != null && accessToken != null && accessToken.getUserId().equals(me.optString("id"))) {
                    callback.onCompleted(me, new GraphResponse(null));
                } else {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Invalid OAuth access token.")));
                }
            }
        });
    }
}
