package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DrivingModeListener2 implements DialogInterface.OnClickListener {
	DrivingModeListener2(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * The index is stored statically before the label is checked; "Driving" saves 0, "Walking"
	 * saves 1, and any other label saves nothing.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		GetRouteDisplay2Original.selectedDrivingMode = paramInt;
		String drivingMode = (String) this.owner.drivingModes[paramInt];

		SharedPreferences localSharedPreferences = this.owner.getSharedPreferences("TODOLAPreferenceFile", 0);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		if (drivingMode == "Driving") {
			localEditor.putInt("DrivingMode", 0);
		} else if (drivingMode == "Walking") {
			localEditor.putInt("DrivingMode", 1);
		}

		// Committed before applyRoutePreferences so the route reads the new value.
		localEditor.commit();
		this.owner.applyRoutePreferences();
		paramDialogInterface.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
