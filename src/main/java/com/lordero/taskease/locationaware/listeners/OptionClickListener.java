/*
 * Relays each click to NearestList.removeFavorite, passing the clicked view itself as the only
 * argument.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class OptionClickListener
implements View.OnClickListener {
	final NearestList nearestList;

	OptionClickListener(NearestList nearestList) {
		this.nearestList = nearestList;
	}

	 @Override
	 public final void onClick(View view) {
		 nearestList.removeFavorite(view);
	 }
}
