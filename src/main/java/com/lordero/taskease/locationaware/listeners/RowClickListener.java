/*
 * A tap on a favorite row stores that row as selectedView, then opens the notes history for it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RowClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    RowClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.selectedView = view;
        favoriteList.openNotesHistory(view);
    }

}
