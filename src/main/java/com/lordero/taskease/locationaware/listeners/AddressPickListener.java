/*
 * Handles the user's pick in the address-choice dialog. The picked entry is copied to searchText.
 * Without a pending lookup the display redraws the route. Otherwise the picked text goes into the
 * start field, the end field, or both, as the lookup flags say; for non-empty text the map zooms
 * to the looked-up coordinates, a draggable marker is placed or moved there, and the display is
 * told of the new point. GeocodeLocationTask writes fromLatitude, fromLongitude and
 * addressChoices, which this handler reads.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class AddressPickListener implements DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    AddressPickListener(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the tapped row; when GeocodeLocationTask filled addressChoices it holds one entry,
        // so i is 0.
        display.searchText = (String)display.addressChoices[i];
        // Without a pending address lookup, the address goes to drawRoute and this handler does not
        // dismiss the dialog.
        if(!display.addressLookupPending)
        {
            display.drawRoute();
        } else
        {
            dialoginterface.dismiss();
            // isStartPointLookup and isEndPointLookup are checked separately, so if both are set the same
            // point becomes both start and end.
            if(display.isStartPointLookup && display.searchText != null)
            {
                display.fromText.setText(display.searchText);
                if(!display.searchText.toString().equalsIgnoreCase(""))
                {
                    // The coordinates come from fromLatitude and fromLongitude, which the
                    // earlier lookup set, not from the chosen text.
                    display.fromLatLng = new LatLng(display.fromLatitude, display.fromLongitude);
                    // Zoom level 13 is used for both the start and the end point.
                    display.map.animateCamera(CameraUpdateFactory.newLatLngZoom(display.fromLatLng, 13F));
                    if(display.fromMarker != null)
                    {
                        display.fromMarker.setPosition(display.fromLatLng);
                    } else
                    {
                        // Created once as a green draggable marker labelled FROM; later picks move
                        // the same marker instead of adding another.
                        display.fromMarker = display.map.addMarker((new MarkerOptions()).position(display.fromLatLng).snippet("FROM").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapgreen)));
                    }
                    display.onStartPointSelected(display.fromLatLng);
                }
            }
            if(display.isEndPointLookup && display.searchText != null)
            {
                display.toText.setText(display.searchText);
                if(!display.searchText.toString().equalsIgnoreCase(""))
                {
                    // The end point is also built from fromLatitude and fromLongitude and stored
                    // in fromLatLng, so after this branch fromLatLng holds the end position.
                    display.fromLatLng = new LatLng(display.fromLatitude, display.fromLongitude);
                    display.map.animateCamera(CameraUpdateFactory.newLatLngZoom(display.fromLatLng, 13F));
                    if(display.toMarker != null)
                    {
                        display.toMarker.setPosition(display.fromLatLng);
                    } else
                    {
                        // Red draggable marker labelled TO, also created once and moved on later
                        // picks.
                        display.toMarker = display.map.addMarker((new MarkerOptions()).position(display.fromLatLng).snippet("TO").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
                    }
                    display.onEndPointSelected(display.fromLatLng);
                }
            }
        }
    }
}
