package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RefreshRouteListener implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	RefreshRouteListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(View v) {
		// Always requests the route first and then restores the map layout, on every click.
		activity.drawRoute();
		activity.setPanelVisibility();		
	}
}
