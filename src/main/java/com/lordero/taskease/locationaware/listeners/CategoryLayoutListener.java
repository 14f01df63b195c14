/*
 * On each click builds a fresh ActionMenu anchored to the clicked view, stores it on the
 * CategoryEntry screen, adds that screen's eight navigation items in a fixed order and shows the
 * menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.widget.popup.ActionMenu;

final class CategoryLayoutListener
		implements View.OnClickListener {
	final CategoryEntry categoryEntry;

	CategoryLayoutListener(CategoryEntry categoryEntry) {
		this.categoryEntry = categoryEntry;
	}

	@Override
	public final void onClick(View view) {
		// A new menu is made on every click and replaces the one held in popupMenu, so items are
		// never added twice to an old menu.
		this.categoryEntry.popupMenu = new ActionMenu(view);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.taskDashboardItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.addTaskItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.taskListItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.favoriteItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.routeItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.notificationsItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.settingsItem);
		this.categoryEntry.popupMenu.addActionItem(this.categoryEntry.helpItem);
		this.categoryEntry.popupMenu.show();
	}
}
