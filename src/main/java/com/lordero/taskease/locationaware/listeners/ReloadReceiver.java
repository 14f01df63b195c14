/*
 * Broadcast receiver that calls the activity's refreshAdapter for every intent received, without
 * reading the intent or the context.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {
    final TestToDoList activity;

    ReloadReceiver(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshAdapter();
    }
}
