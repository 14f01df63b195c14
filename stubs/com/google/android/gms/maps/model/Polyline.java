// Stand-in for Google Maps v2 (Google Play services), which no registry serves: a line put on a
// GoogleMap, keeping its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
    }
}
