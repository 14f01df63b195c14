/*
 * Opens a to-do entry in "Add" mode with three empty strings and the activity's smsInfo as the
 * fifth argument; the confirmation screen is not finished here.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SmsConfirmAddListener 
  implements android.view.View.OnClickListener
{
  SmsConfirmAddListener(IncomingSMSconfirm activity)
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
      activity.smsInfo
    );
  }

  final IncomingSMSconfirm activity;
}
