package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class CancelDialogListener4 implements DialogInterface.OnClickListener {

	CancelDialogListener4(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * Closes the dialog without changing any state of the owner.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
