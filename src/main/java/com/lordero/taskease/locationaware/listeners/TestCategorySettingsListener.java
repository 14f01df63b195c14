/*
 * Opens the settings screen from the category list's action menu, then hides that menu whether or
 * not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TestCategorySettingsListener implements View.OnClickListener
{
	final TestCategoryList list;

	TestCategorySettingsListener(TestCategoryList testCategoryList)
	{
		this.list = testCategoryList;
	}

	@Override
	public final void onClick(View v)
	{
		// Built on the first click and kept in list.settingsIntent for reuse.
		if (list.settingsIntent == null)
		{
			list.settingsIntent = new Intent(list, ToDoSettings.class);
		}

		list.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			list.startActivity(list.settingsIntent);
			list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

		} catch (Exception e)
		{
			Log.d("startActivity", "TestCategoryList -> GenerateActionItems -> settingIntent");
			e.printStackTrace();
		}
		list.actionMenu.hide();
	}
}
