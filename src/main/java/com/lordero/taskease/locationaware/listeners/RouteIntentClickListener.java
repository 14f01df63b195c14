/*
 * Opens GetRouteDisplay2 in route-display mode from the action menu. The intent is created once
 * and cached in nearestList.routeIntent. On every click its four boolean extras are reset, so the
 * route flag is true and the address flags are false. A launch failure is logged and ignored, and
 * the menu is then closed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteIntentClickListener implements View.OnClickListener {

    final NearestList nearestList;

    RouteIntentClickListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        if (nearestList.routeIntent == null) {
            nearestList.routeIntent = new Intent(nearestList, GetRouteDisplay2.class);
        }
        // All four extras are rewritten on each click, so the reused intent carries the same
        // values every time.
        nearestList.routeIntent.putExtra("RouteDiaplay", true);
        nearestList.routeIntent.putExtra("GetAddress", false);
        nearestList.routeIntent.putExtra("DEFAULT", false);
        nearestList.routeIntent.putExtra("Address Attached", false);
        nearestList.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.routeIntent);
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> routeIntent");
        }
        nearestList.actionMenu.close();
    }
}
