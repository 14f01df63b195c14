package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Hides the parent of the clicked view, then updates the form.
 */
final class HideParentThenUpdateListener implements View.OnClickListener {
  HideParentThenUpdateListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Hide the parent view.
    ((View) view.getParent()).setVisibility(View.GONE);

    // Runs after hiding, so updateForm already sees the parent GONE.
    controller.capturePhoto();
  }

  // Holds the controller object.
  private final FileSharing controller;
}
