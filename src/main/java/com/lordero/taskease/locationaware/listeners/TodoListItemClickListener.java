/*
 * Hands the clicked view to the activity's loadNotesHistory; the listener itself keeps no state.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoListItemClickListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoListItemClickListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadNotesHistory(view);

	}
}
