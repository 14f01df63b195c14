/*
 * Turns a pick from MapDisplay2.searchResults into selectedLocationName and, on the map, into a
 * marker at the activity's stored latitude and longitude. It relies on the task that filled
 * searchResults having already written matching coordinates to the activity, as
 * GeocodeAddressTask2 does.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.List;

import com.lordero.taskease.R;

/**
 * Handles a pick from the address search results. In address mode it just shows the pick. On the
 * map it fills the address field and drops a coloured marker.
 */
final class PositionPickListener
implements DialogInterface.OnClickListener{
    final MapDisplay2 mapDisplay;
    
    PositionPickListener(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // n indexes searchResults directly, so the dialog's items must be that array in the same
        // order.
        mapDisplay.selectedLocationName = (String)mapDisplay.searchResults[n];
        // getAddress routes to showPickedLocation and skips all marker and address-field handling.
        if (mapDisplay.getAddress) {
            mapDisplay.showPickedLocation();
        } else {
            // defaultMode selects the From branch and its negation the To branch, so only one
            // runs; the single-marker overlay takes only the From ("1") item.
            if (mapDisplay.defaultMode && mapDisplay.selectedLocationName != null) {
                mapDisplay.addressText.setText(mapDisplay.selectedLocationName);
                // An empty name still fills the address field but adds no marker and leaves the
                // map where it was.
                if (!mapDisplay.selectedLocationName.toString().equalsIgnoreCase("")) {
                    // GeoPoint takes microdegrees, so latitude 12.345678 becomes 12345678; the int
                    // cast truncates toward zero, so -0.0000019 becomes -1.
                    mapDisplay.selectedPoint = new GeoPoint((int)(1000000.0 * mapDisplay.latitude), (int)(1000000.0 * mapDisplay.longitude));
                    OverlayItem overlayItem = new OverlayItem(mapDisplay.selectedPoint, "From Position 1", "From Location");
                    Drawable drawable = mapDisplay.getResources().getDrawable(R.drawable.nmapgreen);
                    // The drawable is bounded to its intrinsic size before it becomes the item's
                    // marker.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    OverlayItem.setState(drawable, 1);
                    overlayItem.setMarker(drawable);
                    List list = mapDisplay.mapView.getOverlays();
                    mapDisplay.markerOverlay.addItem(overlayItem);
                    // The overlay is attached only if the map's list lacks it, so repeated picks
                    // do not stack copies of it.
                    if (!list.contains(mapDisplay.markerOverlay)) {
                        list.add(mapDisplay.markerOverlay);
                    }
                    // Each pick recentres the map on the new point and sets zoom level 18.
                    mapDisplay.mapController.animateTo(mapDisplay.selectedPoint);
                    mapDisplay.mapController.setZoom(18);
                }
            }
            // Mirrors the branch above with the nmapred drawable and the To labels, so a change to
            // one branch usually needs the same change in the other.
            if (!mapDisplay.defaultMode && mapDisplay.selectedLocationName != null) {
                mapDisplay.addressText.setText(mapDisplay.selectedLocationName);
                if (!mapDisplay.selectedLocationName.toString().equalsIgnoreCase("")) {
                    mapDisplay.selectedPoint = new GeoPoint((int)(1000000.0 * mapDisplay.latitude), (int)(1000000.0 * mapDisplay.longitude));
                    OverlayItem overlayItem = new OverlayItem(mapDisplay.selectedPoint, "To Position 2", "To Location");
                    Drawable drawable = mapDisplay.getResources().getDrawable(R.drawable.nmapred);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    OverlayItem.setState(drawable, 1);
                    overlayItem.setMarker(drawable);
                    List list = mapDisplay.mapView.getOverlays();
                    mapDisplay.markerOverlay.addItem(overlayItem);
                    if (!list.contains(mapDisplay.markerOverlay)) {
                        list.add(mapDisplay.markerOverlay);
                    }
                    mapDisplay.mapController.animateTo(mapDisplay.selectedPoint);
                    mapDisplay.mapController.setZoom(18);
                }
            }
        }
        // Dismissed on every path, including the map with neither flag set.
        dialogInterface.dismiss();
    }
}
