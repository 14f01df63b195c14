package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;

/**
 * Deletes the form chosen in confirmDeleteSelectedForm with its task references, then reloads
 * the list.
 */
final class ConfirmDeleteListener implements View.OnClickListener {
	final FormsList list;
	private final Dialog dialog;

	ConfirmDeleteListener(FormsList formsList, Dialog dialog) {
		this.list = formsList;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		FormItemDao.deleteFormItem(list.selectedLocId);
		FormTaskReferenceDao.deleteByFormLocId(list.selectedLocId);
		dialog.dismiss();
		list.reload();
	}
}
