/*
 * Click listener that opens the to-do entry screen in Add mode with all three text fields empty,
 * then dismisses the dashboard's action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddTaskClickListener2 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    AddTaskClickListener2(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.openTodoEntry("Add", "", "", "");
        this.dashboard.actionMenu.dismiss();
    }
}
