/*
 * Measures great-circle distance in meters with SphericalUtil and turns it into a travel time for
 * a given speed.
 */
package welvaren.com.vindentest.map.helpers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class MapUtil {

    private static final int METERS_PER_KM = 1000;
    private static final int SECONDS_PER_MINUTE = 60;

    public static double getDistanceBetween(LatLng p1, LatLng p2) {
        return SphericalUtil.computeDistanceBetween(p1, p2);
    }

    /**
     * Meters become kilometers, are divided by velocity and multiplied by 60, so a speed in km/h
     * yields minutes. For example, 3000 m at 30 gives 3/30*60 = 6.0. A velocity of 0 gives
     * Infinity, or NaN when the distance is also 0.
     */
    public static float getTimeBetween(LatLng p1, LatLng p2, double velocity) {
        double distance = getDistanceBetween(p1,p2) /METERS_PER_KM;
        return (float)((distance/velocity)*SECONDS_PER_MINUTE);
    }

}
