/*
 * Shows the route to a task's location, but only when validateLocationFields() passes. The task
 * record id goes under SelectedLocId, with Address Attached and RouteDiaplay true. The Intent used
 * is the route Intent shared with RouteIntentListener3.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class RouteOpenListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	RouteOpenListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing when validateLocationFields() is false.
		if(todoEntry.validateLocationFields()){
			if(todoEntry.routeIntent==null){
				todoEntry.routeIntent = new Intent(todoEntry, GetRouteDisplay2.class);
			}
			todoEntry.routeIntent.putExtra("SelectedLocId", todoEntry.taskRecord.id);
			todoEntry.routeIntent.putExtra("Address Attached", true);
			todoEntry.routeIntent.putExtra("RouteDiaplay", true);
			todoEntry.routeIntent.putExtra("GetAddress", false);
			todoEntry.routeIntent.putExtra("DEFAULT", false);
			todoEntry.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Unlike the action-menu listeners, this start is not wrapped in try/catch and no menu
			// is dismissed.
			todoEntry.startActivity(todoEntry.routeIntent);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		}
	}
}
