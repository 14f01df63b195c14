/*
 * Click handler that delegates to UploadDocumentDialog's retryUpload, passing on nothing from the
 * clicked view.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class UploadDocumentRetryListener implements View.OnClickListener {

	UploadDocumentRetryListener(UploadDocumentDialog uploadDocumentDialog) {
		this.dialog = uploadDocumentDialog;
	}

	public final void onClick(View v) {
		dialog.retryUpload();
	}

	final UploadDocumentDialog dialog;
}
