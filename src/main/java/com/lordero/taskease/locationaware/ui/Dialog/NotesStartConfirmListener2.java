/*
 * Confirm handler for NotesStartDialog2. It makes the panel visible and reports true. The
 * case-sensitive check means that a text such as "Start now" gives choice 0.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class NotesStartConfirmListener2 implements View.OnClickListener {

	NotesStartConfirmListener2(NotesStartDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		dialog.callback.setPanelVisible(true);
		if (dialog.text.contains("start"))
			dialog.listener.onChoice(true, 1);
		else
			dialog.listener.onChoice(true, 0);
	}

	final NotesStartDialog2 dialog;
}
