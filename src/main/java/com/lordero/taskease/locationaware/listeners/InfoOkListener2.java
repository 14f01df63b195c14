/*
 * Second OK handler for a route display dialog; the click only dismisses the dialog and leaves the
 * owner as it is.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class InfoOkListener2 implements DialogInterface.OnClickListener {

	InfoOkListener2(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
