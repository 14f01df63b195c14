/*
 * Removes a set of task locations and their category-location row on a dialog click, then
 * refreshes the held TestCategoryList.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

/**
 * Deletes every task location in the list captured at construction, then the category-location
 * row whose row id was given.
 */
final class CategoryTasksDeleteListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;
	/**
	 * List of TaskRecord elements whose ids are passed to LocationDao.deleteLocation.
	 */
	private final ArrayList tasks;
	private final int categoryId;

	CategoryTasksDeleteListener(TestCategoryList testCategoryList, ArrayList arrayList, int categoryId)
	{
		this.list = testCategoryList;
		this.tasks = arrayList;
		this.categoryId = categoryId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		int i = 0;
		// The size is read again on each pass; an empty list deletes no locations and only the
		// category-location row is removed.
		while (i < tasks.size())
		{
			LocationDao.deleteLocation(((TaskRecord) tasks.get(i++)).id);
		}
		// Runs only after every location in the list has been deleted.
		CatLocDao.deleteByRowId(categoryId);
		list.clearCategoryTasks();
		list.initializeDaos();
		list.refreshCategoryList();
	}
}
