/*
 * Hides the more-actions layout when action mode is 1, then starts task entry in Add mode with
 * three empty string arguments.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoAddActionListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoAddActionListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout.setVisibility(View.GONE);
		}
		TestToDoList.startTaskEntry(this.activity, "Add", "", "", "");
	}
}
