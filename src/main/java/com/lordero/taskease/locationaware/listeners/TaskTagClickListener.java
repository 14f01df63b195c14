/*
 * Passes the clicked view's tag, as a string, to ImageOperations.openFile with the list screen as
 * context. A view with no tag throws here.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.datetime.ImageOperations;

final class TaskTagClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    TaskTagClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        ImageOperations.openFile(favoriteList, view.getTag().toString());
    }

}
