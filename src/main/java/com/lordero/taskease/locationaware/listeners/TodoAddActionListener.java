package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoAddActionListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoAddActionListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	@Override
	public final void onClick(View paramView) {
		if (TestToDoList.actionMoreMode == 1) {
			TestToDoList.actionMoreLayout.setVisibility(View.GONE);
		}
		TestToDoList.openTaskForm(this.activity, "Add", "", "", "");
	}
}
