/*
 * Alert-button handler that starts the upload on UploadDocumentDialog. It ignores both the alert
 * and the button that was pressed.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.DialogInterface;

final class UploadDocumentConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	UploadDocumentConfirmListener(UploadDocumentDialog uploadDocumentDialog) {
		this.dialog = uploadDocumentDialog;
	}

	public final void onClick(DialogInterface dialog1, int which) {
		dialog.startUpload();
	}

	final UploadDocumentDialog dialog;
}
