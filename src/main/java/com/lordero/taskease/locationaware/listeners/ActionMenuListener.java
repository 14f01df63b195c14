package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.widget.popup.ActionMenu;

final class ActionMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	ActionMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	/**
	 * A new ActionMenu is built on every click and replaces activity.popupMenu. The menu
	 * listeners later dismiss whatever menu this field holds.
	 */
	public void onClick(View view) {
		// Build the popup action menu anchored at the clicked view
		activity.popupMenu = new ActionMenu(view);
		// All eight items are added in this fixed order before show().
		activity.popupMenu.addItem(activity.taskDashboardItem);
		activity.popupMenu.addItem(activity.favoriteListItem);
		activity.popupMenu.addItem(activity.addTaskItem);
		activity.popupMenu.addItem(activity.taskListItem);
		activity.popupMenu.addItem(activity.notificationsItem);
		activity.popupMenu.addItem(activity.settingsItem);
		activity.popupMenu.addItem(activity.formsItem);
		activity.popupMenu.addItem(activity.helpItem);
		activity.popupMenu.show();
	}
}
