package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SortByCategoryListener implements View.OnClickListener {

    final FavoriteList list;

    SortByCategoryListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.sortBy = "Category";
        list.applySort();
        list.sortMenu.setVisibility(View.GONE);
        // State 0 means hidden, so the next toggle press reopens the menu.
        list.sortMenuState = 0;
    }
}
