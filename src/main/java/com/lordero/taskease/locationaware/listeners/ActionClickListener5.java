/*
 * Relays each click to NearestList.addFavorite, passing the clicked view itself as the only
 * argument.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionClickListener5
implements View.OnClickListener {
	final NearestList nearestList;

	ActionClickListener5(NearestList nearestList) {
		this.nearestList = nearestList;
	}

	 @Override
	 public final void onClick(View view) {
		 nearestList.addFavorite(view);
	 }
}
