package welvaren.com.vindentest.ads.network;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo para request de seguimiento de Click de banner de publicidad
 *
 */
public class AdClickRequest {
    @SerializedName("EspacioPublicitarioId")
    private long adSpaceId;

    @SerializedName("Tipo")
    private int type;

    public AdClickRequest(long adSpaceId, int type) {
        this.adSpaceId = adSpaceId;
        this.type = type;
    }

    public long getAdSpaceId() {
        return adSpaceId;
    }

    public int getType() {
        return type;
    }
}
