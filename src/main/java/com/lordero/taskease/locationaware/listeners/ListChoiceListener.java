/*
 * Applies a location picked from the entry's route list. A normal item copies its coordinates,
 * address, name and ids into the entry's fields and closes the list. An item with sequence -3
 * instead closes the list and opens the location choice dialog again.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

final class ListChoiceListener implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    /**
     * This raw list holds Route items, so each read casts back to Route; which must be a valid
     * index into it.
     */
    private final ArrayList items;

    ListChoiceListener(ToDoEntry toDoEntry, ArrayList<Route> items)
    {
        super();
        entry = toDoEntry;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if(((Route)items.get(which)).sequence != -3)
        {
            entry.latitudeField.setText(String.valueOf(
                    ((Route)items.get(which)).latitude)
            );
            entry.longitudeField.setText(String.valueOf(
                    ((Route)items.get(which)).longitude)
            );
            entry.titleField.setText(
                ((Route)items.get(which)).address
            );
            entry.addressField.setText(
                ((Route)items.get(which)).name
            );

            // An empty name hides the location row, the title and the clear button, and unchecks
            // the location box. titleField still keeps the address text that was set just above.
            if(((Route)items.get(which)).name.equalsIgnoreCase(""))
            {
                entry.locationLayout.setVisibility(View.GONE);
                entry.titleField.setVisibility(View.GONE);
                entry.addressClearButton.setVisibility(View.GONE);
                entry.locationCheckBox.setChecked(false);
            }
            else
            {
                entry.locationLayout.setVisibility(View.VISIBLE);
                entry.addressClearButton.setVisibility(View.VISIBLE);
                entry.locationCheckBox.setChecked(true);

                // Both branches hide titleField; they differ only in its text, which is cleared
                // for "No Title" and otherwise set to the address again.
                if(((Route)items.get(which)).address.equalsIgnoreCase(
                    "No Title"
                ))
                {
                    entry.titleField.setText("");
                    entry.titleField.setVisibility(View.GONE);
                }
                else
                {
                    entry.titleField.setText(
                        ((Route)items.get(which)).address
                    );
                    entry.titleField.setVisibility(
                        View.GONE
                    );
                }
            }
            // The route's id becomes locationId and its sequence becomes categoryId, so the entry
            // keeps the picked item's ids as well as its text.
            entry.locationId = ((Route)items.get(which)).id;
            entry.categoryId = ((Route)items.get(which)).sequence;
            entry.alertDialog.dismiss();
        }
        else
        {
            entry.alertDialog.dismiss();
            ToDoEntry.showLocationChoiceDialog(entry);
            entry.adapter = null;
        }
    }
}
