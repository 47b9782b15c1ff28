/*
 * Request body that sends only the city id, serialized under idCiudad.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class VersionSyncRequest {

  @SerializedName("idCiudad")
  private long cityId;

  public VersionSyncRequest(long cityId) {
    this.cityId = cityId;
  }

}
