/*
 * Click handler that opens the held GetRouteDisplay2 screen's clear-markers dialog through
 * showClearMarkersDialog, ignoring the clicked view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteReloadClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteReloadClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showClearMarkersDialog();
	}
}
