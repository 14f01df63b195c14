/*
 * Manual counterpart of the alarm refresh: a click asks the history callback to reload entries for
 * the dialog's status id.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final NotesHistoryDialog2 dialog;

	RefreshClickListener(NotesHistoryDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.historyListener.onIndexSelected(this.dialog.getStatusId());
	}
}
