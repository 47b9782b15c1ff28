/*
 * Gson request body asking for one page of comments. It holds a category code, an id within that
 * category and a city id, all fixed at construction.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class CommentSyncRequest {

    @SerializedName("categoria")
    private int category;

    @SerializedName("idCategoria")
    private long idCategory;

    @SerializedName("idCiudad")
    private long cityId;

    @SerializedName("pagina")
    private int page;

    public CommentSyncRequest(int category, long idCategory, long cityId, int page) {
        this.category = category;
        this.idCategory = idCategory;
        this.cityId = cityId;
        this.page = page;
    }
}
