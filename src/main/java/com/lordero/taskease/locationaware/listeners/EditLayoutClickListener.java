package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Action bar button of the favourite list: runs editSelectedTask() on the tapped task.
 */
final class EditLayoutClickListener implements View.OnClickListener {

    final FavoriteList favoriteList;

    EditLayoutClickListener(FavoriteList list) {
        favoriteList = list;
    }

    @Override
    public final void onClick(View view) {
        favoriteList.editSelectedTask();
    }
}
