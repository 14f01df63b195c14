package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ResetModeListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	ResetModeListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// routeMode is static, so this reset is shared by every instance of the activity.
		GetRouteDisplay2Original.routeMode = 0;
		activity.setTitle("Get Tasks' on Route");
		activity.resetRouteView();
		activity.loadRouteTasks();
		activity.refreshOverlays();		
	}

}
