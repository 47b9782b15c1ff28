/*
 * Gson request body holding a city id and a last-sync date string. SyncAdapter passes a null
 * lastUpdateSync when no local version is stored.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class BaseSyncRequest {
    // Última sincronización.
    @SerializedName("lu")
    private String lastUpdateSync;

    //id de la ciudad.
    @SerializedName("idCiudad")
    private long cityId;

    public BaseSyncRequest(){
    }

    public BaseSyncRequest(long cityId, String lastUpdateSync) {
        this.cityId = cityId;
        this.lastUpdateSync = lastUpdateSync;
    }
}
