package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

/**
 * Removes a category together with the locations of its cached tasks, then refreshes the held
 * TestCategoryList.
 */
final class CategoryRemoveListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;
	private final int categoryId;

	CategoryRemoveListener(TestCategoryList testCategoryList, int categoryId)
	{
		this.list = testCategoryList;
		this.categoryId = categoryId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		int i = 0;
		// The size is read once, before any deletion; each element is read as a TaskRecord and its
		// id passed to LocationDao.deleteLocation.
		int j = list.categoryTasks.size();
		while (i < j)
		{
			LocationDao.deleteLocation(((TaskRecord) list.categoryTasks.get(i++)).id);
		}
		CategoryDao.delete(categoryId);
		// The cache is cleared only after the loop above has used it, so every cached task's
		// location is deleted before the list forgets it.
		list.clearCategoryTasks();
		list.initializeDaos();
		list.refreshCategoryList();
	}
}
