package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Button handler that passes the click straight to clearRoute.
 */
final class ClearRouteListener implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	ClearRouteListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(View v) {
		activity.clearRoute();		
	}
}
