/*
 * Dismisses the owning notes dialog on click; the public constructor's byte argument is ignored
 * and only forwards to the private one.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final NotesDialog dialog;

	private CancelClickListener(NotesDialog dialog) {
		this.dialog = dialog;
	}

	CancelClickListener(NotesDialog dialog, byte unused) {
		this(dialog);
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
