/*
 * Closes the entry's current dialog before starting the gallery pick, so the dialog is gone by the
 * time the picker opens.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss and refresh click event
 */


final class GalleryClickListener implements View.OnClickListener {

    GalleryClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();
        ToDoEntry.pickImageFromGallery(entry);
    }

    private final ToDoEntry entry;
}
