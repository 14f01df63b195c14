// Stand-in for Google Maps v2 (Google Play services), which no registry serves: a marker's image,
// which the plain map doesn't draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
