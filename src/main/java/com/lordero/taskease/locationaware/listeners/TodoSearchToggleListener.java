/*
 * Uses searchMode as a two-state flag. At 0 the header, logo, add and both filter buttons are
 * shown. At 1 only the filter input is shown, and the search button shows a delete icon. Every
 * branch also hides the more-actions layout when action mode is 1.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;

final class TodoSearchToggleListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoSearchToggleListener(TestToDoList activity) {
		this.activity = activity;
	}

	// Switches between the search field and the regular title bar
	@Override
	public final void onClick(View view) {
		// Entering search hides the five title-bar views and shows the input; searchMode becomes
		// 1, so the next click takes the other branch.
		if (this.activity.searchMode == 0) {
			this.activity.headerText.setVisibility(View.GONE);
			this.activity.addTaskButton.setVisibility(View.GONE);
			this.activity.appLogoButton.setVisibility(View.GONE);
			this.activity.newFilterButton.setVisibility(View.GONE);
			this.activity.filterTypeButton.setVisibility(View.GONE);
			this.activity.filterInput.setVisibility(View.VISIBLE);
			this.activity.searchHeaderButton.setImageResource(android.R.drawable.ic_delete);
			this.activity.searchMode = 1;
			if (TestToDoList.actionMode == 1) {
				TestToDoList.actionMoreLayout
						.setVisibility(View.GONE);
			}
		} else if (this.activity.searchMode == 1) {
			this.activity.filterInput.setVisibility(View.GONE);
			this.activity.searchHeaderButton.setImageResource(R.drawable.search_title);
			// Clearing the input on leaving search means the next search starts empty.
			this.activity.filterInput.setText("");
			this.activity.headerText.setVisibility(View.VISIBLE);
			this.activity.newFilterButton.setVisibility(View.VISIBLE);
			this.activity.filterTypeButton.setVisibility(View.VISIBLE);
			this.activity.appLogoButton.setVisibility(View.VISIBLE);
			this.activity.addTaskButton.setVisibility(View.VISIBLE);

			this.activity.searchMode = 0;
			if (TestToDoList.actionMode == 1) {
				TestToDoList.actionMoreLayout
						.setVisibility(View.GONE);
			}
		} else {
			// Any searchMode other than 0 or 1 changes no header view and only logs an error.
			if (TestToDoList.actionMode == 1) {
				TestToDoList.actionMoreLayout.setVisibility(View.GONE);
			}
			Log.e("Testtodolist", "error on visibility");
		}
	}
}
