package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordero.taskease.locationaware.listeners.TaskListDashboard;
import com.lordero.taskease.locationaware.listeners.TaskSyncDialogActivity;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Responsible for synchronizing tasks from server and device.
 */
public class InternetConnectionReceiver extends BroadcastReceiver implements SearchPanelListener {

    Context context;
    String syncPayload = "";

    /**
     * Requests the task update from the server when a network is available.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;

        ConnectivityManager connManager1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
            syncPayload = PreferenceStore.getString2(context, Constants.loginCredentialJsonKey);
            if (syncPayload != null && !syncPayload.equalsIgnoreCase("")) {
                try {
                    URI uri = URI.create("https://enterprise.sync-server.example/portal/request.htm");
                    JSONObject payload = new JSONObject(syncPayload);
                    D2SAsyncTasks httpClientPhp = new D2SAsyncTasks(this.context, uri, payload);
                    httpClientPhp.updateTaskFromServer(InternetConnectionReceiver.this);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        AppUtils.startSyncTask(context);
    }

    @Override
    public final void onResumeChanged(final boolean state) {
    }

    @Override
    public final void onListChanged(final ArrayList listTemp, final int index) {
    }

    /**
     * Opens the task sync dialog when the given state and the sync dialog flag are set.
     */
    @Override
    public final void onStopChanged(final boolean state) {
        if (state && Constants.syncDialogEnabled) {
            //call if list screen is there
            if (AppUtils.getTopActivityName(context).equalsIgnoreCase("com.lordero.taskease.locationaware.e.TaskListDashboard")) {
                TaskListDashboard d = new TaskListDashboard();
                d.refreshCounts();
            }
            PreferenceStore.putBoolean(context, Constants.alarmFlagKey, true);
            Intent listActivity = new Intent(
                    context,
                    TaskSyncDialogActivity.class);
            listActivity.putExtra(Constants.taskSyncDialogFlagKey, true);
            listActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(listActivity);
        }
    }

    @Override
    public final void onPauseChanged(final boolean state) {
    }

    @Override
    public final void onFlagIndexChanged(final boolean flag, final int index) {
    }

    @Override
    public final void onStartChanged(final boolean state) {
    }

    @Override
    public final void onRangeChanged(final int oldValue, final int newValue, final boolean fromUser) {
    }

}
