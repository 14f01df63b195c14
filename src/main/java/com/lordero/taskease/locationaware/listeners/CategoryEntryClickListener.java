/*
 * Launches the CategoryEntry screen in add mode from the Help activity, reusing the activity's
 * notificationsIntent field and creating it on first use. Extras mark the entry as "Add" with no
 * category id. A launch failure is only logged, and the popup menu is dismissed in every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryEntryClickListener
  implements android.view.View.OnClickListener
{
  CategoryEntryClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.notificationsIntent==null)
    {
      activity.notificationsIntent = new Intent(activity, CategoryEntry.class);
    }
    // putExtra replaces earlier values under the same keys, so the cached intent carries these
    // values on every click.
    activity.notificationsIntent.putExtra("EntryStatus", "Add");
    activity.notificationsIntent.putExtra("Category Id Present", false);
    // setFlags replaces any earlier flags on the intent rather than adding to them.
    activity.notificationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.notificationsIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> categoryEntry");  
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
