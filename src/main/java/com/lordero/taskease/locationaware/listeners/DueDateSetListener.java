/*
 * Passes the date picked for the due date straight to entry.setDueDate; the month arrives
 * zero-based from DatePickerDialog and is forwarded unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener for the due date set event
 */


final class DueDateSetListener implements DatePickerDialog.OnDateSetListener {

    DueDateSetListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        entry.setDueDate(i, j, k);
    }

    private final ToDoEntry entry;
}
