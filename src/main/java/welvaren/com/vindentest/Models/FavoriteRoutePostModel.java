package welvaren.com.vindentest.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Body {"r":{"IdRuta":id}} of the favourite route's points request.
 */
public class FavoriteRoutePostModel {

    @SerializedName("r")
    private Route r;

    public static class Route {
        @SerializedName("IdRuta")
        private long IdRuta;
    }
}
