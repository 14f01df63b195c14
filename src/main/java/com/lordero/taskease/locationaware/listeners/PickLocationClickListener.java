/*
 * Acts on CategoryEntry's location pick dialog by item text. "My Location" reverse geocodes the
 * current location when the best, GPS or network provider is enabled; otherwise it shows the
 * location settings dialog. "By Map" and "By Address" start MapDisplay2 for a result with request
 * code 1.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class PickLocationClickListener implements DialogInterface.OnClickListener {

    final CategoryEntry entry;

    PickLocationClickListener(CategoryEntry categoryEntry) {
        entry = categoryEntry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (entry.pickOptions[which].equals("My Location")) {
            // "My Location" dismisses the pick dialog, while the map choices cancel it, which also
            // runs any cancel listener set on it.
            entry.pickDialog.dismiss();
            if (entry.bestProviderEnabled || entry.gpsEnabled || entry.networkEnabled) {
                entry.reverseGeocodeLocation();
            } else {
                CategoryEntry.showLocationSettingsDialog(entry);
            }
        } else if (entry.pickOptions[which].equals("By Map")) {
            if (entry.mapIntent == null) {
                entry.mapIntent = new Intent(entry, MapDisplay2.class);
            }
            // Both intents are cached on the entry. The map intent always has GetAddress false
            // with DEFAULT true, and the address intent has GetAddress true.
            entry.mapIntent.putExtra("GetAddress", false);
            entry.mapIntent.putExtra("DEFAULT", true);
            entry.startActivityForResult(entry.mapIntent, 1);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.pickDialog.cancel();
        } else if (entry.pickOptions[which].equals("By Address")) {
            if (entry.addressIntent == null) {
                entry.addressIntent = new Intent(entry, MapDisplay2.class);
            }
            entry.addressIntent.putExtra("GetAddress", true);
            entry.startActivityForResult(entry.addressIntent, 1);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.pickDialog.cancel();
        }
    }
}
