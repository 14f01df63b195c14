/*
 * Popup-menu item that opens CategoryEntry in Add mode with no category id, then closes the
 * activity's popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class AddCategoryMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	AddCategoryMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		// The intent is made once and kept on the activity, so each click rewrites the same
		// extras.
		if(activity.categoryIntent == null)
			activity.categoryIntent = new Intent(activity , CategoryEntry.class);
		activity.categoryIntent.putExtra("EntryStatus","Add");
		activity.categoryIntent.putExtra("Category Id Present" , false);
		activity.categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.categoryIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			// A failed start is only logged, and the popup is still dismissed below.
			Log.d("startActivity" , "GetRouteDisplay ---> GenerateActionItems ----> categoryEntry");
		}	
		activity.popupMenu.dismiss();          	 
	}
}
