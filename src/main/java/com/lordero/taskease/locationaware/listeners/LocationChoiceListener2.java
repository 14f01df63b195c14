package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.Place;

import java.util.List;

/**
 * Applies a pick from a list of Place results. addresses and pois must be parallel lists, because
 * idx selects both the Place and its display name.
 */
final class LocationChoiceListener2 implements DialogInterface.OnClickListener
{
	final GetRouteDisplay2Original activity;
	private final List addresses;
	private final CharSequence pois[];
	LocationChoiceListener2(GetRouteDisplay2Original original,List address,CharSequence[] items) {
		activity = original;
		addresses = address;
		pois = items;
	}
	
	public void onClick(DialogInterface dialog,int idx) {
		dialog.dismiss();
		// Place.id acts as a status: -1 means use the current location, -2 means no match was
		// found, and 1 means a real result. Any other value only closes the dialog.
		int status = ((Place) addresses.get(idx)).id;
		if(status == -1) {
			activity.getCurrentLocation();
			// locationAvailable is checked before locationError, and currentLocation is read only
			// when both checks pass.
			if(activity.locationAvailable)
				if(activity.locationError)
					Toast.makeText(activity.getApplicationContext(),"Unable to retrieve Location. Try Again!",Toast.LENGTH_SHORT).show();
				else {
					activity.selectedLatitude = activity.currentLocation.getLatitude();
					activity.selectedLongitude = activity.currentLocation.getLongitude();
					// FROM is used only while pickingStart is true; in every other case the point
					// is set as TO.
					if(activity.pickingStart)
						activity.setRoutePoint("FROM");
					else
						activity.setRoutePoint("TO");
				}	
			else
				Toast.makeText(activity.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();			
		}
		else if(status == -2) {
			activity.getCurrentLocation();
			Toast.makeText(activity.getApplicationContext(), "No Location found on this Name.Please Try Again!", Toast.LENGTH_SHORT).show();
		}
		else if(status == 1) {
			activity.getCurrentLocation();
			activity.selectedLatitude = ((Place) addresses.get(idx)).latitude;
			activity.selectedLongitude = ((Place) addresses.get(idx)).longitude;
			activity.selectedName = (String)pois[idx];
			// Without showOnMap the selection is handed back through startSelectionBackActivity,
			// and no marker is drawn.
			if(!activity.showOnMap)
				activity.startSelectionBackActivity();
			else{				
				if(activity.pickingStart && activity.selectedName != null) {
					activity.startPointText.setText(activity.selectedName);
					if(!activity.selectedName.toString().equalsIgnoreCase("")) {
						// GeoPoint takes microdegrees, so 12.9716 becomes 12971600. The int cast
						// drops any remaining fraction.
						activity.selectedPoint = new GeoPoint((int)(activity.selectedLatitude*1E6), (int)(activity.selectedLongitude*1E6));
				 		OverlayItem markerItem1 = new OverlayItem(activity.selectedPoint,"From Position 1","From Location");	 		
				 		// Marker key "1" is the start point and "2" is the end point, matching the
				 		// hasMarker checks in the start and end choice listeners.
				 		if(activity.markerOverlay.hasMarker("1"))
				 			activity.markerOverlay.removeItem(markerItem1);
				 		Drawable marker1 = activity.getResources().getDrawable(R.drawable.nmapgreen);
				 		marker1.setBounds(0, 0,marker1.getIntrinsicWidth(),marker1.getIntrinsicHeight());
				 		OverlayItem.setState(marker1, 1);
				 		markerItem1.setMarker(marker1);
				 		final List<com.google.android.maps.Overlay> overlaylist = activity.mapView.getOverlays();
				 		activity.markerOverlay.addItem(markerItem1);
				 		overlaylist.add(activity.markerOverlay);
				 		activity.mapController.animateTo(activity.selectedPoint);
				 		activity.mapController.setZoom(18);	 		
					}
				}
				// If pickingStart and pickingEnd are both true, both blocks run and the end point
				// decides the final map centre and zoom.
				if(activity.pickingEnd && activity.selectedName != null) {
					activity.endPointText.setText(activity.selectedName);
					if(!activity.selectedName.toString().equalsIgnoreCase("")) {					 		
				 		activity.selectedPoint = new GeoPoint((int)(activity.selectedLatitude*1E6), (int)(activity.selectedLongitude*1E6));
				 		OverlayItem markerItem2 = new OverlayItem(activity.selectedPoint,"To Position 2","To Location");
				 		if(activity.markerOverlay.hasMarker("2"))
				 			activity.markerOverlay.removeItem(markerItem2);
				 		Drawable marker2 = activity.getResources().getDrawable(R.drawable.nmapred);
				 		marker2.setBounds(0, 0,marker2.getIntrinsicWidth(),marker2.getIntrinsicHeight());
				 		OverlayItem.setState(marker2, 1);
				 		markerItem2.setMarker(marker2);
				 		final List<com.google.android.maps.Overlay> overlaylist = activity.mapView.getOverlays();
				 		activity.markerOverlay.addItem(markerItem2);
				 		overlaylist.add(activity.markerOverlay);
				 		activity.mapController.animateTo(activity.selectedPoint);
				 		activity.mapController.setZoom(18);
					}
			 	}				
			}				
		}		
	}
}
