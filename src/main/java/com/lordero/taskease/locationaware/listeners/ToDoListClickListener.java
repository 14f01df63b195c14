/*
 * Opens TestToDoList from the Help activity through the cached categoryIntent, which is created on
 * first click. Each click sets "Action Status" to 1, "Filter Type" to 6 and the new-task flag. A
 * failed start is logged at debug level, and the popup menu is then dismissed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ToDoListClickListener 
  implements android.view.View.OnClickListener
{
  ToDoListClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.categoryIntent==null)
    {
      activity.categoryIntent = new Intent(activity,TestToDoList.class);
    }
    activity.categoryIntent.putExtra("Action Status", 1);
    activity.categoryIntent.putExtra("Filter Type", 6);
    activity.categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.categoryIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> todoListIntent");  
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
