package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The "Sure" button of the picked-location sheet: hands the picked place back to the caller.
 */
final class RefreshMapListener implements View.OnClickListener {
	final GetAddressFromMap activity;

	RefreshMapListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pickerDialog.dismiss();
		GetAddressFromMap.returnPickedLocation(activity);
	}
}
