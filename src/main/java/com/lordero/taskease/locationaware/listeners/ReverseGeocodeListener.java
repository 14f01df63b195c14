package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The OK button of the address entry: looks up the address typed there.
 */
final class ReverseGeocodeListener implements View.OnClickListener {
	final GetAddressFromMap activity;

	ReverseGeocodeListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (GetAddressFromMap.validateAddressText(activity)) {
			activity.searchAddress(SearchAddressListener.encode(activity.addressText.getText().toString()));
		}
	}
}
