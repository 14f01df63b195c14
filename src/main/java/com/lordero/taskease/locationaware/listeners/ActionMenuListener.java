package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.ui.actionmenu.ActionMenu;

final class ActionMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	ActionMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	/**
	 * A new ActionMenu is built on every click and replaces activity.actionMenu. The Open
	 * listeners later dismiss whatever menu this field holds.
	 */
	public void onClick(View view) {
		// Build the popup action menu anchored at the clicked view
		activity.actionMenu = new ActionMenu(view);
		// All eight items are added in this fixed order before show().
		activity.actionMenu.addItem(activity.routeItem);
		activity.actionMenu.addItem(activity.favoriteItem);
		activity.actionMenu.addItem(activity.todoEntryItem);
		activity.actionMenu.addItem(activity.taskListItem);
		activity.actionMenu.addItem(activity.nearItem);
		activity.actionMenu.addItem(activity.settingsItem);
		activity.actionMenu.addItem(activity.formsItem);
		activity.actionMenu.addItem(activity.helpItem);
		activity.actionMenu.show();
	}
}
