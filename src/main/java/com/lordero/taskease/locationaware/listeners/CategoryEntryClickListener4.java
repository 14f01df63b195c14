package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the category entry click event, adds or edits the category
 */


final class CategoryEntryClickListener4 implements android.view.View.OnClickListener {

    CategoryEntryClickListener4(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Only an entry status of exactly "Add" creates a category; any other status edits the
        // existing one.
        if (entry.entryStatus.equals("Add"))
            CategoryEntry.addCategory(entry);
        else
            CategoryEntry.editCategory(entry);
    }

    private final CategoryEntry entry;
}
