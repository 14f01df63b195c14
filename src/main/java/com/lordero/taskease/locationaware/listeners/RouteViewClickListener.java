/*
 * Click handler that calls showNearestList on the held GetRouteDisplay2 screen; the clicked view
 * is not used.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteViewClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteViewClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showNearestList();
	}
}
