/*
 * Closes the IncomingCallConfirm screen by calling finish on it when the bound view is clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CallConfirmCloseListener 
  implements android.view.View.OnClickListener
{
  CallConfirmCloseListener(IncomingCallConfirm activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    activity.finish();
  }

  final IncomingCallConfirm activity;
}
