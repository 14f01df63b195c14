/*
 * Shows a long toast saying the task has not reached the server yet; duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class UnsyncedTaskToastListener
		implements View.OnClickListener {
	final TestToDoList activity;

	UnsyncedTaskToastListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(this.activity.getApplicationContext(),
				"Due to N/W problem or Server busy, this task not updated to server. So please wait...",
				1).show();
	}
}
