/*
 * Keeps entry.reminderType in step with the box: checking it stores 1, unchecking stores 0, and no
 * other entry state is touched.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.CompoundButton;

/**
 * Listener for the todo entry checked change event
 */

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    CheckedChangeListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag)
            entry.reminderType = 1;
        else
            entry.reminderType = 0;
    }

    private final ToDoEntry entry;
}
