// Stand-in for the Facebook SDK 4.x (a sign-in service, not rebuilt): only what the app calls.
// The signed-in account is the setting "facebook.me", a JSON profile with at least "id"
// (for example {"id":"10","first_name":"Ana","last_name":"Díaz","email":"ana@example.com",
// "gender":"female"}); when it is unset, a login is cancelled.
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
