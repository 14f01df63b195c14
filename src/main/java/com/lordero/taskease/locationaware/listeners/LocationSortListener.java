/*
 * Switches the to-do list's grouping to Location, rebuilds the list and passes the more-actions
 * layout and the current action mode to AppUtils.setLayoutVisibility.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class LocationSortListener
		implements View.OnClickListener {
	final TestToDoList activity;

	LocationSortListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.groupBy = "Location";
		this.activity.refreshList();
		AppUtils.setLayoutVisibility(TestToDoList.actionMoreLayout, TestToDoList.actionMode);
	}
}
