/*
 * Request body whose single chip-id string Gson serializes under the JSON key "idsS".
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

public class BusUbicationRequest {

  @SerializedName("idsS")
  private String chipIds;

  public BusUbicationRequest(String chipIds) {
    this.chipIds = chipIds;
  }
}
