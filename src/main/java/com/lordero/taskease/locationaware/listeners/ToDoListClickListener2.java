/*
 * Click listener that opens the to-do list with action status 1 and filter type 6, using an Intent
 * cached on the dashboard. It plays the grow/shrink transition and then closes the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ToDoListClickListener2 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    ToDoListClickListener2(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.dashboard.todoListIntent == null) {
            this.dashboard.todoListIntent = new Intent(this.dashboard, TestToDoList.class);
        }
        // These extras are rewritten on every click, replacing values from earlier launches.
        this.dashboard.todoListIntent.putExtra("Action Status", 1);
        this.dashboard.todoListIntent.putExtra("Filter Type", 6);
        this.dashboard.todoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch errors are logged and swallowed, so the menu is dismissed either way.
        try {
            this.dashboard.startActivity(this.dashboard.todoListIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> todoListIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
