/*
 * Finishes the Help activity it was built with whenever any broadcast reaches it, ignoring the
 * received intent's action and extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HelpFinishReceiver extends BroadcastReceiver
{
  public final void onReceive(Context context, Intent intent)
  {
    activity.finish();
  }
  
  final Help activity;
  
  HelpFinishReceiver(Help help)
  {
    super();
    activity = help;
  }
}
