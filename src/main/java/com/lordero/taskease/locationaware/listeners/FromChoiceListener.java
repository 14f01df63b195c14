/*
 * Handles the start-point choice dialog on the route activity by matching the tapped label in
 * choices exactly. "Use Entered Location" geocodes the text in fromEdit when a network is
 * available. "My Location" refreshes the current fix and shows it as the FROM marker. "Point on
 * Map" asks the user to place a start marker unless one titled "1" already exists, and each branch
 * dismisses the dialog first.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class FromChoiceListener implements DialogInterface.OnClickListener
{
	
	final GetRouteDisplay2Original activity;
	private final String choices[];
	FromChoiceListener(GetRouteDisplay2Original original, String[] startPoints) {
		activity = original;
		choices = startPoints;
	}

	public void onClick(DialogInterface dialog,int idx) {
		if(choices[idx].equals((CharSequence)"Use Entered Location")) {
			dialog.dismiss();
			if(!AppUtils.isNetworkConnected(activity.getApplicationContext()))
				Toast.makeText(activity.getApplicationContext() , "Internet connection not available",Toast.LENGTH_LONG).show();
			else {
				// Marks the lookup as the start point rather than a selected location before
				// geocoding.
				activity.isStartPoint = true;activity.fromSelectedLocation = false;
				activity.geocodeAddress(activity.fromEdit.getText().toString());
			}
		}
		else if((choices[idx].equals((CharSequence)"My Location"))) {
			dialog.dismiss();
			// Any single enabled provider is enough; with none, the location-source dialog is
			// shown instead.
			if(activity.gpsEnabled || activity.networkEnabled || activity.bestProviderEnabled){
				activity.updateCurrentPoint();
				// The marker is placed only when a location is known and the route has not been
				// cleared.
				if(activity.locationKnown)
					if(activity.routeCleared)
						Toast.makeText(activity.getApplicationContext(),"Unable to retrieve Location. Try Again!",Toast.LENGTH_SHORT).show();
					else {
						activity.currentLat = activity.currentLocation.getLatitude();
						activity.currentLng = activity.currentLocation.getLongitude();
						activity.showCurrentMarker("FROM");
					}	
				else
					Toast.makeText(activity.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
			}
			else
				GetRouteDisplay2Original.showLocationSourceDialog(activity);
		}
		else if((choices[idx].equals((CharSequence)"Point on Map"))) {
			dialog.dismiss();
			if(!(activity.routeOverlay.hasItemTitled("1"))) {
				activity.pendingRefresh = true;
				Toast.makeText(activity.getApplicationContext(),"Please pick a Start point from the Map",Toast.LENGTH_SHORT).show();
				activity.hideDirections();
			}
			else
				Toast.makeText(activity.getApplicationContext(),"Start Point marker is already placed on Map. Try moving it to the desired point.",Toast.LENGTH_LONG).show();
		}			
	}
}
