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
			wheel.progress += wheel.spacing;

			if (wheel.progress > 360) {
			    wheel.progress = 0;				
		    }

			wheel.invalidateHandler.sendEmptyMessageDelayed(0, wheel.rotationDelay);
		}
	}

}
