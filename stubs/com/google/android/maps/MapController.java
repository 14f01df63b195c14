// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: moves
// and zooms the MapView's camera, at once.
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }

    /** Returns the zoom level set, 1 to 21. */
    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.requestLayout();
        mapView.invalidate();
        return mapView.zoom;
    }

    /** Zooms as far in as the spans, round the centre, still fit the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        double latitude = mapView.center.getLatitudeE6() / 1E6;
        double spanX = Math.abs(lonSpanE6) / 1E6 / 360;
        double spanY = Math.abs(MapView.mercatorY(latitude - latSpanE6 / 2E6)
                - MapView.mercatorY(latitude + latSpanE6 / 2E6));
        double scale = Math.min(Math.max(1, mapView.getWidth()) / Math.max(spanX, 1E-9),
                Math.max(1, mapView.getHeight()) / Math.max(spanY, 1E-9));
        setZoom((int) Math.floor(Math.log(scale / 256) / Math.log(2)) + 1);
    }
}
