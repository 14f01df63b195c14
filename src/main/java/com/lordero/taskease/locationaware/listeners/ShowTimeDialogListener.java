package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowTimeDialogListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	ShowTimeDialogListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final void onClick(View v) {
		todoEntry.showDialog(1);
	}
}
