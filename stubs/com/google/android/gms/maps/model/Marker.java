// Stand-in for the Google Play services maps API, which needs the Play services app on the
// device. A marker the in-memory GoogleMap holds, copied from the MarkerOptions it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        this.title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }
}
