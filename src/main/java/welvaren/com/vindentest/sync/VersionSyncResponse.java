/*
 * Unwraps the VersionResponse nested under the JSON key d.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class VersionSyncResponse {

  @SerializedName("d")
  public VersionResponse versionResponse;

  public VersionResponse getVersionResponse() {
    return versionResponse;
  }
}
