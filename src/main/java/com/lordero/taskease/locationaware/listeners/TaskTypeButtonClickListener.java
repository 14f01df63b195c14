/*
 * Sorts the favorite list by task and refreshes it. It then hides the extra action layout and
 * resets sortMenuState to 0.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TaskTypeButtonClickListener implements View.OnClickListener {

    final FavoriteList list;

    TaskTypeButtonClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.sortBy = "Task";
        list.refreshList();
        list.actionMoreLayout.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
