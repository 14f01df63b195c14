package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

public class CurrentLocReceiver extends BroadcastReceiver {
    FileLogger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            logger = FileLogger.getInstance();
            logger.logMessage("TaskEase service started after mobile restart");
            //Enabling One Time Flag
            PreferenceStore.putBoolean(context, Constants.oneTimeLocationFlagKey, true);
            //Enabling monitor flag
            PreferenceStore.putBoolean(context, Constants.monitorFlagKey, true);
            //Restarting the background service after boot
            Intent i = new Intent();
            // setPackage limits the implicit intent to this app's own package, so only a service
            // here can match that action.
            i.setAction(Constants.todoServiceClassName);
            i.setPackage(context.getPackageName());
            context.startService(i);
        }
    }
}
