/*
 * Opens the to-do entry screen in add mode from the category list with empty latitude, longitude
 * and address, marks TestCategoryList as the origin, and starts it for a result with request code
 * 4 before closing the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoEntryListener
		implements View.OnClickListener {
	final TestCategoryList activity;

	TodoEntryListener(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The intent is created once with the application context and cached; each click rewrites
		// these five extras, so values from an earlier use are replaced.
		if (this.activity.todoEntryIntent == null) {
			this.activity.todoEntryIntent = new Intent();
			this.activity.todoEntryIntent.setClass(this.activity.getApplicationContext(),
					ToDoEntry.class);
		}
		this.activity.todoEntryIntent.putExtra("Latitude", "");
		this.activity.todoEntryIntent.putExtra("Longitude", "");
		this.activity.todoEntryIntent.putExtra("Address", "");
		this.activity.todoEntryIntent.putExtra("EntryStatus", "Add");
		this.activity.todoEntryIntent.putExtra("FromClass", "TestCategoryList");
		try {
			this.activity.startActivityForResult(this.activity.todoEntryIntent, 4);
			this.activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TestCategoryList -> GenerateActionItems -> todoEntry");
			e.printStackTrace();
		}
		this.activity.actionMenu.dismiss();
	}
}
