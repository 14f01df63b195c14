/*
 * Click handler that expands the options menu and swaps the show-in button for the show-out
 * button; ListShowClickListener makes the reverse change.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteUpdateClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteUpdateClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.menuLayout.setVisibility(View.VISIBLE);
		display.showInButton.setVisibility(View.GONE);
		display.showOutButton.setVisibility(View.VISIBLE);
	}
}
