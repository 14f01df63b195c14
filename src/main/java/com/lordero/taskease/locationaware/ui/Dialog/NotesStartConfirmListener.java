package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

/**
 * Start or Stop button: sends the notes action to the server; onRangeChanged closes the screen
 * once the server has answered.
 */
final class NotesStartConfirmListener implements View.OnClickListener {
	NotesStartConfirmListener(NotesStartDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.uploadNotesToServer();
	}

	final NotesStartDialog dialog;
}
