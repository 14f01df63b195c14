/*
 * Acts only when an animation ends, then sets the route display's popupPanel to GONE; the start
 * and repeat callbacks do nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the route display's popup panel once its hide animation has run.
 */
final class PopupHideAnimationListener implements Animation.AnimationListener {
	final GetRouteDisplay2 display;

	PopupHideAnimationListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also frees the panel's layout space.
		display.popupPanel.setVisibility(View.GONE);
	}
}
