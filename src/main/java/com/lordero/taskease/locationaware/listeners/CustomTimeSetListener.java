package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listener for the reminder time set event
 */


final class CustomTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    CustomTimeSetListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int i, int j) {
        // TimePickerDialog gives the hour in 24-hour form whatever the picker's display mode.
        ToDoEntry.setDueTime(entry, i, j);
    }

    private final ToDoEntry entry;
}
