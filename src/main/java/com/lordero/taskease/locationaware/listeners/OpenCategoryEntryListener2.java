package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenCategoryEntryListener2 implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	OpenCategoryEntryListener2(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		// The intent is cached on the activity and reused. Its extras are set again on every
		// click, so each launch opens in Add mode.
		if(activity.categoryEntryIntent == null)
			activity.categoryEntryIntent = new Intent(activity , CategoryEntry.class);
		activity.categoryEntryIntent.putExtra("EntryStatus","Add");
		activity.categoryEntryIntent.putExtra("Category Id Present" , false);
		activity.categoryEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.categoryEntryIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity" , "GetRouteDisplay ---> GenerateActionItems ----> categoryEntry");
		}	
		// Reached whether or not the launch threw, because the exception is only logged.
		activity.actionMenu.dismiss();          	 
	}
}
