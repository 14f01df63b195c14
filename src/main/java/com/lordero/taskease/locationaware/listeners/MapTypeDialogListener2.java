/*
 * Applies a map-type choice. It stores the chosen index in the static mapTypeIndex, looks up the
 * option label, and switches the map between street and satellite view before dismissing the
 * dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class MapTypeDialogListener2
  implements android.content.DialogInterface.OnClickListener
{
  MapTypeDialogListener2(MapDisplay2 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int itemPosition)
  {
    MapDisplay2.mapTypeIndex = itemPosition;
    
    String selectedItem = (String)activity.mapTypeOptions[itemPosition];
    
    // A label matching neither branch leaves the map mode unchanged, though the index above is
    // still stored.
    if(selectedItem=="Street View")
    {
      activity.mapView.setStreetView(true);
      activity.mapView.setSatellite(false);
    }
    else if(selectedItem=="Satellite View")
    {
      activity.mapView.setSatellite(true);
      activity.mapView.setStreetView(false);
    }
    dialog.dismiss();
  }
  
  final MapDisplay2 activity;
}
