/*
 * Deletes one category-location row on a dialog click and then brings the held TestCategoryList up
 * to date.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.CatLocDao;

final class CategoryDeleteListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;
	/**
	 * Row id passed to CatLocDao.deleteByRowId, fixed when the dialog is built.
	 */
	private final int categoryId;

	CategoryDeleteListener(TestCategoryList testCategoryList, int categoryId)
	{
		this.list = testCategoryList;
		this.categoryId = categoryId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		CatLocDao.deleteByRowId(categoryId);
		// The cached task list is cleared and the DAOs reinitialized before the list is redrawn
		// from the stored data.
		list.clearCategoryTasks();
		list.initializeDaos();
		list.refreshCategoryList();
	}
}
