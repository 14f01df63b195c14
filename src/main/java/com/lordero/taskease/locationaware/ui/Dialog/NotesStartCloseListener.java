package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

/**
 * Cancel button: closes the screen and leaves the notes status as it was.
 */
final class NotesStartCloseListener implements View.OnClickListener {
	NotesStartCloseListener(NotesStartDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.finish();
	}

	final NotesStartDialog dialog;
}
