// Stand-in for Google Maps v2 (Google Play services), which no registry serves: a marker's image,
// kept as the drawable resource it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
