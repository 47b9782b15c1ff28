// Stand-in for Google Play services maps (a renderer that needs the Play services app, which
// Robolectric lacks): keeps what the app draws so that it can be read back; draws nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
