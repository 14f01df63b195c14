/*
 * On each broadcast, when a Wi-Fi or mobile network is reported available, hands the stored login
 * JSON to D2SAsyncTasks.updateTaskFromServer and resends data kept on the device while offline;
 * AppUtils.startSyncTask runs in every case. This object passes itself as the SearchPanelListener,
 * and onStopChanged, when called with true while the sync dialog flag is on, sets the alarm flag
 * and opens TaskSyncDialogActivity. The context field saved in onReceive is what onStopChanged
 * uses, so it has to be set before that callback arrives.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.locationaware.listeners.TaskListDashboard;
import com.lordero.taskease.locationaware.listeners.TaskSyncDialogActivity;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for synchronizing tasks from server and device.
 */
public class InternetConnectionReceiver extends BroadcastReceiver implements SearchPanelListener {

    Context context;
    /**
     * Empty until onReceive reads the stored login JSON; each later onReceive on the same instance
     * replaces it.
     */
    String syncPayload = "";

    /**
     * Requests the task update from the server when a network is available.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;

        // getNetworkInfo can return null for a network type, hence the null checks before
        // isAvailable.
        ConnectivityManager connManager1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // isAvailable reports that connectivity is possible, not that it is established, so the
        // update can start before a connection is fully up.
        if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
            syncPayload = PreferenceStore.getString2(context, Constants.loginCredentialJsonKey);
            // A missing or empty login JSON skips the server update, but stored data is still
            // resent below.
            if (syncPayload != null && !syncPayload.equalsIgnoreCase("")) {
                try {
                    URI uri = URI.create("https://enterprise.sync-server.example/portal/request.htm");
                    // A payload that is not a valid JSON object throws here and lands in the
                    // catch, so no update request is made.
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
            // Runs even when the update above failed or was skipped.
            sendStoredData(context);
        }
        // Outside the network check, so the sync task is started even with no network available.
        AppUtils.startSyncTask(context);
    }

    /**
     * Sends what was kept on the device while it had no network, by resend type: crash reports,
     * notes, deleted tasks and documents, and receipts. Each answer deletes the rows the server
     * took.
     */
    private void sendStoredData(Context context) {
        // All steps share one try, so a JSONException in any step stops every step after it;
        // requests already started are not undone.
        try {
            // Crash reports go one request per row, with the row id as crashReportID and its color
            // field as crashReportData.
            for (Tag report : ResendTable.getTopResendByType("CR")) {
                new D2SAsyncTasks(context, URI.create("https://enterprise.server.example/tasks/WSErrorFinder.do"),
                        new JSONObject().put("crashReportID", report.id).put("crashReportData", report.color))
                        .updateCrashReportToServer();
            }
            // Notes are batched into one array; when there are no rows, nothing is sent.
            JSONArray notes = stored(new JSONArray(), "N");
            if (notes.length() != 0) {
                new D2SAsyncTasks(context, URI.create("https://enterprise.example/tasks/updateNotesMobileService.htm"),
                        new JSONObject().put("notesUpdates", notes)).syncTaskStatuses();
            }
            // TS rows are added first and DS rows after them, so one request carries both.
            JSONArray receipts = stored(stored(new JSONArray(), "TS"), "DS");
            if (receipts.length() != 0) {
                new D2SAsyncTasks(context, URI.create("https://enterprise.receipts.example/app/receiptsFromMobile.htm"),
                        new JSONObject().put("receipts", receipts)).updateReceiptInfoToServer();
            }
            // Deleted tasks and documents are sent as comma-joined strings; an empty join means
            // there were no rows.
            String tasks = AppUtils.joinWithSeparator(ResendTable.getTopResendByType("DeletedTask"), ",");
            if (!tasks.equals("")) {
                new D2SAsyncTasks(context, URI.create("https://enterprise.example/tasks/WSDeleteTask.do"),
                        new JSONObject().put("TaskIDs", tasks)).syncNotesForTask(this, "resend");
            }
            String documents = AppUtils.joinWithSeparator(ResendTable.getTopResendByType("D"), ",");
            if (!documents.equals("")) {
                new D2SAsyncTasks(context, URI.create("https://enterprise.workplanner.example/workplanner/WSDocumentDelete.do"),
                        new JSONObject().put("documentDeleteArr", documents)).downloadDeleteData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Adds the kept JSON of each row of the type, with its row id as resendId. */
    private static JSONArray stored(JSONArray items, String type) throws JSONException {
        // Each row's color field must parse as a JSON object; for example a row with id 7 and
        // color {"a":1} becomes {"a":1,"resendId":7}.
        for (Tag row : ResendTable.getTopResendByType(type)) {
            items.put(new JSONObject(row.color).put("resendId", row.id));
        }
        return items;
    }

    /**
     * The empty overrides let this class act as a SearchPanelListener; only onStopChanged does
     * anything.
     */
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
        // If state is false or the flag is off, no dialog opens and the alarm flag is left
        // unchanged.
        if (state && Constants.syncDialogEnabled) {
            //call if list screen is there
            if (AppUtils.getTopActivityName(context).equalsIgnoreCase("com.lordero.taskease.locationaware.e.TaskListDashboard")) {
                TaskListDashboard d = new TaskListDashboard();
                d.refreshCounts();
            }
            // The alarm flag is set before the dialog is started.
            PreferenceStore.putBoolean(context, Constants.alarmFlagKey, true);
            Intent listActivity = new Intent(
                    context,
                    TaskSyncDialogActivity.class);
            listActivity.putExtra(Constants.taskSyncDialogFlagKey, true);
            // NEW_TASK is required because the context here comes from a receiver, not an
            // activity.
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
