package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteIntentListener3 implements View.OnClickListener {
	final ToDoEntry todoEntry;

	RouteIntentListener3(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {

		if(todoEntry.routeIntent==null){
			todoEntry.routeIntent = new Intent(todoEntry, GetRouteDisplay2.class);
		}

		// The extras are rewritten on every click because routeIntent is shared with
		// RouteOpenListener, which sets Address Attached to true.
		todoEntry.routeIntent.putExtra("RouteDiaplay", true);
		todoEntry.routeIntent.putExtra("GetAddress", false);
		todoEntry.routeIntent.putExtra("DEFAULT", false);
		todoEntry.routeIntent.putExtra("Address Attached", false);
		todoEntry.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			todoEntry.startActivity(todoEntry.routeIntent);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> routeIntent");
			e.printStackTrace();
		}
		todoEntry.actionMenu.dismiss();

	}
}
