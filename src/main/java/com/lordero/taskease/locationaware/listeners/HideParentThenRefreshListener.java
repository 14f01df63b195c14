package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Hides the parent of the clicked view, then refreshes the form.
 */
final class HideParentThenRefreshListener implements View.OnClickListener {
  HideParentThenRefreshListener(FileSharing c) {
    controller = c;
  }

  /**
   * Hides the whole enclosing row. The parent must be a View, or the cast throws.
   */
  @Override
  public final void onClick(View view) {
    // Hide the parent view.
    ((View) view.getParent()).setVisibility(View.GONE);
    // Refresh the display.
    controller.openGallery();
  }

  // Holds the controller object.
  private final FileSharing controller;
}
