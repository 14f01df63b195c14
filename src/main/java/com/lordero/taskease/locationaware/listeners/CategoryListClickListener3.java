/*
 * Click listener that opens the category list screen from an Intent created lazily and cached on
 * the dashboard. It plays the grow/shrink transition and then closes the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListClickListener3 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    CategoryListClickListener3(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.dashboard.catListIntent == null) {
            this.dashboard.catListIntent = new Intent(this.dashboard, TestCategoryList.class);
        }
        this.dashboard.catListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch errors are logged and swallowed, so the dismiss below still runs.
        try {
            this.dashboard.startActivity(this.dashboard.catListIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> catListIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
