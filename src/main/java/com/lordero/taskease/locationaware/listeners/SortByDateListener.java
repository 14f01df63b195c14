package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SortByDateListener implements View.OnClickListener {

    final FavoriteList list;

    SortByDateListener(FavoriteList list1) {
        this.list = list1;
    }

    @Override
    public final void onClick(View view) {
        list.sortBy = "Date";
        list.applySort();
        list.sortMenu.setVisibility(View.GONE);
        // Resetting the state to 0 keeps the toggle in step with the now hidden menu.
        list.sortMenuState = 0;
    }
}
