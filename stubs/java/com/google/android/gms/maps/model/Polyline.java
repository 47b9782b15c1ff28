// Stand-in for Google Play services maps (a renderer that needs the Play services app, which
// Robolectric lacks): keeps what the app draws so that it can be read back; draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final List<Polyline> shown;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> shown) {
        this.shown = shown;
        points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setVisible(boolean visible) {
    }

    public void remove() {
        shown.remove(this);
    }
}
