package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class PickLocationChoiceListener implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    PickLocationChoiceListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // The text is read from entry.pickOptions at the picked index, so that array must match
        // the dialog's items in order.
        if(entry.pickOptions[which].equals("My Location"))
        {
            entry.alertDialog.dismiss();

            if(entry.gpsEnabled || entry.networkEnabled
                || entry.providerEnabled
            )
            {
                ToDoEntry.startCurrentAddressLookup(entry);
            }
            else
            {
                ToDoEntry.showLocationSourceDialog(entry);
            }
        }
        else if(entry.pickOptions[which].equals("By Map"))
        {
            if(entry.mapIntent == null)
            {
                entry.mapIntent = new Intent(entry,
                    GetAddressFromMap.class
                );
            }

            // Each cached intent keeps its own extras: the map intent always gets GetAddress false
            // with DEFAULT true, and the address intent gets GetAddress true and no DEFAULT of its
            // own.
            entry.mapIntent.putExtra("GetAddress", false);
            entry.mapIntent.putExtra("DEFAULT", true);
            entry.startActivityForResult(
                entry.mapIntent, 1
            );
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.alertDialog.dismiss();
        }
        else if(entry.pickOptions[which].equals("By Address"))
        {
            if(entry.addressIntent == null)
            {
                entry.addressIntent = new Intent(entry,
                    GetAddressFromMap.class
                );
            }
            entry.addressIntent.putExtra("GetAddress", true);
            entry.startActivityForResult(
                entry.addressIntent, 1
            );
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.alertDialog.dismiss();
        }

    }
}
