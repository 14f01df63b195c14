/*
 * Copies each hour and minute the time picker reports into the owning dialog's selectedHour and
 * selectedMinute fields, so the dialog always holds the latest picked time without reading the
 * picker back.
 */
package com.lordero.taskease.locationaware.datetime;

import android.widget.TimePicker;

/**
 * TimeChange listener.
 */
final class TimeChangeListener implements TimePicker.OnTimeChangedListener {

    /**
     * Dialog this listener belongs to.
     */
    private final DateTimeDialog dialog;

    /**
     * Constructor.
     * @param dateTimeDialog dialog
     */
    TimeChangeListener(final DateTimeDialog dateTimeDialog) {
        this.dialog = dateTimeDialog;
    }

    @Override
    public void onTimeChanged(
            final TimePicker timePicker,
            final int hours,
            final int minutes) {
        dialog.selectedHour = hours;
        dialog.selectedMinute = minutes;
    }
}
