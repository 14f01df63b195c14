/*
 * Button handler that opens the route color picker through the display's showRouteColorDialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ColorClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ColorClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showRouteColorDialog();
	}
}
