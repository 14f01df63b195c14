package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog on click.
 */
final class DismissClickListener2 implements View.OnClickListener {
  DismissClickListener2(FileSharing c, Dialog d) {
    controller = c;
    dialog = d;
  }

  /**
   * Closes the dialog without touching form state, unlike DismissAndExitClickListener.
   */
  @Override
  public final void onClick(View view) {
    // Just dismiss the dialog upon clicking.
    dialog.dismiss();
  }

  // Holds controller object.
  private final FileSharing controller;

  // Dialog object.
  private final Dialog dialog;
}
