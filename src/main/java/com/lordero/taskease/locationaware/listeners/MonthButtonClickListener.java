/*
 * Switches the favorites list to month sorting, refreshes it, and closes the sort menu, leaving
 * state 0 so MoreClickListener's next press reopens it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class MonthButtonClickListener implements View.OnClickListener {

    final FavoriteList list;

    MonthButtonClickListener(FavoriteList list2) {
        this.list = list2;
    }

    @Override
    public final void onClick(View view) {
        // This key selects the month adapter in SearchTextWatcher's case-insensitive checks.
        list.sortBy = "Month";
        list.refreshList();
        list.actionMoreLayout.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
