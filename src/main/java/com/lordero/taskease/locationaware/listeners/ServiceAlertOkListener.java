/*
 * Dialog button handler whose only effect is closing the dialog, whichever button index arrives.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class ServiceAlertOkListener implements DialogInterface.OnClickListener {
	final ToDoSettings settings;

	ServiceAlertOkListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	// OnClick()
}
