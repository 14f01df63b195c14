/*
 * Closes the dialog on the button press and does nothing more, so the owner's state stays as it
 * was.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class ClearNoListener implements DialogInterface.OnClickListener {
	ClearNoListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
