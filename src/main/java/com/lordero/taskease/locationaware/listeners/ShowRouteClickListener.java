package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class ShowRouteClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ShowRouteClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		// The directions view opens only when hasDirections is set. Opening it sets listMode to
		// 2 and marks the route button active, the reverse of MapRouteToggleClickListener.
		if (display.hasDirections) {
			GetRouteDisplay2.listMode = 2;
			display.setTitle("Get Tasks' on Route");
			display.mapButton.setBackgroundResource(R.drawable.mapinactive_new);
			display.routeButton.setBackgroundResource(R.drawable.routeactive_new);
			GetRouteDisplay2.showDirectionsLayout(display);
		} else {
			Toast.makeText(display.getApplicationContext(),
					"No Directions to Display", Toast.LENGTH_SHORT).show();
		}
	}
}
