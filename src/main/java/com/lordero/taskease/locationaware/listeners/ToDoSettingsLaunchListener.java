/*
 * Menu action that opens the to-do settings screen through an intent built on first use and kept
 * in the activity's categoryIntent field. It closes the popup menu even when the launch throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ToDoSettingsLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	ToDoSettingsLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.categoryIntent == null) {
			activity.categoryIntent = new Intent(activity, ToDoSettings.class);
		}
		try {
			activity.startActivity(activity.categoryIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> settingIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
