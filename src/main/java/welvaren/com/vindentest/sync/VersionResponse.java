/*
 * Gson maps the Fecha and Version keys here; the date stays an unparsed string.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {
  @SerializedName("Fecha")
  private String date;

  @SerializedName("Version")
  int version;

  public int getVersion() {
    return version;
  }

  public String getDate() {
    return date;
  }
}
