package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * The header shows the chosen task type; tapping it reloads the forms and offers the task type
 * choice again.
 */
final class HeaderClickListener implements View.OnClickListener {
	final FormsList list;

	HeaderClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		list.showForms();
	}
}
