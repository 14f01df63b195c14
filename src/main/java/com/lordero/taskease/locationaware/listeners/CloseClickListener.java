/*
 * Click handler that closes the held GetRouteDisplay2 screen by calling its finish method,
 * whatever view was clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	CloseClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.finish();
	}
}
