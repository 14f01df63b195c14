/*
 * Receives the text entered to rename the selected category and ignores it when unchanged.
 * Otherwise it writes the new name to the cName column of CategoryTbl for the selected group id,
 * refreshes the category list and reports the outcome with a short toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.ContentValues;
import android.widget.Toast;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.locationaware.callback.ErrorCallback;

final class CategoryRenameListener
		implements ErrorCallback {
	final TestCategoryList activity;

	CategoryRenameListener(TestCategoryList activity) {
		this.activity = activity;
	}

	// Saves the new category name when it differs from the current one
	@Override
	public final void onErrorReported(String newName) {
		boolean bool = this.activity.selectedCategoryName.equals(newName);
		if (bool) {
			return;
		}
		// selectedCategory is rebuilt from the selected group id and the new name before the
		// write, so the activity holds the renamed label.
		this.activity.selectedCategory = new Label();
		this.activity.selectedCategory.id = this.activity.selectedGroupId;
		this.activity.selectedCategory.name = newName;
		Label label = this.activity.selectedCategory;
		ContentValues values = new ContentValues();
		values.put("cName", label.name);
		LocationDatabase.openDatabase();
		// The row is chosen by a where clause built from the label id, e.g. id 5 gives
		// categoryId=5.
		bool = LocationDatabase.updateRows("CategoryTbl", values, "categoryId=" + label.id, null);
		LocationDatabase.closeDatabase();

		if (bool) {
			this.activity.refreshCategoryList();
			Toast.makeText(this.activity.getApplicationContext(),
					"Edited Successfully", 0).show();

			this.activity.refreshPending = true;
			this.activity.refreshCategoryList();
		} else {
			Toast.makeText(this.activity.getApplicationContext(),
					"Unable to Edit. Try Later", 0).show();

		}
	}
}
