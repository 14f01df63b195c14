package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Sure on the save prompt: closes the prompt, then saves the pad as SignatureSaveListener does.
 */
final class SignatureSaveClickListener implements View.OnClickListener {
	SignatureSaveClickListener(SignatureDialog dialog, Dialog prompt) {
		this.dialog = dialog;
		this.prompt = prompt;
	}

	public final void onClick(View v) {
		prompt.dismiss();
		dialog.signatureView.setDrawingCacheEnabled(true);
		File signatureFile = dialog.signaturePad.saveSignature(dialog.signatureView);
		if (signatureFile != null) {
			dialog.readSignatureBytes(signatureFile.getPath());
		}
	}

	final SignatureDialog dialog;
	private final Dialog prompt;
}
