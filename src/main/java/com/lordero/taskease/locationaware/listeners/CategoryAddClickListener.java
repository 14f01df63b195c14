/*
 * Click listener that opens the category entry screen in Add mode, with no category id, from an
 * Intent cached on the dashboard. It plays a grow/shrink transition and then dismisses the action
 * menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryAddClickListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    CategoryAddClickListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The Intent is created once and kept on the dashboard; later clicks rewrite its extras
        // and flags.
        if (this.dashboard.categoryAddIntent == null) {
            this.dashboard.categoryAddIntent = new Intent(this.dashboard, CategoryEntry.class);
        }
        this.dashboard.categoryAddIntent.putExtra("EntryStatus", "Add");
        this.dashboard.categoryAddIntent.putExtra("Category Id Present", false);
        this.dashboard.categoryAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is only logged, so the menu below is still dismissed.
        try {
            this.dashboard.startActivity(this.dashboard.categoryAddIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> categoryAddIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
