package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Action bar button of the favourite list: runs cloneTask() on the tapped task.
 */
final class CloneLayoutClickListener implements View.OnClickListener {

    final FavoriteList favoriteList;

    CloneLayoutClickListener(FavoriteList list) {
        favoriteList = list;
    }

    @Override
    public final void onClick(View view) {
        favoriteList.cloneTask();
    }
}
