// Stand-in for Google Maps v2 (Google Play services), which no registry serves: a line put on a
// GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        width = options.width;
        color = options.color;
    }
}
