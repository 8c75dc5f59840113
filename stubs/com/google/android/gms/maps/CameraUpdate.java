// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. Holds the camera position a CameraUpdateFactory call asked for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getPosition() {
        return position;
    }
}
