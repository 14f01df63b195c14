package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class NlistClickListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	NlistClickListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// The click is passed unchanged to the activity's showNearList.
		activity.showNearList();		
	}
}
