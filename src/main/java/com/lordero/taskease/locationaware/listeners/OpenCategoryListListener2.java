/*
 * Opens TestCategoryList from the forms list action menu in a new task with a grow and shrink
 * transition, then dismisses the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenCategoryListListener2 implements View.OnClickListener {
	final FormsList list;

	OpenCategoryListListener2(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(list, TestCategoryList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			list.startActivity(intent);
			list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			// A launch failure is logged under the startActivity tag and otherwise ignored.
			Log.d("startActivity", "FormsList -> GenerateActionItems -> TestCategoryList");
		}
		// A failed launch is only logged, and the menu is dismissed either way.
		list.actionMenu.dismiss();
	}
}
