/*
 * Click handler that opens the held GetRouteDisplay2 screen's map view dialog by calling
 * showMapViewDialog; the view is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteStepClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteStepClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showMapViewDialog();
	}
}
