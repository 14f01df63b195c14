package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Opens the form actions menu of the owning FavoriteList on click.
 */
final class FormActionsClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FormActionsClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.showFormActions();
    }

}
