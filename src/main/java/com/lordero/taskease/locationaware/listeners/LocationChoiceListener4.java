/*
 * Handles a choice from a list of Place entries. Index n selects both the Place, whose coordinates
 * are copied into MapDisplay2, and the matching label, which becomes selectedLocationName.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.model.Place;

import java.util.List;

final class LocationChoiceListener4
implements DialogInterface.OnClickListener {
    final MapDisplay2 mapDisplay;
    private final List items;

    private final CharSequence[] labels;
    
    LocationChoiceListener4 (MapDisplay2 mapDisplay2, List list, CharSequence[] arrc) {
        this.mapDisplay = mapDisplay2;
        this.items = list;
        this.labels = arrc;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        mapDisplay.latitude = ((Place)this.items.get(n)).latitude;
        mapDisplay.longitude = ((Place)this.items.get(n)).longitude;
        mapDisplay.selectedLocationName = (String)this.labels[n];
        // An empty label skips centring the map but still dismisses. items and labels must share
        // one order and hold at least n+1 entries.
        if (!mapDisplay.selectedLocationName.toString().equalsIgnoreCase("")) {
            mapDisplay.showLocationOnMap(mapDisplay.latitude, mapDisplay.longitude);
        }
        dialogInterface.dismiss();
    }
}
