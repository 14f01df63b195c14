package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	UndoClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final void onClick(View v) {
		// Opens the same dialog id 0 as ShowDialogListener.
		todoEntry.showDialog(0);

	}
}
