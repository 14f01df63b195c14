package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener5 implements DatePickerDialog.OnDateSetListener {
	final ToDoEntry todoEntry;

	DateSetListener5(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based as DatePickerDialog reports it, so January arrives as 0.
		todoEntry.onDateSet(year, monthOfYear, dayOfMonth);

	}
}
