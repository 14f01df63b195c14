package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddDateClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	AddDateClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.showDialog(0);

	}
}
