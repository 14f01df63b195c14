/*
 * Popup-menu item that opens the category list screen from the route display. The intent is built
 * on the first click and reused; a failing start is only logged, and the menu is dismissed in
 * every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	CategoryListMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		if(activity.mapIntent == null)
			activity.mapIntent = new Intent(activity , TestCategoryList.class);
		activity.mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.mapIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> catListIntent");
		}	
		activity.popupMenu.dismiss();           	 
	}
}
