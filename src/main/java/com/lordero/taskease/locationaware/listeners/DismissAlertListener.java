package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

/**
 * The OK button of the map picker's info alert.
 */
final class DismissAlertListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;

	DismissAlertListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
