package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class ReloadListener implements DialogInterface.OnClickListener {
	ReloadListener(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * Any button of this dialog triggers a reload; the clicked index is ignored.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.owner.reload();
	}

	final GetRouteDisplay2Original owner;
}
