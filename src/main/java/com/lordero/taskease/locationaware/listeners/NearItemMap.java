/*
 * Forwards a click to the owner's addFavorite, passing the clicked view along unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class NearItemMap implements View.OnClickListener {
	NearItemMap(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		this.owner.addFavorite(view);
	}

	final GetRouteDisplay2Original owner;
}
