/*
 * Broadcast receiver that refreshes the favorite list on every broadcast it receives, ignoring the
 * intent's action and extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoriteListUpdateReceiver extends BroadcastReceiver {

    final FavoriteList favoriteList;

    FavoriteListUpdateReceiver(FavoriteList list) {
        favoriteList = list;
    }

    public final void onReceive(Context context, Intent intent) {
        favoriteList.refreshList();
    }

}
