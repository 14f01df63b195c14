package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.listeners.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.AppUtils;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for entering or editing one task. The current* fields hold the picker seed values and
 * "today" reference; onCreateDialog overwrites them from stored dates, so they are not always the
 * real current date.
 */
public class ToDoEntry extends Activity implements FormCallback,LocationCallback,PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback,QuickActionListener, SwipeListener,ImageSaveCallback{

    /**
     * When true, onCreateDialog seeds pickers from the stored date/time strings, and the "older
     * date/time" checks are skipped.
     */
    boolean dateNotSet = false;
    boolean dateChanged =false;
    int currentYear, currentDay, currentMonth, currentHour, currentMinute;
    String dueDate,dueTime,reminderDate,reminderTime;
    EditText choiceOneText, dueTimeField, reminderDateField, reminderTimeField;
    Intent intent;
    private Spinner categorySpinner;
    private ArrayAdapter categoryAdapter;
    private LocationManager locationManager;
    private CustomLocationListener locationListener;
    private Button clearDateButton;
    TaskRecord taskRecord;
    String locationTag;
    CategoryDao categoryDao;
    ProgressDialog progressDialog;
    ProgressDialog loadingProgress;
    private ArrayList categoryList = new ArrayList();
    Notification notification;
    private boolean autoPostFacebook;
    public Button button2;
    CalendarHelper locationHelper;
    private DownloadDocumentStore documentStore;
    Spinner statusSpinner;
    private BroadcastReceiver logoutReceiver;
    FileLogger logger;
    private BroadcastReceiver taskUpdateReceiver;
    private DatePickerDialog.OnDateSetListener dueDateSetListener;
    private DatePickerDialog.OnDateSetListener reminderDateSetListener;
    private TimePickerDialog.OnTimeSetListener dueTimeSetListener;
    private TimePickerDialog.OnTimeSetListener reminderTimeSetListener;


