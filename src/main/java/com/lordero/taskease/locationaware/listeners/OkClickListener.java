package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the category entry click event, adds or edits the category
 */


final class OkClickListener implements android.view.View.OnClickListener {

    OkClickListener(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Only an entry status of exactly "Add" creates a category; any other status edits the
        // existing one.
        if (entry.entryStatus.equals("Add"))
            CategoryEntry.addLocationEntry(entry);
        else
            CategoryEntry.updateLocationEntry(entry);
    }

    private final CategoryEntry entry;
}
