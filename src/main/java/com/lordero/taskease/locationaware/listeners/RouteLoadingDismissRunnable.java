/*
 * Closes the route screen's loading dialog. If dismissing fails, the error is logged and then
 * recorded through GetRouteDisplay2.logError.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

class RouteLoadingDismissRunnable implements Runnable {
	final GetRouteDisplay2 routeDisplay;

	RouteLoadingDismissRunnable(GetRouteDisplay2 routeDisplay) {
		this.routeDisplay = routeDisplay;
	}

	@Override
	public void run() {
		try {
			this.routeDisplay.loadingDialog.dismiss();
		} catch (Exception e) {
			Log.d("mUpdateFacebookNotification", e.getMessage());
			GetRouteDisplay2.logError(this.routeDisplay, "Update Progress Notification", e.toString());
		}
	}
}
