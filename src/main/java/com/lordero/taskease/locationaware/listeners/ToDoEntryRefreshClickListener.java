package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the todo entry refresh click event
 */


final class ToDoEntryRefreshClickListener implements android.view.View.OnClickListener {

    ToDoEntryRefreshClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Delegates entirely to the entry; the clicked view is ignored.
        entry.refresh();
    }

    private final ToDoEntry entry;
}
