package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Pairs a LatLng point with a name for a route intersection. Both values are stored unchecked and
 * returned unchanged by the two getters.
 */
public class OnRouteIntersectionLoaded {
    private LatLng point;
    private String name;

    public OnRouteIntersectionLoaded(LatLng point, String name) {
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
