/*
 * Save handler for the FileSharing form. In Add or Clone mode it copies the description, and the
 * picked coordinates when present, into owner.taskData and saves a new task. In Edit mode it
 * updates the existing task. In every case it then clears the shared picked coordinates and closes
 * the screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class SubmitClickListener implements View.OnClickListener {

    final FileSharing owner;

    SubmitClickListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Clone is handled here, so it saves a new task exactly as Add does.
        if (owner.mode.equals("Add") ||
                owner.mode.equals("Clone")) {
            // Coordinates are copied only when both are set; parseDouble on their text throws
            // NumberFormatException if either is not numeric.
            if (AppState.pickedLongitude != null && AppState.pickedLatitude != null) {
                System.out.println(AppState.pickedLatitude);
                owner.taskData.description = owner.descriptionField.getText().toString();
                owner.taskData.latitude = Double.parseDouble(AppState.pickedLatitude.toString());
                owner.taskData.longitude = Double.parseDouble(AppState.pickedLongitude.toString());
            } else {
                System.out.println(AppState.pickedLatitude);
                owner.taskData.description = owner.descriptionField.getText().toString();
            }
            owner.saveNewTask();
        } else if (owner.mode.equals("Edit") ||
                owner.mode.equals("Clone")) {
            owner.updateTask();
        }
        // The picked coordinates are cleared for every mode, even one that neither saves nor
        // updates, so the shared AppState keeps no location into the next form.
        AppState.pickedLongitude = null;
        AppState.pickedLatitude = null;
        owner.finish();
    }
}
