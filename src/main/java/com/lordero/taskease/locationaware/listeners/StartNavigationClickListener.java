/*
 * Starts navigation to the route display's destination by calling openDestinationNavigation on
 * each click of the attached view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class StartNavigationClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	StartNavigationClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.openDestinationNavigation();
	}
}
