/*
 * Gson parses the reply's top-level "d" array into a list of RoutePoints, and getPoints returns
 * that same list reference.
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

import welvaren.com.vindentest.map.models.RoutePoints;

import java.util.List;

public class RoutePointsResponse {

  @SerializedName("d")
  List<RoutePoints> points;

  public RoutePointsResponse(List<RoutePoints> points) {
    this.points = points;
  }

  public List<RoutePoints> getPoints() {
    return points;
  }
}
