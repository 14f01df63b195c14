/*
 * Click handler that has the held GetRouteDisplay2 screen draw its route by calling drawRoute; the
 * clicked view is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteRefreshClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteRefreshClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.drawRoute();
	}
}
