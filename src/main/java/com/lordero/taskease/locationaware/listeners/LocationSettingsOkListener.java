/*
 * OK button of a route display dialog: it starts the location settings screen for a result under
 * request code 55, the same code the entry screen uses, then dismisses the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class LocationSettingsOkListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	private final Dialog dialog;
	LocationSettingsOkListener(GetRouteDisplay2Original original, Dialog dia) {
		activity = original;
		dialog = dia;
	}
	
	public void onClick(View v) {
		Intent locationSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    activity.startActivityForResult(locationSettingIntent, 55);
	    dialog.dismiss();
	}
}
