/*
 * Closes the IncomingSMSconfirm screen by calling finish on it when the bound view is clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SmsConfirmCloseListener 
  implements android.view.View.OnClickListener
{
  SmsConfirmCloseListener(IncomingSMSconfirm activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    activity.finish();
  }

  final IncomingSMSconfirm activity;
}
