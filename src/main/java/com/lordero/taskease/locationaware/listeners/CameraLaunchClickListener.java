/*
 * Closes the dialog currently shown on the entry screen and opens DualCamActivity, whose result
 * comes back to the entry under its dualCameraRequest code.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

/**
 * Listener for the camera launch click event
 */


final class CameraLaunchClickListener implements android.view.View.OnClickListener {

    CameraLaunchClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();

        Intent cameraIntent = new Intent(entry.getApplicationContext(), DualCamActivity.class);
        entry.startActivityForResult(cameraIntent, entry.dualCameraRequest);

    }

    private final ToDoEntry entry;
}
