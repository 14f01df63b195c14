/*
 * Handles a tap in the short-note status list: picks ranked below the task's current status are
 * refused with a toast and leave the list open, otherwise the new status is reported and shown as
 * the only history row.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class StatusChoiceListener implements DialogInterface.OnClickListener {
	final NotesHistoryDialog2 dialog;
	private final ArrayList noteIds;

	StatusChoiceListener(NotesHistoryDialog2 dialog, ArrayList noteIds) {
		this.dialog = dialog;
		this.noteIds = noteIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The rank comes from the tapped entry's year field; with lastStatus 3 and a pick ranked 2
		// only the toast appears.
		int slc = ((Reminder) this.dialog.statusChoices.get(id)).year;
		// A status earlier than the last one reached cannot be chosen
		if(this.dialog.lastStatus > slc){
			Toast.makeText(this.dialog.context,
					"can't able to select previous status", Toast.LENGTH_SHORT)
					.show();
		}else{
		// Same position in noteIds as in statusChoices, since showStatusChoices filled both in one
		// pass.
		int noteId = Integer.parseInt((String) this.noteIds.get(id));
		this.dialog.selectedNoteId = noteId;
		this.dialog.selectedHistory = new Contact();
		this.dialog.selectedHistory.selected = false;
		this.dialog.selectedHistory.name = this.dialog.taskTitle;
		this.dialog.selectedHistory.phone = AppUtils.getCurrentDate();
		this.dialog.selectedHistory.email = AppUtils.getCurrentTime();
		this.dialog.selectedHistory.photo = "Me";
		this.dialog.selectedHistory.type = noteId;
		// The task title is passed as the note text; statusId identifies the task record to the
		// callback.
		this.dialog.taskListener.onRouteReady("Add", this.dialog.taskTitle, this.dialog.selectedNoteId,
				this.dialog.statusId);
		// Replaces the whole displayed history with just the new entry until the next reload.
		this.dialog.historyAdapter.clear();
		this.dialog.historyAdapter.addNote(this.dialog.selectedHistory);
		this.dialog.notesEdit.setText("");
		this.dialog.choiceDialog.dismiss();
		}
	}
}
