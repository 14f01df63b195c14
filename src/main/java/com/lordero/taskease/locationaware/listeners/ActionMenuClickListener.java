/*
 * Handles a click by building a new ActionMenu anchored on the clicked view. It stores the menu in
 * the Help activity's shared popupMenu field, then shows message dialog 9 through AppUtils.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.widget.popup.ActionMenu;

final class ActionMenuClickListener 
  implements android.view.View.OnClickListener
{
  ActionMenuClickListener(Help activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    activity.popupMenu = new ActionMenu(view);
    AppUtils.showMessageDialog(activity, 9);
  }

  final Help activity;
}
