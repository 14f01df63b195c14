/*
 * Click handler that calls FavoriteList.openForm when tapped; the clicked view is not inspected.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FormLayoutClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FormLayoutClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.openForm();
    }

}
