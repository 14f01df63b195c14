// Stand-in for Google Maps v2 (Google Play services), which no registry serves: the map's controls;
// the plain map view draws none, so setting them changes nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
