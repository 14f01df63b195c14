package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener for the reminder date set event
 */


final class ReminderDateSetListener implements DatePickerDialog.OnDateSetListener {

    ReminderDateSetListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // Year, month and day go through unchanged, so the month is still zero-based here.
        ToDoEntry.setReminderDate(entry, i, j, k);
    }

    private final ToDoEntry entry;
}
