/*
 * Stores the clicked button as timeButton, seeds the hour and minute with the current time, and
 * opens a time picker wired to the activity's timeSetListener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

final class TimePickerClickListener implements View.OnClickListener
{

    final FormActivity activity;

    TimePickerClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.timeButton = (Button)view;
        FormActivity.initCurrentTime(this.activity);
        // false selects 12-hour display. Unlike the date picker, this handler reads no default
        // value.
        TimePickerDialog timepickerdialog = new TimePickerDialog(this.activity.context, this.activity.timeSetListener, this.activity.hourOfDay, this.activity.minuteOfHour, false);
        timepickerdialog.setIcon(R.drawable.ntimebtn);
        timepickerdialog.show();
    }
}
