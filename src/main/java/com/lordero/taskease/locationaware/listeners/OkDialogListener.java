package com.lordero.taskease.locationaware.listeners;

/**
 * {@link android.content.DialogInterface.OnClickListener} owned by
 * the route display. Simply dismisses the dialog.
 */
final class OkDialogListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    OkDialogListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    /**
     * Dismisses for any button. The clicked index is ignored.
     */
    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        di.dismiss();
    }
}
