// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: turns
// places into points on a MapView and back.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint point, Point out);

    GeoPoint fromPixels(int x, int y);
}
