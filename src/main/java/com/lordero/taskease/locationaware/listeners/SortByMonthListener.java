package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SortByMonthListener implements View.OnClickListener {

    final FavoriteList list;

    SortByMonthListener(FavoriteList list2) {
        this.list = list2;
    }

    @Override
    public final void onClick(View view) {
        // This key selects the month adapter in SearchTextWatcher's case-insensitive checks.
        list.sortBy = "Month";
        list.applySort();
        list.sortMenu.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