    @Override
    public void onResume() {
        super.onResume();

        // Created once and kept across resumes so the same task-update intent is reused.
        if (intent == null) {
            intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Registered on every resume and unregistered only in onDestroy.
        registerReceiver(logoutReceiver, intentFilter);

        loadingProgress = new ProgressDialog(this);
        loadingProgress.setMessage("Posting. Please wait...");

        // The tag must be read before fetchLocation runs.
        locationTag = locationHelper.getCalendarId();
        fetchLocation();
        loadPreferences();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop while the page is not visible. If no manager was obtained yet, one
        // is fetched just to remove the listener.
        if (locationListener != null) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            } else {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.removeUpdates(locationListener);
            }
        }
        logger.logMessage("Task Entry Page - onStop() - onStop() is called. Unregistering the location listeners");
    }

    // Asks the user to enable a location source before continuing.
    static void showLocationSourceDialog(ToDoEntry entry) {
        // Reuses the update-confirmation layout and relabels its yes/no buttons as OK/Cancel.
        Dialog dialog = new Dialog(entry);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.autoupdateconfirmation);
        ((TextView) dialog.findViewById(R.id.infoTxt))
                .setText("Please enable a My Location source in System settings.");
        Button okButton = (Button) dialog.findViewById(R.id.updateYesBtn);
        okButton.setText("OK");
        okButton.setOnClickListener(new LocationDialogOkListener(entry, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.updateNoBtn);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new LocationDialogCancelListener(entry, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(taskUpdateReceiver);
    }

    protected final void fetchNotesHistory() {
        try {
            progressDialog.setMessage("Retrieving notes history for this task. Please wait...");
            // The dialog is shown before the request starts. Only the JSONException path dismisses
            // it here.
            progressDialog.show();
            JSONObject requestObject = new JSONObject();
            requestObject.put("taskID", taskRecord.serverTaskId);
            URI target = URI.create("http://enterprise.notes.example/app/readTaskNotesHistory.htm");
            D2SAsyncTasks d2SAsyncTasks = new D2SAsyncTasks(this, target, requestObject);
            d2SAsyncTasks.syncNotesForTask(this, taskRecord.id);

        } catch (JSONException e) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Unable to process the request now. Please try again later.", Toast.LENGTH_LONG).show();
            logException("Get Notes History", e.toString());
        }
    }

    private void loadPreferences() {
        //Find whether the user has enabled AutoPost to Facebook
        SharedPreferences sharedPreferences = getSharedPreferences("TODOLAPreferenceFile", 0);

        autoPostFacebook = sharedPreferences.getBoolean("Auto Post On FB", false);
        // One-shot flag: it is cleared right after the toast so the reminder appears once.
        // commit() writes synchronously.
        boolean isPwdChanged = sharedPreferences.getBoolean("Password Changed", false);
        if (isPwdChanged) {
            Toast.makeText(this.getApplicationContext(), "Please change your password in the Settings for security reasons.", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("Password Changed", false);
            editor.commit();
        }

    }

    final void setupCategorySpinner() {
        // The list is replaced from the DAO on each call, so the sentinel entry below is never
        // added twice.
        categoryList = categoryDao.getAll();

        // Add the menu for "Add New Category" in the Spinner menu list
        Label label = new Label();
        label.name = "Add New Category";
        // Sentinel id -2 marks the "Add New Category" entry, always last in the list.
        label.id = -2;
        categoryList.add(label);

        categoryAdapter = new ArrayAdapter(ToDoEntry.this, android.R.layout.simple_spinner_item, categoryList);
        categoryAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids: 0 due date, 1 reminder date, 2 due time, 3 reminder time. Any other id
        // returns null.
        switch (id) {
            case 0:
                if (dateNotSet) {
                    // A stored value of "0" means no date yet, so the picker opens on today.
                    if (dueDate.equalsIgnoreCase("0")) {
                        setCurrentDate();
                    } else {
                        // Stored dates are read as dd?MM?yyyy by position. For example, 25/12/2024
                        // gives day 25, month 12, year 2024.
                        currentDay = Integer.parseInt(dueDate.substring(0, 2));
                        currentMonth = Integer.parseInt(dueDate.substring(3, 5));
                        currentYear = Integer.parseInt(dueDate.substring(6, 10));
                        // DatePickerDialog months are zero-based, so month 12 becomes 11.
                        currentMonth -= 1;
                    }
                }
                DatePickerDialog dueDatePicker;
                dueDatePicker = new DatePickerDialog(this, dueDateSetListener, currentYear, currentMonth, currentDay);
                dueDatePicker.setIcon(R.drawable.ncalbtn);
                return dueDatePicker;
            case 1:
                if (dateNotSet) {
                    if (reminderDate.equalsIgnoreCase("0")) {
                        setCurrentDate();
                    } else {
                        currentDay = Integer.parseInt(reminderDate.substring(0, 2));
                        currentMonth = Integer.parseInt(reminderDate.substring(3, 5));
                        currentYear = Integer.parseInt(reminderDate.substring(6, 10));
                        currentMonth -= 1;
                    }
                }
                DatePickerDialog reminderDatePicket = new DatePickerDialog(this, reminderDateSetListener, currentYear, currentMonth, currentDay);
                reminderDatePicket.setIcon(R.drawable.ncalbtn);
                return reminderDatePicket;
            case 2:
                if (dateNotSet) {
                    // "0" or an empty string means no time yet, so the picker opens at now.
                    if (dueTime.equalsIgnoreCase("0") || dueTime.equalsIgnoreCase("")) {
                        setCurrentTime();
                    } else {
                        // Stored times are read as HH?mm by position. For example, 09:45 gives
                        // hour 9 and minute 45.
                        currentHour = Integer.parseInt(dueTime.substring(0, 2));
                        currentMinute = Integer.parseInt(dueTime.substring(3, 5));
                    }
                }
                // false selects the 12-hour picker layout.
                TimePickerDialog dueTimePicker = new TimePickerDialog(this, dueTimeSetListener, currentHour, currentMinute, false);
                dueTimePicker.setIcon(R.drawable.ntimebtn);
                return dueTimePicker;
            case 3:
                if (dateNotSet) {
                    if (reminderTime.equalsIgnoreCase("0") || reminderTime.equalsIgnoreCase("")) {
                        setCurrentTime();
                    } else {
                        currentHour = Integer.parseInt(reminderTime.substring(0, 2));
                        currentMinute = Integer.parseInt(reminderTime.substring(3, 5));
                    }
                }
                TimePickerDialog reminderTimePicker = new TimePickerDialog(this, reminderTimeSetListener, currentHour, currentMinute, false);
                reminderTimePicker.setIcon(R.drawable.ntimebtn);
                return reminderTimePicker;
        }
        return null;
    }

    protected final void setDueDate(int year, int month, int day) {
        dateChanged = true;

        // Picker months are zero-based, so one is added before formatting.
        String selectedDate = AppUtils.formatDateDmy(year, month + 1, day);
        String currentDate = AppUtils.formatDateDmy(currentYear, currentMonth + 1, currentDay);
        int dateDifferenceCheck = AppUtils.dateStringToInt(currentDate) - AppUtils.dateStringToInt(selectedDate);

        // A positive difference means the chosen date is earlier than the stored current date, so
        // it is rejected.
        if (dateDifferenceCheck > 0) {
            Toast.makeText(getApplicationContext(), "Cannot set an Older date", Toast.LENGTH_SHORT).show();
        } else {
            clearDateButton.setVisibility(View.VISIBLE);
            dueDate = selectedDate;
            // The reminder date always follows a newly chosen due date.
            reminderDate = dueDate;
            choiceOneText = (EditText) findViewById(R.id.datetext);
            choiceOneText.setText(AppUtils.formatInformaticDate(dueDate));
            if (currentDate.equalsIgnoreCase(selectedDate)) {
                // For today, both due and reminder time become now so neither lies in the past.
                setCurrentTime();
                dueTime = AppUtils.formatTime(currentHour, currentMinute);
                reminderTime = dueTime;
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                reminderDateField.setText(AppUtils.formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils.formatTime12Hour(reminderTime));
            } else {
                // Other days use defaults: due at 08:00 and reminder one hour earlier at 07:00.
                dueTime = AppUtils.formatTime(8, 0);
                reminderTime = AppUtils.formatTime(7, 0);
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                reminderDateField.setText(AppUtils.formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils.formatTime12Hour(reminderTime));
            }

        }
    }

    // The reminder date must lie between today and the due date.
    static void setReminderDate(ToDoEntry entry, int year, int month, int day) {
        boolean valid = false;
        entry.dateChanged = true;
        String selectedDate = AppUtils.formatDateDmy(year, month + 1, day);
        String currentDate = AppUtils.formatDateDmy(entry.currentYear, entry.currentMonth + 1, entry.currentDay);
        String dueDateText = entry.choiceOneText.getText().toString();
        // The due field shows "None" while unset. The checks run in order, and only the first
        // failure is reported.
        if (dueDateText.equalsIgnoreCase("None")) {
            Toast.makeText(entry.getApplicationContext(), "Please set the Due Date First", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.dateStringToInt(AppUtils.parseInformaticDate(dueDateText))
                - AppUtils.dateStringToInt(selectedDate) < 0) {
            Toast.makeText(entry.getApplicationContext(), "Cannot set a date higher than Due Date", Toast.LENGTH_SHORT).show();
        } else if (!entry.dateNotSet && AppUtils.dateStringToInt(currentDate)
                - AppUtils.dateStringToInt(selectedDate) > 0) {
            Toast.makeText(entry.getApplicationContext(), "Cannot set an Older Date", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        if (valid) {
            // Choosing today also resets the reminder time to now. Any other date keeps the
            // existing reminder time.
            if (currentDate.equalsIgnoreCase(selectedDate)) {
                entry.setCurrentTime();
                entry.reminderDate = selectedDate;
                entry.reminderTime = AppUtils.formatTime(entry.currentHour, entry.currentMinute);
                entry.reminderDateField.setText(AppUtils.formatInformaticDate(entry.reminderDate));
                entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
            } else {
                entry.reminderDate = selectedDate;
                entry.reminderDateField = (EditText) entry.findViewById(R.id.rdatetext);
                entry.reminderDateField.setText(AppUtils.formatInformaticDate(entry.reminderDate));
            }
        }
    }

    // Sets the due time and moves the reminder time to match it.
    static void setDueTime(ToDoEntry entry, int hour, int minute) {
        entry.dateChanged = true;
        String currentDate = AppUtils.formatDateDmy(entry.currentYear, entry.currentMonth + 1, entry.currentDay);
        String currentTime = AppUtils.formatTime(entry.currentHour, entry.currentMinute);
        String selectedTime = AppUtils.formatTime(hour, minute);
        // A due time needs a due date first.
        if (entry.choiceOneText.getText().toString().equalsIgnoreCase("None")) {
            Toast.makeText(entry.getApplicationContext(), "Please Set the Due Date First", Toast.LENGTH_SHORT).show();
        } else {
            if (entry.dueDate.equalsIgnoreCase(currentDate)) {
                entry.setCurrentTime();
                // Times are compared as HHmm integers. For example, now 14:05 (1405) and selected
                // 13:50 (1350) give 55 > 0, so the time is rejected as past.
                if (!entry.dateNotSet && Integer.parseInt(currentTime.substring(0, 2) + currentTime.substring(3))
                        - Integer.parseInt(selectedTime.substring(0, 2) + selectedTime.substring(3)) > 0) {
                    Toast.makeText(entry.getApplicationContext(), "Cannot set a Past Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!entry.dateNotSet && AppUtils.isTimeBefore(currentTime, selectedTime)) {
                    entry.dueTime = selectedTime;
                    entry.dueTimeField.setText(AppUtils.formatTime12Hour(entry.dueTime));
                    // The reminder is set one hour before the due time. At hour 0 it equals the
                    // due time, because there is no wrap to the previous day. For example, 09:15
                    // gives 08:15, and 00:30 gives 00:30.
                    if (hour != 0) {
                        entry.reminderTime = AppUtils.formatTime(hour - 1, minute);
                    } else {
                        entry.reminderTime = AppUtils.formatTime(hour, minute);
                    }
                    entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
                    return;
                }
                // Reached when the past-time checks do not apply; the reminder is then set to now.
                entry.setCurrentTime();
                entry.dueTime = selectedTime;
                entry.dueTimeField.setText(AppUtils.formatTime12Hour(entry.dueTime));
                entry.reminderTime = AppUtils.formatTime(entry.currentHour, entry.currentMinute);
            } else {
                entry.dueTime = selectedTime;
                entry.dueTimeField.setText(AppUtils.formatTime12Hour(entry.dueTime));
                if (hour != 0) {
                    entry.reminderTime = AppUtils.formatTime(hour - 1, minute);
                } else {
                    entry.reminderTime = AppUtils.formatTime(hour, minute);
                }
            }
            entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
        }
    }

    protected final boolean isValidTime(String date, String currentDate, String currentTime, String time, String setTime) {
        boolean valid = false;
        // setTime "None" means the due time is still unset.
        if (setTime.equalsIgnoreCase("None")) {
            Toast.makeText(getApplicationContext(), "Please set the Due Time First", Toast.LENGTH_SHORT).show();
        } else if (!dateNotSet && (AppUtils.timeStringToInt(time) - AppUtils.timeStringToInt(currentTime)) > 0) {
            Toast.makeText(getApplicationContext(), "Cannot set an Older Time", Toast.LENGTH_SHORT).show();
        } else if (date.equalsIgnoreCase(currentDate) && ((AppUtils.timeStringToInt(setTime) - AppUtils.timeStringToInt(currentTime)) <= 0)) {
            Toast.makeText(getApplicationContext(), "Cannot set a time higher than Due Time", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    final void setCurrentDate() {
        Calendar today = Calendar.getInstance();
        currentYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects.
        currentMonth = today.get(Calendar.MONTH);
        currentDay = today.get(Calendar.DAY_OF_MONTH);

    }

    final void setCurrentTime() {
        Calendar today = Calendar.getInstance();
        // HOUR_OF_DAY is 0–23, which is the range the time checks and formatTime use.
        currentHour = today.get(Calendar.HOUR_OF_DAY);
        currentMinute = today.get(Calendar.MINUTE);
    }

}
