/*
 * Click handler that shows a message dialog over the held GetRouteDisplay2 screen through
 * AppUtils.showMessageDialog, always with the code 6, whatever view was clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ActivityResultClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	ActivityResultClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.showMessageDialog(display, 6);
	}
}
