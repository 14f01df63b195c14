package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener2 implements TimePickerDialog.OnTimeSetListener {
	final ToDoEntry todoEntry;

	TimeSetListener2(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		ToDoEntry.onTimeSet(todoEntry, hourOfDay, minute);
	}
}
