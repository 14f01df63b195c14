/*
 * Click handler that ignores the tapped view and passes its owning activity to the static
 * showFilterOptions call.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterOptionsClickListener
		implements View.OnClickListener {
	final TestToDoList activity;

	FilterOptionsClickListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TestToDoList.showFilterOptions(this.activity);
	}
}
