package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

/**
 * Fills the location fields from the tapped Route, or opens the geofence dialog for the row with
 * sequence -3.
 */
final class AddressListItemListener implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    private final ArrayList items;

    AddressListItemListener(ToDoEntry toDoEntry, ArrayList<Route> items)
    {
        super();
        entry = toDoEntry;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // A sequence of -3 opens the geofence dialog instead of filling the form.
        if(((Route)items.get(which)).sequence != -3)
        {
            entry.latitudeText.setText(String.valueOf(
                    ((Route)items.get(which)).latitude)
            );
            entry.longitudeText.setText(String.valueOf(
                    ((Route)items.get(which)).longitude)
            );
            entry.addressText.setText(
                ((Route)items.get(which)).address
            );
            entry.nameText.setText(
                ((Route)items.get(which)).name
            );

            // An empty name hides the address block and unchecks the address option; any other
            // name shows it and checks it.
            if(((Route)items.get(which)).name.equalsIgnoreCase(""))
            {
                entry.addressContainer.setVisibility(View.GONE);
                entry.addressText.setVisibility(View.GONE);
                entry.addressLabel.setVisibility(View.GONE);
                entry.useAddressCheck.setChecked(false);
            }
            else
            {
                entry.addressContainer.setVisibility(View.VISIBLE);
                entry.addressLabel.setVisibility(View.VISIBLE);
                entry.useAddressCheck.setChecked(true);

                // The literal "No Title" address is cleared rather than shown.
                if(((Route)items.get(which)).address.equalsIgnoreCase(
                    "No Title"
                ))
                {
                    entry.addressText.setText("");
                    entry.addressText.setVisibility(View.GONE);
                }
                else
                {
                    entry.addressText.setText(
                        ((Route)items.get(which)).address
                    );
                    entry.addressText.setVisibility(
                        View.GONE
                    );
                }
            }
            // Id and sequence are recorded only for rows that fill the form.
            entry.selectedRouteId = ((Route)items.get(which)).id;
            entry.selectedRouteSequence = ((Route)items.get(which)).sequence;
            entry.locationDialog.dismiss();
        }
        else
        {
            // Dismissed before the geofence dialog opens; the adapter is reset afterwards.
            entry.locationDialog.dismiss();
            entry.showGeofenceDialog();
            entry.resetAdapter();
        }
    }
}
