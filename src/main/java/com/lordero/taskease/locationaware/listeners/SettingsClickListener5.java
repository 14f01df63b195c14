package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener5 implements View.OnClickListener
{
    final ToDoEntry entry;

    SettingsClickListener5(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(View arg0)
    {
        if(entry.settingIntent == null) entry.settingIntent = new Intent(entry, ToDoSettings.class);
        try
        {
            entry.startActivity(entry.settingIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
        catch(Exception exception)
        {
            // A launch failure is logged and printed but not rethrown, so the menu still closes.
            android.util.Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> settingIntent");
            exception.printStackTrace();
        }
        entry.actionMenu.dismiss();
    }
}
