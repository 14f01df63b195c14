/*
 * Opens the settings screen in a new task from the popup menu, reusing a cached intent, and
 * dismisses the menu after the attempt.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    SettingsLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.settingsIntent == null) {
            favoriteList.settingsIntent = new Intent(favoriteList, ToDoSettings.class);
        }
        favoriteList.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is only logged at debug level; the transition is skipped and the menu
        // still closes.
        try {
            favoriteList.startActivity(favoriteList.settingsIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> settingIntent");
        }
        favoriteList.popupMenu.dismiss();
    }

}
