/*
 * Validates and submits the notes dialog. With no short notes the description text is always
 * required; otherwise it is required only when the selected short note is flagged mandatory. On
 * success the dialog closes, then an "Add" is reported through the callback, or in Edit mode the
 * stored task record is updated first and an "Edit" is reported.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.TaskRecord;

final class SubmitClickListener implements View.OnClickListener {
	final NotesDialog dialog;

	private SubmitClickListener(NotesDialog dialog) {
		this.dialog = dialog;
	}

	SubmitClickListener(NotesDialog dialog, byte unused) {
		this(dialog);
	}

	@Override
	public final void onClick(View arg0) {
		// shortNotes is set in onCreate via loadShortNotes, so this listener assumes the dialog
		// was created.
		if (this.dialog.shortNotes.size() == 0) {
			if (this.dialog.noteEdit.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(this.dialog.context,
						"Please enter notes description details",
						Toast.LENGTH_LONG).show();
				return;
			}
		} else {

			// Created lazily in case loadShortNotes has not run with this instance.
			if (this.dialog.noteManager == null) {
				this.dialog.noteManager = new SNotesTable();
			}
			// A mandatory short note requires a description
			boolean selectedSNotes = dialog.noteManager.getIsMandatory(this.dialog.selectedNoteId) == 1;
			if (selectedSNotes) {
				if (this.dialog.noteEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(this.dialog.context,
							"Please enter notes description details",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		// Dismissed before the callback, so the callback sees the final text while the dialog is
		// already closing.
		this.dialog.dismiss();
		if (!this.dialog.mode.equalsIgnoreCase("Edit")) {
			this.dialog.callback.onRouteReady("Add",
					this.dialog.noteEdit.getText().toString(),
					this.dialog.selectedNoteId, this.dialog.taskId);
		} else {
			new LocationDao(this.dialog.context);
			// Loads the record by the dialog's taskId, overwrites its notes and short-note id, and
			// stores it before reporting the change.
			TaskRecord loc = LocationDao.loadLocAware(this.dialog.taskId);
			loc.notes = this.dialog.noteEdit.getText().toString();
			loc.snotesId = this.dialog.selectedNoteId;
			LocationDao.updateLocAware(loc);
			this.dialog.callback.onRouteReady("Edit", this.dialog.noteEdit.getText()
					.toString(), this.dialog.selectedNoteId, this.dialog.taskId);

		}
	}
}
