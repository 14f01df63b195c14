/*
 * Forwards each broadcast intent it receives, unchanged, to the dashboard's handleStatusIntent;
 * which broadcasts arrive depends on the filter the receiver is registered with.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoadFinishReceiver extends BroadcastReceiver {
    final TaskListDashboard dashboard;

    LoadFinishReceiver(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.dashboard.handleStatusIntent(intent);
    }
}
