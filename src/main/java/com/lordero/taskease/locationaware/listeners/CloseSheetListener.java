package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The "Not now" button of the picked-location sheet: closes it, so another place can be picked.
 */
final class CloseSheetListener implements View.OnClickListener {
	final GetAddressFromMap activity;

	CloseSheetListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pickerDialog.dismiss();
	}
}
