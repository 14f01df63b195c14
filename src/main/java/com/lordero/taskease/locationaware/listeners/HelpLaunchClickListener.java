/*
 * Shows the help screen in a new task from the popup menu, reusing a cached intent, and dismisses
 * the menu whether or not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class HelpLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    HelpLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.helpIntent == null) {
            favoriteList.helpIntent = new Intent(favoriteList, Help.class);
        }
        favoriteList.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch exceptions are logged at debug level and swallowed, so the transition is skipped
        // but the dismiss below still runs.
        try {
            favoriteList.startActivity(favoriteList.helpIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> helpIntent");
        }
        favoriteList.popupMenu.dismiss();
    }

}
