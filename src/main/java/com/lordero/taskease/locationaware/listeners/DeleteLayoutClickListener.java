package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Action bar button of the favourite list: runs confirmDelete() on the tapped task.
 */
final class DeleteLayoutClickListener implements View.OnClickListener {

    final FavoriteList favoriteList;

    DeleteLayoutClickListener(FavoriteList list) {
        favoriteList = list;
    }

    @Override
    public final void onClick(View view) {
        favoriteList.confirmDelete();
    }
}
