/*
 * Closes the stored dialog when clicked and does nothing else, so the form activity keeps running
 * beneath it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogOnlyDismissClickListener implements View.OnClickListener {
	final FormActivity activity;
	
	DialogOnlyDismissClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit = Exit;
	}
	@Override
	public final void onClick(View v) {
		Exit.dismiss();
	}
	private final Dialog Exit;
}
