package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Delegates to display.drawRoute; holds no state of its own here.
 */
final class GoClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	GoClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.drawRoute();
	}
}
