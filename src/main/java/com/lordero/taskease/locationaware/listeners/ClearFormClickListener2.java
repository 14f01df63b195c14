package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Handles clicks on the "Clear" button in {@link FileSharing}. Clears the location and title
 * fields and hides the related views.
 */
final class ClearFormClickListener2 implements View.OnClickListener {
  ClearFormClickListener2(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Clear all location, title, and reminder fields.
    controller.addressField.setText("");
    controller.latitudeField.setText("");
    controller.longitudeField.setText("");
    controller.titleField.setText("");
    // Unchecking the reminder matches the empty-name branch in SavedItemSelectClickListener, which
    // runs the same four steps.
    controller.reminderCheckBox.setChecked(false);

    // Hide the clear button and the related views.
    controller.clearAddressButton.setVisibility(View.GONE);
    // The title field is hidden as well as cleared.
    controller.titleField.setVisibility(View.GONE);
    controller.mapLayout.setVisibility(View.GONE);
  }

  // Holds controller object.
  private final FileSharing controller;
}
