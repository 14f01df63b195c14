/*
 * Closes the dialog when its button is pressed, without changing any state of the MapDisplay2
 * activity it holds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class MapDialogDismissListener 
  implements android.content.DialogInterface.OnClickListener
{
  MapDialogDismissListener(MapDisplay2 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int itemPosition)
  {
    dialog.dismiss();
  }
  
  final MapDisplay2 activity;
}
