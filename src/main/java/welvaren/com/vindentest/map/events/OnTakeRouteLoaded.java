package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Pairs a LatLng point with a name. The constructor stores both references unchecked, and the
 * getters return them unchanged.
 */
public class OnTakeRouteLoaded {
    private LatLng point;
    private String name;

    public OnTakeRouteLoaded(LatLng point, String name) {
        this.point = point;
        this.name = name;
    }

    public LatLng getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }


}
