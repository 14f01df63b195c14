/*
 * Date picker callback that forwards year, month and day to FormActivity.setDate; the platform
 * passes the month zero-based, so January arrives as 0.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class FormDateSetListener implements DatePickerDialog.OnDateSetListener
{

    FormDateSetListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        this.activity.setDate(i, j, k);
    }

    final FormActivity activity;
}
