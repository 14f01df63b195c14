/*
 * Dialog button handler that closes the dialog whichever button is pressed; the stored activity is
 * never read here.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class CloseDialogListener3 implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    CloseDialogListener3(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
