/*
 * Forwards the date picked in a DatePickerDialog to the owner's applyStartDate. DatePicker reports
 * the month zero-based, and it is passed on unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final FileSharing owner;

    StartDateSetListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(
            DatePicker view, int year, int month, int day) {
        owner.applyStartDate(year, month, day);
    }
}
