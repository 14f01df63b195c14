/*
 * Click handler that switches the route screen to its map view: it marks the map button active and
 * the route button inactive, then calls showMapRouteLayout.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class MapRouteToggleClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	MapRouteToggleClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.mapButton.setBackgroundResource(R.drawable.mapactive_new);
		display.routeButton.setBackgroundResource(R.drawable.routeinactive_new);
		display.showMapRouteLayout();
	}
}
