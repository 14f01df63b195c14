package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Publishes the last tapped form through FormsList.selectedForm and opens the task list, where a
 * task is picked for it; TaskUpdateReceiver stores the pick.
 */
final class ReassignClickListener implements View.OnClickListener {
	final FormsList list;

	ReassignClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		FormsList.selectedForm = list.formsRepo.getFormItemById(list.selectedChildId);
		list.openTestToDoList();
	}
}
