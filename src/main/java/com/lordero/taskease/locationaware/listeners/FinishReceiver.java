/*
 * Broadcast receiver that finishes its FormsList when any broadcast it is registered for arrives;
 * the intent's content is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver{
    final FormsList list;
    /**
     * Finishes activity on receiving broadcast messages.
     */
    public final void onReceive(Context context, Intent intent) {
        list.finish();
    }

    FinishReceiver(FormsList formsList) {
        super();
        this.list = formsList;
    }
}
