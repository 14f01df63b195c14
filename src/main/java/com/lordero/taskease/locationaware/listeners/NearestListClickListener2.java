package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class NearestListClickListener2 implements View.OnClickListener
{
    final ToDoEntry entry;

    NearestListClickListener2(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(View arg0)
    {
        if(entry.nearIntent == null) entry.nearIntent = new Intent(entry, NearestList.class);
        try
        {
            entry.startActivity(entry.nearIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
        catch(Exception exception)
        {
            // A failed launch is only logged and its stack trace printed; the menu is still
            // dismissed.
            android.util.Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> nearIntent");
            exception.printStackTrace();
        }
        entry.actionMenu.dismiss();
    }
}
