package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsClickListener2 
  implements android.view.View.OnClickListener
{
  SettingsClickListener2(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    // The intent is built once and cached on the activity, and later clicks reuse it.
    if(activity.formsIntent==null)
    {
      activity.formsIntent = new Intent(activity, ToDoSettings.class);
    }
    // setFlags replaces any flags set earlier on the shared intent.
    activity.formsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.formsIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> settingIntent");  
    }
    // The popup menu is closed even when starting the activity failed and was only logged.
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
