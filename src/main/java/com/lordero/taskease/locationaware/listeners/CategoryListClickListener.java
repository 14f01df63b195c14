/*
 * Opens the TestCategoryList screen from the Help activity using the cached settingsIntent, which
 * is created on first click and reused afterwards. The start is wrapped so that an exception only
 * produces a debug log, after which the popup menu is dismissed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListClickListener 
  implements android.view.View.OnClickListener
{
  CategoryListClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if(activity.settingsIntent==null)
    {
      activity.settingsIntent = new Intent(activity,TestCategoryList.class);
    }
    activity.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      activity.startActivity(activity.settingsIntent);
      activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    }
    catch(Exception e) 
    {
      Log.d("startActivity","Help ---> GenerateActionItems ----> catListIntent");  
    }
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
