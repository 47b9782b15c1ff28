/*
 * Request body carrying one route id, which Gson serializes under the key "IdRuta".
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

public class RoutePointsRequest {

  @SerializedName("IdRuta")
  private long routeId;

  public RoutePointsRequest(long routeId) {
    this.routeId = routeId;
  }
}
