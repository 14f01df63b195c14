/*
 * Handles a pick in the route mode dialog. It stores the picked index in a static field and saves
 * a DrivingMode preference of 0 for Driving or 1 for Walking. It then has the owner reload the
 * mode and redraw the route.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ModeChoiceListener implements DialogInterface.OnClickListener {
	ModeChoiceListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which indexes both the dialog items and owner.modeOptions, so the two must list the
		// modes in the same order.
		GetRouteDisplay2Original.drivingModeIndex = which;
		String drivingMode = (String) this.owner.modeOptions[which];

		SharedPreferences prefs = this.owner.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		if (drivingMode == "Driving") {
			editor.putInt("DrivingMode", 0);
		} else if (drivingMode == "Walking") {
			editor.putInt("DrivingMode", 1);
		}

		// Committed before loadRouteMode so the route reads the new value.
		editor.commit();
		this.owner.loadRouteMode();
		this.owner.drawRoute();
		dialog.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
