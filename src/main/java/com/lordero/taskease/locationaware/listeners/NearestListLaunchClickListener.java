/*
 * Opens the nearest-task list for a result with request code 1, reusing a cached intent, then
 * plays the transition and dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class NearestListLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    NearestListLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.nearestIntent == null) {
            favoriteList.nearestIntent = new Intent(favoriteList, NearestList.class);
        }
        // No try block here, so a launch failure skips the dismiss.
        favoriteList.startActivityForResult(favoriteList.nearestIntent, 1);
        favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        favoriteList.popupMenu.dismiss();
    }

}
