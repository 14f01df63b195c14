package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Forwards every click, with its view, to the activity's removeFavorite.
 */
final class OriginalClickListener implements
		View.OnClickListener {
	final GetRouteDisplay2Original activity;

	OriginalClickListener(GetRouteDisplay2Original getroutedisplay2original) {
		activity=getroutedisplay2original;
	}

	@Override
	public final void onClick(View view) {
		activity.removeFavorite(view);
	}

}
