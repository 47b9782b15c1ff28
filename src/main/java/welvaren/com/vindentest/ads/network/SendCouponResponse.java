package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo para respuesta de registrar petición de cupón por email
 *
 */
public class SendCouponResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("mensaje")
    private String message;
}
