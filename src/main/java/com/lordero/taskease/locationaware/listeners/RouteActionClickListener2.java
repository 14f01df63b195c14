package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Delegates to display.startTracking; holds no state of its own here.
 */
final class RouteActionClickListener2 implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteActionClickListener2(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.startTracking();
	}
}
