/*
 * Broadcast receiver that, on any broadcast it receives, finishes the dashboard activity and asks
 * ActivityManager to kill the background processes of one fixed package name.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishAndKillReceiver extends BroadcastReceiver {
    final TaskListDashboard dashboard;

    FinishAndKillReceiver(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.dashboard.finish();
        ActivityManager activity = (ActivityManager) this.dashboard.getSystemService(Context.ACTIVITY_SERVICE);
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only affects
        // processes that are not in the foreground.
        activity.killBackgroundProcesses("com.lordero.taskease.locationaware.e");
    }
}
