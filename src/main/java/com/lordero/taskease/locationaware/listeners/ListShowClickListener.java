package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ListShowClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ListShowClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		// Hides the options menu and swaps the hide button back for the show button.
		display.menuLayout.setVisibility(View.GONE);
		display.showOutButton.setVisibility(View.GONE);
		display.showInButton.setVisibility(View.VISIBLE);
	}
}
