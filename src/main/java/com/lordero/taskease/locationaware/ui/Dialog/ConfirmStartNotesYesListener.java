/*
 * Yes-button handler for ConfirmStartNotesDialog: it dismisses the dialog before it calls the
 * dialog's PanelCallback onPanelOpened.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class ConfirmStartNotesYesListener implements View.OnClickListener {

	ConfirmStartNotesYesListener(ConfirmStartNotesDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		dialog.callback.onPanelOpened();
	}

	final ConfirmStartNotesDialog dialog;
}
