/*
 * Closes the error dialog that DocumentWebViewClient shows after a load error when its OK button
 * is pressed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class ErrorDialogClickListener implements View.OnClickListener {
	final DocumentWebViewClient owner;
	private final Dialog dialog;

	ErrorDialogClickListener(DocumentWebViewClient documentwebviewclient,
			Dialog dialog1) {
		owner = documentwebviewclient;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
