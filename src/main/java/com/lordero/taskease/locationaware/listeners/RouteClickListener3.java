/*
 * Opens the route display for a result from the action popup, with four boolean extras set on a
 * cached intent, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteClickListener3 implements View.OnClickListener {
    final TestToDoList activity;

    RouteClickListener3(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.routeIntent == null) {
            activity.routeIntent = new Intent(activity, GetRouteDisplay2.class);
        }
        // Turns route display on and turns address lookup, default and attached address off. These
        // are set on each click, so earlier values are overwritten.
        activity.routeIntent.putExtra("RouteDiaplay", true);
        activity.routeIntent.putExtra("GetAddress", false);
        activity.routeIntent.putExtra("DEFAULT", false);
        activity.routeIntent.putExtra("Address Attached", false);
        try {
            // Request code 1 is also used by the nearest and category list launches.
            activity.startActivityForResult(activity.routeIntent, 1);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> routeIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
