/*
 * Click handler that opens FavoriteList's task entry in Add mode with its three other arguments
 * empty.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddButtonClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    AddButtonClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View v) {
        favoriteList.openTaskEntry("Add", "", "", "");
    }

}
