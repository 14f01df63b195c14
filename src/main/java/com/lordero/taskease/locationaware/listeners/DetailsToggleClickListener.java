package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DetailsToggleClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	DetailsToggleClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		// Toggles the options menu. The arrow points down while collapsed and up while expanded,
		// so the icon and visibility always change together.
		if (display.menuLayout.getVisibility() == View.VISIBLE) {
			display.goDownButton.setBackgroundResource(R.drawable.arrowdown_new);
			display.menuLayout.setVisibility(View.GONE);
		} else {
			display.goDownButton.setBackgroundResource(R.drawable.arrowup_new);
			display.menuLayout.setVisibility(View.VISIBLE);
		}
	}
}
