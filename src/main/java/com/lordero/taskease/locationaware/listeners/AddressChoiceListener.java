package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

/**
 * A pick among the addresses found for a search. In address mode the place goes back to the
 * caller; on the map it is marked, and its address looked up for the picked-location sheet.
 */
final class AddressChoiceListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;

	AddressChoiceListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The search wrote the found place's coordinates into latitude and longitude.
		activity.searchedAddress = activity.addressChoices[which].toString();
		if (activity.getAddress) {
			GetAddressFromMap.returnPickedLocation(activity);
		} else {
			activity.placeMarkerAt(activity.latitude, activity.longitude);
		}
	}
}
