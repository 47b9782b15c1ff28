// Stand-in for Google Play services location (a device service that needs the Play services
// app, which Robolectric lacks): hands on to Android's LocationManager.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
