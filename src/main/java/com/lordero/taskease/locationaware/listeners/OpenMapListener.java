/*
 * Opens the map screen for choosing an address, asking for one through the GetAddress extra; the
 * result comes back with request code 1.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class OpenMapListener implements View.OnClickListener
{
	final CategoryEntry activity;
	OpenMapListener(CategoryEntry categoryentry)
	{
		activity = categoryentry;
	}
	public final void onClick(View view)
	{
		// The intent is created on the first click and reused on later ones.
		if(activity.addressIntent == null)
			activity.addressIntent = new Intent(activity, MapDisplay2.class);
		activity.addressIntent.putExtra("GetAddress", true);
		activity.startActivityForResult(activity.addressIntent, 1);
		activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}
}
