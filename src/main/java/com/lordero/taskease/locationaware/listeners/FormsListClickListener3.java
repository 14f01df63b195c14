/*
 * Click listener that opens the forms list with action status 1 and filter type 6, reusing an
 * Intent cached on the dashboard. It plays the grow/shrink transition and then closes the action
 * menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsListClickListener3 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    FormsListClickListener3(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.dashboard.formListIntent == null) {
            this.dashboard.formListIntent = new Intent(this.dashboard, FormsList.class);
        }
        // The extras are written again on every click and replace any earlier values on the shared
        // Intent.
        this.dashboard.formListIntent.putExtra("Action Status", 1);
        this.dashboard.formListIntent.putExtra("Filter Type", 6);
        this.dashboard.formListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is logged, and the menu is dismissed anyway.
        try {
            this.dashboard.startActivity(this.dashboard.formListIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
