/*
 * Opens the NearestList screen from the Help activity through the cached addCategoryIntent,
 * creating it on the first click, with the new-task flag set. A failed start is only logged at
 * debug level, and the popup menu is dismissed either way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class NearestListClickListener
  implements android.view.View.OnClickListener
{
  NearestListClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.addCategoryIntent==null)
    {
      activity.addCategoryIntent = new Intent(activity,NearestList.class);
    }
    activity.addCategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.addCategoryIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> notificationsIntent");  
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
