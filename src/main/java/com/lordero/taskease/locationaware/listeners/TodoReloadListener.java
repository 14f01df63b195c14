/*
 * Hides the more-actions layout when action mode is 1, then calls the activity's editTask.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoReloadListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoReloadListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout.setVisibility( View.GONE);
		}
		this.activity.editTask();
	}
}
