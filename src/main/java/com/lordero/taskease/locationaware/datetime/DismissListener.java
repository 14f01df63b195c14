package com.lordero.taskease.locationaware.datetime;

import android.content.DialogInterface;

/**
 * Dismiss listener.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    /**
     * Dialog this listener belongs to.
     */
    private final DateTimeDialog dialog;

    /**
     * Constructor.
     *
     * @param dateTimeDialog dialog
     */
    DismissListener(final DateTimeDialog dateTimeDialog) {
        this.dialog = dateTimeDialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        dialog.onDialogDismissed();
    }
}
