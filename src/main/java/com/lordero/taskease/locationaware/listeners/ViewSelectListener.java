/*
 * Records the clicked view in the display's listItemView before handing the same view to
 * onNotesHistoryClick, so the field is already set during that call.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ViewSelectListener implements View.OnClickListener {
    final GetRouteDisplay2 display;

    ViewSelectListener(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onClick(View view)
    {
        display.listItemView = view;
        display.onNotesHistoryClick(view);
    }
}
