/*
 * Toggles FavoriteList's extra actions panel on each click, using sortMenuState as a flag: 0 shows
 * the panel and sets 1, and 1 hides it and sets 0.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {

    final FavoriteList list;

    MoreClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        if (list.sortMenuState == 0) {
            list.actionMoreLayout.setVisibility(View.VISIBLE);
            list.sortMenuState = 1;
        } else if (list.sortMenuState == 1) {
            list.actionMoreLayout.setVisibility(View.GONE);
            list.sortMenuState = 0;
        }
    }
}
