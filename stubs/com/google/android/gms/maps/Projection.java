// Stand-in for Google Maps v2 (Google Play services), which no registry serves: turns a point on the
// map view into a place, by the Web Mercator projection of the map's camera (256 pixels for the
// world at zoom 0, doubled for each zoom level).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.worldSize = worldSize(zoom);
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = mercatorX(target.longitude) + (point.x - width / 2.0) / worldSize;
        double y = mercatorY(target.latitude) + (point.y - height / 2.0) / worldSize;
        return place(x, y);
    }

    /** The place at the given shares of the world's width and height (see mercatorX, mercatorY). */
    static LatLng place(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The longitude's share of the world's width, 0 to 1 from west to east. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude's share of the world's height, 0 to 1 from north to south. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
