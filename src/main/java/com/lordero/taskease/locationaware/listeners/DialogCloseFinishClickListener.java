/*
 * Button handler that closes the given dialog and then finishes the form activity, so the dialog
 * is gone before the activity ends.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogCloseFinishClickListener implements View.OnClickListener {
	final FormActivity activity;
	DialogCloseFinishClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit = Exit;
	}
	@Override
	public final void onClick(View v) {
		Exit.dismiss();
		activity.finish();
	}
	private final  Dialog Exit;
}
