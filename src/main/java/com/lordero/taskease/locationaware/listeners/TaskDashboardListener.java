/*
 * Opens the task list dashboard from the route display's quick-action menu, then closes the menu.
 * The Intent is created once, cached on the display and reused by later clicks.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code TaskListDashboard} activity from the route display's
 * quick-action popup menu.
 */
final class TaskDashboardListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    TaskDashboardListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.dashboardIntent == null) {
            display.dashboardIntent = new android.content.Intent(display, TaskListDashboard.class);

        }
        // No flags or extras are set here; the cached Intent is started as it is, and a failure is
        // only logged.
        try {
            display.startActivity(display.dashboardIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> taskListDashboardIntent");

        }

        display.actionMenu.dismiss();
    }
}
