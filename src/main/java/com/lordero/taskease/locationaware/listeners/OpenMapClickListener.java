/*
 * Opens MapDisplay2 from a CategoryEntry screen in its default mode, not for address lookup, and
 * waits for a result with request code 1.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
	
	private final CategoryEntry entry;
	
	OpenMapClickListener(CategoryEntry entry) {
		this.entry = entry;
	}

	@Override
	public final void onClick(View v) {
		
		// The intent is built once and then reused; its extras are written again on each click.
		if (entry.mapIntent == null) {
			entry.mapIntent = new Intent(entry, MapDisplay2.class);
		}
		entry.mapIntent.putExtra("GetAddress", false);
		entry.mapIntent.putExtra("DEFAULT", true);
		entry.startActivityForResult(entry.mapIntent, 1);
		entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		
	}
	
}
