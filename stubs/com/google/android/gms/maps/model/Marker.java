// Stand-in for Google Maps v2 (Google Play services), which no registry serves: a marker put on a
// GoogleMap, keeping its place and texts; the plain map shows no info window.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in the marker options");
        }
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void hideInfoWindow() {
    }

    public boolean isInfoWindowShown() {
        return false;
    }
}
