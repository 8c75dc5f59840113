// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. Only remembers which drawable resource the marker icon was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
