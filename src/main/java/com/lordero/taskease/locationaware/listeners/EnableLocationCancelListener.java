package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;

/**
 * {@link android.view.View.OnClickListener} that dismisses a
 * dialog owned by the route display.
 */
final class EnableLocationCancelListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;
    private final Dialog dialog;

    EnableLocationCancelListener(GetRouteDisplay2 display, Dialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    /**
     * Dismisses only the dialog given at construction; no state on the display changes.
     */
    @Override
    public final void onClick(android.view.View view) {
        dialog.dismiss();
    }
}
