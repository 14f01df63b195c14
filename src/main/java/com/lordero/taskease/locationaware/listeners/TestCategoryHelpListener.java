/*
 * Opens the help screen from the category list's action menu, then hides that menu whether or not
 * the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TestCategoryHelpListener implements View.OnClickListener
{
	final TestCategoryList list;

	TestCategoryHelpListener(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(View v)
	{
		// Built on the first click and kept in list.helpIntent for reuse.
		if (list.helpIntent == null)
		{
			list.helpIntent = new Intent(list, Help.class);
		}

		list.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			list.startActivity(list.helpIntent);
			list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

		} catch (Exception e)
		{
			Log.d("startActivity", "TestCategoryList -> GenerateActionItems -> helpIntent");
			e.printStackTrace();

		}
		list.actionMenu.hide();
	}
}
