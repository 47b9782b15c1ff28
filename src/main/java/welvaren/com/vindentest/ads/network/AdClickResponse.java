package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo para respuesta de seguimiento de Click de banner de publicidad
 *
 */
public class AdClickResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("mensaje")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
