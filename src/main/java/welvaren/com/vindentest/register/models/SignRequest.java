/*
 * Request body for the account edit call. The constructor copies each field, and Gson writes the
 * fields under the JSON keys given by the SerializedName annotations, so renaming a Java field
 * leaves the wire format unchanged.
 */
package welvaren.com.vindentest.register.models;

import com.google.gson.annotations.SerializedName;

public class SignRequest {

    /**
     * Numeric account id, parsed by the interactor from its String userId.
     */
    @SerializedName("idCuenta")
    long userId;

    @SerializedName("idUsrFB")
    String idUsrFB;

    @SerializedName("nombre")
    String name;

    @SerializedName("apellidos")
    String lastName;

    @SerializedName("usuario")
    String userName;

    @SerializedName("password")
    String password;

    @SerializedName("genero")
    int genderId;

    @SerializedName("fechaNacimiento")
    String birthday;

    @SerializedName("email")
    String email;

    @SerializedName("idCiudad")
    long cityId;

    public SignRequest(long userId, String idUsrFB, String name, String lastName, String userName, String password, int genderId, String birthday, String email, long cityId) {
        this.userId = userId;
        this.idUsrFB = idUsrFB;
        this.name = name;
        this.lastName = lastName;
        this.userName = userName;
        this.password = password;
        this.genderId = genderId;
        this.birthday = birthday;
        this.email = email;
        this.cityId = cityId;
    }

}
