package com.lordero.taskease.locationaware.listeners;

/**
 * {@link com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener}
 * owned by the route display. Hides the marker's info window when it
 * is currently shown.
 */
final class InfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
    final GetRouteDisplay2 display;

    InfoWindowClickListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        // Clicking a shown info window closes it. When none is shown the click does nothing.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }
}
