/*
 * The intent's action and extras are never read, so any broadcast delivered to this receiver
 * closes the owning FileSharing screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes the screen when a broadcast is received. */
final class FileSharingFinishReceiver extends BroadcastReceiver {

    final FileSharing owner;

    FileSharingFinishReceiver(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.finish();
    }
}
