package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the todo entry refresh click event
 */


final class ResetClickListener implements android.view.View.OnClickListener {

    ResetClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Delegates entirely to the entry; the clicked view is ignored.
        entry.resetLocationFields();
    }

    private final ToDoEntry entry;
}
