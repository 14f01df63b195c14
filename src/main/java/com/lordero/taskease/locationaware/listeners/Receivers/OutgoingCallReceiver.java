/*
 * Records the number of an outgoing call from the broadcast's EXTRA_PHONE_NUMBER in
 * AppState.lastPhoneNumber and logs it. IncomingCallReceiver later passes that shared value to its
 * confirm screen when the call ends. A broadcast with no extras changes nothing.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.FileLogger;

public class OutgoingCallReceiver extends BroadcastReceiver {
    FileLogger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        logger = FileLogger.getInstance();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // If the extra is absent, the stored number becomes null.
            AppState.lastPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if (logger == null) {
                logger = FileLogger.getInstance();
            }
            logger.logMessage("Send Outgoing call : " + AppState.lastPhoneNumber);
        }
    }
}
