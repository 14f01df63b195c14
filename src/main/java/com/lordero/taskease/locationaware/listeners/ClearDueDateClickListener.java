/*
 * Button handler that hands the click to the controller's resetDateTimeFields; the clicked view is
 * not used.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ClearDueDateClickListener implements View.OnClickListener {
  ClearDueDateClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    controller.resetDateTimeFields();
  }

  // Holds controller object.
  private final FileSharing controller;
}
