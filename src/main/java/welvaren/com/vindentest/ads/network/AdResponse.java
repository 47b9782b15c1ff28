/*
 * Holds one ad returned by the ad server; Gson fills it from the JSON keys on each field, or the
 * constructor does, and it is read only through getters.
 */
package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta para petición de Anuncio
 *
 *
 */
public class AdResponse {
    @SerializedName("BannerId")
    private long adId;

    @SerializedName("EspacioPublicitarioId")
    private long adSpaceId;

    /**
     * Compared against AdType.AD and AdType.COUPON in AdPresenterImpl.submitClick to decide what a
     * click does.
     */
    @SerializedName("TipoBanner")
    private int type;

    @SerializedName("UrlUbicacionImagen")
    private String imageUrl;

    @SerializedName("LinkRedireccion")
    private String url;

    public AdResponse(long adId, long adSpaceId, int type, String imageUrl, String url) {
        this.adId = adId;
        this.adSpaceId = adSpaceId;
        this.type = type;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public long getAdId() {
        return adId;
    }

    public long getAdSpaceId() {
        return adSpaceId;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Puts all five fields on one line for logging; the two strings sit inside single quotes, so a
     * null shows as 'null'.
     */
    @Override
    public String toString() {
        return "AdResponse{" +
                "adId=" + adId +
                ", adSpaceId=" + adSpaceId +
                ", type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
