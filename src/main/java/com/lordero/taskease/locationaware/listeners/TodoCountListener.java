/*
 * Hides the more-actions layout when action mode is 1, then asks the to-do list activity to clone
 * the current task.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoCountListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoCountListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout
					.setVisibility(View.GONE);
		}
		this.activity.cloneTask();
	}
}
