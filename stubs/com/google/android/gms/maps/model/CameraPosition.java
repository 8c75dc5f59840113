// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. Where the in-memory GoogleMap's camera points and how far it is zoomed.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
