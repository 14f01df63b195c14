/*
 * Click handler that opens the start point picker on the held GetRouteDisplay2 screen through its
 * static showStartPointPicker method.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteAccessorClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteAccessorClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		GetRouteDisplay2.showStartPointPicker(display);
	}
}
