package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.model.AddressResult;

import java.util.List;

/**
 * A pick among the addresses of GetAddressFromMap.showAddressList: the chosen address goes back to
 * the caller with the current coordinates.
 */
final class AddressResultPickListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;
	final List<AddressResult> results;
	final CharSequence[] items;

	AddressResultPickListener(GetAddressFromMap activity, List<AddressResult> results, CharSequence[] items) {
		this.activity = activity;
		this.results = results;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.searchedAddress = results.get(which).address;
		activity.defaultAddress = activity.searchedAddress;
		GetAddressFromMap.returnPickedLocation(activity);
	}
}
