/*
 * Opens a to-do entry in "Add" mode with three empty strings through the Help activity, then
 * dismisses the activity's popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddClickListener2
  implements android.view.View.OnClickListener
{
  AddClickListener2(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    activity.openToDoEntry("Add","","","");
    // popupMenu must already have been assigned, as ActionMenuClickListener does.
    activity.popupMenu.dismiss();
  }

  final Help activity;
}
