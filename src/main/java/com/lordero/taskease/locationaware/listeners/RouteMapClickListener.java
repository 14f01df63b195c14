/*
 * Opens the route display for a result with request code 1, setting route-display extras on a
 * cached intent, then plays the transition and dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class RouteMapClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    RouteMapClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        if (favoriteList.routeIntent == null) {
            favoriteList.routeIntent = new Intent(favoriteList, GetRouteDisplay2.class);
        }
        // Extras are reset on every click because the intent is reused; the dialog's route option
        // sets the same four values.
        favoriteList.routeIntent.putExtra("RouteDiaplay", true);
        favoriteList.routeIntent.putExtra("GetAddress", false);
        favoriteList.routeIntent.putExtra("DEFAULT", false);
        favoriteList.routeIntent.putExtra("Address Attached", false);
        // Keeps other flags already on the reused intent, but not the new-task flag.
        favoriteList.routeIntent.setFlags(favoriteList.routeIntent.getFlags() & ~268435456);
        // The intent is shared with the dialog's route option, which sets the new-task flag.
        // Launched for a result with that flag, the activity would return a cancel result at once.
        favoriteList.startActivityForResult(favoriteList.routeIntent, 1);
        favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        favoriteList.popupMenu.dismiss();
    }

}
