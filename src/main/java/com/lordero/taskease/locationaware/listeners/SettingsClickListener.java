package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final CategoryEntry entry;

	SettingsClickListener(CategoryEntry entry) {
		this.entry = entry;
	}

	@Override
	public final void onClick(View v) {
		// The intent is built once and kept on the entry, so later clicks reuse it.
		if (entry.helpIntent == null) {
			entry.helpIntent = new Intent(entry, ToDoSettings.class);
		}

		// launch settings page
		entry.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the launch throws, only a debug log is written and the popup is still dismissed
		// below.
		try {
			entry.startActivity(entry.helpIntent);
			entry.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"CategoryEntry ---> GenerateActionItems ----> "
							+ "settingIntent");
		}
		entry.popupMenu.dismiss();
	}
}
