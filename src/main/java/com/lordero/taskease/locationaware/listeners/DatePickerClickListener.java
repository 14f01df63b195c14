/*
 * Opens a date picker for the clicked button. The picker starts from the activity's default value,
 * or from the current date when that value is "0".
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

final class DatePickerClickListener implements View.OnClickListener
{

    DatePickerClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        activity.dateButton = (Button)view;
        if(activity.defaultAmount.equalsIgnoreCase("0"))
            FormActivity.initCurrentDate(activity);
        else
        {
            // Reads the value by fixed position: characters 0-1 are the day, 3-4 the month and 6-9
            // the year, so it needs at least ten characters with digits there.
            activity.dayOfMonth = Integer.parseInt(activity.defaultAmount.substring(0, 2));
            activity.monthOfYear = Integer.parseInt(activity.defaultAmount.substring(3, 5));
            activity.year = Integer.parseInt(activity.defaultAmount.substring(6, 10));
            // DatePickerDialog expects a zero-based month, so a parsed month of 12 becomes 11.
            activity.monthOfYear = activity.monthOfYear - 1;
        }
        DatePickerDialog datepickerdialog = new DatePickerDialog(activity.context, activity.dateSetListener, activity.year, activity.monthOfYear, activity.dayOfMonth);
        datepickerdialog.setIcon(R.drawable.ncalbtn);
        datepickerdialog.show();
    }

    final FormActivity activity;
}
