package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.model.Place;

import java.util.List;

/**
 * A pick among the places of GetAddressFromMap.showAddressList: the chosen place's coordinates
 * become the activity's, and the marker moves there, which looks its address up.
 */
final class AddressResultPickListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;
	final List<Place> results;
	final CharSequence[] items;

	AddressResultPickListener(GetAddressFromMap activity, List<Place> results, CharSequence[] items) {
		this.activity = activity;
		this.results = results;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.latitude = results.get(which).latitude;
		activity.longitude = results.get(which).longitude;
		activity.searchedAddress = items[which].toString();
		activity.placeMarkerAt(activity.latitude, activity.longitude);
	}
}
