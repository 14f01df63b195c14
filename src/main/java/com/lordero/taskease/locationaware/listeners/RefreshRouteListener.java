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
		// Always runs performSearch first and then clearRoute, on every click.
		activity.performSearch();
		activity.clearRoute();		
	}
}
