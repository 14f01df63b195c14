package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.ui.menu.ActionMenu;

/**
 * Builds a fresh menu anchored at the tapped view on every click.
 */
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

		// Stored on the list so that the launch listeners' hide calls reach this menu.
		list.actionMenu = new ActionMenu(v);
		list.actionMenu.addItem(list.nearestItem);
		list.actionMenu.addItem(list.settingsItem);
		list.actionMenu.addItem(list.helpItem);
		list.actionMenu.addItem(list.categoryItem);
		list.actionMenu.addItem(list.formsItem);
		list.actionMenu.addItem(list.dashboardItem);
		list.actionMenu.addItem(list.routeItem);
		list.actionMenu.addItem(list.notifyItem);
		list.actionMenu.show();
	}
}
