/*
 * Click handler on a CategoryEntry screen. It launches GetRouteDisplay2 in route-display mode with
 * GetAddress, DEFAULT and Address Attached all false, applies a grow/shrink transition, and then
 * dismisses the entry's popup menu whether or not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteClickListener implements View.OnClickListener {

    final CategoryEntry entry;

    RouteClickListener(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built once and kept on the entry, so any extras or flags set on it
        // elsewhere carry into this launch.
        if (entry.categoryListIntent == null) {
            entry.categoryListIntent = new Intent(entry, GetRouteDisplay2.class);
        }
        entry.categoryListIntent.putExtra("RouteDiaplay", true);
        entry.categoryListIntent.putExtra("GetAddress", false);
        entry.categoryListIntent.putExtra("DEFAULT", false);
        entry.categoryListIntent.putExtra("Address Attached", false);
        entry.categoryListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            entry.startActivity(entry.categoryListIntent);
            entry.overridePendingTransition(
                    R.anim.grow_from_middle,
                    R.anim.shrink_to_middle);
        } catch (Exception nf) {
            // A failed launch is only logged at debug level; execution goes on to dismiss the
            // popup.
            Log.d("startActivity", "CategoryEntry ---> GenerateActionItems ----> routeIntent");
        }
        entry.popupMenu.dismiss();
    }
}
