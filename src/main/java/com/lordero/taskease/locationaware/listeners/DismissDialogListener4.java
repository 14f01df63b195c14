/*
 * Closes the dialog it was given on each tap. The list reference is stored but never used here,
 * and the tapped view is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener4 implements View.OnClickListener {
	final FormsList list;
	private final Dialog dialog;

	DismissDialogListener4(FormsList formsList, Dialog dialog) {
		this.list = formsList;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
