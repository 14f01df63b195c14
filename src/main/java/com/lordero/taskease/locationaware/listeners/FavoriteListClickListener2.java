/*
 * Opens FavoriteList from the action menu, creating the intent on first use and reusing the cached
 * nearestList.favoriteIntent afterwards. Exceptions from the launch are logged and dropped, and
 * the menu is always closed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteListClickListener2 implements View.OnClickListener {

    final NearestList nearestList;

    FavoriteListClickListener2(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        if (nearestList.favoriteIntent == null) {
            nearestList.favoriteIntent = new Intent(nearestList, FavoriteList.class);
        }
        nearestList.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.favoriteIntent);
            // Skipped when startActivity throws, because it follows it inside the try.
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> favoriteIntent");
        }
        nearestList.actionMenu.close();
    }
}
