/*
 * Close-button handler that only calls finish on its UploadDocumentDialog, with no prompt first.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class UploadDocumentCloseListener implements View.OnClickListener {

	UploadDocumentCloseListener(UploadDocumentDialog uploadDocumentDialog) {
		this.dialog = uploadDocumentDialog;
	}

	public final void onClick(View v) {
		dialog.finish();
	}

	final UploadDocumentDialog dialog;
}
