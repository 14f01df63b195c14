/*
 * Opens the favorite list screen from the category list, creating the intent once and caching it
 * on the activity, then dismisses the action menu even when the launch throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteIntentListener2
		implements View.OnClickListener {
	final TestCategoryList activity;

	FavoriteIntentListener2(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.favoriteIntent == null) {
			this.activity.favoriteIntent = new Intent(this.activity, FavoriteList.class);
		}
		// setFlags replaces any earlier flags, so each click launches with exactly
		// FLAG_ACTIVITY_NEW_TASK.
		this.activity.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.activity.startActivity(this.activity.favoriteIntent);
			this.activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TestCategoryList -> GenerateActionItems -> favoriteIntent");
			e.printStackTrace();
		}
		this.activity.actionMenu.dismiss();
	}
}
