package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the clear fields click event
 */


final class ClearFieldsClickListener implements View.OnClickListener {

    ClearFieldsClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        // Empties every location field and unchecks the box, then hides the location layout and
        // extras so no old location stays on screen.
        entry.locationNameText.setText("");
        entry.locationAddressText.setText("");
        entry.locationNoteText.setText("");

        entry.locationExtraText.setText("");
        entry.locationCheckBox.setChecked(false);
        entry.locationLayout.setVisibility(View.GONE);
        entry.locationExtraText.setVisibility(View.GONE);
        entry.locationExtraView.setVisibility(View.GONE);
    }

    private final ToDoEntry entry;
}
