/*
 * Handles a choice in a dialog whose items are Status objects, with the coordinates to pick fixed
 * at construction. The dialog is dismissed first. Only when the chosen item's id is 3 are those
 * coordinates copied into the activity and turned into a GeoPoint. That point is drawn as an npick
 * marker on the shared markerOverlay, which is then put on the map and centred at zoom 18.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.Status;

import java.util.ArrayList;
import java.util.List;

final class MapPickDialogListener 
  implements android.content.DialogInterface.OnClickListener
{
  MapPickDialogListener(
    MapDisplay2 activity,
    ArrayList markers, 
    double latitude, 
    double longitude
  )
  {
    this.activity = activity;
    this.markers = markers;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  public final void onClick(DialogInterface dialog, int itemPosition)
  {
    dialog.dismiss();
    
    // itemPosition indexes the markers list, so the list must hold Status objects in the dialog's
    // order; any other id just closes the dialog.
    if(((Status)(markers.get(itemPosition))).id==3)
    {
      activity.latitude = latitude;
      activity.longitude = longitude;
      
      // Example: 40.7128 degrees times 1E6 gives 40712800 microdegrees after the int cast.
      activity.selectedPoint = new GeoPoint(
        (int)(activity.latitude * 1E6), 
        (int)(activity.longitude * 1E6)
      );
      OverlayItem overlayItem = new OverlayItem(
        activity.selectedPoint, "Current Location 1", "My Search Location"
      );
      
      if(activity.markerOverlay.hasItemTitled("1"))
      {
        activity.markerOverlay.removeItem(overlayItem);
      }
      
      Drawable marker = activity.getResources().
        getDrawable(R.drawable.npick);
      // Using the drawable's own width and height draws the marker at its natural size.
      marker.setBounds(
        0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()
      );
      OverlayItem.setState(marker, 1);
      overlayItem.setMarker(marker);
      
      List overlays = activity.mapView.getOverlays();
      activity.markerOverlay.addItem(overlayItem);
      // The overlay is added to the map's list only when the list does not already hold it.
      if(!overlays.contains(activity.markerOverlay))
      {
        overlays.add(activity.markerOverlay);
      }
      
      activity.mapController.animateTo(activity.selectedPoint);
      activity.mapController.setZoom(18);
    }
  }
  
  private final ArrayList markers;
  private final double latitude;
  private final double longitude;
  final MapDisplay2 activity;
}
