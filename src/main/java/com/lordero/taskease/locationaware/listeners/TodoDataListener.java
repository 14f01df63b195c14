/*
 * Hides the more-actions layout when action mode is 1, then asks the activity to confirm deletion
 * of the task.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoDataListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoDataListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout
					.setVisibility( View.GONE);
		}
		this.activity.confirmDeleteTask();
	}
}
