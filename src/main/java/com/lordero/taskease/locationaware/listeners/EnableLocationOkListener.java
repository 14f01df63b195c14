package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;

/**
 * {@link android.view.View.OnClickListener} that opens the system
 * location settings panel and dismisses a dialog owned by the route
 * display.
 */
final class EnableLocationOkListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;
    private final Dialog dialog;

    EnableLocationOkListener(GetRouteDisplay2 display, Dialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen is started for a result, so its return reaches the display's
        // onActivityResult with request code 55.
        display.startActivityForResult(intent, 55);
        dialog.dismiss();
    }
}
