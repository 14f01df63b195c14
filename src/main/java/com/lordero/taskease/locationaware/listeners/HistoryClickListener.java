/*
 * On a tap, dismisses the entry's current dialog first and then calls captureImage on that same
 * entry.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss and run click event
 */


final class HistoryClickListener implements View.OnClickListener {

    HistoryClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();
        ToDoEntry.captureImage(entry);
    }

    private final ToDoEntry entry;
}
