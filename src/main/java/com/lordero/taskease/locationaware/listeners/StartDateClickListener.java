/*
 * Calls showDialog(1) on the file sharing controller for each click, leaving the controller to
 * build the dialog for that id.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
  StartDateClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    controller.showDialog(1);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
