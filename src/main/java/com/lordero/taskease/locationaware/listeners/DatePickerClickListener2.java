package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

final class DatePickerClickListener2 implements View.OnClickListener {
	final ToDoEntry todoEntry;

	DatePickerClickListener2(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.dateButton = (Button) v;
		todoEntry.updateDateField();
		DatePickerDialog dateDialog = new DatePickerDialog(todoEntry, todoEntry.dateSetListener,
				todoEntry.year, todoEntry.month, todoEntry.day);
		dateDialog.setIcon(R.drawable.ncalbtn);
		dateDialog.show();
	}
}
