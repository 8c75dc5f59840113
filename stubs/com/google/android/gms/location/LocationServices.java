// Stand-in for the Google Play services location API, which needs the Play services app on the
// device. Hands out clients that take their fixes from Android's own GPS provider.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
