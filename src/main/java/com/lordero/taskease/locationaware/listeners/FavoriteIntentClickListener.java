/*
 * Click listener that launches the favorites list from an Intent created lazily and cached on the
 * dashboard. It plays the grow/shrink transition and then closes the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteIntentClickListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    FavoriteIntentClickListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.dashboard.favoriteIntent == null) {
            this.dashboard.favoriteIntent = new Intent(this.dashboard, FavoriteList.class);
        }
        this.dashboard.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch failures are only logged, so the action menu is still dismissed afterwards.
        try {
            this.dashboard.startActivity(this.dashboard.favoriteIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> favoriteIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
