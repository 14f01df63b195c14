/*
 * Forwards each click on the view it is attached to, with that view, to the display's
 * onAddFavoriteClick.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionClickListener3 implements android.view.View.OnClickListener {
    final GetRouteDisplay2 display;

    ActionClickListener3(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onClick(View view)
    {
        display.onAddFavoriteClick(view);
    }
}
