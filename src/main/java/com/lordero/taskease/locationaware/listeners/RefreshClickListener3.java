/*
 * Click listener that tells the dashboard to update its time wheel on every tap, whichever view
 * fired it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    RefreshClickListener3(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.updateTimeWheel();
    }
}
