package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ColorChoiceListener implements DialogInterface.OnClickListener {
	ColorChoiceListener(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * The stored number follows the label, not the list position: "dark gray" in any case saves 5.
	 * A label outside these eleven saves nothing, but the index is still kept statically.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		GetRouteDisplay2Original.routeColorIndex = which;
		String routeColor = (String) this.owner.colorOptions[which];

		SharedPreferences localSharedPreferences = this.owner.getSharedPreferences("TODOLAPreferenceFile", 0);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		if (routeColor.equalsIgnoreCase("Green")) {
			localEditor.putInt("RouteColor", 0);
		} else if (routeColor.equalsIgnoreCase("Yellow")) {
			localEditor.putInt("RouteColor", 1);
		} else if (routeColor.equalsIgnoreCase("Black")) {
			localEditor.putInt("RouteColor", 2);
		} else if (routeColor.equalsIgnoreCase("Blue")) {
			localEditor.putInt("RouteColor", 3);
		} else if (routeColor.equalsIgnoreCase("Gray")) {
			localEditor.putInt("RouteColor", 4);
		} else if (routeColor.equalsIgnoreCase("Dark Gray")) {
			localEditor.putInt("RouteColor", 5);
		} else if (routeColor.equalsIgnoreCase("Light Gray")) {
			localEditor.putInt("RouteColor", 6);
		} else if (routeColor.equalsIgnoreCase("Cyan")) {
			localEditor.putInt("RouteColor", 7);
		} else if (routeColor.equalsIgnoreCase("Magenta")) {
			localEditor.putInt("RouteColor", 8);
		} else if (routeColor.equalsIgnoreCase("Red")) {
			localEditor.putInt("RouteColor", 9);
		} else if (routeColor.equalsIgnoreCase("White")) {
			localEditor.putInt("RouteColor", 10);
		}

		// commit writes synchronously, so loadRouteMode below sees the new color.
		localEditor.commit();
		this.owner.loadRouteMode();
		this.owner.drawRoute();
		paramDialogInterface.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
