package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SortByTaskListener implements View.OnClickListener {

    final FavoriteList list;

    SortByTaskListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Must match the "Task" branch in SearchTextWatcher, or searching filters nothing.
        list.sortBy = "Task";
        list.applySort();
        list.sortMenu.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
