/*
 * Wipes the location part of the task entry: the three location fields and the title are emptied,
 * the location box is unchecked, and the location layout, title and clear button are hidden.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the clear fields click event
 */


final class AddressClearClickListener implements View.OnClickListener {

    AddressClearClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        entry.latitudeField.setText("");
        entry.addressField.setText("");
        entry.longitudeField.setText("");

        entry.titleField.setText("");
        entry.locationCheckBox.setChecked(false);
        entry.locationLayout.setVisibility(View.GONE);
        entry.titleField.setVisibility(View.GONE);
        entry.addressClearButton.setVisibility(View.GONE);
    }

    private final ToDoEntry entry;
}
