/*
 * Handles a click by opening task entry in add mode with empty values, then dismissing the list
 * screen's popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddTaskAndDismissClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    AddTaskAndDismissClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.openTaskEntry("Add", "", "", "");
        favoriteList.popupMenu.dismiss();
    }

}
