/*
 * Gson wrapper that reads a list of preference strings from the response's "d" field.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferencesResponse {

    @SerializedName("d")
    private List<String> preferencesUser;

    public List<String> getPreferencesUser() {
        return preferencesUser;
    }
}
