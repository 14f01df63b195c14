/*
 * Opens the category list for a result with request code 1, reusing a cached intent, plays the
 * grow/shrink transition and dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class CategoryListLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    CategoryListLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.categoryListIntent == null) {
            favoriteList.categoryListIntent = new Intent(favoriteList, TestCategoryList.class);
        }
        // This launch has no try block, so a failure propagates out of onClick before the menu is
        // dismissed.
        favoriteList.startActivityForResult(favoriteList.categoryListIntent, 1);
        favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        favoriteList.popupMenu.dismiss();
    }

}
