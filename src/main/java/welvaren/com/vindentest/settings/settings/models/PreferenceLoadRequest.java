/*
 * Gson-serializable request body that carries only a user id, written under the JSON key
 * idUsuario.
 */
package welvaren.com.vindentest.settings.settings.models;

import com.google.gson.annotations.SerializedName;

public class PreferenceLoadRequest {

    @SerializedName("idUsuario")
    private String userId;

    public PreferenceLoadRequest(String userId) {
        this.userId = userId;
    }
}
