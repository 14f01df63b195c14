/*
 * Clears the address, latitude, longitude and address name fields of the category entry screen,
 * then hides the clear button and the address name field.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CategoryEntryClearClickListener
        implements View.OnClickListener {

    final CategoryEntry categoryEntry;

    CategoryEntryClearClickListener(CategoryEntry entry) {
        categoryEntry = entry;
    }

    public final void onClick(View view) {
        categoryEntry.addressText.setText("");
        categoryEntry.latitudeText.setText("");
        categoryEntry.longitudeText.setText("");
        categoryEntry.addressNameText.setText("");
        categoryEntry.clearAddressButton.setVisibility(View.GONE);
        categoryEntry.addressNameText.setVisibility(View.GONE);
    }

}
