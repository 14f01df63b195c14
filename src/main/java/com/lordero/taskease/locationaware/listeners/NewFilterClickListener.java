/*
 * Clears FavoriteList's static filterApplied flag and then refreshes the list, so the refresh runs
 * with the flag already false.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class NewFilterClickListener implements View.OnClickListener {
    final FavoriteList list;

    NewFilterClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        FavoriteList.filterApplied = false;
        list.refreshList();
    }
}
