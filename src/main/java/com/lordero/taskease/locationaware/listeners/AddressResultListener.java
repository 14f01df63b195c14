/*
 * Each click first dismisses the dialog, then branches on the id of the Place at the clicked
 * index, and only ids -1, -2 and 1 do anything more. A pick with id 1 either goes to
 * requestRouteIfReady or, in route display mode, fills the start or end field, moves or creates
 * that end's marker and notifies the display.
 */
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

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        di.dismiss();
        // places must hold Place objects at the same indexes as labels, since the same index i
        // reads both.
        int id = ((com.lordero.taskease.data.model.Place) places.get(i)).id;
        if (id == -1) {
            // Current Location
            GetRouteDisplay2.refreshCurrentLocation(display);
            if (display.locationFound) {
                if (display.needsCameraReset) {
                    // Couldn't retrieve a location. Try again
                    Toast.makeText(display.getApplicationContext(), "Unable to retrieve Location. Try Again!", Toast.LENGTH_SHORT).show();

                } else {
                    // The current location fills whichever end is being picked: isStartPointLookup
                    // selects FROM, otherwise TO.
                    display.fromLatitude = display.lastLocation.getLatitude();
                    display.fromLongitude = display.lastLocation.getLongitude();
                    if (display.isStartPointLookup) {
                        display.onSearchAddress("FROM");
                    } else {
                        display.onSearchAddress("TO");
                    }
                }
            } else {
                Toast.makeText(display.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
            }

        } else if (id == -2) {
            // The no-match entry only refreshes the current location and tells the user; no field
            // or marker changes.
            GetRouteDisplay2.refreshCurrentLocation(display);
            Toast.makeText(display.getApplicationContext(), "No Location found on this Name.Please Try Again!", Toast.LENGTH_SHORT).show();

        } else if (id == 1) {
            // A real match puts its coordinates into fromLatitude and fromLongitude and its label
            // into searchText, whichever end is being looked up.
            GetRouteDisplay2.refreshCurrentLocation(display);
            display.fromLatitude = ((com.lordero.taskease.data.model.Place) places.get(i)).latitude;
            display.fromLongitude = ((com.lordero.taskease.data.model.Place) places.get(i)).longitude;
            display.searchText = (String) labels[i];
            // Outside route display mode, the selection goes to requestRouteIfReady and no marker or
            // camera is touched.
            if (!display.routeDisplayMode) {
                GetRouteDisplay2.requestRouteIfReady(display);
            } else {
                // Start and end lookups are checked separately, so if both flags are set, both
                // fields, markers and callbacks are updated with the same place.
                if (display.isStartPointLookup && display.searchText != null) {
                    display.fromText.setText(display.searchText);
                    // An empty label still fills the text field but moves no marker and fires no
                    // callback.
                    if (!display.searchText.toString().equalsIgnoreCase("")) {
                        // The camera animates to zoom 13 on the chosen point before the marker is
                        // placed.
                        display.fromLatLng = new com.google.android.gms.maps.model.LatLng(display.fromLatitude, display.fromLongitude);

                        // Move the camera to show the marker
                        display.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(display.fromLatLng, 13));

                        // An existing marker is moved rather than replaced, so one FROM marker
                        // stays on the map; a new one is draggable and uses the green icon.
                        if (display.fromMarker != null) {
                            display.fromMarker.setPosition(display.fromLatLng);
                        } else {
                            // Begin Point Marker
                            display.fromMarker = display.map.addMarker(
                                    new com.google.android.gms.maps.model.MarkerOptions().position(display.fromLatLng).snippet("FROM")
                                            .draggable(true).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                                    .fromResource(R.drawable.nmapgreen)));
                        }
                        display.onStartPointSelected(display.fromLatLng);
                    }
                }
                // This branch also takes its position from fromLatitude and fromLongitude and
                // stores it in fromLatLng, as filled above.
                if (display.isEndPointLookup && display.searchText != null) {
                    display.toText.setText(display.searchText);
                    if (!display.searchText.toString().equalsIgnoreCase("")) {
                        display.fromLatLng = new com.google.android.gms.maps.model.LatLng(display.fromLatitude, display.fromLongitude);
                        display.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(display.fromLatLng, 13));
                        // As with FROM, the TO marker is reused when present, else added with the
                        // red icon.
                        if (display.toMarker != null) {
                            display.toMarker.setPosition(display.fromLatLng);
                        } else {
                            display.toMarker = display.map.addMarker(
                                    new com.google.android.gms.maps.model.MarkerOptions().position(display.fromLatLng)
                                            .snippet("TO").draggable(true).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                            .fromResource(R.drawable.nmapred)));
                        }
                        // onEndPointSelected receives the same position just given to the TO
                        // marker.
                        display.onEndPointSelected(display.fromLatLng);
                    }
                }
            }

        }
    }
}
