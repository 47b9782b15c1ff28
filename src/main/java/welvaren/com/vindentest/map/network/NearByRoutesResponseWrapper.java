/*
 * Empty type holding no fields or methods, so it carries no data.
 */
package welvaren.com.vindentest.map.network;

public class NearByRoutesResponseWrapper {
}
