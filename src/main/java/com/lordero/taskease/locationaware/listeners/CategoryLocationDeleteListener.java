/*
 * Deletes a category through CategoryDao on a dialog click, then clears the held list's cached
 * tasks, reinitializes its DAOs and redraws the category list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.CategoryDao;

final class CategoryLocationDeleteListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;
	private final int categoryId;

	CategoryLocationDeleteListener(TestCategoryList testCategoryList, int categoryId)
	{
		this.list = testCategoryList;
		this.categoryId = categoryId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		CategoryDao.delete(categoryId);
		list.clearCategoryTasks();
		list.initializeDaos();
		list.refreshCategoryList();
	}
}
