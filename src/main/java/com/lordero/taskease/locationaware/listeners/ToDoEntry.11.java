package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.ui.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.ui.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task entry screen. It validates the form, writes the TaskRecord through LocationDao, keeps a
 * category location and a calendar reminder in step with it, and reports sync and note results
 * through the callback interfaces it implements.
 */
public class ToDoEntry extends Activity implements DirectionsListener, LocationCallback, PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, LocationUpdateCallback, SyncResultCallback, ImageSaveCallback {

    public Button saveButton;
    LinearLayout checkBoxContainer;
    EditText dateText, titleField, addressField, reminderDateField, reminderTimeField,
            choiceOneText, longitudeField, latitudeField, dueTimeField;
    RelativeLayout locationLayout;
    private EditText autoGenField, referenceField;
    Spinner categoryDropdown;
    private Button clearDateButton;
    Button addressClearButton;
    com.lordero.taskease.data.model.TaskRecord taskRecord;
    private com.lordero.taskease.locationaware.ui.Dialog.NotesDialog dateTimePicker;
    Location currentLocation;
    private LocationManager locationManager;
    private CustomLocationListener locationListener;
    com.lordero.taskease.extras.menu.ActionMenu locationTracker;
    com.lordero.taskease.data.dao.LocationDao taskDao;
    private com.lordero.taskease.data.dao.CatLocDao locationDao;
    private com.lordero.taskease.data.model.Route locationRecord;
    ProgressDialog progressDialog, loadingProgress;
    private int priorityValue;
    private int entryId;
    com.lordero.taskease.locationaware.calendar.CalendarHelper locationHelper;
    com.lordero.taskease.locationaware.utils.FileLogger logger;
    RadioButton[] radioButtons;
    String mode;
    private String attachmentOne, attachmentTwo, attachmentThree;
    String noteText, dueDate, reminderDate, dueTime, reminderTime, locationTag, repeatValue, imageTag;
    int currentDay, currentMonth, currentYear, currentHour, currentMinute, reminderType,
            categoryId, locationId, snotesId, repeatType;
    boolean locationAvailable = false, dateNotSet = false, addToCategory = false, taskUpdated = false;
    private boolean hasTaskMode, autoPostFacebook;
    private JSONObject entrySnapshot;
    private Bundle extras;
    com.lordero.taskease.data.dao.SNotesTable categoryHelper;
    AlertDialog alertDialog = null;
    Intent intent;
    com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2 dialogHelper;
    long savedTaskId;
    private int locationRowId;
    private com.lordero.taskease.data.model.TaskTypeSettings binding;
    Notification notification;

