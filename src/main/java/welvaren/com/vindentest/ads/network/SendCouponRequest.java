package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo para registrar petición de cupón por email
 *
 */
public class SendCouponRequest {

    @SerializedName("BannerId")
    private long adId;

    @SerializedName("Email")
    private String email;

    public SendCouponRequest(long adId, String email) {
        this.adId = adId;
        this.email = email;
    }
}
