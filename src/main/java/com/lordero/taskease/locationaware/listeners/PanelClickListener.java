/*
 * Reloads a FavoriteList when its panel is tapped, by calling refreshList on the list given at
 * construction; the tapped view itself is ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {

    final FavoriteList list;

    PanelClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Reloads without touching the filter, unlike RefreshClickListener2.
        list.refreshList();
    }
}
