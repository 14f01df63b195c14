/*
 * Click handler for the category list that opens the category entry screen in add mode, reusing
 * the activity's cached intent, then closes the activity's action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryEntryListener
		implements View.OnClickListener {
	final TestCategoryList activity;

	CategoryEntryListener(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The intent is built only once and cached on the activity, so later clicks reuse it and
		// just overwrite the two extras below.
		if (this.activity.categoryEntryIntent == null) {
			this.activity.categoryEntryIntent = new Intent(this.activity.getApplicationContext(),
					CategoryEntry.class);
		}
		this.activity.categoryEntryIntent.putExtra("EntryStatus", "Add");
		this.activity.categoryEntryIntent.putExtra("Category Id Present", false);
		try {
			this.activity.startActivityForResult(this.activity.categoryEntryIntent, 3);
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
