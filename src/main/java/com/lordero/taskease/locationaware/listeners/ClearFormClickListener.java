/*
 * Resets the FileSharing entry form on click. It empties the description, address, coordinate and
 * title fields and unchecks the reminder box. It also hides the preview image, the clear-address
 * button, the title field and the map layout, so the form returns to its blank, collapsed state.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ClearFormClickListener implements View.OnClickListener {

    final FileSharing owner;

    ClearFormClickListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.descriptionField.setText("");
        owner.previewImage.setVisibility(View.GONE);
        owner.addressField.setText("");
        owner.latitudeField.setText("");
        owner.longitudeField.setText("");
        owner.titleField.setText("");
        owner.reminderCheckBox.setChecked(false);
        owner.clearAddressButton.setVisibility(View.GONE);
        owner.titleField.setVisibility(View.GONE);
        owner.mapLayout.setVisibility(View.GONE);
    }
}
