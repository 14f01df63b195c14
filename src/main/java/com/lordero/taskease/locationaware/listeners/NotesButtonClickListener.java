/*
 * Sets the list's sort key to "Category" and refreshes it. It then hides the extra actions panel
 * and resets sortMenuState to 0, so the next More click shows the panel again.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class NotesButtonClickListener implements View.OnClickListener {

    final FavoriteList list;

    NotesButtonClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.sortBy = "Category";
        list.refreshList();
        list.actionMoreLayout.setVisibility(View.GONE);
        list.sortMenuState = 0;
    }
}
