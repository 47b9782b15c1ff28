/*
 * Gson wrapper for one route's RoutePoints list under "d"; SyncAdapter saves what getD() returns,
 * one route at a time.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import welvaren.com.vindentest.map.models.RoutePoints;

import java.util.List;

public class RoutePointSyncResponse {

    @SerializedName("d")
    private List<RoutePoints> d;

    public List<RoutePoints> getD() {
        return d;
    }
}
