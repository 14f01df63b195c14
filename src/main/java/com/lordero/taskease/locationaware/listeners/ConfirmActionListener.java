package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;

/**
 * {@link android.view.View.OnClickListener} that calls
 * {@link GetRouteDisplay2#clearSelection()} on the route display
 * and then dismisses the dialog.
 */
final class ConfirmActionListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;
    private final Dialog dialog;

    ConfirmActionListener(GetRouteDisplay2 display, Dialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The selection is cleared first. If clearRouteMarkers throws, the dialog stays open.
        display.clearRouteMarkers();
        dialog.dismiss();
    }
}
