/*
 * Drives the ProgressWheel animation: each message redraws the wheel and, while it is spinning,
 * advances the angle by spacing and posts the next message after rotationDelay.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.Handler;
import android.os.Message;

final class SpinHandler extends Handler {
	
	private final ProgressWheel wheel;
	
	SpinHandler(ProgressWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void handleMessage(Message msg) {
		wheel.invalidate();

		if (wheel.spinning) {
			wheel.increment += wheel.spacing;

			// The angle wraps to 0 once it passes 360, so 364 resets to 0 instead of growing.
			if (wheel.increment > 360) {
			    wheel.increment = 0;				
		    }

			wheel.invalidateHandler.sendEmptyMessageDelayed(0, wheel.rotationDelay);
		}
	}

}
