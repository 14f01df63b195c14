/*
 * Alert-button handler that only dismisses the clicked alert. It leaves the upload screen open and
 * starts nothing.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.DialogInterface;

final class UploadDocumentDismissListener implements
		android.content.DialogInterface.OnClickListener {

	UploadDocumentDismissListener(UploadDocumentDialog uploadDocumentDialog) {
		this.dialog = uploadDocumentDialog;
	}

	public final void onClick(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}

	final UploadDocumentDialog dialog;
}
