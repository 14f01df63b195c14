/*
 * Hides the owning overlay's balloon when its close button is pressed down (action 0,
 * ACTION_DOWN), returning false so the touch is not consumed.
 */
package com.lordero.taskease.locationaware.routing.map;

import android.view.MotionEvent;
import android.view.View;

final class BalloonCloseListener implements View.OnTouchListener
{
	final RouteOverlay overlay;

	BalloonCloseListener(RouteOverlay routeoverlay)
	{
		super();
		this.overlay = routeoverlay;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if (motionevent.getAction() == 0)
			overlay.hideBalloon();
		return false;
	}
}
