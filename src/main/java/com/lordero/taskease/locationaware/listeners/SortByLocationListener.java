package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SortByLocationListener implements View.OnClickListener {

    final FavoriteList list;

    SortByLocationListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Search filtering follows this key, so typed text filters the location adapter.
        list.sortBy = "Location";
        list.applySort();
        list.sortMenu.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
