/*
 * Closes the dialog passed in as Exit when the view is clicked, leaving the form activity as it
 * was.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissLocationDialogClickListener implements View.OnClickListener {
	final FormActivity activity;
	DismissLocationDialogClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit = Exit;
	}
	@Override
	public final void onClick(View v) {
		Exit.dismiss();
	}
	private final  Dialog Exit;
}
