/*
 * Sets the route's end point from the option picked in its dialog: a network lookup of the typed
 * to-text, the current device location, or a point the user picks on the map. Each branch
 * dismisses the dialog first, then works through fields and static helpers on the shared display
 * object, so the flags and coordinates set here are what later display code reads.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * {@link android.content.DialogInterface.OnClickListener} attached
 * to the end-point selection dialog owned by the route display.
 */
final class EndPointChoiceListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;
    private final String[] options;

    EndPointChoiceListener(GetRouteDisplay2 display, String[] options) {
        this.display = display;
        this.options = options;
    }

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        // Labels are matched by exact text, so an option entry equal to none of the three strings
        // leaves the dialog open and changes nothing.
        if (options[i].equals("Use Entered Location")) {
            di.dismiss();

            if (!AppUtils.isNetworkConnected(display.getApplicationContext())) {
                // There is no connectivity - alert the user
                Toast.makeText(display.getApplicationContext(), "Internet connection not available", Toast.LENGTH_LONG).show();
            } else {
                // Both flags are written together before the lookup, so exactly one of them is
                // true for this request.
                display.isStartPointLookup = false;
                display.isEndPointLookup = true;
                display.searchAddressLookup(display.toText.getText().toString());
            }
        } else if (options[i].equals("My Location")) {
            di.dismiss();
            if (display.gpsEnabled || display.networkEnabled || display.bestProviderEnabled) {
                GetRouteDisplay2.refreshCurrentLocation(display);
                if (display.locationFound) {
                    if (display.needsCameraReset) {

                        Toast.makeText(display.getApplicationContext(), "Unable to retrieve Location. Try Again!", Toast.LENGTH_SHORT).show();

                    } else {
                        // Reached only when a location was found and no camera reset is flagged;
                        // the last location's latitude and longitude go into the from coordinates
                        // before the "TO" search.
                        display.fromLatitude = display.lastLocation.getLatitude();
                        display.fromLongitude = display.lastLocation.getLongitude();
                        display.onSearchAddress("TO");
                    }
                } else {
                    Toast.makeText(display.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
                }
            } else {
                GetRouteDisplay2.showEnableLocationDialog(display);
            }
        } else if (options[i].equals("Point on Map")) {
            di.dismiss();
            // A map pick is requested only when no end marker exists yet; otherwise only the long
            // toast is shown and nothing else changes.
            if (display.toMarker == null) {
                GetRouteDisplay2.setPendingPanelHide(display);

                Toast.makeText(display.getApplicationContext(), "Please pick an End point from the Map", Toast.LENGTH_SHORT).show();
                display.hidePopupPanel();
            } else {
                Toast.makeText(display.getApplicationContext(), "End Point marker is already placed on Map. Try moving it to the desired point.",
                        Toast.LENGTH_LONG).show();

            }
        }
    }
}
