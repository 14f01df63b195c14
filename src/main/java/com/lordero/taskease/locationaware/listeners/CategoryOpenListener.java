/*
 * Click handler that opens the TestToDoList screen from a CategoryEntry screen with fixed extras
 * and a grow and shrink transition, then closes the entry's popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryOpenListener implements View.OnClickListener {
	final CategoryEntry entry;

	CategoryOpenListener(CategoryEntry categoryEntry) {
		this.entry = categoryEntry;
	}

	@Override
	public final void onClick(View v) {
		// The intent is built once and cached on the entry, so the extras and flags below are set
		// again on every click.
		if (entry.favoriteListIntent == null) {
			entry.favoriteListIntent = new Intent(this.entry, TestToDoList.class);
		}
		entry.favoriteListIntent.putExtra("Action Status", 1);
		entry.favoriteListIntent.putExtra("Filter Type", 6);
		entry.favoriteListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			entry.startActivity(entry.favoriteListIntent);
			entry.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception exception) {
			Log.d("startActivity",
					"CategoryEntry ---> GenerateActionItems ----> todoListIntent");
		}
		// Runs even when the launch failed, because failures are only logged.
		entry.popupMenu.dismiss();
	}
}
