package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ModeChoiceListener implements DialogInterface.OnClickListener {
	ModeChoiceListener(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * The index is stored statically before the label is checked; "Driving" saves 0, "Walking"
	 * saves 1, and any other label saves nothing.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		GetRouteDisplay2Original.drivingModeIndex = which;
		String drivingMode = (String) this.owner.modeOptions[which];

		SharedPreferences localSharedPreferences = this.owner.getSharedPreferences("TODOLAPreferenceFile", 0);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		if (drivingMode == "Driving") {
			localEditor.putInt("DrivingMode", 0);
		} else if (drivingMode == "Walking") {
			localEditor.putInt("DrivingMode", 1);
		}

		// Committed before loadRouteMode so the route reads the new value.
		localEditor.commit();
		this.owner.loadRouteMode();
		this.owner.drawRoute();
		paramDialogInterface.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
