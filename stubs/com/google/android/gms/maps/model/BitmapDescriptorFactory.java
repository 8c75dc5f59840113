// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. Makes BitmapDescriptors without loading any bitmap.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
