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
final class PlaceChoiceListener implements DialogInterface.OnClickListener
{
	final GetRouteDisplay2Original activity;
	private final List addresses;
	private final CharSequence pois[];
	PlaceChoiceListener(GetRouteDisplay2Original original,List address,CharSequence[] items) {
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
			activity.updateCurrentPoint();
			// locationKnown is checked before routeCleared, and currentLocation is read only
			// when both checks pass.
			if(activity.locationKnown)
				if(activity.routeCleared)
					Toast.makeText(activity.getApplicationContext(),"Unable to retrieve Location. Try Again!",Toast.LENGTH_SHORT).show();
				else {
					activity.currentLat = activity.currentLocation.getLatitude();
					activity.currentLng = activity.currentLocation.getLongitude();
					// FROM is used only while isStartPoint is true; in every other case the point
					// is set as TO.
					if(activity.isStartPoint)
						activity.showCurrentMarker("FROM");
					else
						activity.showCurrentMarker("TO");
				}	
			else
				Toast.makeText(activity.getApplicationContext(), "Cannot Determine Current Location", Toast.LENGTH_SHORT).show();			
		}
		else if(status == -2) {
			activity.updateCurrentPoint();
			Toast.makeText(activity.getApplicationContext(), "No Location found on this Name.Please Try Again!", Toast.LENGTH_SHORT).show();
		}
		else if(status == 1) {
			activity.updateCurrentPoint();
			activity.currentLat = ((Place) addresses.get(idx)).latitude;
			activity.currentLng = ((Place) addresses.get(idx)).longitude;
			activity.listString = (String)pois[idx];
			// Outside route display mode the selection goes to requestRoute,
			// and no marker is drawn.
			if(!activity.routeDisplayMode)
				GetRouteDisplay2Original.requestRoute(activity);
			else{				
				if(activity.isStartPoint && activity.listString != null) {
					activity.fromEdit.setText(activity.listString);
					if(!activity.listString.toString().equalsIgnoreCase("")) {
						// GeoPoint takes microdegrees, so 12.9716 becomes 12971600. The int cast
						// drops any remaining fraction.
						activity.currentGeoPoint = new GeoPoint((int)(activity.currentLat*1E6), (int)(activity.currentLng*1E6));
				 		OverlayItem markerItem1 = new OverlayItem(activity.currentGeoPoint,"From Position 1","From Location");	 		
				 		// Marker key "1" is the start point and "2" is the end point, matching the
				 		// hasItemTitled checks in the start and end choice listeners.
				 		if(activity.routeOverlay.hasItemTitled("1"))
				 			activity.routeOverlay.removeItem(markerItem1);
				 		Drawable marker1 = activity.getResources().getDrawable(R.drawable.nmapgreen);
				 		marker1.setBounds(0, 0,marker1.getIntrinsicWidth(),marker1.getIntrinsicHeight());
				 		OverlayItem.setState(marker1, 1);
				 		markerItem1.setMarker(marker1);
				 		final List<com.google.android.maps.Overlay> overlaylist = activity.mapView.getOverlays();
				 		activity.routeOverlay.addItem(markerItem1);
				 		if(!overlaylist.contains(activity.routeOverlay))
				 			overlaylist.add(activity.routeOverlay);
				 		activity.mapController.animateTo(activity.currentGeoPoint);
				 		activity.mapController.setZoom(18);	 		
					}
				}
				// If isStartPoint and fromSelectedLocation are both true, both blocks run and the end point
				// decides the final map centre and zoom.
				if(activity.fromSelectedLocation && activity.listString != null) {
					activity.toEdit.setText(activity.listString);
					if(!activity.listString.toString().equalsIgnoreCase("")) {					 		
				 		activity.currentGeoPoint = new GeoPoint((int)(activity.currentLat*1E6), (int)(activity.currentLng*1E6));
				 		OverlayItem markerItem2 = new OverlayItem(activity.currentGeoPoint,"To Position 2","To Location");
				 		if(activity.routeOverlay.hasItemTitled("2"))
				 			activity.routeOverlay.removeItem(markerItem2);
				 		Drawable marker2 = activity.getResources().getDrawable(R.drawable.nmapred);
				 		marker2.setBounds(0, 0,marker2.getIntrinsicWidth(),marker2.getIntrinsicHeight());
				 		OverlayItem.setState(marker2, 1);
				 		markerItem2.setMarker(marker2);
				 		final List<com.google.android.maps.Overlay> overlaylist = activity.mapView.getOverlays();
				 		activity.routeOverlay.addItem(markerItem2);
				 		if(!overlaylist.contains(activity.routeOverlay))
				 			overlaylist.add(activity.routeOverlay);
				 		activity.mapController.animateTo(activity.currentGeoPoint);
				 		activity.mapController.setZoom(18);
					}
			 	}				
			}				
		}		
	}
}
