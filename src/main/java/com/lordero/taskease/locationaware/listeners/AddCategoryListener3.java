/*
 * Starts category entry in add mode on the held TestCategoryList by passing the literal mode
 * string "Add" when the view is clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddCategoryListener3 implements View.OnClickListener
{
	final TestCategoryList list;

	AddCategoryListener3(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(View v)
	{
		list.startCategoryEntry("Add");
	}
}
