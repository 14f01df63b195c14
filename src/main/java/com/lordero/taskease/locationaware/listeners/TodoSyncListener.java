/*
 * Shows the notes history for the task whose id is held in the activity's taskId.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoSyncListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoSyncListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showNotesHistory(this.activity.taskId);
	}
}
