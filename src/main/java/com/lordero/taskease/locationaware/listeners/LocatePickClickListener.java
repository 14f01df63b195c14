/*
 * Handles the map screen's pick button and does nothing while locationEnabled is false. With a
 * marker on the overlay and a known address, it copies the first marker's coordinates into the
 * activity and shows the location dialog with that address. With no marker, it falls back to the
 * device location: if a network is available, it shows the progress dialog, clears the stored
 * address, converts the location to a GeoPoint and starts CurrentLocationTask2. Any exception
 * thrown along the way is caught by the outer catch and the click ends.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class LocatePickClickListener 
  implements android.view.View.OnClickListener
{
  LocatePickClickListener(MapDisplay2 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    boolean locationState = activity.locationEnabled;
    
    try
    {
      if(locationState)
      {
        // A marker on the overlay takes priority over the device location.
        if(activity.markerOverlay.size()!=0)
         {
           // An empty currentAddress means no address is known for the marker, so only a short
           // toast is shown and the coordinates are left unchanged.
           if(!activity.currentAddress.equalsIgnoreCase(""))
           { 
             activity.usingCurrentLocation = false;
             // GeoPoint holds microdegrees, so dividing by 1E6 gives degrees: 51500000 becomes
             // 51.5.
             activity.latitude = 
               activity.markerOverlay.getFirstPoint().getLatitudeE6() / 1E6;
             activity.longitude = 
               activity.markerOverlay.getFirstPoint().getLongitudeE6() / 1E6;
              
             activity.locationDialog.setTitle("Picked Location");
             activity.locationDialog.setIcon(R.drawable.location_icon_white);
             activity.locationDialog.setMessage(activity.currentAddress);
              
             try
             {
               activity.locationDialog.show();
             }
             catch(Exception e)
             {
               e.printStackTrace();
             }
           }
           else
           {
             Toast.makeText(
               activity.getApplicationContext(),
               "Location Details Unavailable",
                Toast.LENGTH_SHORT).show();
           }
         }
         else
         {
           // With neither a marker nor a device location, the user is asked to pick a point.
           if(activity.currentLocation!=null)
           {
             if(!AppUtils.isNetworkConnected(activity.getApplicationContext()))
             {
               Toast.makeText(activity.getApplicationContext(), 
                 "Internet connection not available", 
                  Toast.LENGTH_LONG).show();
             }
             else
             {
               activity.progressDialog.show();
               // Clearing currentAddress here keeps an address from an earlier pick from being
               // reused for this location.
               activity.usingCurrentLocation = true;
               activity.currentAddress = "";
               // The cast truncates toward zero: a latitude of 12.3456789 becomes 12345678, and
               // reading it back gives 12.345678, so the stored latitude keeps six decimals.
               activity.currentPoint = new GeoPoint(
                 (int)(activity.currentLocation.getLatitude() * 1E6), 
                 (int)(activity.currentLocation.getLongitude() * 1E6)
               );
             
               activity.latitude = 
                 activity.currentPoint.getLatitudeE6() / 1E6;
               activity.longitude = 
                 activity.currentPoint.getLongitudeE6() / 1E6;
            
               CurrentLocationTask2 locateTask = 
                 new CurrentLocationTask2(activity);
            
               // The task is built with the activity itself; its single string argument is empty.
               locateTask.execute(
                 new String[] 
                 {""}
               );
             }
           }
           else
           {
             Toast.makeText(activity.getApplicationContext(), 
               "Please Select a Point on Map", 
                Toast.LENGTH_SHORT).show();
           }
         }
      }
    }
    catch(Exception e)
    {
      e.getMessage();
    }
  }

  final MapDisplay2 activity;
}
