/*
 * Forwards an adapter view's selected position to CategoryEntry.onCategorySelected.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final CategoryEntry entry;

	CategoryItemSelectedListener(CategoryEntry categoryEntry)
	{
		this.entry = categoryEntry;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		entry.onCategorySelected(position);
	}

	/**
	 * Nothing happens when the selection is cleared, so the entry keeps whatever state its last
	 * onCategorySelected call set.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
