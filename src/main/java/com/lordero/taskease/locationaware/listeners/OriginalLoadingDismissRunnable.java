/*
 * Dismisses the route screen's loading dialog. Any exception from the dismiss is logged and passed
 * to the activity's logError under "Update Progress Notification" instead of propagating.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

class OriginalLoadingDismissRunnable implements Runnable {
	final GetRouteDisplay2Original routeDisplay;

	OriginalLoadingDismissRunnable(GetRouteDisplay2Original routeDisplay) {
		this.routeDisplay = routeDisplay;
	}

	@Override
	public void run() {
		try {
			this.routeDisplay.loadingDialog.dismiss();
		} catch (Exception e) {
			Log.d("mUpdateFacebookNotification", e.getMessage());
			GetRouteDisplay2Original.logError(this.routeDisplay, "Update Progress Notification", e.toString());
		}
	}
}
