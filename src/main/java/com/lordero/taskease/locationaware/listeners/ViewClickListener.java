/*
 * Stores the clicked view in NearestList.selectedView, so the field already holds it when
 * showNotesHistory runs with it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ViewClickListener
implements View.OnClickListener {
	final NearestList nearestList;

	ViewClickListener(NearestList nearestList) {
		this.nearestList = nearestList;
	}

	 @Override
	 public final void onClick(View view) {
		 nearestList.selectedView = view;
		 nearestList.showNotesHistory(view);
	 }
}
