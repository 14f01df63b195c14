/*
 * Launches the Help screen from the forms list action menu as a new task, animates the switch, and
 * then closes the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenHelpListener2 implements View.OnClickListener {
	final FormsList list;

	OpenHelpListener2(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(list, Help.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			list.startActivity(intent);
			list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "FormsList -> GenerateActionItems -> Help");
		}
		list.actionMenu.dismiss();
	}
}
