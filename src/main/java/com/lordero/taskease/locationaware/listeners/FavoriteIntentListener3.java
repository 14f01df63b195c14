/*
 * Opens the FavoriteList screen from the settings activity, reusing the intent cached in its
 * routeIntent field, then dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteIntentListener3 implements View.OnClickListener {
	final ToDoSettings settings;

	FavoriteIntentListener3(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		/**
		 * CHECK AND INITIALIZE THE INTENT OBJECT
		 */
		if(settings.routeIntent == null) {
			this.settings.routeIntent = new Intent(settings, FavoriteList.class);
		}
			// The flag is set on every click, even for a reused intent.
			this.settings.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				this.settings.startActivity(settings.routeIntent);
				this.settings.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
			} catch (Exception e) {
				Log.d("startActivity", "TooDooSetting -> GenerateActionItems ->favoriteIntent");
				e.printStackTrace();
			}
		// Runs whether or not the start threw; popupHelper must already be set, as
		// ActionItemsListener does.
		this.settings.popupHelper.dismiss();
	}
}
