/*
 * Click handler that asks the FileSharing controller to show managed dialog 2, the counterpart of
 * the due-date listener's dialog 0.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DueTimeClickListener implements View.OnClickListener {
  DueTimeClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    controller.showDialog(2);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
