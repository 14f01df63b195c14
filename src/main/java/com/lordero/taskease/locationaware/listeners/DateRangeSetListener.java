/*
 * Date picker callback that passes the picked year, zero-based month and day unchanged to the
 * dashboard's onToDateSet, which handles the end of the range.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateRangeSetListener implements DatePickerDialog.OnDateSetListener {
    final TaskListDashboard dashboard;

    DateRangeSetListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.dashboard.onToDateSet(year, month, day);
    }
}
