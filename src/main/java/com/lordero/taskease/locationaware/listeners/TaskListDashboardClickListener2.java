/*
 * Opens TaskListDashboard from the action menu, caching the intent in nearestList.dashboardIntent
 * on the first click. Unlike the other launch listeners it sets no flags or extras. A launch
 * exception is logged and ignored, and the menu is closed afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListDashboardClickListener2 implements View.OnClickListener {

    final NearestList nearestList;

    TaskListDashboardClickListener2(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        if (nearestList.dashboardIntent == null) {
            nearestList.dashboardIntent = new Intent(nearestList, TaskListDashboard.class);
        }
        try {
            nearestList.startActivity(nearestList.dashboardIntent);
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> taskListDashboardIntent");
        }
        // Reached on success and after a caught exception alike.
        nearestList.actionMenu.close();
    }
}
