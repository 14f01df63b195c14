/*
 * Opens a 12-hour time picker, seeded with the entry's current hour and minute, when a time button
 * is clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

/**
 * Listener for the time button click event
 */


final class TimeClickListener implements android.view.View.OnClickListener {

    TimeClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        entry.timeButton = (Button) view;
        // setCurrentTime runs before the dialog is built, so currentHour and currentMinute hold
        // fresh values as the picker's initial time.
        entry.setCurrentTime();
        TimePickerDialog timepickerdialog = new TimePickerDialog(entry, entry.timeSetListener, entry.currentHour, entry.currentMinute, false);
        timepickerdialog.setIcon(R.drawable.ntimebtn);
        timepickerdialog.show();
    }

    private final ToDoEntry entry;
}
