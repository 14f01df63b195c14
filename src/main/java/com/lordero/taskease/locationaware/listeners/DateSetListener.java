/*
 * Receives the date chosen in a DatePickerDialog and passes year, month and day unchanged to the
 * owning FileSharing screen's applyDueDate; month arrives zero-based, as DatePicker reports it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final FileSharing owner;

    DateSetListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        owner.applyDueDate(year, month, day);
    }
}
