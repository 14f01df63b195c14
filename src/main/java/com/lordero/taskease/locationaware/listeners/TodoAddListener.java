package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoAddListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoAddListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	@Override
	public final void onClick(View view) {
		// "Add" mode with three empty strings opens a blank task form.
		TestToDoList.startTaskEntry(this.activity, "Add", "", "", "");
	}
}
