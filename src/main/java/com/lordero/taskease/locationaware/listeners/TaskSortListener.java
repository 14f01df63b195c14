/*
 * Switches the to-do list's grouping to Task, rebuilds the list and passes the more-actions layout
 * and the action mode to AppUtils.setLayoutVisibility.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class TaskSortListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TaskSortListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.groupBy = "Task";
		this.activity.refreshList();
		AppUtils.setLayoutVisibility(TestToDoList.actionMoreLayout, TestToDoList.actionMode);
	}
}
