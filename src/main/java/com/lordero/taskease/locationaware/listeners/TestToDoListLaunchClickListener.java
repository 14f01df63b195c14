/*
 * Opens the to-do list in a new task with action status 1 and filter type 6, reusing a cached
 * intent, then dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TestToDoListLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    TestToDoListLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.testToDoListIntent == null) {
            favoriteList.testToDoListIntent = new Intent(favoriteList, TestToDoList.class);
        }
        favoriteList.testToDoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These are the same extras the forms list launcher sets; they are rewritten on the cached
        // intent at each click.
        favoriteList.testToDoListIntent.putExtra("Action Status", 1);
        favoriteList.testToDoListIntent.putExtra("Filter Type", 6);
        favoriteList.testToDoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A launch failure is logged and swallowed, so the transition is skipped and the dismiss
        // still runs.
        try {
            favoriteList.startActivity(favoriteList.testToDoListIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> testToDoListIntent");
        }
        favoriteList.popupMenu.dismiss();
    }

}
