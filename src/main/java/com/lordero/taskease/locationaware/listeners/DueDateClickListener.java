/*
 * Click handler that asks the FileSharing controller to show managed dialog 0; the controller
 * decides what that id builds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DueDateClickListener implements View.OnClickListener {
  DueDateClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    controller.showDialog(0);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
