/*
 * Opens the to-do list screen from the route display's quick-action menu and closes the menu
 * afterward. Its Intent is created on first use and cached on the display, and each click refills
 * it with two integer extras and a flag.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code TestToDoList} activity from the route display's
 * quick-action popup menu.
 */
final class ToDoListListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    ToDoListListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.taskListIntent == null) {
            display.taskListIntent = new android.content.Intent(display, TestToDoList.class);

        }
        // Put again on every click so that Action Status 1 and Filter Type 6 replace any values
        // the reused Intent carries under those keys.
        display.taskListIntent.putExtra("Action Status", 1);
        display.taskListIntent.putExtra("Filter Type", 6);
        display.taskListIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            display.startActivity(display.taskListIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoListIntent");

        }

        display.actionMenu.dismiss();

    }
}
