/*
 * Callback that writes the picked date and time onto the button held in actionButton2, as
 * day-month-year hour:minute followed by the string argument.
 */
package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.datetime.DateTimeCallback;

import java.util.Calendar;

final class DateTimeSelectListener implements DateTimeCallback
{

    DateTimeSelectListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    @Override
    public final void onDateTimeSet(Calendar calendar, int i, int j, int k, int l, String s)
    {
        // The day comes from the calendar's DAY_OF_MONTH. j is a zero-based month, so 0 prints as
        // 1. Minutes are not padded, so 9 and 5 print as "9:5".
        this.activity.actionButton2.setText((new StringBuilder()).append(calendar.get(5)).append("-").append(j + 1).append("-").append(i).append(" ").append(k).append(":").append(l).append(" ").append(s).toString());
    }

    final FormActivity activity;
}
