/*
 * Gson model of an account; each field is read from the server key named in its annotation. Only
 * the birthday has a setter, so a caller can replace the parsed date without touching the other
 * fields.
 */
package welvaren.com.vindentest.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Account answered by sign in, sign up and edit. The birthday comes as "/Date(ms-hhmm)/", which
 * NetworkModule's DateParser reads.
 */
public class AuthResponse {

    @SerializedName("IdCuenta")
    private long userId;
    @SerializedName("Nombre")
    private String name;
    @SerializedName("Apellidos")
    private String lastName;
    @SerializedName("Usuario")
    private String userName;
    @SerializedName("Email")
    private String email;
    /**
     * The token comes back with the account; LoginPresenterImpl stores it in the session together
     * with the other fields.
     */
    @SerializedName("Token")
    private String token;
    @SerializedName("IdUsrFB")
    private String fbId;
    /**
     * If the key is missing, this primitive stays 0, and so does genderId below.
     */
    @SerializedName("IdCiudad")
    private long cityId;
    @SerializedName("Genero")
    private int genderId;
    /**
     * Filled by whatever Date adapter is registered on the Gson that parses the response; a
     * missing key leaves it null.
     */
    @SerializedName("FechaNacimiento")
    private Date birthday;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getFbId() {
        return fbId;
    }

    public long getCityId() {
        return cityId;
    }

    public int getGenderId() {
        return genderId;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }
}
