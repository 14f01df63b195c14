/*
 * Passes the more-actions layout and the current action mode to AppUtils.setLayoutVisibility,
 * without refreshing the list or changing the grouping.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class TodoOverlayListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoOverlayListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.setLayoutVisibility(TestToDoList.actionMoreLayout, TestToDoList.actionMode);
	}
}
