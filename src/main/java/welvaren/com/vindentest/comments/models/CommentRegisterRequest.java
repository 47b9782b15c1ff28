/*
 * Payload for registering a comment that links a message, author and date to a city and a
 * category, each under the JSON key given in its @SerializedName.
 */
package welvaren.com.vindentest.comments.models;

import com.google.gson.annotations.SerializedName;

public class CommentRegisterRequest {
    @SerializedName("idCiudad")
    private long cityId;
    @SerializedName("idCategoria")
    private long idCategory;
    @SerializedName("categoria")
    private int category;
    @SerializedName("texto")
    private String message;
    @SerializedName("fecha")
    private String createdAt;
    @SerializedName("autor")
    private String author;

    /**
     * Parameters run in the opposite order to the fields, author first and cityId last, so
     * positional callers must follow this signature and not the field layout.
     */
    public CommentRegisterRequest(String author, String createdAt, String message,
                                  int category, long idCategory, long cityId) {
        this.author = author;
        this.createdAt = createdAt;
        this.message = message;
        this.category = category;
        this.idCategory = idCategory;
        this.cityId = cityId;
    }
}
