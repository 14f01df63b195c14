/*
 * Opens the nearest-tasks screen from the category list's action menu, then hides that menu
 * whether or not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TestCategoryNearestListener implements View.OnClickListener
{
	final TestCategoryList list;

	TestCategoryNearestListener(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(View v)
	{
		// Built on the first click and kept in list.nearestIntent for reuse.
		if (list.nearestIntent == null)
		{
			list.nearestIntent = new Intent(list, NearestList.class);
		}

		list.nearestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			list.startActivity(list.nearestIntent);
			list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

		} catch (Exception e)
		{
			Log.d("startActivity", "TestCategoryList -> GenerateActionItems -> nearIntent");
			e.printStackTrace();
		}
		list.actionMenu.hide();
	}
}
