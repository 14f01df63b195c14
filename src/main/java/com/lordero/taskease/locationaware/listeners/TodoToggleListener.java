/*
 * Clears the filter input, then rebuilds the list with refreshList while AppState.filterEnabled is
 * set, or else reloads the task list for the current filter type.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class TodoToggleListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoToggleListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.filterInput.setText("");
		if (AppState.filterEnabled) {
			this.activity.refreshList();
			return;
		}
		this.activity.loadTaskList(this.activity.filterType);
	}
}
