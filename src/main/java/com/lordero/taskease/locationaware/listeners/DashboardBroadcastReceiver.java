package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DashboardBroadcastReceiver extends BroadcastReceiver {
    final TaskListDashboard dashboard;

    DashboardBroadcastReceiver(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // No action filtering happens here. handleBroadcast gets every intent delivered to this
        // receiver.
        this.dashboard.handleBroadcast(intent);
    }
}
