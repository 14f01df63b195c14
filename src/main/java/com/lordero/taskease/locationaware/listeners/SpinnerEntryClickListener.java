/*
 * Refreshes the favorite list's task tabs whenever the spinner entry view is clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SpinnerEntryClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    SpinnerEntryClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.refreshTaskTabs();
    }

}
