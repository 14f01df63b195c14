/*
 * Applies the map type chosen in the route display's dialog, then closes the dialog. The index is
 * stored in a static field on the display class before its label is looked up.
 */
package com.lordero.taskease.locationaware.listeners;

/**
 * {@link android.content.DialogInterface.OnClickListener} owned by
 * the route display's map type selection dialog.
 */
final class MapTypeListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    MapTypeListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        GetRouteDisplay2.mapViewType = i;
        String mapTypeName = (String) display.mapViewChoices[GetRouteDisplay2.mapViewType];
        // Labels other than these two leave the current map type unchanged.
        if (mapTypeName == "Street View")
            display.map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
        else if (mapTypeName == "Satellite View")
            display.map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
        di.dismiss();
    }
}
