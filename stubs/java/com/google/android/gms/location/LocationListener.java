// Stand-in for Google Play services location (a device service that needs the Play services
// app, which Robolectric lacks): hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
