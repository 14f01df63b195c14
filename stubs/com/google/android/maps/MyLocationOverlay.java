// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves; the
// code only declares a field of this type.
package com.google.android.maps;

public class MyLocationOverlay extends Overlay {
}
