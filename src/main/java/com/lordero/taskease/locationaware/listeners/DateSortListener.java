/*
 * Switches the to-do list's grouping to Date, rebuilds the list and passes the more-actions layout
 * and the action mode to AppUtils.setLayoutVisibility.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class DateSortListener
		implements View.OnClickListener {
	final TestToDoList activity;

	DateSortListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.groupBy = "Date";
		this.activity.refreshList();
		AppUtils.setLayoutVisibility(TestToDoList.actionMoreLayout, TestToDoList.actionMode);
	}
}
