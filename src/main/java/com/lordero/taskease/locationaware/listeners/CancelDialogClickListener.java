/*
 * Closes the entry screen's current dialog when its cancel control is tapped; entry.currentDialog
 * must be set before any click arrives.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the cancel dialog click event
 */


final class CancelDialogClickListener implements android.view.View.OnClickListener {

    CancelDialogClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();
    }

    private final ToDoEntry entry;
}
