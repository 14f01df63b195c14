/*
 * Handles a choice in the location dialog by comparing the chosen label. "My Location" fetches the
 * current address or asks the user to enable location. The map and address choices start the map
 * picker for a result with request code 1. A label that matches none of the three does nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationOptionDialogClickListener implements DialogInterface.OnClickListener {
	final FormActivity activity;
	LocationOptionDialogClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.locationChoices[which].equals("My Location")) {
			activity.locationDialog.dismiss();
			
			
			// Any one of the three flags is enough to try fetching the current address.
			if(activity.isBestProviderEnabled || activity.hasGpsFix || activity.hasNetworkFix){
				FormActivity.fetchCurrentLocationAddress(activity);
			}
			else{
				FormActivity.showEnableLocationDialog(activity);
			}
				
		} else if (activity.locationChoices[which].equals("By Map")) {
			if (activity.mapIntent == null) {
				activity.mapIntent = new Intent(activity,
						GetAddressFromMap.class);
			}
			// The map and address paths use the same screen class with separately cached intents,
			// and the GetAddress extra tells them apart.
			activity.mapIntent.putExtra("GetAddress", false);
			activity.mapIntent.putExtra("DEFAULT", true);
			activity.startActivityForResult(activity.mapIntent, 1);
			activity.locationDialog.dismiss();
		} else if (activity.locationChoices[which].equals("By Address")) {
			if (activity.routeIntent == null) {
				activity.routeIntent = new Intent(activity,
						GetAddressFromMap.class);
			}
			activity.routeIntent.putExtra("GetAddress", true);
			activity.startActivityForResult(activity.routeIntent, 1);
			activity.locationDialog.dismiss();
		}
	}
}
