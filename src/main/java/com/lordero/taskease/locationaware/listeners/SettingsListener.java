/*
 * Opens the settings screen from the route display's quick-action menu and closes the menu. The
 * Intent is built on the first click, stored on the display and reused, and its flag is set again
 * before each launch.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code ToDoSettings} activity from the route display's
 * quick-action popup menu.
 */
final class SettingsListener implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    SettingsListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.settingsIntent == null) {
            display.settingsIntent = new android.content.Intent(display, ToDoSettings.class);

        }
        display.settingsIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // An exception here is logged and dropped, so the dismissal below still runs.
            display.startActivity(display.settingsIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> settingIntent");

        }

        display.actionMenu.dismiss();
    }
}
