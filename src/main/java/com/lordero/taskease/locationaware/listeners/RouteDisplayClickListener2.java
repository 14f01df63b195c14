package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Passes the clicked view on to display.onRemoveFavoriteClick; holds no state.
 */
final class RouteDisplayClickListener2 implements View.OnClickListener {
    final GetRouteDisplay2 display;

    RouteDisplayClickListener2(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(View v) {
        display.onRemoveFavoriteClick(v);
    }
}
