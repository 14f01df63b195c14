/*
 * Click handler that hands the CategoryEntry to the static showPickLocationDialog; the clicked
 * view is not used.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class GetLocationClickListener
		implements View.OnClickListener {
	final CategoryEntry categoryEntry;

	GetLocationClickListener(CategoryEntry categoryEntry) {
		this.categoryEntry = categoryEntry;
	}

	@Override
	public final void onClick(View view) {
		CategoryEntry.showPickLocationDialog(this.categoryEntry);
	}
}
