package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.ReturnFormDao;
import com.lordero.taskease.data.dao.TaskDao;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.data.model.ReturnForm;
import com.lordero.taskease.data.model.Task;
import com.lordero.taskease.extras.support.SupportManager;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.e.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.device2server.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.net.URI;
import java.util.ArrayList;
import org.json.JSONObject;

public class ToDoEntry extends Activity implements FormCallback, LocationCallback,
        PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, LocationUpdateCallback, LocationCallback2, ImageSaveCallback {
    Button replaceImageButton, replaceButton, removeImageButton;
    boolean isLoaded = false, dateChanged = false;
    Notification notification;
    ActivityManager activityManager = null;
    private Button popupOptionsButton;
    private SupportManager supportManager;
    TaskDao taskDao;
    Task taskRecord;
    ImageView previewImageView;
    ImageView imageView;
    private FormTypeDao formTypeDao;
    ReturnFormDao returnFormDao;
    ReturnForm returnForm;
    JSONObject returnFormResponse;
    private ArrayList notes;
    int reminderYear;

    // Returns the position of the task's reminder in the list, or 0 when none matches
    private int findReminderIndex(ArrayList alarmlist) {
        // Zero is also the index of a real first match, so callers cannot tell "first reminder"
        // from "no reminder" by this value alone.
        int matchidx = 0;
        try {
            for (int i = 0; i < alarmlist.size(); i++) {
                int alarmid = ((Reminder) alarmlist.get(i)).id;
                if (alarmid == taskRecord.alarmId) {
                    matchidx = i;
                    // reminderYear is only updated on a match; with no match it keeps whatever
                    // value it had before.
                    reminderYear = ((Reminder) alarmlist.get(i)).year;
                    return matchidx;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchidx;

    }


    @Override
    public void onImageSaved(byte[] out, String attachmentName) {
        replaceButton.setBackgroundResource(R.drawable.replacebtn_new);
        previewImageView.setVisibility(View.VISIBLE);
        previewImageView.refreshDrawableState();
        // decodeByteArray returns null for bytes it cannot decode, which leaves the preview empty.
        // A null array fails on out.length.
        previewImageView.setImageBitmap(BitmapFactory.decodeByteArray(out, 0, out.length));
        // The tag carries the attachment name as JSON, so it can be read back from the view later.
        previewImageView.setTag(buildLocationJson(new String[]{attachmentName}));
        dateChanged = true;
        System.out.println(previewImageView.getTag());

    }

    @Override
    public void onImageSaved(Bitmap bitmap, String attachmentName) {

        // These buttons may not exist in every layout, hence the null checks. imageView is not
        // checked and must already be set.
        if (replaceImageButton != null)
            replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
        imageView.setVisibility(View.VISIBLE);
        if (removeImageButton != null) {
            removeImageButton.setVisibility(View.GONE);
        }
        imageView.refreshDrawableState();
        imageView.setImageBitmap(bitmap);
        imageView.setTag(buildLocationJson(new String[]{attachmentName}));
        // Marks the entry as changed so the new image counts as an edit.
        dateChanged = true;

    }

    protected void openFormActivity() {
        if (formTypeDao == null) {
            formTypeDao = new FormTypeDao();
        }
        int taskTypeId = taskDao.getTaskTypeId(taskRecord.localId);
        ArrayList formTypes = formTypeDao.getFormTypeNamesByTaskType(taskTypeId);
        // With no form types for this task type, only a toast is shown and FormActivity is not
        // started.
        if (formTypes.size() == 0) {
            Toast.makeText(getApplicationContext(), "No form Types.So unable to put forms for this task", Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent(ToDoEntry.this, FormActivity.class);
            Bundle b = new Bundle();
            b.putInt("locID", this.taskRecord.localId);
            b.putInt("taskType", taskTypeId);
            b.putString("backendDBId", this.taskRecord.backendDbId);
            // Opens the form screen in add mode for this task's local id, task type and backend
            // id.
            b.putString("EntryStatus", "Add");
            i.putExtras(b);
            startActivity(i);
        }

    }

    protected void showAddFormConfirmation() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.autoupdateconfirmation);
        TextView infoTextView = (TextView) dialog.findViewById(R.id.infoTxt);
        infoTextView.setText("Are you sure, you want to add form to this task?");
        Button updateYesBtn = (Button) dialog.findViewById(R.id.updateYesBtn);
        updateYesBtn.setText("Sure");
        updateYesBtn.setOnClickListener(new DoneClickListener3(this, dialog));
        Button updateNoBtn = (Button) dialog.findViewById(R.id.updateNoBtn);
        updateNoBtn.setText("Not now");
        updateNoBtn.setOnClickListener(new SaveLabelClickListener(this, dialog));
        dialog.show();
    }

    protected void sendReceipt(JSONObject resultReceiptJson) {
        boolean isNetworkAvailable = AppUtils.isNetworkConnected(this.getApplicationContext());
        // Without a connection the receipt is not queued or retried; the user has to send it
        // again.
        if (!isNetworkAvailable) {
            Toast.makeText(this.getApplicationContext(), "Network disconnected.Please try again later!", Toast.LENGTH_SHORT).show();
            return;
        }
        String receiptURL = "http://enterprise.receipts.example/app/receiptsFromMobile.htm";
        URI syncToServerURI = URI.create(receiptURL);
        D2SAsyncTasks d2sReceiptTask = new D2SAsyncTasks(this, syncToServerURI, resultReceiptJson);
        d2sReceiptTask.syncDocumentsFromServer(this);
    }

    /**
     * Stores the first return form of the server response locally.
     */
    static void saveReturnForm(ToDoEntry entry, JSONObject response) {
        // The previous response is dropped first, so it stays null even when parsing below fails.
        entry.returnFormResponse = null;
        try {
            // Only element 0 is stored. A missing key or an empty array throws JSONException,
            // which is caught below, and nothing is saved.
            JSONObject returnFormJson = response.getJSONArray("mobileReturnForm").getJSONObject(0);
            // An existing ReturnForm is reused, and its type, JSON and status are overwritten in
            // place.
            if (entry.returnForm == null) {
                entry.returnForm = new ReturnForm();
            }
            entry.returnForm.type = "R";
            entry.returnForm.formJson = returnFormJson.toString();
            entry.returnForm.status = 0;
            if (entry.returnFormDao == null) {
                entry.returnFormDao = new ReturnFormDao();
            }
            // The toast is shown only when insert returns at least 1; any other result is silent.
            if (entry.returnFormDao.insert(entry.returnForm) >= 1L) {
                Toast.makeText(entry.getApplicationContext(), "Return Form Saved in local", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // notes is cleared before refetching, so history is not appended twice. It must be
        // non-null here.
        notes.clear();
        this.fetchNotesHistory();
    }

    @Override
    public void onSwipe(int direction) {
        // Only direction 4 opens the options popup; other directions are ignored.
        if (direction == 4) {
            this.popupOptionsButton.performClick();
        }

    }

    @Override
    public void onAddTaskSelected() {
    }

    private void broadcastFormAssigned(long locTaskId) {
        // The saving flag is cleared before the broadcast goes out, so receivers never see it
        // still set.
        AppState.isSaving = false;
        Intent intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED");
        intent.putExtra("TaskId", taskRecord.backendDbId);
        intent.putExtra("TaskTypeId", taskRecord.taskTypeId);
        // parseInt throws NumberFormatException if backendDbId is null or not numeric. A nonzero
        // backend id means the task is known to the server, so the local id is sent as 0.
        if (Integer.parseInt(taskRecord.backendDbId) != 0) {
            locTaskId = 0;
        }
        // The long is narrowed to int, so ids beyond the int range would wrap.
        intent.putExtra("LocTaskId", (int) locTaskId);
        intent.putExtra("Assigned", 1);
        this.sendBroadcast(intent);
    }


    protected void refreshDateChanged() {
        Log.d("SetDataChangedFlag", String.valueOf(isLoaded));
        // dateChanged simply mirrors isLoaded, so it is true only once loading has finished.
        if (!isLoaded)
            dateChanged = false;
        else
            dateChanged = true;
    }

    Dialog currentDialog;
    private Button cameraButton;
    private Button galleryButton;
    private ImageView closePicButton;

    private LinearLayout backCameraLayout;
    private LinearLayout dualCameraLayout;
    private Button backCameraButton;
    private Button dualCameraButton;
    private ImageView backButton;

    public void showImagePickerDialog() {


        // Each call replaces currentDialog, so only the most recently shown dialog stays
        // referenced.
        currentDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.pick_image);
        currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        cameraButton = (Button) currentDialog.findViewById(R.id.camera);
        galleryButton = (Button) currentDialog.findViewById(R.id.gallery);
        closePicButton = (ImageView) currentDialog.findViewById(R.id.closepicbtn);
        cameraButton.setOnClickListener(cameraClickListener);
        galleryButton.setOnClickListener(galleryClickListener);
        closePicButton.setOnClickListener(closePicClickListener);
        currentDialog.show();
    }

    private View.OnClickListener closePicClickListener;

    private View.OnClickListener cameraClickListener;

    private View.OnClickListener galleryClickListener;


    public void showCameraChoiceDialog() {
        currentDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.camera_choice);
        currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        backCameraLayout = (LinearLayout) currentDialog.findViewById(R.id.backcamera_layout);
        dualCameraLayout = (LinearLayout) currentDialog.findViewById(R.id.dualcamera_layout);
        backCameraButton = (Button) currentDialog.findViewById(R.id.backcamera);
        dualCameraButton = (Button) currentDialog.findViewById(R.id.dualcamera);
        backButton = (ImageView) currentDialog.findViewById(R.id.backbtn);
        // The row and its button share one listener, so tapping either starts the same camera
        // choice.
        backCameraLayout.setOnClickListener(backCameraClickListener);
        dualCameraLayout.setOnClickListener(dualCameraClickListener);
        backCameraButton.setOnClickListener(backCameraClickListener);
        dualCameraButton.setOnClickListener(dualCameraClickListener);
        backButton.setOnClickListener(backClickListener);
        currentDialog.show();
    }


    private View.OnClickListener backClickListener;

    private View.OnClickListener backCameraClickListener;
    private View.OnClickListener dualCameraClickListener;

    @Override

    public void onCleared() {

    }


}
