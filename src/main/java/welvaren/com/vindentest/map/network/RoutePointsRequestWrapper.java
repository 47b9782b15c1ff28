/*
 * Wraps a route-points request so that Gson nests it under the top-level JSON key "r".
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

public class RoutePointsRequestWrapper {

  @SerializedName("r")
  private RoutePointsRequest request;

  public RoutePointsRequestWrapper(RoutePointsRequest request) {
    this.request = request;
  }
}
