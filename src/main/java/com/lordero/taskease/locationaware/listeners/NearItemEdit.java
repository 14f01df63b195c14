/*
 * Forwards a click to the owner's showNotesHistory, passing the clicked view along unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class NearItemEdit implements View.OnClickListener {
	NearItemEdit(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		this.owner.showNotesHistory(view);
	}

	final GetRouteDisplay2Original owner;
}
