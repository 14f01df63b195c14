package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ViewActionListener  implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;

	ViewActionListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// The clicked view itself is passed on to performViewAction.
		activity.performViewAction(v);
	}
}
