/*
 * Anchors a new action menu to the clicked view and asks AppUtils to show a message dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.widget.popup.ActionMenu;

final class ActionItemsListener implements View.OnClickListener {
	final ToDoSettings settings;

	ActionItemsListener(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {

		/**
		 * ANCHOR THE ACTION MENU TO THE CLICKED VIEW
		 */
		this.settings.popupHelper = new ActionMenu(v);
		// The menu is stored on settings first, so the later menu listeners can dismiss it.
		AppUtils.showMessageDialog(this.settings, 8);
	}
}
