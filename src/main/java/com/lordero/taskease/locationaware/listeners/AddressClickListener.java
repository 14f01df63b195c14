/*
 * Shows a long toast saying the task has not reached the server yet; the click changes no state.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class AddressClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	AddressClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(
				display.getApplicationContext(),
				"Due to N/W problem or Server busy, this task not updated to server. "
						+ "So please wait...", Toast.LENGTH_LONG).show();
	}
}
