/*
 * Dismisses the dialog that delivered the click, whatever the button id; no category data is
 * changed by this listener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class CategoryInfoDialogListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;

	CategoryInfoDialogListener(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
