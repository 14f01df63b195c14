/*
 * Launches the category entry screen in add mode from the route display's quick-action menu, then
 * closes that menu. The Intent is created once and kept on the display, and each click refills its
 * extras and flag before starting it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code CategoryEntry} activity for a new category from the
 * route display's quick-action popup menu.
 */
final class AddCategoryListener2 implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    AddCategoryListener2(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (display.categoryIntent == null) {
            display.categoryIntent = new android.content.Intent(display, CategoryEntry.class);

        }
        // Set on every click because the cached Intent is reused, and each put overwrites the
        // value left by the last click.
        display.categoryIntent.putExtra("EntryStatus", "Add");
        display.categoryIntent.putExtra("Category Id Present", false);
        display.categoryIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            display.startActivity(display.categoryIntent);
            display.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> categoryEntry");

        }

        // Reached even when the launch failed, because the catch only logs.
        display.actionMenu.dismiss();
    }
}
