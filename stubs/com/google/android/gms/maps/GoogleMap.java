// Stand-in for Google Maps v2 (Google Play services), which no registry serves. A map renderer is not
// rebuilt: this map draws no tiles, it keeps what is put on it (markers, lines, map type, camera) so
// that the code's later calls work, and a tap on its plain view reaches the OnMapClickListener.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;
    /** The view that shows the map, once its fragment has made it. */
    View view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Takes every marker and line off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds, update.padding);
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        zoom = Math.max(0, Math.min(21, update.zoom));
    }

    /** Moves at once: there is no animation to watch. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The camera never animates, so there is nothing to stop. */
    public void stopAnimation() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** The plain view draws no markers, so none is dragged. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /** The plain view shows no info windows. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /** The plain view shows no info windows. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height());
    }

    /** A tap at (x, y) on the map's view. */
    void click(int x, int y) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    private void fit(LatLngBounds bounds, int padding) {
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        target = Projection.place((west + east) / 2, (north + south) / 2);
        double scale = Math.min(Math.max(1, width() - 2 * padding) / (east - west),
                Math.max(1, height() - 2 * padding) / (south - north));
        zoom = (float) Math.max(0, Math.min(21, Math.log(scale / 256) / Math.log(2)));
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : 256;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 256;
    }
}
