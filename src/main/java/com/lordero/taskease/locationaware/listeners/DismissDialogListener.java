package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ToDoSettings settings;

	DismissDialogListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	// OnClick()
}
