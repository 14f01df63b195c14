package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;
import android.widget.Toast;

/**
 * Send button of the notes history. The typed text becomes taskTitle, which StatusChoiceListener
 * sends with the short note picked next. With no short notes for the task type, the text is sent
 * at once with note id 0.
 */
final class NoteSaveClickListener implements View.OnClickListener {
	final NotesHistoryDialog2 dialog;

	private NoteSaveClickListener(NotesHistoryDialog2 dialog) {
		this.dialog = dialog;
	}

	NoteSaveClickListener(NotesHistoryDialog2 dialog, byte unused) {
		this(dialog);
	}

	@Override
	public final void onClick(View view) {
		this.dialog.taskTitle = this.dialog.notesEdit.getText().toString();
		if (this.dialog.taskTitle.equalsIgnoreCase("")) {
			Toast.makeText(this.dialog.context, "Please enter notes", Toast.LENGTH_SHORT).show();
			return;
		}
		this.dialog.showStatusChoices();
		if (this.dialog.statusChoices.size() == 0) {
			this.dialog.taskListener.onRouteReady("Add", this.dialog.taskTitle, 0, this.dialog.statusId);
			this.dialog.notesEdit.setText("");
		}
	}
}
