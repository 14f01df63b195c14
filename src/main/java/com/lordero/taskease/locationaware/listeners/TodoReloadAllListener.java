/*
 * Resets the static paging state, with hasMoreItems false and sortIndex 0, then reloads the task
 * list for the activity's current filter type.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoReloadAllListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoReloadAllListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		TestToDoList.hasMoreItems = false;
		TestToDoList.sortIndex = 0;
		this.activity.loadTaskList(this.activity.filterType);
	}
}
