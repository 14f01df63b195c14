/*
 * Opens GetRouteDisplay2 through the Help activity's cached taskListIntent, setting four boolean
 * extras (route display on, the other three off) and the new-task flag on each click. The start is
 * not wrapped in a try, so if it throws, the exception propagates and the popup menu is not
 * dismissed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class RouteClickListener2
  implements android.view.View.OnClickListener
{
  RouteClickListener2(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.taskListIntent==null)
    {
      activity.taskListIntent = new Intent(activity, GetRouteDisplay2.class);
    }
    activity.taskListIntent.putExtra("RouteDiaplay", true);
    activity.taskListIntent.putExtra("GetAddress", false);
    activity.taskListIntent.putExtra("DEFAULT", false);
    activity.taskListIntent.putExtra("Address Attached",false);
    activity.taskListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(activity.taskListIntent);
    activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
