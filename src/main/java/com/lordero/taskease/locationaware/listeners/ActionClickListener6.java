/*
 * Click listener that starts a trip on the dashboard through startTrip on every tap, whichever
 * view was clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionClickListener6 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    ActionClickListener6(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.startTrip();
    }
}
