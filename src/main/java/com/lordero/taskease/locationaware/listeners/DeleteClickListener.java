/*
 * Passes each tap to the list's confirmDeleteSelectedForm; the view is ignored and no state is
 * kept.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final FormsList list;

	DeleteClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		list.confirmDeleteSelectedForm();
	}
}
