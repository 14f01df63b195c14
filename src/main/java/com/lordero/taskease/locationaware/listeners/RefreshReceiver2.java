/*
 * Broadcast receiver that asks the list activity to refresh its list for any intent it gets; the
 * intent's contents are ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver2 extends BroadcastReceiver {
    final TestToDoList activity;

    RefreshReceiver2(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshList();
    }
}
