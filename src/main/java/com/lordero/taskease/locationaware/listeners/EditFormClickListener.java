/*
 * On click, loads the form item whose id is the list's selectedChildId from formsRepo, then
 * reopens it through openForm with its task type, form type and item ids and "Edit".
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.model.Location2;

/**
 * Opens the last tapped form in FormActivity's Edit mode.
 */
final class EditFormClickListener implements View.OnClickListener {
	final FormsList list;

	EditFormClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		// The id is read at click time, so it follows the latest selection.
		Location2 form = list.formsRepo.getFormItemById(list.selectedChildId);
		list.openForm(form.taskTypeId, form.formTypeId, form.formItemId, "Edit");
	}
}
