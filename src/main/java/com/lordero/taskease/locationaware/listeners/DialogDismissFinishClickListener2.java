/*
 * Dismisses the dialog passed at construction and then finishes the owning form activity, the same
 * two steps as the other close-and-finish handlers.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishClickListener2 implements View.OnClickListener {
	final FormActivity activity;
	DialogDismissFinishClickListener2(FormActivity activity, Dialog Exit) {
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
