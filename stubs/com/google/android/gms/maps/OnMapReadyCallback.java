// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device; called by SupportMapFragment with its in-memory GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
