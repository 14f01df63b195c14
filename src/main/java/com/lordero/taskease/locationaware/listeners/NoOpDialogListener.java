/*
 * Dialog button handler whose click does nothing; it holds the activity but never reads it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    NoOpDialogListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
