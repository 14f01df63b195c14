/*
 * Submit handler for SignatureDialog. If a signature has been drawn, it asks for save
 * confirmation. Otherwise it clears the pad and finishes.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class SignatureSubmitListener implements View.OnClickListener {

	SignatureSubmitListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.signaturePad.hasSignature()) {
			dialog.showSaveConfirmation();
		} else {
			dialog.signaturePad.clear();
			dialog.finish();
		}
	}

	final SignatureDialog dialog;
}
