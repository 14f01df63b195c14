/*
 * Menu action that starts the category list for a result with request code 3, using a lazily
 * created intent, and then closes the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListForResultListener implements View.OnClickListener {
	final FormActivity activity;
	CategoryListForResultListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		// The intent is built once and cached on the activity for later clicks.
		if (activity.dashboardIntent == null) {
			activity.dashboardIntent = new Intent(activity, TestCategoryList.class);
		}
		try {
			activity.startActivityForResult(activity.dashboardIntent,3);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> catListIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
