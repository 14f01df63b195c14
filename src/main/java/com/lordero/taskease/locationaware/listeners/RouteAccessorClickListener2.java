/*
 * Click handler that opens the end point picker on the held GetRouteDisplay2 screen through its
 * static showEndPointPicker method.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RouteAccessorClickListener2 implements View.OnClickListener {
	final GetRouteDisplay2 display;

	RouteAccessorClickListener2(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		GetRouteDisplay2.showEndPointPicker(display);
	}
}
