package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the three location choices by matching the label text in locationOptions at the tapped
 * index.
 */
final class LocationOptionListener implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    LocationOptionListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if(entry.locationOptions[which].equals("My Location"))
        {
            entry.locationDialog.dismiss();

            // Any of these states uses the current-place loader; otherwise initReverseAddress
            // runs.
            if(entry.hasSelectedPlace || entry.isEditingPlace
                || entry.isSearching
            )
            {
                entry.initCurrentPlaceLoader();
            }
            else
            {
                entry.initReverseAddress();
            }
        }
        else if(entry.locationOptions[which].equals("By Map"))
        {
            if(entry.mapIntent == null)
            {
                entry.mapIntent = new Intent(entry,
                    GetAddressFromMap.class
                );
            }

            // Extras are rewritten on every tap because the cached intent is reused.
            entry.mapIntent.putExtra("GetAddress", false);
            entry.mapIntent.putExtra("DEFAULT", true);
            entry.startActivityForResult(
                entry.mapIntent, 1
            );
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.locationDialog.dismiss();
        }
        else if(entry.locationOptions[which].equals("By Address"))
        {
            if(entry.addressIntent == null)
            {
                entry.addressIntent = new Intent(entry,
                    GetAddressFromMap.class
                );
            }
            // Uses the same request code 1 as the map choice.
            entry.addressIntent.putExtra("GetAddress", true);
            entry.startActivityForResult(
                entry.addressIntent, 1
            );
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.locationDialog.dismiss();
        }

    }
}
