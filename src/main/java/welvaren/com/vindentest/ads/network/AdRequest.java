/*
 * Carries the targeting data sent when asking for an ad: city, gender, age and categories, written
 * by Gson under the server's JSON keys.
 */
package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Petición para obtener Anuncio
 *
 *
 */
public class AdRequest {

    @SerializedName("CiudadId")
    private long cityId;

    @SerializedName("GeneroId")
    private long genderId;

    @SerializedName("Edad")
    private int age;

    /**
     * The category ids travel as one string, not as a list.
     */
    @SerializedName("CategoriasId")
    private String categoryIds;

    public AdRequest(long cityId, long genderId, int age, String categoryIds) {
        this.cityId = cityId;
        this.genderId = genderId;
        this.age = age;
        this.categoryIds = categoryIds;
    }
}
