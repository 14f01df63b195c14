/*
 * Click handler that delegates to FavoriteList.showFilterDialog and keeps no state beyond the list
 * it was built with.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterTypeClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FilterTypeClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.showFilterDialog();
    }

}
