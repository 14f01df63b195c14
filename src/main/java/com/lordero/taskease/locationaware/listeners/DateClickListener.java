/*
 * Opens a date picker seeded with the entry's current date, and sends the chosen date to the
 * entry's dateSetListener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

final class DateClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	DateClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// The tapped view is kept on the entry before the dialog opens, so it must be a Button.
		todoEntry.button2 = (Button) v;
		// Runs first so the year, month and day fields are filled before the dialog reads them.
		todoEntry.setCurrentDate();
		DatePickerDialog dateDialog = new DatePickerDialog(todoEntry, todoEntry.dateSetListener,
				todoEntry.currentYear, todoEntry.currentMonth, todoEntry.currentDay);
		dateDialog.setIcon(R.drawable.ncalbtn);
		dateDialog.show();
	}
}
