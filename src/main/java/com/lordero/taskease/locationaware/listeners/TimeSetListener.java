/*
 * Receives the hour (0–23) and minute chosen in a TimePickerDialog and passes them unchanged to
 * the owning FileSharing screen's applyDueTime.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final FileSharing owner;

    TimeSetListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        owner.applyDueTime(hour, minute);
    }
}
