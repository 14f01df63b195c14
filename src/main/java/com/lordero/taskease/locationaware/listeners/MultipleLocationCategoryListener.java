/*
 * Deletes a category on a dialog click, either directly or by first asking the user to confirm
 * deleting its tasks.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;

final class MultipleLocationCategoryListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;
	private final int categoryId;

	MultipleLocationCategoryListener(TestCategoryList testCategoryList, int categoryId)
	{
		this.list = testCategoryList;
		this.categoryId = categoryId;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		// The loaded ids replace the list's cache, so confirmDeleteTasks and the listeners it
		// leads to work on this category's tasks.
		list.categoryTasks = LocationDao.getLocIdsByCatId(categoryId);
		if (list.categoryTasks.size() == 0)
		{
			list.initializeDaos();
			LocationDatabase.openDatabase();
			// The where clause is built from the id, so category 7 gives "categoryId=7"; the
			// database is opened first and closed right after.
			LocationDatabase.deleteRows("MultipleCatLocs", "categoryId=" + categoryId, null);
			LocationDatabase.closeDatabase();
			CategoryDao.delete(categoryId);
			list.clearCategoryTasks();
			list.refreshCategoryList();
		} else
		{
			// Tasks still use the category, so nothing is deleted yet and the user is asked to
			// confirm.
			list.confirmDeleteTasks(categoryId);
		}
	}
}
