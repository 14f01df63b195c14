/*
 * Broadcast receiver that finishes its NearestList activity on every intent it receives, without
 * checking the intent's action or extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver3
extends BroadcastReceiver {
	final NearestList nearestList;
	
	FinishReceiver3(NearestList nearestList) {
		this.nearestList = nearestList;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        nearestList.finish();
    }
}
