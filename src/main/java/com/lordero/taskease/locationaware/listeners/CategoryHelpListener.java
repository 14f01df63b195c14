/*
 * Opens the help screen from the category entry screen's popup menu, then closes that menu. The
 * Intent is created on first use and cached in the entry screen's dashboardIntent field, so later
 * clicks reuse it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;

/**
 * {@link android.view.View.OnClickListener} that opens the
 * {@code Help} activity from the category entry screen's popup menu.
 */
final class CategoryHelpListener implements android.view.View.OnClickListener {
    final CategoryEntry entry;

    CategoryHelpListener(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(android.view.View view) {
        if(entry.dashboardIntent == null)
        {
            entry.dashboardIntent = new android.content.Intent(entry, Help.class);

        }
        entry.dashboardIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            // A failure to start or animate is only logged, so the popup is still dismissed below.
            entry.startActivity(entry.dashboardIntent);
            entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

        }
        catch(Exception e)
        {
            Log.d("startActivity", "CategoryEntry ---> GenerateActionItems ----> helpIntent");

        }
        entry.popupMenu.dismiss();
    }
}
