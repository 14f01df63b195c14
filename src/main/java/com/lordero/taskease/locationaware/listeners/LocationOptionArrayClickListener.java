package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationOptionArrayClickListener implements DialogInterface.OnClickListener {
  LocationOptionArrayClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Get the user's selected choice using the index in which, and initiate the corresponding
    // action.
    if (controller.pickChoices[which].equals("My Location")) {
      controller.pickerDialog.dismiss();

      // requestCurrentLocation runs only when all three provider flags are false; otherwise
      // updates are requested.
      if (!controller.bestProviderEnabled && !controller.gpsEnabled && !controller.networkEnabled) {
        controller.showLocationConsentDialog();
      }

      else {
        controller.getLocationValues();
      }
    }

    else if (controller.pickChoices[which].equals("By Map")) {
      // Let the user choose a location from a map activity.
      if (controller.locationIntent == null) {
        controller.locationIntent = new Intent(controller, GetAddressFromMap.class);
      }
      controller.locationIntent.putExtra("GetAddress", false);
      controller.locationIntent.putExtra("DEFAULT", true);
      // Request code 1 is shared with the address launch below.
      controller.startActivityForResult(controller.locationIntent, 1);
      // Animate the transition with an "expand" animation.
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
      // Hide the custom dialog.
      controller.pickerDialog.dismiss();
    }

    else if (controller.pickChoices[which].equals("By Address")) {
      if (controller.resultIntent == null) {
        controller.resultIntent = new Intent(controller, GetAddressFromMap.class);
      }
      controller.resultIntent.putExtra("GetAddress", true);
      controller.startActivityForResult(controller.resultIntent, 1);
      // Animate the transition with an "expand" animation.
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
      // Hide the custom dialog.
      controller.pickerDialog.dismiss();
    }
  }

  // Holds the controller object.
  private final FileSharing controller;
}
