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
        // The intent is cached on the display, so every extra is rewritten on each click.
        if (display.toDoEntryIntent == null) {
            display.toDoEntryIntent = new android.content.Intent(display, ToDoEntry.class);

        }
        // Coordinates and address are sent as empty strings, so a reused intent never carries
        // values from earlier.
        display.toDoEntryIntent.putExtra("Latitude", "");
        display.toDoEntryIntent.putExtra("Longitude", "");
        display.toDoEntryIntent.putExtra("Address", "");
        display.toDoEntryIntent.putExtra("EntryStatus", "Add");
        // FromClass tells the entry activity which screen opened it.
        display.toDoEntryIntent.putExtra("FromClass", "GetRouteDisplay2");
        display.toDoEntryIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is only logged. The popup is still dismissed.
        try {
            display.startActivity(display.toDoEntryIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoEntry");

        }

        display.quickActionPopup.dismiss();
    }
}
