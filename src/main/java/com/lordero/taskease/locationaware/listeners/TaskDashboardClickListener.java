/*
 * Opens the task list dashboard from the category entry's popup menu with a grow-and-shrink
 * transition, then dismisses the menu even when starting the activity threw.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskDashboardClickListener implements View.OnClickListener {
    final CategoryEntry entry;

    TaskDashboardClickListener(CategoryEntry categoryentry)
    {
        entry = categoryentry;
    }

    @Override
    public final void onClick(View view)
    {
        // The intent is built once and kept on the entry for reuse on later clicks.
        if(entry.taskIntent == null)
            entry.taskIntent = new Intent(entry, TaskListDashboard.class);
        try
        {
            entry.startActivity(entry.taskIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
        catch(Exception exception)
        {
            Log.d("startActivity", "CategoryEntry ---> GenerateActionItems ----> taskListDashboardIntent");
        }
        entry.popupMenu.dismiss();
    }
}
