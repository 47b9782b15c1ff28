// Stand-in for Google Play services maps (a renderer that needs the Play services app, which
// Robolectric lacks): keeps what the app draws so that it can be read back; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
