/*
 * Starts a task location pick: it sets the entry's locationMode to "GetTaskLocation" before
 * opening the location choice dialog, so the mode is already set when the dialog appears.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the location pick click event
 */


final class LocationClickListener implements android.view.View.OnClickListener {

    LocationClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "GetTaskLocation";
        ToDoEntry.showLocationChoiceDialog(entry);
    }

    private final ToDoEntry entry;
}
