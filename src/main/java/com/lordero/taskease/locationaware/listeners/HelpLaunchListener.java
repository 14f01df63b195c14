/*
 * Menu action that starts the Help screen with a grow and shrink transition, creating the intent
 * once and caching it on the activity. A launch failure is logged, and the popup menu still
 * closes.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class HelpLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	HelpLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.helpIntent == null) {
			activity.helpIntent = new Intent(activity,Help.class);
		}
		try {
			activity.startActivity(activity.helpIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> helpIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
