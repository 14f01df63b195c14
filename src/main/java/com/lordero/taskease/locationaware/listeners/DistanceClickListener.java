package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DistanceClickListener  implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;

	DistanceClickListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(View v) {
		// The clicked view itself is passed on to updateDistanceView.
		GetRouteDisplay2Original.updateDistanceView(activity, v);
	}
}
