/*
 * Switches the favourite list to sorting by "Date", reloads it, and closes the sort menu by hiding
 * actionMoreLayout and setting sortMenuState to 0.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DateButtonClickListener implements View.OnClickListener {

    final FavoriteList list;

    DateButtonClickListener(FavoriteList list1) {
        this.list = list1;
    }

    @Override
    public final void onClick(View view) {
        list.sortBy = "Date";
        list.refreshList();
        list.actionMoreLayout.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
