package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.PreferenceStore;

/**
 * Handles clicks on the first-time launch view. Stores that it has been seen and hides it.
 */
final class HideFirstLaunchClickListener implements View.OnClickListener {
  HideFirstLaunchClickListener(FileSharing c) {
    controller = c;
  }

  /**
   * Storing false makes later reads of this flag report that the first-launch view has been seen.
   */
  @Override
  public final void onClick(View view) {
    // Save preference for hiding the first time launch view.
    PreferenceStore.putBoolean(controller, "Is_EntryPage_Launch_First", Boolean.valueOf(false));
    // Hide the first time launch view.
    controller.mapContainer.setVisibility(View.GONE);
  }

  // Holds controller object.
  private final FileSharing controller;
}
