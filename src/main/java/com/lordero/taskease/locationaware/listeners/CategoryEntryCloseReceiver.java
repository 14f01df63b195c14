package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CategoryEntryCloseReceiver extends BroadcastReceiver {
    final CategoryEntry entry;

    CategoryEntryCloseReceiver(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Finishes the entry screen on any broadcast, because the intent content is ignored.
        entry.finish();
    }
}
