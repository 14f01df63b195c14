/*
 * Opens the route display screen from the entry with a fixed set of extras and a grow and shrink
 * transition.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Listener for the launch route directions click event
 */


final class RouteLaunchClickListener implements android.view.View.OnClickListener {

    RouteLaunchClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        // The intent is created once and kept on entry; the extras below are written on every tap,
        // overwriting earlier values.
        if (entry.routeIntent == null)
            entry.routeIntent = new Intent(entry, GetRouteDisplay2.class);

        entry.routeIntent.putExtra("RouteDiaplay", true);
        entry.routeIntent.putExtra("GetAddress", false);
        entry.routeIntent.putExtra("DEFAULT", false);
        entry.routeIntent.putExtra("Address Attached", false);
        entry.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Any failure to start is logged and swallowed, so the entry screen stays open.
        try {
            entry.startActivity(entry.routeIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception exception) {
            Log.d("startActivity", "ToDoEntry -> OnGetRouteCL -> routeIntent");
            exception.printStackTrace();
        }
    }

    private final ToDoEntry entry;
}
