/*
 * Click handler that opens the radius selector on the held GetRouteDisplay2 screen, passing the
 * clicked view to showRadiusSelector.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteViewClickListener2 implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteViewClickListener2(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		GetRouteDisplay2.showRadiusSelector(display, v);
	}
}
