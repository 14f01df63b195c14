package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class ShowDirectionsListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	ShowDirectionsListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// Mode 2 and the layout change happen only when directions exist. Otherwise routeMode
		// stays as it was and a toast is shown.
		if(activity.hasDirections) {
			GetRouteDisplay2Original.routeMode = 2;
			activity.setTitle("Get Tasks' on Route");
			activity.translateLayout();		
		}
		else
			Toast.makeText(activity.getApplicationContext(), "No Directions to Display", Toast.LENGTH_SHORT).show();		
	}
}
