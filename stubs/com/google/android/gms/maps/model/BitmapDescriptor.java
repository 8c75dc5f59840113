// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. A marker icon; nothing here draws it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
