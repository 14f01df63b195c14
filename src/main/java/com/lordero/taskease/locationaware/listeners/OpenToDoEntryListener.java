package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenToDoEntryListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	OpenToDoEntryListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		if(activity.todoEntryIntent == null)
			activity.todoEntryIntent = new Intent(activity , ToDoEntry.class);
		// Empty coordinates and address overwrite any values left on the cached intent, so each
		// launch starts a blank entry.
		activity.todoEntryIntent.putExtra("Latitude","");
		activity.todoEntryIntent.putExtra("Longitude","");
		activity.todoEntryIntent.putExtra("Address","");
		activity.todoEntryIntent.putExtra("EntryStatus","Add");
		// FromClass names this screen as the caller.
		activity.todoEntryIntent.putExtra("FromClass","GetRouteDisplay2");
		activity.todoEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.todoEntryIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoEntry");
		}
		// The menu is dismissed even when the launch threw.
		activity.actionMenu.dismiss();
	}
}
