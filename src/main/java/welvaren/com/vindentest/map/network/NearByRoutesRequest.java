/*
 * Request body for a nearby-route search that Gson sends with coordinates, city id and integer
 * radius under Spanish keys, all set once.
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

public class NearByRoutesRequest {

  @SerializedName("latitud")
  private Double latitude;
  @SerializedName("idCiudad")
  private long cityId;
  @SerializedName("longitud")
  private Double longitude;
  @SerializedName("radio")
  private int radio;

  /**
   * Arguments run latitude, longitude, radius, city id, which is not the field order.
   */
  public NearByRoutesRequest(Double latitude, Double longitude, int radio, long cityId) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.radio = radio;
    this.cityId = cityId;
  }
}
