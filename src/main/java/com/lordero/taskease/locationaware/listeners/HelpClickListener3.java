package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class HelpClickListener3 implements View.OnClickListener
{
    final ToDoEntry entry;

    HelpClickListener3(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(View arg0)
    {
        if(entry.helpIntent == null) entry.helpIntent = new Intent(entry, Help.class);
        try
        {
            entry.startActivity(entry.helpIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
        catch(Exception exception)
        {
            // A failed launch is only logged; the menu is still dismissed below.
            android.util.Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> helpIntent");
            exception.printStackTrace();
        }
        entry.actionMenu.dismiss();
    }
}
