package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Handles a pick from the address choices. The address is either handed on or used to place the
 * start or end marker on the map.
 */
final class AddressPickListener implements DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    AddressPickListener(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        display.selectedAddress = (String)display.addressItems[i];
        // Without map display, the address goes to useSelectedAddress and this handler does not
        // dismiss the dialog.
        if(!display.showOnMap)
        {
            display.useSelectedAddress();
        } else
        {
            dialoginterface.dismiss();
            // pickingStart and pickingEnd are checked separately, so if both are set the same
            // point becomes both start and end.
            if(display.pickingStart && display.selectedAddress != null)
            {
                display.startAddressText.setText(display.selectedAddress);
                // An empty address still fills the text field but moves no camera and no marker.
                if(!display.selectedAddress.toString().equalsIgnoreCase(""))
                {
                    // The coordinates come from searchLatitude and searchLongitude, which the
                    // earlier lookup set, not from the chosen text.
                    display.selectedLatLng = new LatLng(display.searchLatitude, display.searchLongitude);
                    display.map.animateCamera(CameraUpdateFactory.newLatLngZoom(display.selectedLatLng, 13F));
                    // An existing marker is moved rather than having a second one added.
                    if(display.startMarker != null)
                    {
                        display.startMarker.setPosition(display.selectedLatLng);
                    } else
                    {
                        display.startMarker = display.map.addMarker((new MarkerOptions()).position(display.selectedLatLng).snippet("FROM").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapgreen)));
                    }
                    display.setStartPoint(display.selectedLatLng);
                }
            }
            if(display.pickingEnd && display.selectedAddress != null)
            {
                display.endAddressText.setText(display.selectedAddress);
                if(!display.selectedAddress.toString().equalsIgnoreCase(""))
                {
                    display.selectedLatLng = new LatLng(display.searchLatitude, display.searchLongitude);
                    display.map.animateCamera(CameraUpdateFactory.newLatLngZoom(display.selectedLatLng, 13F));
                    if(display.endMarker != null)
                    {
                        display.endMarker.setPosition(display.selectedLatLng);
                    } else
                    {
                        display.endMarker = display.map.addMarker((new MarkerOptions()).position(display.selectedLatLng).snippet("TO").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
                    }
                    display.setEndPoint(display.selectedLatLng);
                }
            }
        }
    }
}
