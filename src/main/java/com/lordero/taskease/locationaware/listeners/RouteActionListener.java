package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Passes the route button click to drawRoute on the activity.
 */
final class RouteActionListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	RouteActionListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	@Override
	public void onClick(View view) {
		activity.drawRoute();			
	}
}
