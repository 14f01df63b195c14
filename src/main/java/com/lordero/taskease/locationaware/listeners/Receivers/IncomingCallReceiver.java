/*
 * Reacts to phone-state broadcasts only while the stored CallOntask preference is true. A ringing
 * state records the caller number in AppState.lastPhoneNumber, an off-hook state logs that number,
 * and an idle state opens the IncomingCallConfirm screen with it once a user email and password
 * are stored. The number passes from one broadcast to a later one through that static field, so
 * the screen gets whatever number was last set, which OutgoingCallReceiver also writes.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.lordero.taskease.locationaware.listeners.IncomingCallConfirm;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.FileLogger;

public class IncomingCallReceiver extends BroadcastReceiver {
    FileLogger logger;
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same preference file holds both the feature switch and the login values read when
        // the call ends.
        preferences = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
        boolean callontask = preferences.getBoolean("CallOntask", false);
        // With the switch off the broadcast is ignored entirely, logging included.
        if (callontask) {
            logger = FileLogger.getInstance();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The three state checks are separate ifs, but a state string can match only one
                // of them.
                String state = extras.getString(TelephonyManager.EXTRA_STATE);
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    if (logger == null) {
                        logger = FileLogger.getInstance();
                    }
                    logger.logMessage("Attend incomming/outgoing Call : " + AppState.lastPhoneNumber);
                }
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Overwrites the number left by any earlier call; the idle branch reads it
                    // from here later.
                    AppState.lastPhoneNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (logger == null) {
                        logger = FileLogger.getInstance();
                    }
                    logger.logMessage("Incomming Call : " + AppState.lastPhoneNumber);
                }
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (logger == null) {
                        logger = FileLogger.getInstance();
                    }
                    logger.logMessage("Call End ");
                    SharedPreferences LoginCredentials = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
                    String userEmailId = LoginCredentials.getString("User EmailId", "");
                    String userPassword = LoginCredentials.getString("User Password", "");
                    // Both stored values must be non-empty; if either is missing, the call end is
                    // only logged.
                    boolean cond = !userEmailId.toString().equals("") && !userPassword.toString().equals("");
                    if (cond) {
                        if (callontask) {
                            // Marks in shared app state that a call confirmation is pending before
                            // the screen starts.
                            AppState.callConfirmRequested = true;
                            Intent confirmIntent = new Intent(context, IncomingCallConfirm.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                            // receiver context; CLEAR_TOP clears activities above an existing
                            // IncomingCallConfirm in that task.
                            confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle data = new Bundle();
                            // The number goes under the "phonenumber" key, the same key the SMS
                            // receiver uses.
                            data.putString("phonenumber", AppState.lastPhoneNumber);
                            confirmIntent.putExtras(data);
                            context.startActivity(confirmIntent);
                        }
                    }
                }
            }
        }
    }
}
