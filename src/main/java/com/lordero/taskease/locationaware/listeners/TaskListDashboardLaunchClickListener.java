/*
 * Opens the task list dashboard from the popup menu with a cached intent and dismisses the menu
 * afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListDashboardLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    TaskListDashboardLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View v) {
        if (favoriteList.taskListDashboardIntent == null) {
            favoriteList.taskListDashboardIntent = new Intent(favoriteList, TaskListDashboard.class);
        }
        // No flags are set here, so the dashboard starts in the list screen's own task. A failed
        // launch is only logged, and the dismiss still runs.
        try {
            favoriteList.startActivity(favoriteList.taskListDashboardIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> taskListDashboardIntent");
        }
        favoriteList.popupMenu.dismiss();
    }

}
