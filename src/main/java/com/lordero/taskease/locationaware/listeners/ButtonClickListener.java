package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	ButtonClickListener(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * Forwards the clicked view to the owner's shared button handler.
	 */
	public final void onClick(View paramView) {
		this.owner.onButtonClick(paramView);
	}

	final GetRouteDisplay2Original owner;
}
