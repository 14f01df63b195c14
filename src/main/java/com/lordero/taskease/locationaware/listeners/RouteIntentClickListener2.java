/*
 * Click listener that opens the route display screen in route mode, with the address lookup,
 * default and attached-address flags all off. It uses an Intent cached on the dashboard and then
 * closes the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteIntentClickListener2 implements View.OnClickListener {
    final TaskListDashboard dashboard;

    RouteIntentClickListener2(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.dashboard.routeIntent == null) {
            this.dashboard.routeIntent = new Intent(this.dashboard, GetRouteDisplay2.class);
        }
        // The receiving screen reads these extras by key, so changing a key here changes what it
        // gets.
        this.dashboard.routeIntent.putExtra("RouteDiaplay", true);
        this.dashboard.routeIntent.putExtra("GetAddress", false);
        this.dashboard.routeIntent.putExtra("DEFAULT", false);
        this.dashboard.routeIntent.putExtra("Address Attached", false);
        this.dashboard.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch errors are logged and swallowed, and the menu is dismissed either way.
        try {
            this.dashboard.startActivity(this.dashboard.routeIntent);
            this.dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> routeIntent");
            e.printStackTrace();
        }
        this.dashboard.actionMenu.dismiss();
    }
}
