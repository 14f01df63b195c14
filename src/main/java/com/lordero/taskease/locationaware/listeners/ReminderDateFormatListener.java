/*
 * Writes a picked reminder date and time as text onto the entry's lastButton.
 */
package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.datetime.DateTimeCallback;

import java.util.Calendar;

/**
 * Callback that shows the picked date and time
 */


final class ReminderDateFormatListener implements DateTimeCallback {

    ReminderDateFormatListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onDateTimeSet(Calendar calendar, int i, int j, int k, int l, String s) {

        // Day comes from calendar field 5 (DAY_OF_MONTH), month is j + 1, then year i, hour k,
        // minute l and the label s; numbers are not padded, so minute 5 prints as 5.
        entry.lastButton.setText((new StringBuilder()).
                append(calendar.get(5)).
                append("-").
                append(j + 1).
                append("-").
                append(i).
                append(" ").
                append(k).
                append(":").
                append(l).
                append(" ").
                append(s).toString());
    }

    private final ToDoEntry entry;
}
