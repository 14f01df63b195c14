package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

/**
 * Clear button of the signature pad: wipes what was drawn and keeps the screen open.
 */
final class SignatureClearListener implements View.OnClickListener {
	SignatureClearListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.signaturePad.clear();
	}

	final SignatureDialog dialog;
}
