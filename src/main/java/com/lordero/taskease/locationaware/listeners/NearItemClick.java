/*
 * On click, shows a long toast saying the task has not yet reached the server; the clicked view is
 * not used.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class NearItemClick implements View.OnClickListener
{

	final GetRouteDisplay2Original activity;
	NearItemClick(GetRouteDisplay2Original original) {
		activity = original;
	}
	
	public void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(),"Due to N/W problem or Server busy, this task not updated to server. So please wait...",Toast.LENGTH_LONG).show();			
	}
}
