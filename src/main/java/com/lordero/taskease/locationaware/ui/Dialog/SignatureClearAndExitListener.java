package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Not now on the save prompt: the signature is dropped and the screen closes without saving.
 */
final class SignatureClearAndExitListener implements View.OnClickListener {
	SignatureClearAndExitListener(SignatureDialog dialog, Dialog prompt) {
		this.dialog = dialog;
		this.prompt = prompt;
	}

	public final void onClick(View v) {
		prompt.dismiss();
		dialog.signaturePad.clear();
		dialog.finish();
	}

	final SignatureDialog dialog;
	private final Dialog prompt;
}
