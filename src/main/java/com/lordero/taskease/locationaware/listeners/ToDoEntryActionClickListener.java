/*
 * Chooses what the entry's action control shows: the leave dialog once anything has changed,
 * otherwise a message dialog whose code depends on the mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the generic click event of the todo entry
 */


final class ToDoEntryActionClickListener implements android.view.View.OnClickListener {

    ToDoEntryActionClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // dateChanged is checked first; otherwise Edit mode picks message code 2, and any other
        // mode, null included, picks code 10.
        if (entry.dateChanged)
            entry.showLeaveDialog();
        else
            if (entry.mode != null && entry.mode.equals("Edit"))
                AppUtils.showMessageDialog(entry, 2);
            else
                AppUtils.showMessageDialog(entry, 10);
    }

    private final ToDoEntry entry;
}
