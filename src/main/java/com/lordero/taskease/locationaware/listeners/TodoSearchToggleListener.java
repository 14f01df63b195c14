package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;

final class TodoSearchToggleListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoSearchToggleListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	// Switches between the search field and the regular title bar
	@Override
	public final void onClick(View paramView) {
		// searchMode 0 means the title bar is shown and 1 means the search field is shown; each
		// branch flips the value.
		if (this.activity.searchMode == 0) {
			this.activity.titleLabel.setVisibility(View.GONE);
			this.activity.addButton.setVisibility(View.GONE);
			this.activity.moreButton.setVisibility(View.GONE);
			this.activity.sortButton.setVisibility(View.GONE);
			this.activity.filterButton.setVisibility(View.GONE);
			this.activity.searchField.setVisibility(View.VISIBLE);
			// The delete icon turns the search button into a close control while searching.
			this.activity.searchButton.setImageResource(android.R.drawable.ic_delete);
			this.activity.searchMode = 1;
			if (TestToDoList.actionMoreMode == 1) {
				TestToDoList.actionMoreLayout
						.setVisibility(View.GONE);
			}
		} else if (this.activity.searchMode == 1) {
			this.activity.searchField.setVisibility(View.GONE);
			this.activity.searchButton.setImageResource(R.drawable.search_title);
			// Clearing the text on exit means the next search starts empty.
			this.activity.searchField.setText("");
			this.activity.titleLabel.setVisibility(View.VISIBLE);
			this.activity.sortButton.setVisibility(View.VISIBLE);
			this.activity.filterButton.setVisibility(View.VISIBLE);
			this.activity.moreButton.setVisibility(View.VISIBLE);
			this.activity.addButton.setVisibility(View.VISIBLE);

			this.activity.searchMode = 0;
			// The action panel is hidden in every branch, whichever mode was active.
			if (TestToDoList.actionMoreMode == 1) {
				TestToDoList.actionMoreLayout
						.setVisibility(View.GONE);
			}
		} else {
			// Any other searchMode value changes nothing but the panel and is only logged.
			if (TestToDoList.actionMoreMode == 1) {
				TestToDoList.actionMoreLayout.setVisibility(View.GONE);
			}
			Log.e("Testtodolist", "error on visibility");
		}
	}
}
