/*
 * A tap opens the route display's info dialog; the listener keeps no state of its own.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	InfoClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.showInfoDialog();
	}
}
