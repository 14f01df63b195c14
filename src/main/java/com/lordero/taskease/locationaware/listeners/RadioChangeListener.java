package com.lordero.taskease.locationaware.listeners;

import android.widget.RadioGroup;

/**
 * Listener for the radio change event
 */


final class RadioChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    RadioChangeListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Any radio change flags the entry as edited, which routes the action button through
        // handleUnsavedChanges.
        entry.dateChanged = true;
    }

    private final ToDoEntry entry;
}
