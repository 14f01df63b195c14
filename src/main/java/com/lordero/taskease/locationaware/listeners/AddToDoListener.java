/*
 * Opens the to-do entry screen in add mode from the route display's quick-action menu and then
 * closes the menu. The Intent is built on the first click and cached on the display, and its
 * extras and flag are reset before each launch.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code ToDoEntry} activity in "add" mode from the route display's
 * quick-action popup menu.
 */
final class AddToDoListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    AddToDoListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.addTaskIntent == null) {
            display.addTaskIntent = new android.content.Intent(display, ToDoEntry.class);

        }
        // Location extras are sent as empty strings, replacing any earlier values under these keys
        // in the reused Intent; FromClass names the caller.
        display.addTaskIntent.putExtra("Latitude", "");
        display.addTaskIntent.putExtra("Longitude", "");
        display.addTaskIntent.putExtra("Address", "");
        display.addTaskIntent.putExtra("EntryStatus", "Add");
        display.addTaskIntent.putExtra("FromClass", "GetRouteDisplay2");
        display.addTaskIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            display.startActivity(display.addTaskIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoEntry");

        }

        // Runs whether or not the launch threw.
        display.actionMenu.dismiss();
    }
}
