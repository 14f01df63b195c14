/*
 * Opens the category entry screen in add mode from the settings popup, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenCategoryEntryListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenCategoryEntryListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// The intent is cached on settings, but its extras are written again on each click.
		// EntryStatus becomes "Add" and no category id is flagged as present, whatever other users
		// of categoryIntent left there.
		if (settings.categoryIntent == null) {
			settings.categoryIntent = new Intent(settings, CategoryEntry.class);
		}

		settings.categoryIntent.putExtra("EntryStatus", "Add");

		settings.categoryIntent.putExtra("Category Id Present", false);

		settings.categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			settings.startActivity(settings.categoryIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TooDooSetting -> GenerateActionItems ->categoryEntry");
			e.printStackTrace();
		}

		// This runs even when starting the activity failed, so the popup closes either way.
		settings.popupHelper.dismiss();
	}

}
