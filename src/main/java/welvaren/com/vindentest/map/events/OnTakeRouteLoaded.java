package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one LatLng and a name exactly as passed; both may be null.
 */
public class OnTakeRouteLoaded {
    private LatLng route;
    private String name;

    public OnTakeRouteLoaded(LatLng route, String name) {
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
