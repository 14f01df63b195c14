package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionClickListener4 implements View.OnClickListener {
	ActionClickListener4(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * Forwards the clicked view to the owner's action handler unchanged.
	 */
	public final void onClick(View paramView) {
		this.owner.onActionClick(paramView);
	}

	final GetRouteDisplay2Original owner;
}
