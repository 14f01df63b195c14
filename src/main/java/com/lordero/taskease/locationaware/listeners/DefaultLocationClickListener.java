/*
 * Fills a category form's address, latitude and longitude fields from the shared Constants
 * location values when tapped, choosing the branch by Constants.locationStatus.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;

final class DefaultLocationClickListener implements View.OnClickListener {
    final CategoryEntry categoryEntry;

    DefaultLocationClickListener(CategoryEntry categoryEntry) {
        this.categoryEntry = categoryEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Reads the static Constants fields at click time, so it shows whatever last wrote them.
        // Codes 1 to 3 fill the fields and toast the message.
        if (Constants.locationStatus == 1) {
            // The Constants values are passed to setText as they are, with no formatting and no
            // check for empty text.
            this.categoryEntry.addressText.setText(Constants.currentAddress);
            this.categoryEntry.latitudeText.setText(Constants.currentLatitude);
            this.categoryEntry.longitudeText.setText(Constants.currentLongitude);
            // The toast uses the application context and shows Constants.locationMessage, so its
            // text comes from whatever last set the location status.
            Toast.makeText(this.categoryEntry.getApplicationContext(), Constants.locationMessage, Toast.LENGTH_SHORT).show();
            // Returning here skips the later checks, though the codes are distinct, so at most one
            // branch could match anyway.
            return;
        }
        if (Constants.locationStatus == 2) {
            this.categoryEntry.addressText.setText(Constants.currentAddress);
            this.categoryEntry.latitudeText.setText(Constants.currentLatitude);
            this.categoryEntry.longitudeText.setText(Constants.currentLongitude);
            Toast.makeText(this.categoryEntry.getApplicationContext(), Constants.locationMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Constants.locationStatus == 3) {
            this.categoryEntry.addressText.setText(Constants.currentAddress);
            this.categoryEntry.latitudeText.setText(Constants.currentLatitude);
            this.categoryEntry.longitudeText.setText(Constants.currentLongitude);
            Toast.makeText(this.categoryEntry.getApplicationContext(), Constants.locationMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // Code 0 fills the same fields and makes addressNameText visible (0 is View.VISIBLE)
        // without a toast. Any other code does nothing.
        if (Constants.locationStatus == 0) {
            this.categoryEntry.addressText.setText(Constants.currentAddress);
            // Only the code 0 branch touches addressNameText; codes 1 to 3 leave its visibility as
            // it was.
            this.categoryEntry.addressNameText.setVisibility(View.VISIBLE);
            this.categoryEntry.latitudeText.setText(Constants.currentLatitude);
            this.categoryEntry.longitudeText.setText(Constants.currentLongitude);
        }
    }
}
