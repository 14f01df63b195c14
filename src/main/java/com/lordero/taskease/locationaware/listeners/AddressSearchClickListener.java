/*
 * Without a network connection, this shows a long toast and stops. Otherwise, once the activity's
 * checkAddressValues passes, it strips newlines and tabs from the address input, percent-encodes
 * it and hands it to searchAddress.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class AddressSearchClickListener 
  implements android.view.View.OnClickListener
{
  AddressSearchClickListener(MapDisplay2 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(!AppUtils.isNetworkConnected(activity.getApplicationContext()))
    {
      Toast.makeText(activity.getApplicationContext(), 
        "Internet connection not available", 
          Toast.LENGTH_LONG).show();
    }
    else
    {
      if(activity.checkAddressValues())
      {
        // Example: "a b\n" loses the newline and encodes to "a%20b".
        String inputLocation = Uri.encode(activity.addressInput.
          getText().toString()
           .replaceAll("\n", "").replaceAll("\t", ""));
        
        activity.searchAddress(inputLocation);
      }
    }
  }

  final MapDisplay2 activity;
}
