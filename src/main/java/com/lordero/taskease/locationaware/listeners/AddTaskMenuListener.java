/*
 * Popup-menu item that opens the task entry screen in Add mode from the route display. The intent
 * is created once and reused, so every click rewrites its extras with empty Latitude, Longitude
 * and Address to clear values left from an earlier click.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class AddTaskMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	AddTaskMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		if(activity.entryIntent == null)
			activity.entryIntent = new Intent(activity , ToDoEntry.class);
		activity.entryIntent.putExtra("Latitude","");
		activity.entryIntent.putExtra("Longitude","");
		activity.entryIntent.putExtra("Address","");
		activity.entryIntent.putExtra("EntryStatus","Add");
		activity.entryIntent.putExtra("FromClass","GetRouteDisplay2");
		activity.entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.entryIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoEntry");
		}
		// Reached even when startActivity throws, so the menu closes either way.
		activity.popupMenu.dismiss();
	}
}
