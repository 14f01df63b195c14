/*
 * On each broadcast, updates NearestList according to tracking state. When the service is not
 * running, it hides the list, sort bar and sort labels, shows the empty text and the button area,
 * and asks the user to start the service. Otherwise it loads nearby tasks around currentLocation,
 * or around a zeroed location, and refreshes the list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

final class LocationUpdateReceiver
extends BroadcastReceiver {
	final NearestList nearestList;

	LocationUpdateReceiver(NearestList nearestList) {
		this.nearestList = nearestList;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (nearestList.serviceRunning != true) {
			nearestList.centerBtnLayout.setVisibility(View.VISIBLE);
			nearestList.emptyText.setVisibility(View.VISIBLE);
			nearestList.listView.setVisibility(View.GONE);
			nearestList.sortLayout.setVisibility(View.GONE);
			nearestList.locWiseText.setVisibility(View.GONE);
			nearestList.dateWiseText.setVisibility(View.GONE);
			Toast.makeText(nearestList.getBaseContext(), "Please Start the Service to Enable Location Tracking", Toast.LENGTH_LONG).show();
		}
		else if (nearestList.currentLocation != null) {
			// Tasks are loaded before refreshList is called, in both branches.
			nearestList.loadNearbyTasks(nearestList.currentLocation);
			nearestList.refreshList();
		} 
		else {
			// no known fix yet: use a zeroed placeholder location
			Location dummylocation = new Location((String)null);
			dummylocation.setLatitude(0.0D);
			dummylocation.setLongitude(0.0D);
			dummylocation.setAccuracy(0.0F);
			nearestList.loadNearbyTasks(dummylocation);
			nearestList.refreshList();
		}
	}
}
