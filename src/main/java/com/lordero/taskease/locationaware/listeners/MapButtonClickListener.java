package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class MapButtonClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	MapButtonClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		// listMode is static, so resetting it affects every GetRouteDisplay2.
		// RouteContextMenuListener also reads it.
		GetRouteDisplay2.listMode = 0;
		display.setTitle("Get Tasks' on Route");
		display.showMapRouteLayout();
	}
}
