package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationOptionClickListener implements DialogInterface.OnClickListener {
  LocationOptionClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Get the user's selected choice using the index in which, and initiate the corresponding
    // action.
    if (controller.updateChoices[which].equals("My Location")) {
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

    else if (controller.updateChoices[which].equals("By Map")) {
      // Let the user choose a location from a map activity.
      if (controller.locationIntent == null) {
        controller.locationIntent = new Intent(controller, GetAddressFromMap.class);
      }
      controller.locationIntent.putExtra("GetAddress", false);
      controller.locationIntent.putExtra("DEFAULT", true);
      // Map and address launches both use request code 1, so the result handler cannot tell them
      // apart by code.
      controller.startActivityForResult(controller.locationIntent, 1);
      // Animate the transition with an "expand" animation.
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
      // Hide the custom dialog.
      controller.pickerDialog.dismiss();
    }

    else if (controller.updateChoices[which].equals("By Address")) {
      // Let the user enter an address.
      if (controller.resultIntent == null) {
        controller.resultIntent = new Intent(controller, GetAddressFromMap.class);
      }
      // resultIntent is a separate object from pickIntent, so DEFAULT is never set on it.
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
