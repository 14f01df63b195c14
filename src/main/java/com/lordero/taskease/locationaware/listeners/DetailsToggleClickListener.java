package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DetailsToggleClickListener implements View.OnClickListener {
	final GetRouteDisplay2 display;

	DetailsToggleClickListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		// Toggles the details panel. The arrow points down while collapsed and up while expanded,
		// so the icon and visibility always change together.
		if (display.detailsLayout.getVisibility() == View.VISIBLE) {
			display.detailsArrow.setBackgroundResource(R.drawable.arrowdown_new);
			display.detailsLayout.setVisibility(View.GONE);
		} else {
			display.detailsArrow.setBackgroundResource(R.drawable.arrowup_new);
			display.detailsLayout.setVisibility(View.VISIBLE);
		}
	}
}
