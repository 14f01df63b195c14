package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The filter button opens the "Filter By" choice of grouping (date, month or form type).
 */
final class FilterClickListener implements View.OnClickListener {
	final FormsList list;

	FilterClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		list.showSortDialog();
	}
}
