/*
 * Menu action bound to a CategoryEntry screen. It starts the category list for a result with
 * request code 2, reusing the entry's cached intent, and then closes the entry's popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;

final class CategoryListLaunchClickListener2 implements View.OnClickListener {
	
	final CategoryEntry entry;
	CategoryListLaunchClickListener2(CategoryEntry entry){
		this.entry=entry;
	}

	@Override
	public void onClick(View v) {
		if (entry.taskListIntent == null) {
			entry.taskListIntent = new Intent(entry, TestCategoryList.class);
		}
		entry.startActivityForResult(entry.taskListIntent, 2);
		entry.overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
		entry.popupMenu.dismiss();
		
	}
}
