/*
 * Shows a long toast telling the user the task has not reached the server yet because of network
 * trouble or a busy server.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class NoNetworkToastClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    NoNetworkToastClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        Toast.makeText(favoriteList.getApplicationContext(), "Due to N/W problem or Server busy, this task not updated to server. So please wait...", Toast.LENGTH_LONG).show();
    }

}
