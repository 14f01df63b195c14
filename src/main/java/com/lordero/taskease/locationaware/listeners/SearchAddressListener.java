package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The search button over the map: looks up the address typed in the zoom box, whose places are
 * offered by GetAddressFromMap.showAddressList.
 */
final class SearchAddressListener implements View.OnClickListener {
	final GetAddressFromMap activity;

	SearchAddressListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (GetAddressFromMap.validateZoomAddress(activity)) {
			activity.progressDialog.show();
			new AddressSearchTask(activity).execute(encode(activity.addrZoomText.getText().toString()));
		}
	}

	/**
	 * Spaces become %20 and line breaks and tabs are dropped, as the geocoding URL needs.
	 */
	static String encode(String address) {
		return address.replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\t", "");
	}
}
