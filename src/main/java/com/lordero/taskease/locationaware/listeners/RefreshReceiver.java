/*
 * Broadcast receiver that reloads the FormsList records whenever a broadcast it is registered for
 * arrives, without reading the intent.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final FormsList list;
    /**
     * Refreshes the list of forms records
     */
    public final void onReceive(Context context, Intent intent) {
        list.refreshList();
    }

    RefreshReceiver(FormsList formsList) {
        super();
        this.list = formsList;
    }
}
