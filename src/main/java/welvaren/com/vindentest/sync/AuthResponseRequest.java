/*
 * Gson wrapper that reads an AuthResponse from the "d" field of a JSON response body.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import welvaren.com.vindentest.api.AuthResponse;

public class AuthResponseRequest {

    @SerializedName("d")
    private AuthResponse authResponse;

    public AuthResponse getAuthResponse() {
        return authResponse;
    }
}
