/*
 * Opens the category entry screen in add mode from the popup menu, reusing one intent cached on
 * the list screen, then dismisses the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryAddLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    CategoryAddLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // The intent is created once; later clicks overwrite its extras and flags on the same
        // object.
        if (favoriteList.categoryAddIntent == null) {
            favoriteList.categoryAddIntent = new Intent(favoriteList, CategoryEntry.class);
        }
        favoriteList.categoryAddIntent.putExtra("EntryStatus", "Add");
        favoriteList.categoryAddIntent.putExtra("Category Id Present", false);
        favoriteList.categoryAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A launch failure is only logged, so the transition is skipped but the menu still closes.
        try {
            favoriteList.startActivity(favoriteList.categoryAddIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> categoryAddIntent");
        }
        favoriteList.popupMenu.dismiss();
    }

}
