package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowAllTasksClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ShowAllTasksClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		// displayMode is static, so resetting it affects every GetRouteDisplay2.
		// RouteContextMenuListener also reads it.
		GetRouteDisplay2.displayMode = 0;
		display.setTitle("Get Tasks' on Route");

		display.showMapView();
		display.clearRoute();
		display.showAllTasks();
	}
}
