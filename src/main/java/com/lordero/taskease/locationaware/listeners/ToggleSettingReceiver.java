/*
 * On any broadcast it calls AppUtils.enableMobileData, but only when the "Auto_Service_Switch"
 * preference is true; an unset value counts as false.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ToggleSettingReceiver extends BroadcastReceiver {
	final TodoServiceBasedOnTime service;

	/**
	 * The preferences are supplied at construction, not read from the context inside onReceive.
	 */
	private final SharedPreferences preferences;

	ToggleSettingReceiver(
			TodoServiceBasedOnTime todoServiceBasedOnTimeTime,
			SharedPreferences preferences) {
		super();
		service = todoServiceBasedOnTimeTime;
		this.preferences = preferences;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (preferences.getBoolean("Auto_Service_Switch", false)) {
				AppUtils.enableMobileData(context);
			}
		} catch (Exception e) {
			Log.d("ToggleSettingReceiver", e.toString());
		}
	}
}
