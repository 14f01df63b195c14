package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissDialogListener7 implements DialogInterface.OnClickListener
{

	final GetRouteDisplay2Original activity;
	DismissDialogListener7(GetRouteDisplay2Original original) {
		activity = original;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and does nothing else, whatever the button index.
		dialog.dismiss();		
	}

}
