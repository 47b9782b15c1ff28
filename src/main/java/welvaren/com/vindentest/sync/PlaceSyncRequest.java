/*
 * Extends the city and last-sync body with a "tipo" place type. SyncAdapter sends it twice per
 * sync, with type 1 and type 2.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class PlaceSyncRequest extends BaseSyncRequest {

    @SerializedName("tipo")
    private int type;

    public PlaceSyncRequest(long cityId, String lastUpdateSync, int type) {
        super(cityId, lastUpdateSync);
        this.type = type;
    }

}
