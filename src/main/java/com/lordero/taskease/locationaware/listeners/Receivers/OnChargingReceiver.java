/*
 * On any broadcast it receives, fetches the shared file logger and passes it with the context to
 * AppProcessUtils.restartIfStopped; it reads neither the intent's action nor its extras.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;

public class OnChargingReceiver extends BroadcastReceiver {
    FileLogger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        logger = FileLogger.getInstance();
        AppProcessUtils.restartIfStopped(context, logger);
    }
}
