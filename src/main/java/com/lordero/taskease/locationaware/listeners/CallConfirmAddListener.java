/*
 * Opens a to-do entry in "Add" mode with three empty strings, passing the activity's callerInfo as
 * the fifth argument; the screen itself stays open.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CallConfirmAddListener 
  implements android.view.View.OnClickListener
{
  CallConfirmAddListener(IncomingCallConfirm activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    activity.openToDoEntry(
      "Add", 
      "", 
      "", 
      "", 
      activity.callerInfo
    );
  }

  final IncomingCallConfirm activity;
}
