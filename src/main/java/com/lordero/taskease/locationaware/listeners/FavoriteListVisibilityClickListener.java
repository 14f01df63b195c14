/*
 * Toggles the favorite list. When the list's shared view mode is 1, it first hides the layout; in
 * other modes the toggle runs alone.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FavoriteListVisibilityClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FavoriteListVisibilityClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (FavoriteList.viewMode == 1) {
            favoriteList.favoriteListLayout.setVisibility(View.GONE);
        }
        favoriteList.toggleFavoriteList();
    }

}
