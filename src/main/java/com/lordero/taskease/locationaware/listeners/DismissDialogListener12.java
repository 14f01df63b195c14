/*
 * Click handler that dismisses the dialog given at construction and does nothing else; the host
 * reference is kept as a field.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener12 implements View.OnClickListener {
	final DeleteCompletedTasksClickListener host;
	private final Dialog dialog;

	DismissDialogListener12(DeleteCompletedTasksClickListener host, Dialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
