/*
 * Save handler for SignatureDialog. It enables the drawing cache on the signature view and asks
 * the signature pad to save the view to a file. When a file comes back, it passes that file's path
 * to readSignatureBytes.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

import java.io.File;

final class SignatureSaveListener implements View.OnClickListener {

	SignatureSaveListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		File signatureFile;
		dialog.signatureView.setDrawingCacheEnabled(true);
		signatureFile = dialog.signaturePad.saveSignature(dialog.signatureView);

		// A null file means nothing was saved, and the click ends without any message.
		if (signatureFile != null) {
			dialog.readSignatureBytes(signatureFile.getPath().toString());
		}
	}

	final SignatureDialog dialog;
}
