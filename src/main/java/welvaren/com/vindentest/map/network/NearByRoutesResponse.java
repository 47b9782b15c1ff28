/*
 * Gson fills the string field d by its own name; getD returns it.
 */
package welvaren.com.vindentest.map.network;

public class NearByRoutesResponse {

  private String d;

  public String getD() {
    return d;
  }
}