    /**
     * Sends every record returned by LocationDao.getUnsyncedLocations to the server as one JSON
     * object of the form {"tasks": [...]}. The syncing flag is cleared first and set back to true
     * only if creating or starting the request throws. The outcome arrives later in onStopChanged.
     */
    private void syncTasksToServer() {
        com.lordero.taskease.locationaware.constants.AppState.syncing = false;
        if (taskDao == null) {
            taskDao = new com.lordero.taskease.data.dao.LocationDao(getApplicationContext());
        }
        ArrayList<com.lordero.taskease.data.model.TaskRecord> locations = com.lordero.taskease.data.dao.LocationDao.getUnsyncedLocations();
        JSONArray jsonArray = new JSONArray();
        JSONObject mainObject = new JSONObject();
        for (int i = 0; i < locations.size(); i++) {
            // taskToJson returns null for a record whose fields could not be put, and that null is
            // added to the array as is.
            jsonArray.put(taskToJson(locations.get(i)));
        }
        try {
            mainObject.put("tasks", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URI serverUri;
        try {
            serverUri = URI.create("https://enterprise.todo-server.example/app/WSCreateTask.do");
            D2SAsyncTasks d2s = new D2SAsyncTasks(this, serverUri, mainObject);
            d2s.syncTaskStatuses(ToDoEntry.this);
        } catch (Exception e) {
            e.printStackTrace();
            logException("SyncTasksFromAdminPortal", e.toString());
            com.lordero.taskease.locationaware.constants.AppState.syncing = true;
        }
    }

    /**
     * The record fields are read crosswise because updateTask stores them that way: category holds
     * the due date, priority the due time, assignee the reminder date and dueDate the reminder
     * time. A stored "0" in those fields means the date or time is not set.
     */
    private static JSONObject taskToJson(com.lordero.taskease.data.model.TaskRecord task) {

        JSONObject taskObject = new JSONObject();
        try {
            taskObject.put("taskIDFrmMobile", task.id);
            taskObject.put("taskID", task.taskId);
            taskObject.put("taskDescription", task.description);
            taskObject.put("dueDate", com.lordero.taskease.locationaware.utils.AppUtils.formatInformaticDate(task.category));
            taskObject.put("dueTime", com.lordero.taskease.locationaware.utils.AppUtils.formatTime12Hour(task.priority));
            taskObject.put("remindDate", com.lordero.taskease.locationaware.utils.AppUtils.formatInformaticDate(task.assignee));
            taskObject.put("remindTime", com.lordero.taskease.locationaware.utils.AppUtils.formatTime12Hour(task.dueDate));
            taskObject.put("taskLat", task.latitude);
            taskObject.put("taskLng", task.longitude);
            // title holds the lowercased address from the form, so both address keys carry the
            // same value.
            taskObject.put("taskAddress", task.title);
            taskObject.put("mapLocatedAddress", task.title);
            // Every outgoing task is labelled "Synched", whatever its local syncState.
            taskObject.put("sync", "Synched");
            taskObject.put("markedAsDone", task.groupId);
            taskObject.put("createdDate", task.createdDate);
            taskObject.put("shortNotes", task.attachmentOne);
            taskObject.put("snotesId", task.snotesId);
            taskObject.put("taskStatus", task.taskStatus);
            taskObject.put("TasktypeID", task.taskTypeId);
            taskObject.put("Others", task.others);
            taskObject.put("SpecialColumnValue", task.specialColumnValue);
            taskObject.put("IsFavourite", task.isFavourite);
            taskObject.put("TaskDifferentiation", task.taskDifferentiation);
            taskObject.put("AutoGenFieldNo", task.autoGenFieldNo);
            taskObject.put("ReferenceNo", task.referenceNo);
        } catch (JSONException e) {
            taskObject = null;
        }
        return taskObject;
    }

    /**
     * Clears the form back to a blank entry. The date and time fields get the text "None", which
     * is the marker that validateTaskInput and updateTask treat as not set.
     */
    private void resetForm() {

        locationId = 0;
        dateText.setText("");
        referenceField.setText("");
        choiceOneText.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDateButton.setVisibility(View.GONE);
        addressClearButton.setVisibility(View.GONE);
        if (dateTimePicker != null) {
            dateTimePicker.clearNotes();
        }
        // The spinner is rebuilt before the placeholder label with id -1 is selected, so that
        // selection applies to the fresh spinner.
        setupCategorySpinner();
        com.lordero.taskease.data.model.Label defaultLabel = new com.lordero.taskease.data.model.Label();
        defaultLabel.id = -1;
        selectCategory(defaultLabel);
        locationLayout.setVisibility(View.GONE);
        titleField.setVisibility(View.GONE);
        titleField.setText("");
        addressField.setText("");
        latitudeField.setText("");
        longitudeField.setText("");
    }

    /**
     * Returns true with no checks at all when binding is null. Each required flag takes effect
     * only when it equals 1. The first failing check shows a toast and stops the rest.
     */
    final boolean validateTaskInput() {

        if (binding != null) {
            if (binding.descriptionRequired == 1 && dateText.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Task Description !", Toast.LENGTH_LONG).show();
                dateText.requestFocus();
                return false;
            }
            if (binding.referenceRequired == 1) {
                String refValue = referenceField.getText().toString();
                if (!refValue.equalsIgnoreCase("")) {
                    // When editing, keeping the task's existing reference (noteText, compared
                    // ignoring case) skips the duplicate lookup. Otherwise the task would always
                    // count as a duplicate of itself.
                    if (mode.equalsIgnoreCase("Edit") && noteText.equalsIgnoreCase(refValue)) {

                    } else {
                        int count = com.lordero.taskease.data.dao.LocationDao.countByReferenceCode(refValue);
                        if (count != 0) {
                            Toast.makeText(getApplicationContext(), "Reference Value Aready Exists", Toast.LENGTH_LONG).show();
                            referenceField.requestFocus();
                            return false;
                        }
                    }
                }
            }
            if (binding.dueDateRequired == 1 && choiceOneText.getText().toString().equalsIgnoreCase("None")) {
                // A view can take focus only while it is focusable. Focusability is switched on
                // just long enough to move focus to the field, then switched off again so the
                // field is left as it was.
                choiceOneText.setFocusableInTouchMode(true);
                choiceOneText.setFocusable(true);
                choiceOneText.requestFocus();
                Toast.makeText(getApplicationContext(), "Please Set the Due Date !", Toast.LENGTH_LONG).show();
                choiceOneText.setFocusableInTouchMode(false);
                choiceOneText.setFocusable(false);
                return false;
            }
            if (binding.reminderRequired == 1 && reminderDateField.getText().toString().equalsIgnoreCase("None")) {
                reminderDateField.setFocusableInTouchMode(true);
                reminderDateField.setFocusable(true);
                reminderDateField.requestFocus();
                Toast.makeText(getApplicationContext(), "Please Set the Reminder Date !", Toast.LENGTH_LONG).show();
                reminderDateField.setFocusableInTouchMode(false);
                reminderDateField.setFocusable(false);
                return false;
            }
            // Date order is checked only when a due date is set. The reminder date and time are
            // read even when the reminder field shows "None".
            if (!dateNotSet) {
                if (!choiceOneText.getText().toString().equalsIgnoreCase("None")) {
                    Integer dueDateNumber = com.lordero.taskease.locationaware.utils.AppUtils.dateStringToInt(dueDate);
                    Integer dueTimeNumber = com.lordero.taskease.locationaware.utils.AppUtils.timeStringToInt(dueTime);
                    Integer reminderDateNumber = com.lordero.taskease.locationaware.utils.AppUtils.dateStringToInt(reminderDate);
                    Integer reminderTimeNumber = com.lordero.taskease.locationaware.utils.AppUtils.timeStringToInt(reminderTime);
                    int dateDifference = reminderDateNumber - dueDateNumber;
                    // Example: due 10th, reminder 12th gives a difference greater than 0, so the
                    // task is rejected. A reminder on the due date passes only if its time is not
                    // later, and equal times are allowed.
                    if (dateDifference > 0) {
                        Toast.makeText(getApplicationContext(), "Reminder Date cannot be set higher than the Due Date", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (dueDateNumber.equals(reminderDateNumber)) {
                        int dueTimeLeft = dueTimeNumber - reminderTimeNumber;
                        if (dueTimeLeft < 0) {
                            Toast.makeText(getApplicationContext(), "Cannot set a higher time than the Due Time", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        // This branch is reached only when the reminder date is earlier than the
                        // due date. Only here are the due or reminder times compared with the
                        // current time. A same-day reminder above is never checked against now.
                        setCurrentDate();
                        setCurrentTime();
                        // The +1 shows that currentMonth is held zero-based, while formatDateDmy
                        // receives a 1-12 month.
                        String currentDate = com.lordero.taskease.locationaware.utils.AppUtils.formatDateDmy(currentYear, currentMonth + 1, currentDay);
                        String currentTime = com.lordero.taskease.locationaware.utils.AppUtils.formatTime(currentHour, currentMinute);
                        if (dueDate.equalsIgnoreCase(currentDate)) {
                            // Example: due today at 09:00 while it is now 10:30 gives a negative
                            // difference, so the task is rejected.
                            int pastTime = dueTimeNumber - com.lordero.taskease.locationaware.utils.AppUtils.timeStringToInt(currentTime);
                            if (pastTime < 0) {
                                Toast.makeText(getApplicationContext(), "Cannot set a past Time", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        } else if (reminderDate.equalsIgnoreCase(currentDate)) {
                            int pastTime = reminderTimeNumber - com.lordero.taskease.locationaware.utils.AppUtils.timeStringToInt(currentTime);
                            if (pastTime < 0) {
                                Toast.makeText(getApplicationContext(), "Cannot set a past Time", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean validateLocationFields() {

        boolean isValidated = true;
        if (addressField.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Location Fields cannot be empty", Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Copies the form into taskRecord before validation runs. The record is therefore changed in
     * memory even when validateTaskInput then fails. The source "Done" writes to the database; any
     * other source hands the record to AppState.pendingTask and closes the screen.
     */
    private void updateTask(final String source) {

        taskRecord.recordState = 1;
        taskRecord.others = entrySnapshot.toString();
        Log.d("Final", taskRecord.others);
        taskRecord.taskTypeId = entryId;
        taskRecord.title = addressField.getText().toString().toLowerCase();
        taskRecord.description = dateText.getText().toString();
        taskRecord.autoGenFieldNo = autoGenField.getText().toString();
        taskRecord.referenceNo = referenceField.getText().toString();
        taskRecord.sequence = priorityValue;
        taskRecord.parentId = reminderType;
        if (!titleField.getText().toString().equals(""))
            taskRecord.reference = titleField.getText().toString();
        else
            taskRecord.reference = "No Title";
        if (!latitudeField.getText().toString().equalsIgnoreCase("")) {
            // parseDouble throws NumberFormatException on non-numeric text. Only empty text is
            // skipped here.
            taskRecord.latitude = Double.parseDouble(latitudeField.getText().toString());
        }
        if (!longitudeField.getText().toString().equalsIgnoreCase("")) {
            taskRecord.longitude = Double.parseDouble(longitudeField.getText().toString());
        }
        taskRecord.attachmentOne = attachmentOne;
        taskRecord.attachmentTwo = attachmentTwo;
        taskRecord.attachmentThree = attachmentThree;
        taskRecord.snotesId = snotesId;
        taskRecord.taskStatus = imageTag;
        taskRecord.groupId = repeatType;
        taskRecord.repeatValue = repeatValue;
        taskRecord.lastUpdated = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentTimeWithSeconds();
        taskRecord.locationRowId = locationRowId;
        // With no due date, the reminder is stored as "0" too. A reminder is kept only alongside a
        // due date.
        if (choiceOneText.getText().toString().equalsIgnoreCase("None")) {
            taskRecord.category = "0";
            taskRecord.priority = "0";
            taskRecord.assignee = "0";
            taskRecord.dueDate = "0";
        } else {
            taskRecord.category = dueDate;
            taskRecord.priority = dueTime;
            if (reminderDateField.getText().toString().equalsIgnoreCase("None")) {
                taskRecord.assignee = "0";
                taskRecord.dueDate = "0";
            } else {
                taskRecord.assignee = reminderDate;
                taskRecord.dueDate = reminderTime;
            }
        }
        // A locationTag of "0" turns off calendar syncing. An event is updated only when the task
        // is already linked to one.
        if (!locationTag.equalsIgnoreCase("0")) {
            if (taskRecord.locationLinked != 0) {
                locationHelper.updateEvent(taskRecord);
            }
        }
        if (addToCategory) {
            taskRecord.locationId = categoryId;
            if (locationId == 0) {
                if (!titleField.getText().toString().equals(""))
                    locationRecord.address = titleField.getText().toString();
                else
                    locationRecord.address = "No Title";
                // This insert runs before validateTaskInput. Its id is kept in locationId, so a
                // later save updates that row instead of inserting another.
                locationId = (int) com.lordero.taskease.data.dao.CatLocDao.insertCatLoc(locationRecord);
                Toast.makeText(getApplicationContext(), "Added this new Location to the Selected Category", Toast.LENGTH_SHORT).show();
            }
            taskRecord.formId = locationId;
        }
        if (validateTaskInput()) {
            if (addToCategory) {
                if (validateLocationFields()) {
                    locationRecord.id = locationId;
                    locationRecord.sequence = categoryId;
                    locationRecord.name = addressField.getText().toString().toLowerCase();
                    if (!titleField.getText().toString().equals(""))
                        locationRecord.address = titleField.getText().toString();
                    else
                        locationRecord.address = "No Title";
                    if (!latitudeField.getText().toString().equals(""))
                        locationRecord.latitude = Double.parseDouble(latitudeField.getText().toString());
                    if (!longitudeField.getText().toString().equals(""))
                        locationRecord.longitude = Double.parseDouble(longitudeField.getText().toString());
                    if (com.lordero.taskease.data.dao.CatLocDao.updateCatLoc(locationRecord)) {
                        taskRecord.type = 0;
                        savedTaskId = taskRecord.id;
                        if (!titleField.getText().toString().equals(""))
                            taskRecord.reference = titleField.getText().toString();
                        else
                            taskRecord.reference = "No Title";
                        taskRecord.syncState = 0;
                        taskUpdated = com.lordero.taskease.data.dao.LocationDao.updateLocAware(taskRecord);
                    } else {
                        Toast.makeText(getApplicationContext(), "Error in Updation", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } else {
                taskRecord.locationId = 0;
                taskRecord.formId = 0;
                taskRecord.type = 0;
                savedTaskId = taskRecord.id;
                taskRecord.syncState = 0;
                if (source.equalsIgnoreCase("Done")) {
                    taskUpdated = com.lordero.taskease.data.dao.LocationDao.updateLocAware(taskRecord);
                    if (!taskUpdated) {
                        // An id of 0 means the record was never inserted, so a failed update falls
                        // back to saving it as a new task. The return skips the result handling
                        // below, which saveTask does itself.
                        if (taskRecord.id == 0) {
                            saveTask("Done");
                            return;
                        }
                    }
                    if (com.lordero.taskease.locationaware.constants.AppState.isSaving) {
                        handleSavedTask(taskRecord.id);
                    }
                    syncTasksToServer();
                } else {
                    com.lordero.taskease.locationaware.constants.AppState.pendingTask = taskRecord;
                    finish();
                }
            }
            if (taskUpdated) {
                Toast.makeText(getApplicationContext(), "Task Updated Successfully", Toast.LENGTH_LONG).show();
                if (autoPostFacebook) {
                    // The id is copied into a final local so the dialog's click listener can use
                    // it after this method returns.
                    final long id = savedTaskId;
                    Dialog fbDialog = new Dialog(ToDoEntry.this);

                    fbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    fbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    fbDialog.setContentView(R.layout.custom_dialog_layout);
                    TextView title = (TextView) fbDialog.findViewById(R.id.headerText1);
                    title.setText("Update Facebook Wall");
                    TextView message = (TextView) fbDialog.findViewById(R.id.infoTxt);
                    message.setText("Like to Update this TooDoo on the Facebook Wall ?");
                    ImageView dialogIcon = (ImageView) fbDialog.findViewById(R.id.title_icon);
                    dialogIcon.setBackgroundResource(R.drawable.facebooknew);
                    Button postBtn = (Button) fbDialog.findViewById(R.id.updateYesBtn1);
                    postBtn.setText("Yes");
                    postBtn.setOnClickListener(new SelectItemClickListener(ToDoEntry.this, id, fbDialog));
                    Button cancelBtn = (Button) fbDialog.findViewById(R.id.updateNoBtn1);
                    cancelBtn.setText("No");
                    cancelBtn.setOnClickListener(new SaveAndFinishClickListener(ToDoEntry.this, fbDialog));
                    fbDialog.show();
                } else {
                    // The refresh broadcast is sent only when the screen was opened from
                    // TestToDoList, and it names the task type so that list can reload.
                    if (extras != null) {
                        if (extras.getString("FromClass").equalsIgnoreCase("TestToDoList")) {
                            sendTaskUpdateBroadcast();
                        }
                    }
                    setUpdatedResult();
                    finish();
                }
            }
        }
    }

    private void sendTaskUpdateBroadcast() {
        Intent updateIntent = new Intent(TestToDoList.refreshAction);
        updateIntent.putExtra("taskTypeID", entryId);
        sendBroadcast(updateIntent);
    }

    /**
     * Returns the launching intent as the result. "Updated Flag" is a string: "1" after an update
     * and "2" after a refresh.
     */
    protected final void setUpdatedResult() {

        final Intent intent = getIntent();
        intent.putExtra("Updated Flag", String.valueOf(1));
        setResult(RESULT_OK, intent);
    }

    protected final void setRefreshedResult() {

        final Intent intent = getIntent();
        intent.putExtra("Updated Flag", String.valueOf(2));
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Dialogs still showing when the activity goes away would leak their windows, so they are
        // dismissed on every pause.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (locationTracker != null) {
            locationTracker.stop();
        }
        if (locationListener != null) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            } else {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.removeUpdates(locationListener);
            }
        }
        logger.logMessage("Task Entry Page - onPause() - onPause() is called. Unregistering the location listeners");
    }

    @Override
    public final void onLocationUpdated(final Location location) {

        // A null location marks the location as unavailable but keeps the last fix in
        // currentLocation. A non-null fix replaces it only if isBetterLocation accepts it.
        if (location != null) {
            if (!com.lordero.taskease.locationaware.utils.AppUtils.isBetterLocation(location, currentLocation)) {
                // Better location value is not available.
            } else {
                // Replace the old value with the better location value
                currentLocation = location;
                locationAvailable = true;
                logger.logAction("TaskEntry", "SetCurrentLocation",
                        "Location update available from the provider", currentLocation.getLatitude(),
                        currentLocation.getLongitude(), currentLocation.getProvider(), currentLocation.getAccuracy());
            }
        } else {
            locationAvailable = false;
            logger.logMessage("TaskEntry - SetCurrentLocation - Location not available");
        }
    }

    @Override
    public final void onRouteReady(final String action, final String attachmentOne, final int snotesId,
                                   final int taskId) {

        // Only the Add, Edit and Clone actions change anything. Other actions are ignored.
        if (action.equalsIgnoreCase("Add") || action.equalsIgnoreCase("Edit")
                || action.equalsIgnoreCase("Clone")) {
            hasTaskMode = true;
            this.attachmentOne = attachmentOne;
            attachmentTwo = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentDate();
            attachmentThree = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentTime();
            this.snotesId = snotesId;
            taskRecord.attachmentOne = attachmentOne;
            taskRecord.attachmentTwo = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentDate();
            taskRecord.attachmentThree = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentTime();
            taskRecord.snotesId = snotesId;
            if (categoryHelper == null) {
                categoryHelper = new com.lordero.taskease.data.dao.SNotesTable();
            }
            String mobStatus = com.lordero.taskease.data.dao.SNotesTable.getMobStatus(snotesId);
            // A status of "C" or "M" sets the task to repeat from today and removes its calendar
            // reminder. Any other status clears the repeat and adds a reminder.
            if (mobStatus.equalsIgnoreCase("C") || mobStatus.equalsIgnoreCase("M")) {
                setCurrentDate();
                String today = com.lordero.taskease.locationaware.utils.AppUtils.formatDateDmy(currentYear, currentMonth + 1, currentDay);
                taskRecord.groupId = 1;
                taskRecord.repeatValue = today;
                repeatType = 1;
                repeatValue = today;
                taskRecord.locationRowId = resolveLocationId(taskRecord, false);
            } else {
                repeatType = 0;
                repeatValue = "0";
                taskRecord.groupId = 0;
                taskRecord.repeatValue = "0";
                taskRecord.locationRowId = resolveLocationId(taskRecord, true);
            }
            // save section
            if (com.lordero.taskease.data.dao.LocationDao.updateLocAware(taskRecord)) {
                if (com.lordero.taskease.locationaware.utils.AppUtils.isNetworkConnected(getApplicationContext())) {
                    if (currentLocation != null) {
                        updateServerLocation(taskId, currentLocation);
                        Toast.makeText(getApplicationContext(), "Updating the server with your location", Toast.LENGTH_LONG).show();
                    } else {
                        // Without a fix, the server still gets the note, with a placeholder
                        // location at 0,0 and accuracy 0.
                        Location tempLocation = new Location((String) null);
                        tempLocation.setLatitude(0d);
                        tempLocation.setLongitude(0d);
                        tempLocation.setAccuracy(0);
                        updateServerLocation(taskId, tempLocation);
                        Toast.makeText(getApplicationContext(), "Updating the server, but your location not available",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Offline, the note is stored locally with pendingSync 0 so it can be sent
                    // later. currentLocation may still be null at this point.
                    taskRecord.pendingSync = 0;
                    com.lordero.taskease.data.dao.LocationDao.updateLocAware(taskRecord);
                    com.lordero.taskease.locationaware.utils.AppUtils.saveNoteUpdate(taskRecord, currentLocation, getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Internet connection not available. Notes not updated to the server. Try sending it later.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the new reminder id when adding to a task that has none. Returns the old id when
     * removing fails. Returns 0 in every other case, including when locationTag is "0" and when
     * adding to a task that already has a reminder.
     */
    private int resolveLocationId(final com.lordero.taskease.data.model.TaskRecord taskRec, final boolean isAdd) {

        int retVal = 0;
        if (isAdd) {
            if (!locationTag.equalsIgnoreCase("0")) {
                if (taskRec.locationRowId == 0) {
                    retVal = locationHelper.addReminder(taskRec);
                }
            }
        } else {
            if (!locationTag.equalsIgnoreCase("0")) {
                if (taskRec.locationRowId != 0) {
                    // The existing id is kept when the reminder could not be removed
                    if (!locationHelper.deleteReminder(taskRec)) {
                        retVal = taskRec.locationRowId;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Checks the network again because it can drop after the caller's check. The record sent is
     * reloaded from the database by taskId rather than taken from taskRecord. The currentLocation
     * parameter hides the field of the same name.
     */
    private void updateServerLocation(final int taskId, final Location currentLocation) {

        if (!com.lordero.taskease.locationaware.utils.AppUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Network disconnected.Please try again later!", Toast.LENGTH_SHORT).show();
        } else {
            com.lordero.taskease.data.model.TaskRecord task = com.lordero.taskease.data.dao.LocationDao.loadLocAware(taskId);
            final URI notesUrl = URI
                    .create("https://enterprise.todo-server.example/app/updateNotesMobileService.htm");
            final D2SAsyncTasks d2s = new D2SAsyncTasks(this, notesUrl, task, currentLocation);
            d2s.updateNotesToServer(ToDoEntry.this, currentLocation);
        }
    }

    @Override
    public final void onStopChanged(final boolean isChanged) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isChanged) {
            com.lordero.taskease.locationaware.utils.AppUtils.showSyncStatus(ToDoEntry.this);
            showSyncNotification("syncSuccess");
        } else {
            Toast.makeText(getApplicationContext(), "Task sync unsuccessfull", Toast.LENGTH_LONG).show();
            showSyncNotification("unsync");
        }
    }
}
