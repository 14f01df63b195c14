package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	ShowDialogListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.showDialog(0);

	}
}
