package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

import com.lordero.taskease.data.model.Route;

final class SavedItemSelectClickListener implements DialogInterface.OnClickListener {
  SavedItemSelectClickListener(FileSharing c, ArrayList<Route> a) {
    controller = c;
    items = a;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
    // An item whose sequence is -3 is not applied. Instead, the location is cleared and a new one
    // requested.
    if (items.get(item).sequence != -3) {
      // Set the address and location fields to the selected location.
      controller.latitudeField.setText(String.valueOf(items.get(item).latitude));
      controller.longitudeField.setText(String.valueOf(items.get(item).longitude));
      controller.titleField.setText(items.get(item).address);
      controller.addressField.setText(items.get(item).name);

      // Show the clear address button once an address is set.
      if (items.get(item).name.equalsIgnoreCase("")) {
        controller.clearAddressButton.setVisibility(View.GONE);
        controller.titleField.setVisibility(View.GONE);
        controller.mapLayout.setVisibility(View.GONE);
        controller.reminderCheckBox.setChecked(false);
      } else {
        controller.clearAddressButton.setVisibility(View.VISIBLE);
        controller.mapLayout.setVisibility(View.VISIBLE);
        controller.reminderCheckBox.setChecked(true);

        // Clear the title text if there is no title; the title field stays hidden.
        if (items.get(item).address.equalsIgnoreCase("No Title")) {
          controller.titleField.setText("");
          controller.titleField.setVisibility(View.GONE);
        } else {
          controller.titleField.setText(items.get(item).address);
          controller.titleField.setVisibility(View.GONE);
        }
      }

      // id and sequence are stored even when the name is empty.
      controller.categoryLocationId = items.get(item).id;
      controller.selectedCategoryId = items.get(item).sequence;

      // Dismiss the dialog.
      controller.pickerDialog.dismiss();
    } else {
      // Dismiss the dialog.
      controller.pickerDialog.dismiss();
      // Remove the existing location.
      controller.locationAdapter = null;
      // Try getting new location.
      controller.showOptionPicker();
    }
  }


  // Holds the controller object.
  private final FileSharing controller;
  private final ArrayList<Route> items;
}
