package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class ToggleRefreshClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    ToggleRefreshClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // Must run first: the branch reads AppState.formAssignMode, and refresh stops while a form
        // is being assigned.
        FavoriteList.syncAssignState(favoriteList);
        if (AppState.formAssignMode) {
            favoriteList.stopRefresh();
        } else {
            favoriteList.startRefresh();
        }
    }

}
