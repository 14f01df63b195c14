package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class ClearYesListener implements DialogInterface.OnClickListener {
	ClearYesListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	/**
	 * Any button of this dialog resets the route; the clicked index is ignored.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.resetRoute();
	}

	final GetRouteDisplay2Original owner;
}
