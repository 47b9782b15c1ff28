/*
 * Gson-serializable request body that pairs a user id with a single preferences string, written
 * under the JSON keys idUsuario and categorias.
 */
package welvaren.com.vindentest.settings.settings.models;

import com.google.gson.annotations.SerializedName;

public class PreferenceRegisterRequest {

    @SerializedName("idUsuario")
    private String userId;

    @SerializedName("categorias")
    private String preferences;

    public PreferenceRegisterRequest(String userId, String preferences) {
        this.userId = userId;
        this.preferences = preferences;
    }
}
