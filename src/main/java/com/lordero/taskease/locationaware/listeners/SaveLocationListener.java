package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The OK button under the map: hands the picked place back to the caller.
 */
final class SaveLocationListener implements View.OnClickListener {
	final GetAddressFromMap activity;

	SaveLocationListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GetAddressFromMap.returnPickedLocation(activity);
	}
}
