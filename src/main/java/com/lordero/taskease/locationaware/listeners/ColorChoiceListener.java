/*
 * Handles a pick in the route color dialog: the index becomes routeColorIndex, the label is turned
 * into a stored RouteColor code, and the route is reloaded and redrawn.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ColorChoiceListener implements DialogInterface.OnClickListener {
	ColorChoiceListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		GetRouteDisplay2Original.routeColorIndex = which;
		// colorOptions must hold Strings at the dialog's indexes, or this cast throws.
		String routeColor = (String) this.owner.colorOptions[which];

		SharedPreferences prefs = this.owner.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		// Labels match without regard to case and map to codes 0 to 10; for example "Dark Gray"
		// stores 5. A label not listed writes nothing, so the earlier RouteColor stays.
		if (routeColor.equalsIgnoreCase("Green")) {
			editor.putInt("RouteColor", 0);
		} else if (routeColor.equalsIgnoreCase("Yellow")) {
			editor.putInt("RouteColor", 1);
		} else if (routeColor.equalsIgnoreCase("Black")) {
			editor.putInt("RouteColor", 2);
		} else if (routeColor.equalsIgnoreCase("Blue")) {
			editor.putInt("RouteColor", 3);
		} else if (routeColor.equalsIgnoreCase("Gray")) {
			editor.putInt("RouteColor", 4);
		} else if (routeColor.equalsIgnoreCase("Dark Gray")) {
			editor.putInt("RouteColor", 5);
		} else if (routeColor.equalsIgnoreCase("Light Gray")) {
			editor.putInt("RouteColor", 6);
		} else if (routeColor.equalsIgnoreCase("Cyan")) {
			editor.putInt("RouteColor", 7);
		} else if (routeColor.equalsIgnoreCase("Magenta")) {
			editor.putInt("RouteColor", 8);
		} else if (routeColor.equalsIgnoreCase("Red")) {
			editor.putInt("RouteColor", 9);
		} else if (routeColor.equalsIgnoreCase("White")) {
			editor.putInt("RouteColor", 10);
		}

		// commit writes synchronously, so loadRouteMode below sees the new color.
		editor.commit();
		this.owner.loadRouteMode();
		// drawRoute runs after loadRouteMode so the redraw uses the color just loaded.
		this.owner.drawRoute();
		dialog.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
