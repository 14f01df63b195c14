/*
 * Opens TaskListDashboard from the Help activity through the cached getRouteIntent, which is
 * created on first click. No extras or flags are set on it. A failed start is only logged, and the
 * popup menu is dismissed afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListClickListener
  implements android.view.View.OnClickListener
{
  TaskListClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.getRouteIntent==null)
    {
      activity.getRouteIntent = new Intent(activity, TaskListDashboard.class);
    }
    
    try
    {
      activity.startActivity(activity.getRouteIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> taskListDashboardIntent");  
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
