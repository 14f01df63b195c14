/*
 * Calls confirmSelection on the MapDisplay2 activity when the dialog's button is pressed; the
 * button index is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class MapDialogConfirmListener 
  implements android.content.DialogInterface.OnClickListener
{
  MapDialogConfirmListener(MapDisplay2 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int itemPosition)
  {
    activity.confirmSelection();
  }
  
  final MapDisplay2 activity;
}
