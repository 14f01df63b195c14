package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ListShowClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ListShowClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		// Swaps the show button for the list container, then notifies display.onListShown.
		display.listContainer.setVisibility(View.VISIBLE);
		display.showListButton.setVisibility(View.GONE);

		display.onListShown();
	}
}
