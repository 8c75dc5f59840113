// Stand-in for the Google Play services location API, which needs the Play services app on the
// device. FusedLocationProviderClient calls onLocationResult once for every GPS fix.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
