package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CloseScreenListener implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	CloseScreenListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(View v) {
		// Ends the hosting activity. Nothing is saved here beforehand.
		activity.finish();
	}
}
