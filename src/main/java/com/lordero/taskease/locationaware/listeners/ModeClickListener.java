/*
 * Forwards a click on the mode button to GetRouteDisplay2, which opens its route mode dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ModeClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showRouteModeDialog();
	}
}
