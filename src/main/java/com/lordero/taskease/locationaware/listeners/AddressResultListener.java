package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

/**
 * {@link android.content.DialogInterface.OnClickListener} used by the
 * match-selection dialog produced by the display. Each entry may be
 * a real match, the "current location" sentinel, or the "no match"
 * sentinel, and the click must be routed to the right follow-up
 * action.
 */
final class AddressResultListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;
    private final java.util.List places;
    private final CharSequence[] labels;

    AddressResultListener(GetRouteDisplay2 display, java.util.List places, CharSequence[] labels) {
        this.display = display;
        this.places = places;
        this.labels = labels;
    }

    /**
     * Routes on the clicked Place's id: -1 is current location, -2 is no match, 1 is a real match.
     * Any other id does nothing beyond closing the dialog.
     */
    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        // The dialog is dismissed first, so it closes on every branch, including ids that match
        // none.
        di.dismiss();
        int id = ((com.lordero.taskease.data.model.Place) places.get(i)).id;
        if (id == -1) {
            // Current Location
            GetRouteDisplay2.refreshCurrentLocation(display);
            if (display.locationAvailable) {
                if (display.locationFailed) {
                    // Couldn't retrieve a location. Try again
                    Toast.makeText(display.getApplicationContext(), "Unable to retrieve Location. Try Again!", Toast.LENGTH_SHORT).show();

                } else {
                    // The current location fills whichever end is being picked: pickingStart
                    // selects FROM, otherwise TO.
                    display.selectedLatitude = display.currentLocation.getLatitude();
                    display.selectedLongitude = display.currentLocation.getLongitude();
                    if (display.pickingStart) {
                        display.selectLocation("FROM");
                    } else {
                        display.selectLocation("TO");
                    }
                }
            } else {
                Toast.makeText(display.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
            }

        } else if (id == -2) {
            // No match shows only a message. No selection field changes.
            GetRouteDisplay2.refreshCurrentLocation(display);
            Toast.makeText(display.getApplicationContext(), "No Location found on this Name.Please Try Again!", Toast.LENGTH_SHORT).show();

        } else if (id == 1) {
            GetRouteDisplay2.refreshCurrentLocation(display);
            // Places and labels share indexes, so labels[i] names places.get(i).
            display.selectedLatitude = ((com.lordero.taskease.data.model.Place) places.get(i)).latitude;
            display.selectedLongitude = ((com.lordero.taskease.data.model.Place) places.get(i)).longitude;
            display.selectedPlaceName = (String) labels[i];
            // Before the map is ready, the selection goes to updateSelection and no marker or
            // camera is touched.
            if (!display.mapReady) {
                GetRouteDisplay2.updateSelection(display);
            } else {
                // Start and end are separate checks. If both picking flags were set, both fields
                // and markers would take the same point.
                if (display.pickingStart && display.selectedPlaceName != null) {
                    display.startText.setText(display.selectedPlaceName);
                    // An empty name still sets the text field but places no marker and moves no
                    // camera.
                    if (!display.selectedPlaceName.toString().equalsIgnoreCase("")) {
                        display.lastLatLng = new com.google.android.gms.maps.model.LatLng(display.selectedLatitude, display.selectedLongitude);

                        // Move the camera to show the marker
                        display.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(display.lastLatLng, 13));

                        // An existing start marker is moved, so at most one exists. A new one is
                        // draggable and carries snippet FROM, which the info window adapter
                        // matches.
                        if (display.startMarker != null) {
                            display.startMarker.setPosition(display.lastLatLng);
                        } else {
                            // Begin Point Marker
                            display.startMarker = display.map.addMarker(
                                    new com.google.android.gms.maps.model.MarkerOptions().position(display.lastLatLng).snippet("FROM")
                                            .draggable(true).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                                    .fromResource(R.drawable.nmapgreen)));
                        }
                        // The display learns of the new start only after its marker is in place.
                        display.onStartPicked(display.lastLatLng);
                    }
                }
                if (display.pickingEnd && display.selectedPlaceName != null) {
                    display.endText.setText(display.selectedPlaceName);
                    if (!display.selectedPlaceName.toString().equalsIgnoreCase("")) {
                        display.lastLatLng = new com.google.android.gms.maps.model.LatLng(display.selectedLatitude, display.selectedLongitude);
                        display.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(display.lastLatLng, 13));
                        // As for the start: the existing end marker is moved, otherwise one is
                        // created with snippet TO.
                        if (display.endMarker != null) {
                            display.endMarker.setPosition(display.lastLatLng);
                        } else {
                            display.endMarker = display.map.addMarker(
                                    new com.google.android.gms.maps.model.MarkerOptions().position(display.lastLatLng)
                                            .snippet("TO").draggable(true).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                            .fromResource(R.drawable.nmapred)));
                        }
                        display.onEndPicked(display.lastLatLng);
                    }
                }
            }

        }
    }
}
