/*
 * Dismisses the dialog that delivered the click, whatever the button id; no category data is
 * changed by this listener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class CategoryCancelDialogListener implements DialogInterface.OnClickListener
{
	final TestCategoryList list;

	CategoryCancelDialogListener(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
