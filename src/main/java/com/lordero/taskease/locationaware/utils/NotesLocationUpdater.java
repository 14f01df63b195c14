package com.lordero.taskease.locationaware.utils;

import android.content.Context;
import android.util.Log;

import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;

/**
 * Receipts that tell the server what happened to its tasks and documents on this device ("Task
 * deleted", "TaskRead", "Downloaded ..."), by type ("TS" task status, "DS" document status).
 * They are sent at once (syncNotes, send) or kept as resend rows of their type (saveNote); a
 * receipt the server does not take is kept too.
 */
public final class NotesLocationUpdater implements SearchPanelListener {

    private static final String RECEIPT_URL = "https://enterprise.receipts.example/app/receiptsFromMobile.htm";

    private final Context context;
    private final ArrayList<String> ids = new ArrayList<String>();
    private String message = "";
    private String type = "";

    public NotesLocationUpdater(Context context) {
        this.context = context;
    }

    /** One receipt for each id of a comma separated list. */
    public void setNoteDetails(String idList, String message, String type) {
        setTaskNoteDetails(idList.split(","), message, type);
    }

    public void setTaskNoteDetails(String[] idArray, String message, String type) {
        ids.clear();
        for (String id : idArray) {
            if (!id.trim().equals("")) {
                ids.add(id.trim());
            }
        }
        this.message = message;
        this.type = type;
    }

    public void addRequest(String id, String message, String type) {
        setTaskNoteDetails(new String[] {id}, message, type);
    }

    private JSONObject receipt(String id) throws JSONException {
        JSONObject receipt = new JSONObject();
        receipt.put("id", id);
        receipt.put("message", message);
        receipt.put("type", type);
        receipt.put("date", AppUtils.toServerDateFormat(AppUtils.getCurrentDate()));
        receipt.put("time", AppUtils.getCurrentTimeWithSeconds());
        return receipt;
    }

    /** Keeps the receipts as resend rows, to be sent later. Returns how many were kept. */
    public int saveNote() {
        int saved = 0;
        for (String id : ids) {
            try {
                Tag row = new Tag();
                row.name = type;
                row.color = receipt(id).toString();
                row.count = 0;
                if (ResendTable.insertResend(row) > 0) {
                    saved++;
                }
            } catch (JSONException e) {
                Log.e("NotesLocationUpdater", e.getMessage());
            }
        }
        return saved;
    }

    /** Sends the receipts now: {"receipts": [{id, message, type, date, time}, ...]}. */
    public void syncNotes() {
        JSONArray receipts = new JSONArray();
        try {
            for (String id : ids) {
                receipts.put(receipt(id));
            }
            JSONObject body = new JSONObject();
            body.put("receipts", receipts);
            new D2SAsyncTasks(context, URI.create(RECEIPT_URL), body).updateReceiptInfoToServer(this);
        } catch (JSONException e) {
            Log.e("NotesLocationUpdater", e.getMessage());
            saveNote();
        }
    }

    public void send() {
        syncNotes();
    }

    /** The server's answer to syncNotes: receipts it did not take are kept. */
    @Override
    public void onResumeChanged(boolean sent) {
        if (!sent) {
            saveNote();
        }
    }

    @Override
    public void onListChanged(ArrayList list, int targetPanel) {
    }

    @Override
    public void onFlagIndexChanged(boolean filterFlag, int sliderPanelIndex) {
    }

    @Override
    public void onRangeChanged(int year, int month, boolean fromDate) {
    }

    @Override
    public void onStartChanged(boolean newState) {
    }

    @Override
    public void onPauseChanged(boolean newState) {
    }

    @Override
    public void onStopChanged(boolean newState) {
    }
}
