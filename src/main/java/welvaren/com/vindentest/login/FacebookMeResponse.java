/*
 * Gson model of the /me profile fields that the sign-up form uses. id, email and gender map by
 * their field names, and the two name fields by snake_case keys. Any key that is absent stays
 * null.
 */
package welvaren.com.vindentest.login;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile (Graph API /me) that prefills the sign-up form.
 */
public class FacebookMeResponse {

    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    private String gender;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
