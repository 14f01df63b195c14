/*
 * OK handler of a route display info dialog; a click only dismisses the dialog and changes nothing
 * on the activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class InfoOkListener implements DialogInterface.OnClickListener
{

	final GetRouteDisplay2Original activity;
	InfoOkListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	public void onClick(DialogInterface dialog, int id) {
		 dialog.dismiss();
	}
}
