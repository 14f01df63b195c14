/*
 * Opens the FormsList screen from the Help activity through the cached dashboardIntent, which is
 * created on first click. Each click sets "Action Status" to 1, "Filter Type" to 6 and the
 * new-task flag before starting. An exception is logged and its stack trace printed, and the popup
 * menu is dismissed afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsListClickListener 
  implements android.view.View.OnClickListener
{
  FormsListClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.dashboardIntent==null)
    {
      activity.dashboardIntent = new Intent(activity,FormsList.class);
    }
    activity.dashboardIntent.putExtra("Action Status", 1);
    activity.dashboardIntent.putExtra("Filter Type", 6);
    activity.dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.dashboardIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","TaskListDashboard -> GenerateActionItems -> formListIntent");  
      e.printStackTrace();
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
