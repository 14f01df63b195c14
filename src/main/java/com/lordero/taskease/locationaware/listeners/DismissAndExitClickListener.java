package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

/**
 * Clears the cached task data, finishes the activity and dismisses the dialog.
 */
final class DismissAndExitClickListener implements View.OnClickListener {
  DismissAndExitClickListener(FileSharing c, Dialog d) {
    controller = c;
    dialog = d;
  }

  @Override
  public final void onClick(View view) {
    // Clear cached task information.
    AppState.cachedTaskItems = null;
    AppState.cachedTaskList = null;

    controller.finish();

    // Mark the form as not modified and dismiss the pop-up, then go back.
    controller.modified = false;
    dialog.dismiss();
    controller.onBackPressed();
  }

  // Holds controller object.
  private final FileSharing controller;

  // Dialog object.
  private final Dialog dialog;
}
