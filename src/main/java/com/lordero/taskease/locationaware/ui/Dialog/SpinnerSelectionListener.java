/*
 * Keeps the notes dialog's selectedNoteId in step with the short-note spinner, which
 * SubmitClickListener later reads; clearing the selection leaves the last id in place.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final NotesDialog dialog;

	SpinnerSelectionListener(NotesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> vw, View arg1, int id,
			long arg3) {
		dialog.selectedNoteId = dialog.shortNotesAdapter.getItemAt(id).id;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> view) {

	}
}
