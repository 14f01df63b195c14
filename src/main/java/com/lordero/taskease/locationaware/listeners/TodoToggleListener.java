package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

/**
 * Clears search state first, then reloads either the filtered or the full task list.
 */
final class TodoToggleListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoToggleListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	@Override
	public final void onClick(View paramView) {
		TestToDoList.clearSearchState(this.activity);
		if (AppState.filterEnabled) {
			this.activity.loadFilteredTasks();
			return;
		}
		this.activity.loadAllTasks();
	}
}
