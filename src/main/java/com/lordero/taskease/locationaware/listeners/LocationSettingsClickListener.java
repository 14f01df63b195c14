package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the user to the location settings screen and dismisses the dialog.
 */
final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  LocationSettingsClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent locationSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // The result arrives in the controller's onActivityResult under request code 55. That check
    // must use the same value.
    controller.startActivityForResult(locationSettings, 55);
    dialog.dismiss();
  }

  // Holds the controller object.
  private final FileSharing controller;
}
