package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the location pick click event
 */


final class LocationPickClickListener implements android.view.View.OnClickListener {

    LocationPickClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Set before the fetch so fetchTaskLocation runs with this request type in place.
        entry.locationRequestType = "GetTaskLocation";
        ToDoEntry.fetchTaskLocation(entry);
    }

    private final ToDoEntry entry;
}
