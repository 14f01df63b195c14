/*
 * Marks the entry as in task mode. It then either fetches the notes history or, in offline mode,
 * reports an empty list with a count of 0 through onListChanged.
 */
package com.lordero.taskease.locationaware.listeners;

import java.util.ArrayList;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class NotesClickListener implements View.OnClickListener  {
	final ToDoEntry todoEntry;

	NotesClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.hasTaskMode = true;
		if (!AppState.offlineMode)
			todoEntry.fetchNotesHistory();
		else
			todoEntry.onListChanged(new ArrayList(), 0);

	}
}
