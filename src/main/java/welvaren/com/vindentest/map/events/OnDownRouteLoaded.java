package welvaren.com.vindentest.map.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Pairs a LatLng point with a name. Both values are stored as given, with no checks, so either may
 * be null.
 */
public class OnDownRouteLoaded {
    private LatLng point;
    private String name;

    public OnDownRouteLoaded(LatLng point, String name) {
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
