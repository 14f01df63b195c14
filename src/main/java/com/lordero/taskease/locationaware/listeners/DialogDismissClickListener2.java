/*
 * Closes whichever dialog owns the pressed button; the stored controller is never read.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
  DialogDismissClickListener2(FileSharing c) {
    controller = c;
  }

  /**
   * The which argument is ignored, so every button behaves alike.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Just dismiss the dialog.
    dialog.dismiss();
  }

  // Holds the controller object.
  private final FileSharing controller;
}
