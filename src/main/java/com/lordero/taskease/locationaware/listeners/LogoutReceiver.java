package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver {
    final Activity entry;

    LogoutReceiver(Activity entry) {
        this.entry = entry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Finishes the screen on any broadcast, because the intent content is ignored.
        entry.finish();
    }
}
