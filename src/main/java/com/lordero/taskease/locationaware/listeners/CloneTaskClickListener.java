package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Action bar button of the task list: opens the entry screen with a copy of the tapped task.
 */
final class CloneTaskClickListener
		implements View.OnClickListener {
	final TestToDoList activity;

	CloneTaskClickListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.cloneTask();
	}
}
