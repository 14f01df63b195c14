package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class QuickAddClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    QuickAddClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View v) {
        // Same empty Add screen as the menu entry, but no popup menu is dismissed.
        FavoriteList.openEntryScreen(favoriteList, "Add", "", "", "");
    }

}
