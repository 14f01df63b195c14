/*
 * Forwards the hour and minute picked in a TimePickerDialog to its FormActivity through the static
 * setTime, with the activity passed as the first argument.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class FormTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final FormActivity activity;
	FormTimeSetListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		// Passes hour 0–23 and minute 0–59 unchanged to setTime.
		FormActivity.setTime(activity, hourOfDay, minute);
	}
}
