/*
 * Closes the favorites list screen whenever this receiver gets a broadcast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoriteListCloseReceiver extends BroadcastReceiver {
    final FavoriteList list;

    FavoriteListCloseReceiver(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent and context are ignored, so any delivered broadcast ends the activity.
        list.finish();
    }
}
