/*
 * Cancel handler for NotesStartDialog2. It dismisses the dialog, hides the panel, then reports
 * onChoice(false, …), passing 1 when the text contains "start" and 0 otherwise.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class NotesStartCancelListener implements View.OnClickListener {

	NotesStartCancelListener(NotesStartDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		dialog.callback.setPanelVisible(false);
		if (dialog.text.contains("start"))
			dialog.listener.onChoice(false, 1);
		else
			dialog.listener.onChoice(false, 0);
	}

	final NotesStartDialog2 dialog;
}
