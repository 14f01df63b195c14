package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

/**
 * The options list shown after a long press on the map picker: a choice closes it.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final GetAddressFromMap activity;

	CancelDialogListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
