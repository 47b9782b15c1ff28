package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one LatLng point plus a name. Both are stored without null checks.
 */
public class OnRouteIntersectionLoaded {
    private LatLng route;
    private String name;

    public OnRouteIntersectionLoaded(LatLng route, String name) {
        this.route = route;
        this.name = name;
    }

    public LatLng getRoute() {
        return route;
    }

    public String getName() {
        return name;
    }
}
