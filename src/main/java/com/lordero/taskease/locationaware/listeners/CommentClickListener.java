/*
 * Closes the entry's current dialog, then opens the camera choice dialog, so only the new dialog
 * stays on screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss and proceed click event
 */


final class CommentClickListener implements View.OnClickListener {

    CommentClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();
        entry.showCameraChoiceDialog();
    }

    private final ToDoEntry entry;
}
