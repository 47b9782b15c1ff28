package welvaren.com.vindentest.map.events;

import android.location.Location;

/**
 * Wraps an android Location; the object is held by reference, so later changes to it show through
 * getMyLocation.
 */
public class OnNewLocation {
    private Location myLocation;

    public OnNewLocation(Location myLocation) {
        this.myLocation = myLocation;
    }

    public Location getMyLocation() {
        return myLocation;
    }
}
