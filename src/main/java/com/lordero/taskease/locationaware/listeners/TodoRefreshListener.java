/*
 * Rebuilds the to-do list through refreshList and leaves the more-actions layout as it is.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoRefreshListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoRefreshListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.refreshList();
	}
}
