/*
 * Hides the more-actions layout when the static action mode equals 1; in any other mode the click
 * does nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class OverlayHideListener
		implements View.OnClickListener {
	final TestToDoList activity;

	OverlayHideListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (TestToDoList.actionMode == 1) {
			TestToDoList.actionMoreLayout.setVisibility(View.GONE);
		}
	}
}
