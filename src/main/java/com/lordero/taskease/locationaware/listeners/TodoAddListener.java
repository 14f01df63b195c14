/*
 * Starts task entry in Add mode with three empty strings, without touching the more-actions
 * layout.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoAddListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoAddListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TestToDoList.startTaskEntry(this.activity, "Add", "", "", "");
	}
}
