package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterOptionsClickListener
		implements View.OnClickListener {
	final TestToDoList activity;

	FilterOptionsClickListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	@Override
	public final void onClick(View view) {
		TestToDoList.showFilterOptions(this.activity);
	}
}
