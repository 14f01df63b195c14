/*
 * Click listener that asks the dashboard to show its managed dialog with id 1, using the Activity
 * showDialog mechanism.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowSecondDialogListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    ShowSecondDialogListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.showDialog(1);
    }
}
