package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class GenericActionListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	GenericActionListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// The click is passed unchanged to the activity's runGenericAction.
		activity.runGenericAction();		
	}
}
