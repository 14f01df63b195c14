/*
 * Acts on the end point chosen in the route display's dialog: geocode the typed address, use the
 * current device location, or wait for a point picked on the map. The choice is matched by the
 * label text at the clicked index of the array given to the constructor. Each path dismisses the
 * dialog first and reports problems with toasts.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ToChoiceListener implements DialogInterface.OnClickListener
{
	final GetRouteDisplay2Original activity;
	private final String choices[];
	ToChoiceListener(GetRouteDisplay2Original original,String[] endPoints) {
		activity = original;
		choices = endPoints;
	}
	
	public void onClick(DialogInterface dialog,int idx) {
		// Geocoding needs a network, so without one only a toast is shown and no flags change.
		if(choices[idx].equals((CharSequence)"Use Entered Location")) {
			dialog.dismiss();
			if(!AppUtils.isNetworkConnected(activity.getApplicationContext()))
				Toast.makeText(activity.getApplicationContext() , "Internet connection not available",Toast.LENGTH_LONG).show();
			else {
				// isStartPoint is set to false before geocodeAddress runs, marking the lookup as
				// being for the end point.
				activity.isStartPoint = false;activity.fromSelectedLocation = true;
				activity.geocodeAddress(activity.toEdit.getText().toString());
			}
		}
		else if((choices[idx].equals((CharSequence)"My Location"))) {
			dialog.dismiss();
			// Any one enabled location source is enough; with none, showLocationSourceDialog is
			// shown instead.
			if(activity.gpsEnabled || activity.networkEnabled || activity.bestProviderEnabled){
				activity.updateCurrentPoint();
				// A known location still fails while routeCleared is set; only otherwise are its
				// coordinates copied and the TO marker shown.
				if(activity.locationKnown)
					if(activity.routeCleared)
						Toast.makeText(activity.getApplicationContext(),"Unable to retrieve Location. Try Again!",Toast.LENGTH_SHORT).show();	    			 
					else {
						activity.currentLat = activity.currentLocation.getLatitude();
						activity.currentLng = activity.currentLocation.getLongitude();
						activity.showCurrentMarker("TO");
					}	
				else
					Toast.makeText(activity.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
			}
			else
				GetRouteDisplay2Original.showLocationSourceDialog(activity);
		}
		else if((choices[idx].equals((CharSequence)"Point on Map"))) {
			dialog.dismiss();
			// An overlay item titled "2" already on the map blocks a new pick; otherwise
			// pendingRefresh is set and the directions are hidden while the user picks a point.
			if(!(activity.routeOverlay.hasItemTitled("2"))) {
				activity.pendingRefresh = true;
				Toast.makeText(activity.getApplicationContext(),"Please pick an End point from the Map" , Toast.LENGTH_SHORT).show();
				activity.hideDirections();
			}
			else
				Toast.makeText(activity.getApplicationContext(),"End Point marker is already placed on Map. Try moving it to the desired point.",Toast.LENGTH_LONG).show();
		}			
	}
}
