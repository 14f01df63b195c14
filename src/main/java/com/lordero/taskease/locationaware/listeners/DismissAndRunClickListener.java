package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss and run click event
 */


final class DismissAndRunClickListener implements View.OnClickListener {

    DismissAndRunClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first, then the entry's pending action runs.
        entry.optionsDialog.dismiss();
        ToDoEntry.runPendingAction(entry);
    }

    private final ToDoEntry entry;
}
