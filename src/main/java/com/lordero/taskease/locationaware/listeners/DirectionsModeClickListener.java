package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class DirectionsModeClickListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	DirectionsModeClickListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// Mode 2 and the layout change happen only when directions exist. Otherwise routeListState
		// stays as it was and a toast is shown.
		if(activity.hasRoute) {
			GetRouteDisplay2Original.routeListState = 2;
			activity.setTitle("Get Tasks' on Route");
			GetRouteDisplay2Original.showDirectionsList(activity);		
		}
		else
			Toast.makeText(activity.getApplicationContext(), "No Directions to Display", Toast.LENGTH_SHORT).show();		
	}
}
