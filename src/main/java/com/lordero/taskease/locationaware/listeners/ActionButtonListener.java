package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Button;

final class ActionButtonListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	ActionButtonListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.saveButton = (Button) v;
		todoEntry.saveHandler.save();
	}
}
