/*
 * Acts on a pick in TestToDoList's other options dialog, matched by item text ignoring case. "Add
 * New Task" opens the task entry in Add mode, and "Tasks' on Route" starts GetRouteDisplay2 in
 * route display mode. Any other text does nothing, and the dialog is dismissed in every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

final class OtherOptionClickListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    OtherOptionClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selected = activity.otherOptions[which];
        if (selected.equalsIgnoreCase("Add New Task")) {
            TestToDoList.startTaskEntry(activity, "Add", "", "", "");
        } else if (selected.equalsIgnoreCase("Tasks' on Route")) {
            // The route intent is cached on the activity; its extras and flags are set again on
            // each use, so a reused intent carries these values.
            if (activity.routeIntent == null) {
                activity.routeIntent = new Intent(activity, GetRouteDisplay2.class);
            }
            activity.routeIntent.putExtra("RouteDiaplay", true);
            activity.routeIntent.putExtra("GetAddress", false);
            activity.routeIntent.putExtra("DEFAULT", false);
            activity.routeIntent.putExtra("Address Attached", false);
            activity.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(activity.routeIntent);
                activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            } catch (Exception e) {
                Log.d("startActivity", "TestToDoList -> OnOptionsCL -> routeIntent");
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
