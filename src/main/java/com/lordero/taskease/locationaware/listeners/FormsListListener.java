/*
 * Opens the forms list from the route display's quick-action menu and closes the menu afterward.
 * The Intent is created on the first click and cached on the display, and it gets two integer
 * extras and a flag before every launch.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code FormsList} activity from the route display's quick-action
 * popup menu.
 */
final class FormsListListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    FormsListListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.formsIntent == null) {
            display.formsIntent = new android.content.Intent(display, FormsList.class);

        }
        // Put again on each click, so Action Status 1 and Filter Type 6 overwrite whatever the
        // reused Intent held under those keys.
        display.formsIntent.putExtra("Action Status", 1);
        display.formsIntent.putExtra("Filter Type", 6);
        display.formsIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {

            display.startActivity(display.formsIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
            e.printStackTrace();

        }

        display.actionMenu.dismiss();

    }
}
