package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.google.android.gms.maps.GoogleMap;

/**
 * The map picker's view choice: index 0 is "Street View", 1 "Satellite View", as in viewOptions.
 */
final class MapTypeDialogListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;

	MapTypeDialogListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GetAddressFromMap.selectedMapView = which;
		activity.googleMap.setMapType(which == 1 ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
		dialog.dismiss();
	}
}
