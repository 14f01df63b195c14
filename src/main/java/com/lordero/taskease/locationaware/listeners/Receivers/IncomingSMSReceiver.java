/*
 * While the CallOnMsg preference is true, decodes each PDU in an incoming SMS broadcast, logs and
 * toasts its sender and body, and, once a user email and password are stored, opens the
 * IncomingSMSconfirm screen with them. The confirm screen is launched once per PDU, inside the
 * loop. Any exception while decoding or launching is caught and only logged.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.lordero.taskease.locationaware.listeners.IncomingSMSconfirm;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.FileLogger;

public class IncomingSMSReceiver extends BroadcastReceiver {
    FileLogger logger;
    SharedPreferences preferences;
    /**
     * Hold the values of the PDU being handled; each loop pass overwrites them before they are
     * used in that pass.
     */
    String senderNumber;
    String messageBody;
    final SmsManager smsManager = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
        boolean callonmsg = preferences.getBoolean("CallOnMsg", false);
        if (callonmsg) {
            logger = FileLogger.getInstance();
            Bundle extras = intent.getExtras();
            try {
                if (extras != null) {
                    // The pdus extra holds one raw byte array per message part, and createFromPdu
                    // turns each one into an SmsMessage.
                    Object[] pdus = (Object[]) extras.get("pdus");
                    for (int i = 0; i < pdus.length; i++) {
                        SmsMessage s = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        senderNumber = s.getDisplayOriginatingAddress();
                        messageBody = s.getDisplayMessageBody();

                        Log.i("SmsReceiver", "senderNum: " + senderNumber + "; message: " + messageBody);

                        Toast.makeText(context, "senderNum: " + senderNumber + ", message: " + messageBody, Toast.LENGTH_LONG).show();
                        //Login Credentials Preferences
                        SharedPreferences LoginCredentials = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
                        String userEmailId = LoginCredentials.getString("User EmailId", "");
                        String userPassword = LoginCredentials.getString("User Password", "");
                        // Both stored login values must be non-empty for the confirm screen to
                        // open; otherwise the message is only logged and toasted.
                        boolean cond = !userEmailId.toString().equals("") && !userPassword.toString().equals("");
                        if (cond) {
                            if (callonmsg) {

                                // Marks in shared app state that an SMS confirmation is pending.
                                AppState.smsConfirmRequested = true;
                                Intent confirmIntent = new Intent(context, IncomingSMSconfirm.class);
                                confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Sender and body travel as two separate extras, phonenumber and
                                // message.
                                confirmIntent.putExtra("phonenumber", senderNumber);
                                confirmIntent.putExtra("message", messageBody);
                                context.startActivity(confirmIntent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Because the try wraps the whole loop, an exception skips the remaining PDUs of
                // that broadcast.
                Log.e("SmsReceiver", "Exception smsReceiver" + e);

            }
        }
    }
}
