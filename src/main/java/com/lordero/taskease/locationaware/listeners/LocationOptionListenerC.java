package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationOptionListenerC implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    LocationOptionListenerC(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Labels are matched exactly; a label other than these three does nothing and leaves the
        // dialog open.
        if(entry.pickOptions[which].equals("My Location"))
        {
            entry.alertDialog.dismiss();

            // Any one enabled provider flag is enough to start the lookup.
            if(entry.gpsEnabled || entry.networkEnabled
                || entry.providerEnabled
            )
            {
                ToDoEntry.startCurrentLocationLookup(entry);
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

            // GetAddress false selects map mode here; the address branch below uses its own cached
            // Intent with GetAddress true and sets no DEFAULT extra.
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
