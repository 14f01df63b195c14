package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Handles clicks that start getting the task's location.
 */
final class GetTaskLocationClickListener implements View.OnClickListener {
  GetTaskLocationClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Set before the call so getTaskLocation, and anything it triggers, can see which action is
    // pending.
    controller.nameValue = "GetTaskLocation";
    controller.showOptionPicker();
  }

  // Holds controller object.
  private final FileSharing controller;

}
