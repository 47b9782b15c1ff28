package welvaren.com.vindentest.register.models;

import com.google.gson.annotations.SerializedName;

/**
 * Shown by its name in the sign-up spinners.
 */
public class City {

    @SerializedName("IdCiudad")
    private long id;
    @SerializedName("Nombre")
    private String name;

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
