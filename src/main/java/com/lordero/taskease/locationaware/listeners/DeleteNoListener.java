/*
 * The "No" answer of the route screen's delete question only closes the dialog, and no task is
 * touched.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DeleteNoListener implements DialogInterface.OnClickListener
{

	final GetRouteDisplay2Original activity;
	DeleteNoListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}

}
