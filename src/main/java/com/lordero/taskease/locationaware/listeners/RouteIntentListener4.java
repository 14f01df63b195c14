/*
 * Opens the GetRouteDisplay2 screen from the settings activity using the intent cached in its
 * favoriteListIntent field, then dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteIntentListener4 implements View.OnClickListener {
	final ToDoSettings settings;

	RouteIntentListener4(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		/**
		 * CHECK AND INITIALIZE THE INTENT OBJECT
		 */
		if(settings.favoriteListIntent == null) {
			this.settings.favoriteListIntent = new Intent(settings, GetRouteDisplay2.class);
		}
			// Extras are rewritten on every click and replace earlier values under the same keys,
			// so a reused intent always asks for route display with the other three flags off.
			this.settings. favoriteListIntent.putExtra("RouteDiaplay",true);
			this.settings. favoriteListIntent.putExtra("GetAddress",false);
			this.settings. favoriteListIntent.putExtra("DEFAULT",false);
			this.settings.favoriteListIntent.putExtra("Address Attached", false);
			this.settings.favoriteListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				this.settings.startActivity(settings.favoriteListIntent);
				this.settings.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
			} catch (Exception e) {
				Log.d("startActivity", "TooDooSetting -> GenerateActionItems ->routeIntent");
				e.printStackTrace();
			}
			// Reached even when startActivity throws.
			this.settings.popupHelper.dismiss();
	}
}
