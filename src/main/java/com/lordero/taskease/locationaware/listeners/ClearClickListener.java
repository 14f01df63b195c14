package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Button handler that passes the click straight to confirmClearMarkers.
 */
final class ClearClickListener implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	ClearClickListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(View v) {
		activity.confirmClearMarkers();		
	}
}
