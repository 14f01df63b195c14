/*
 * Broadcast receiver that finishes the registration page whenever a broadcast it is registered for
 * arrives; the intent's contents are ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver4 extends BroadcastReceiver {
	
	private final RegistrationLoginPage page;
	
	FinishReceiver4(RegistrationLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		page.finish();

	}

}
