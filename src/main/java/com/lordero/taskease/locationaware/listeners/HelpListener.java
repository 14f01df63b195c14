/*
 * Opens the help screen from the route display's quick-action menu, then dismisses the menu. The
 * Intent is created on first use and cached on the display, and later clicks reuse it after only
 * reapplying its flag.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code Help} activity from the route display's quick-action
 * popup menu.
 */
final class HelpListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    HelpListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.helpIntent == null) {
            display.helpIntent = new android.content.Intent(display, Help.class);

        }
        display.helpIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {

            // Launch and transition errors are logged and swallowed, so the dismissal below is
            // still reached.
            display.startActivity(display.helpIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> helpIntent");

        }

        display.actionMenu.dismiss();
    }
}
