package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
			activity.addressSearchTask = new AddressSearchTask(activity);
			activity.addressSearchTask.execute(encode(activity.addrZoomText.getText().toString()));
		}
	}

	/**
	 * Line breaks and tabs are dropped and the rest is percent-encoded, spaces as %20, as the geocoding URL needs.
	 */
	static String encode(String address) {
		String trimmed = address.replaceAll("\n", "").replaceAll("\t", "");
		try {
			return URLEncoder.encode(trimmed, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return trimmed.replaceAll(" ", "%20");
		}
	}
}
