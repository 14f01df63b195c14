/*
 * Runs a geocode search from the map screen's search box. Without a network it shows a long toast.
 * Otherwise, once checkValues passes, it shows the progress dialog, cleans and percent-encodes the
 * search text, and hands it to a new GeocodeSearchTask.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class SearchClickListener2 
  implements android.view.View.OnClickListener
{
  SearchClickListener2(MapDisplay2 activity)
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
      if(activity.checkValues())
      {
        try
        {
          activity.progressDialog.show();
          
          // Newlines and tabs are removed, then the text is percent-encoded.
          String inputLocation = Uri.encode(activity.searchInput.
            getText().toString()
              .replaceAll("\n", "").replaceAll("\t", ""));
          
          GeocodeSearchTask geoSearch = 
            new GeocodeSearchTask(activity);
          
          // The encoded text is the task's only argument; for example, "a b\t" arrives as "a%20b".
          geoSearch.execute(new String[] 
          {
            inputLocation
          });
				}
        catch(Exception e)
        {
				  // Only an exception whose message equals this text, ignoring case, produces a
				  // toast; any other exception ends the click with nothing shown, and a null
				  // message throws from inside the catch.
				  if(e.getMessage().equalsIgnoreCase("Unable to parse response from server"))
				  {
					  Toast.makeText(activity.getApplicationContext(), 
					    "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
				  }
        }
      }
    }
  }

  final MapDisplay2 activity;
}
