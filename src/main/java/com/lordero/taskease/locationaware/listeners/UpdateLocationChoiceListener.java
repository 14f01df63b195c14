package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateLocationChoiceListener implements DialogInterface.OnClickListener
{
    final ToDoEntry entry;

    UpdateLocationChoiceListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if(entry.updateChoices[which].equals("My Location"))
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
        else if(entry.updateChoices[which].equals("By Map"))
        {
            // Built on first use and kept on the entry, so later picks reuse the same intent with
            // its extras set again.
            if(entry.mapIntent == null)
            {
                entry.mapIntent = new Intent(entry,
                    GetAddressFromMap.class
                );
            }

            // GetAddress false with DEFAULT true asks for a map pick; the By Address intent sends
            // GetAddress true instead.
            entry.mapIntent.putExtra("GetAddress", false);
            entry.mapIntent.putExtra("DEFAULT", true);
            entry.startActivityForResult(
                entry.mapIntent, 1
            );
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            entry.alertDialog.dismiss();
        }
        else if(entry.updateChoices[which].equals("By Address"))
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
