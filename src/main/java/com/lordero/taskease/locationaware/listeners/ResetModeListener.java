package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ResetModeListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	ResetModeListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// routeListState is static, so this reset is shared by every instance of the activity.
		GetRouteDisplay2Original.routeListState = 0;
		activity.setTitle("Get Tasks' on Route");
		activity.setPanelVisibility();
		activity.loadRouteMode();
		activity.loadTasks();		
	}

}
