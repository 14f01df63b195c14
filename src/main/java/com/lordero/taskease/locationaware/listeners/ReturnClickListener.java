/*
 * Closes the route display screen when the return view is clicked, without setting any result.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	ReturnClickListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
