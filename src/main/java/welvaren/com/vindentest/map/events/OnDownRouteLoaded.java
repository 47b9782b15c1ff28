package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Pairs one LatLng with a name. Neither value is checked for null.
 */
public class OnDownRouteLoaded {
    private LatLng route;
    private String name;

    public OnDownRouteLoaded(LatLng route, String name) {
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
