/*
 * Opens the entry's date-time dialog from any button it is attached to.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Button;

final class CompleteClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	CompleteClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// Set before show, so lastButton already names this button while the dialog is open.
		todoEntry.lastButton = (Button) v;
		todoEntry.dateTimeDialog.show();
	}
}
