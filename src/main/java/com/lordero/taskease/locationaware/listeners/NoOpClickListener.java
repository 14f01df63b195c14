package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Does nothing on click.
 */
final class NoOpClickListener implements View.OnClickListener {
  /**
   * Registering this makes the view clickable, so taps stop here instead of reaching views beneath
   * it.
   */
  NoOpClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Do nothing.
  }

  // Holds controller object.
  private final FileSharing controller;
}
