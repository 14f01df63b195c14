/*
 * Handles a choice from the list's other-options dialog. The label at the chosen index decides
 * whether to open task entry in add mode or show tasks on the route. The dialog is dismissed
 * afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

final class RouteOrAddDialogListener
        implements DialogInterface.OnClickListener {

    final FavoriteList favoriteList;

    RouteOrAddDialogListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Matching is on the label text, ignoring case, so reordering otherOptions is harmless. A
        // renamed entry falls through both branches and only dismisses.
        String s = favoriteList.otherOptions[which];
        if (s.equalsIgnoreCase("Add New Task")) {
            favoriteList.openTaskEntry("Add", "", "", "");
        } else if (s.equalsIgnoreCase("Tasks' on Route")) {
            if (favoriteList.routeIntent == null) {
                favoriteList.routeIntent = new Intent(favoriteList, GetRouteDisplay2.class);
            }
            favoriteList.routeIntent.putExtra("RouteDiaplay", true);
            favoriteList.routeIntent.putExtra("GetAddress", false);
            favoriteList.routeIntent.putExtra("DEFAULT", false);
            favoriteList.routeIntent.putExtra("Address Attached", false);
            // This path starts without a result and leaves the new-task flag on the shared intent;
            // the map menu click strips it again before its result launch.
            favoriteList.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                favoriteList.startActivity(favoriteList.routeIntent);
                favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
        }

        // Every path, including an unmatched label, ends with the dismiss.
        dialog.dismiss();
    }

}
