/*
 * Builds and shows the category list's action menu anchored at the clicked view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.widget.popup.ActionMenu;

final class TestCategoryViewBinder implements View.OnClickListener
{
	final TestCategoryList list;

	TestCategoryViewBinder(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(View v)
	{

		// A new menu replaces any earlier one on every click; the help, nearest and settings
		// listeners hide whichever menu this assigned last.
		list.actionMenu = new ActionMenu(v);
		// Eight items are added in this order before show is called.
		list.actionMenu.addItem(list.favoriteListItem);
		list.actionMenu.addItem(list.settingsItem);
		list.actionMenu.addItem(list.helpItem);
		list.actionMenu.addItem(list.taskListItem);
		list.actionMenu.addItem(list.addTaskItem);
		list.actionMenu.addItem(list.taskDashboardItem);
		list.actionMenu.addItem(list.routeItem);
		list.actionMenu.addItem(list.notificationsItem);
		list.actionMenu.show();
	}
}
