/*
 * After hiding the more-actions layout in action mode 1, shows message dialog 4 when the task
 * adapter has any groups and dialog 12 when it has none.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class TodoEmptyCheckListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoEmptyCheckListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout.setVisibility( View.GONE);
		}
		if (this.activity.taskAdapter.getGroupCount() != 0) {
			AppUtils.showMessageDialog(this.activity, 4);
		} else {
			AppUtils.showMessageDialog(this.activity, 12);
		}
	}
}
