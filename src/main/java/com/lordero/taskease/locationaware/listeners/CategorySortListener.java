/*
 * Switches the to-do list's grouping to Category, rebuilds the list and passes the more-actions
 * layout and the current action mode to AppUtils.setLayoutVisibility.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class CategorySortListener
		implements View.OnClickListener {
	final TestToDoList activity;

	CategorySortListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.groupBy = "Category";
		this.activity.refreshList();
		AppUtils.setLayoutVisibility(TestToDoList.actionMoreLayout, TestToDoList.actionMode);
	}
}
