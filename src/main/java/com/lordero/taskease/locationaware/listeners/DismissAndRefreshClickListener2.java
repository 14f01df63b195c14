package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss and refresh click event
 */


final class DismissAndRefreshClickListener2 implements View.OnClickListener {

    DismissAndRefreshClickListener2(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed first so the refresh runs with the options dialog already closed.
        entry.optionsDialog.dismiss();
        ToDoEntry.refreshTaskList(entry);
    }

    private final ToDoEntry entry;
}
