package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Entry;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.Dialog.ClearEntryDialog;
import com.lordero.taskease.locationaware.listeners.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.adapters.NoteSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.listeners.callback.StatusCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.ui.popup.PopupMenuItem;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task entry screen that builds its form from the selected task type and fills it for the current
 * mode. "Add" and "FileShare" start blank, "Current location" takes coordinates and address from
 * the extras, and any other mode loads the stored record named by "SelectedLocId". Most callbacks
 * assume the views, task, mode and DAOs were set before they run.
 */
public class ToDoEntry extends Activity implements FormCallback, StatusCallback, PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, LocationCallback, LocationCallback2, ImageSaveCallback {

    boolean dateChanged = false;
    boolean dateNotSet = false;
    private int locationRowId;
    private int displayWidth;
    private String dateText2;
    LocationDao taskDao;
    private ArrayList formFields;
    private CustomFieldDao fieldLoader;
    private LinearLayout customParentLayout;
    private ArrayList savedValues;
    private EditText autoGenField;
    private EditText referenceField;
    private TextView emailText;
    String reminderTime;
    CheckBox locationCheckBox;
    RelativeLayout locationLayout;
    private int priorityValue;
    private boolean hasTaskMode;
    private String attachmentOne;
    private String attachmentTwo;
    private String attachmentThree;
    private int entryId;
    SNotesTable categoryHelper;
    private TaskEntry binding;
    private TextView splFieldLabel;
    private TextView labelTitle;
    private TextView autoGenLabel;
    private TextView noteLabel;
    private TextView headerText;
    private TextView dateHeader;
    private TextView dueHeader;
    private TextView formHelpOverlay;
    private TextView routeHelpOverlay;
    private RelativeLayout imageLayout;
    private LinearLayout locationSection;
    private LinearLayout locationLayout2;
    private RelativeLayout dateLayout;
    private RelativeLayout dueLayout;
    private Button clearDateButton;
    public Button button2;
    private Typeface boldFont;
    Typeface regularFont;
    Button cancelButton;
    private Button clearButton;
    private Bundle extras;
    Button addressClearButton;
    TextView reminderLabel;
    TextView categoryLabel;
    TextView remindText;
    TextView cancelText;
    public Button timeButton;
    String timeText;
    Notification notification;
    EditText titleField;
    EditText addressField;
    EditText reminderDateField;
    EditText reminderTimeField;
    EditText latitudeField;
    EditText longitudeField;
    EditText choiceOneText;
    EditText dateText;
    EditText dateField;
    EditText dueTimeField;
    NoteSpinnerAdapter dialogShown;
    NotesHistoryDialog2 optionsDialog;
    public CharSequence[] pickChoices = {"My Location", "By Map", "By Address"};
    AlertDialog alertDialog = null;
    Spinner statusSpinner;
    ArrayList statusList;
    String dueTime;
    String dueDate;
    String reminderDate;
    TaskRecord task;
    int reminderType;
    int repeatType;
    String repeatValue;
    int categoryId2;
    int locationId;
    ClearEntryDialog locationPicker;
    File cameraFile;
    String noteText;
    private ArrayList noteRows;
    ResendTable resendTable;
    FileLogger logger;
    String mode;
    Location currentLocation;
    ProgressDialog progressDialog;
    int statusIndex;
    private ArrayList noteList;
    private PopupMenuItem routePopup;
    private PopupMenuItem favoritePopup;
    private PopupMenuItem taskListPopup;
    private PopupMenuItem dashboardPopup;
    private PopupMenuItem categoryPopup;
    private PopupMenuItem settingsPopup;
    private PopupMenuItem notificationPopup;
    private PopupMenuItem helpPopup;
    private PopupMenuItem tipsPopup;
    private Entry entryHelper;
    int cameraRequest;
    int galleryRequest;

    /**
     * Records the result of a server update on the stored record. Success sets syncStatus to 1 and
     * failure sets it to 0, then the record is saved and a toast is shown. The record is reloaded
     * by id in each branch, so an id with no stored row fails here.
     */
    @Override
    public final void onWidthChanged(int id, int width, boolean action) {
        if (action == true) {
            TaskRecord te = taskDao.loadLocAware(id);
            te.syncStatus = 1;
            taskDao.updateLocAware(te);
            Toast.makeText(getApplicationContext(), "Update to Server successfull", Toast.LENGTH_LONG).show();
        } else {
            TaskRecord te = taskDao.loadLocAware(id);
            te.syncStatus = 0;
            taskDao.updateLocAware(te);
            Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the notes history once the notes response arrives. progressDialog and noteList must
     * already exist, because the first is dismissed and the second cleared before anything is
     * checked.
     */
    @Override
    public final void onNoteChanged(ArrayList response, int id) {
        progressDialog.dismiss();
        hasTaskMode = false;
        noteList.clear();
        // Online, the server response is shown as is. Offline, the list is rebuilt from pending
        // resends, filtered to this task.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            noteList = response;
        } else {
            if (resendTable == null) {
                resendTable = new ResendTable();
            }
            if (noteRows == null) {
                noteRows = new ArrayList();
            }
            noteRows = resendTable.getNewResends();
            noteList = buildNotes(noteRows);
        }
        // A serverTaskId of "0" means the task has no server copy yet, so notes are refused.
        // task.serverTaskId must not be null here.
        if (!task.serverTaskId.equalsIgnoreCase("0")) {
            // The dialog is created once and reused. On reuse it is reset and given the status id,
            // key and task again before the history is loaded, so nothing from an earlier task
            // stays in it.
            if (optionsDialog == null) {
                optionsDialog = new NotesHistoryDialog2(this, "Add", task, this, this);
                optionsDialog.loadHistory(noteList);
                optionsDialog.refreshHistory();
            } else {
                optionsDialog.reset();
                optionsDialog.setStatusId(task.id);
                optionsDialog.setTaskKey("Add");
                optionsDialog.setTask(task);
                optionsDialog.loadHistory(noteList);
                optionsDialog.refreshHistory();
            }
            optionsDialog.show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns pending resend rows into note entries for this task. Each row's color field must hold
     * JSON text, and only rows whose taskID matches task.serverTaskId, ignoring case, are kept.
     * Every element must be a Tag, or the cast fails.
     */
    private ArrayList buildNotes(ArrayList noteItems) {
        ArrayList notes = new ArrayList();
        Contact cn = null;
        for (Tag entry : (ArrayList<Tag>) noteItems) {
            try {
                // A row with bad JSON or a missing key throws JSONException. That row is skipped
                // and the loop goes on with the next one.
                JSONObject jsonObj = new JSONObject(entry.color);
                if (jsonObj.getString("taskID").equalsIgnoreCase(task.serverTaskId)) {
                    cn = new Contact();
                    // Field mapping: notes goes to name, notesUpdatedDate to phone and
                    // notesUpdatedTime to email. snotesId goes to type and must be numeric text,
                    // because a NumberFormatException is not caught and ends the whole loop.
                    cn.photo = "Me";
                    cn.id = 0;
                    cn.name = jsonObj.getString("notes");
                    cn.phone = jsonObj.getString("notesUpdatedDate");
                    cn.email = jsonObj.getString("notesUpdatedTime");
                    cn.type = Integer.parseInt(jsonObj.getString("snotesId"));
                    notes.add(cn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

    /**
     * Only reports the status update. Unlike onWidthChanged, no sync status is written.
     */
    @Override
    public final void onListChangedForStatus(boolean action) {

        if (action == true) {
            Toast.makeText(getApplicationContext(), "Update to Server successfull", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With a known location, the exception is logged with latitude, longitude, provider and
     * accuracy. Without one, only a text line is written. logger must be non-null in both cases.
     */
    final void logException(String func, String msg) {
        if (currentLocation != null) {
            logger.logAction("TaskEntry", func,
                    "Writing log in case of exception. Exception is " + msg,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    currentLocation.getProvider(),
                    currentLocation.getAccuracy());
        } else {
            logger.logMessage("TaskEntry - " + func + " - Writing log in case of exception. Exception is " + msg);
        }
    }

    /**
     * Rebuilds the form for task type btnIndex. The index is stored both on task.currentDialog and
     * in entryId, and the rest of the method reads entryId.
     */
    @Override
    public final void setPanelState(int btnIndex) {

        task.currentDialog = btnIndex;
        displayWidth = AppProcessUtils
                .getPanelHeight(getWindowManager()
                        .getDefaultDisplay());

        entryId = btnIndex;
        if (categoryHelper == null)
            categoryHelper = new SNotesTable();
        // Statuses visible for this type, in their stored order.
        statusList = categoryHelper.getVisibleSNotesByTaskTypeOrdered(task.currentDialog);

        // An empty list leaves the spinner with whatever adapter it had before.
        if (statusList.size() != 0) {
            dialogShown = new NoteSpinnerAdapter(this, R.layout.spinner_statustext_item, statusList);
            statusSpinner.setAdapter(dialogShown);
            // Edit and Clone select the record's saved status. A groupId of 1 locks the spinner in
            // Edit, but a clone stays editable.
            if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                statusIndex = findStatusIndex(statusList);
                statusSpinner.setSelection(statusIndex);
                if (task.groupId == 1 && !(mode.equalsIgnoreCase("Clone"))) {
                    statusSpinner.setEnabled(false);
                }
            } else {
                statusSpinner.setSelection(0);
            }
        }

        TaskCountQueries ed = new TaskCountQueries();
        binding = ed.getTaskType(entryId);

        imageLayout.setVisibility(View.GONE);
        headerText.setText(ed.getTaskTypeName(entryId) + " Entry");

        if (taskDao == null)
            taskDao = new LocationDao(getApplicationContext());

        if (binding != null) {
            splFieldLabel.setText(binding.specialFieldLabel);

            // The display flags count as on only when they equal 1; any other value hides the
            // field.
            if (binding.showAutoGen == 1) {
                autoGenLabel.setText(binding.autoGenLabel);
                // Edit keeps the stored code. Every other mode gets a freshly generated one.
                if (!mode.equalsIgnoreCase("Edit"))
                    autoGenField.setText(taskDao.generateCode());
            } else {
                autoGenLabel.setVisibility(View.GONE);
                autoGenField.setVisibility(View.GONE);
            }

            if (binding.showReference == 1) {
                noteLabel.setText(binding.referenceLabel);
                referenceField.setText("");
            } else {
                noteLabel.setVisibility(View.GONE);
                referenceField.setVisibility(View.GONE);
            }

            // b and g record whether the description or the due section is shown. locationSection
            // is visible if either is, and hidden only when both are off.
            int b = 0;
            if (binding.showDateText == 1) {
                dateText.setVisibility(View.VISIBLE);
                b = 1;
            } else {
                dateText.setVisibility(View.GONE);
            }

            int g = 0;
            if (binding.showDueLayout == 1) {
                dueLayout.setVisibility(View.VISIBLE);
                g = 1;
            } else {
                dueLayout.setVisibility(View.GONE);
            }

            if (binding.showDateLayout == 1) {
                dateLayout.setVisibility(View.VISIBLE);
            } else {
                dateLayout.setVisibility(View.GONE);
            }

            if (b == 1 || g == 1) {
                locationSection.setVisibility(View.VISIBLE);
            } else {
                locationSection.setVisibility(View.GONE);
            }

            if (binding.showLocationLayout == 1) {
                locationLayout2.setVisibility(View.VISIBLE);
            } else {
                locationLayout2.setVisibility(View.GONE);
            }

        }

        if (fieldLoader == null)
            fieldLoader = new CustomFieldDao();
        formFields = fieldLoader.getFieldsByTaskType(entryId);

        // Saved field values are fetched only for Edit and Clone. In other modes savedValues keeps
        // whatever it held before.
        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
            savedValues = fieldLoader.getFieldDescriptors(entryId);
        }
        // The custom field area is hidden before it is built. Any exception while building is
        // printed and swallowed, so the rest of the screen still sets up.
        customParentLayout.setVisibility(View.GONE);
        if (formFields != null && formFields.size() != 0) {
            try {
                buildFormFields(formFields);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always replaced with a new instance, even if one was created above.
        categoryHelper = new SNotesTable();

        locationPicker = new ClearEntryDialog(this);

        dateHeader.setTypeface(boldFont);
        routeHelpOverlay.setTypeface(boldFont);
        dueHeader.setTypeface(boldFont);
        formHelpOverlay.setTypeface(boldFont);

        labelTitle.setTypeface(regularFont);
        splFieldLabel.setTypeface(regularFont);
        dateField.setTypeface(regularFont);
        headerText.setTypeface(regularFont);
        dateText.setTypeface(regularFont);
        autoGenField.setTypeface(regularFont);
        referenceField.setTypeface(regularFont);
        cancelText.setTypeface(regularFont);
        clearDateButton.setTypeface(regularFont);
        choiceOneText.setTypeface(regularFont);
        dueTimeField.setTypeface(regularFont);
        reminderLabel.setTypeface(regularFont);
        reminderDateField.setTypeface(regularFont);
        reminderTimeField.setTypeface(regularFont);
        categoryLabel.setTypeface(regularFont);
        addressClearButton.setTypeface(regularFont);
        addressField.setTypeface(regularFont);
        titleField.setTypeface(regularFont);
        remindText.setTypeface(regularFont);
        cancelButton.setTypeface(regularFont);
        clearButton.setTypeface(regularFont);

        emailText.setTypeface(regularFont);

        // An empty string is shown when no email is stored.
        String uName = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE).getString("User EmailId", "");
        emailText.setText(uName);


        // The sync service is started by an action-only intent, and only while the stored flag is
        // false or missing.
        boolean isSyncStarted = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE).getBoolean("TaskSyncServiceFlag", false);

        if (!isSyncStarted) {
            Intent tsyncservice = new Intent();
            tsyncservice.setAction(Constants.taskSyncServiceClassName);
            startService(tsyncservice);
        }


        // Overflow menu entries. Each one gets a listener bound to this activity, except Quick
        // Tips, which gets none.
        routePopup = new PopupMenuItem();

        routePopup.setTitle("Tasks on Route");
        Drawable taskIcon = getResources().getDrawable(R.drawable.popup_getroute);
        routePopup.setIcon(taskIcon);
        routePopup.setOnClickListener(new RouteIntentListener3(this));

        favoritePopup = new PopupMenuItem();

        favoritePopup.setTitle("Favorite List");
        Drawable favIcon = getResources().getDrawable(R.drawable.popup_favtasklist);
        favoritePopup.setIcon(favIcon);
        favoritePopup.setOnClickListener(new FavoriteListListener(this));

        taskListPopup = new PopupMenuItem();

        taskListPopup.setTitle("Task List");
        Drawable taskList = getResources().getDrawable(R.drawable.popup_tasklist);
        taskListPopup.setIcon(taskList);
        taskListPopup.setOnClickListener(new TodoListListener(this));

        dashboardPopup = new PopupMenuItem();

        dashboardPopup.setTitle("Task List Dashboard");
        Drawable taskmap = getResources().getDrawable(R.drawable.popup_taskdashboard);
        dashboardPopup.setIcon(taskmap);
        dashboardPopup.setOnClickListener(new TaskDashboardListener3(this));

        categoryPopup = new PopupMenuItem();

        categoryPopup.setTitle("Category List");
        Drawable categoryList = getResources().getDrawable(R.drawable.popup_catlist);
        categoryPopup.setIcon(categoryList);
        categoryPopup.setOnClickListener(new CategoryListListener2(this));


        notificationPopup = new PopupMenuItem();

        notificationPopup.setTitle("Notifications");
        Drawable notification = getResources().getDrawable(R.drawable.popup_notification);
        notificationPopup.setIcon(notification);
        notificationPopup.setOnClickListener(new NearestListClickListener2(this));

        settingsPopup = new PopupMenuItem();

        settingsPopup.setTitle("Settings");
        Drawable settings = getResources().getDrawable(R.drawable.popup_settings);
        settingsPopup.setIcon(settings);
        settingsPopup.setOnClickListener(new SettingsClickListener5(this));

        helpPopup = new PopupMenuItem();

        helpPopup.setTitle("Help");
        Drawable help = getResources().getDrawable(R.drawable.popup_help);
        helpPopup.setIcon(help);
        helpPopup.setOnClickListener(new HelpClickListener3(this));

        tipsPopup = new PopupMenuItem();
        tipsPopup.setTitle("Quick Tips");
        Drawable tips = getResources().getDrawable(R.drawable.popup_tips);
        tipsPopup.setIcon(tips);

        // These run before the mode branch, so the mode-specific values below are applied after
        // them.
        fetchLocation();
        loadPreferences();
        setCurrentDate();
        setCurrentTime();
        setupCategorySpinner();

        // Add and FileShare set the form up the same way. Location fields are cleared, and
        // entryHelper.id is set to -1 before selectCategory. entryHelper must be non-null here.
        if (mode.equalsIgnoreCase("Add")) {
            dateNotSet = false;
            latitudeField.setText("");
            longitudeField.setText("");
            addressField.setText("");
            titleField.setText("");
            addressClearButton.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            titleField.setVisibility(View.GONE);
            entryHelper.id = -1;
            selectCategory(entryHelper);
        } else if (mode.equalsIgnoreCase("Current location")) {
            dateNotSet = false;
            latitudeField.setText(extras.getString("Latitude"));
            longitudeField.setText(extras.getString("Longitude"));
            addressField.setText(extras.getString("Address"));
            titleField.setText("");
            addressClearButton.setVisibility(View.GONE);
            titleField.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            locationCheckBox.setChecked(false);
        } else if (mode.equalsIgnoreCase("FileShare")) {
            dateNotSet = false;
            latitudeField.setText("");
            longitudeField.setText("");
            addressField.setText("");
            titleField.setText("");
            addressClearButton.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            titleField.setVisibility(View.GONE);
            entryHelper.id = -1;
            selectCategory(entryHelper);
        } else {
            dateNotSet = true;
            task = taskDao.loadLocAware(extras
                    .getInt("SelectedLocId"));
            latitudeField.setText(String
                    .valueOf(task.latitude));
            longitudeField.setText(String
                    .valueOf(task.longitude));
            attachmentOne = task.attachment1;
            attachmentTwo = task.attachment2;
            attachmentThree = task.attachment3;
            categoryId2 = task.categoryId;
            repeatType = task.groupId;
            repeatValue = task.repeatValue;
            locationRowId = task.locationRowId;
            // An empty address hides the location block. The "No Title" marker is shown as an
            // empty title, and the title field stays hidden either way.
            if (task.address.equalsIgnoreCase("")) {
                titleField.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                addressClearButton.setVisibility(View.GONE);
            } else {
                addressClearButton.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                if (task.title
                        .equalsIgnoreCase("No Title")) {
                    titleField.setText("");
                    titleField.setVisibility(View.GONE);
                } else {
                    titleField.setText(task.title);
                    titleField.setVisibility(View.GONE);
                }
            }
            // Priority 1 or 2 forces reminderType 0 and hides the location block, whatever
            // locationAlert holds. Otherwise a locationAlert of 0 gives type 0, and any other
            // value gives type 1 with the box checked.
            if (task.priority == 1 || task.priority == 2) {
                reminderType = 0;
                locationLayout.setVisibility(View.GONE);
                locationCheckBox.setChecked(false);
            } else {
                if (task.locationAlert == 0) {
                    reminderType = 0;
                    locationLayout.setVisibility(View.VISIBLE);
                    locationCheckBox.setChecked(false);
                } else {
                    reminderType = 1;
                    locationCheckBox.setChecked(true);
                    locationLayout.setVisibility(View.VISIBLE);
                }
            }

            addressField.setText(task.address);
            dateText.setText(task.description);
            dateField.setText(task.dateValue);
            autoGenField.setText(task.autoGenCode);

            referenceField.setText(task.reference);
            noteText = task.reference;
            // "0" means no due date. Both date and time are then kept as "0", "None" is shown, and
            // the clear button is hidden.
            if (task.dueDate.equalsIgnoreCase("0")) {
                clearDateButton.setVisibility(View.GONE);
                choiceOneText.setText("None");
                dueTimeField.setText("None");
                dueDate = "0";
                dueTime = "0";
            } else {
                clearDateButton.setVisibility(View.VISIBLE);
                dueDate = task.dueDate;
                dueTime = task.dueTime;
                choiceOneText.setText(AppUtils.formatInformaticDate(dueDate));
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
            }

            // Reminder date and time follow the same "0" means none rule.
            if (task.reminderDate.equalsIgnoreCase("0")) {
                reminderDateField.setText("None");
                reminderTimeField.setText("None");
                reminderDate = "0";
                reminderTime = "0";
            } else {
                reminderDate = task.reminderDate;
                reminderTime = task.reminderTime;
                reminderDateField.setText(AppUtils
                        .formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils
                        .formatTime12Hour(reminderTime));
            }
            priorityValue = task.priority;
            locationId = task.locationId;
            restoreCategorySelection();
        }

        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
            PreferenceStore.putBoolean(ToDoEntry.this, "Is_EntryPage_Launch_First", true).booleanValue();
        }


    }

    /**
     * Opens the gallery for a result under galleryRequest. If that launch throws, a generic image
     * chooser is opened with startActivity, so no result is delivered for it.
     */
    static void pickImageFromGallery(ToDoEntry entry) {
        try {
            entry.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), entry.galleryRequest);
        } catch (Exception e) {
            // No gallery picker available, fall back to a generic content chooser
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            entry.startActivity(intent);
        }
    }

    /**
     * The target file is kept on cameraFile before launching, because the camera writes to
     * EXTRA_OUTPUT and the file is needed once it returns. The image directory is created first so
     * that path exists.
     */
    static void captureImage(ToDoEntry entry) {
        String fileName = AppUtils.generateFileName(entry) + ".jpg";
        AppUtils.createDirectory(entry, Constants.imageDirectory);
        entry.cameraFile = new File(Constants.imageDirectory, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(entry.cameraFile));
        entry.startActivityForResult(intent, entry.cameraRequest);
    }

    /**
     * Both the button text and timeText hold the 12-hour form built from the picked hour and
     * minute. dateChanged is also set by a time change.
     */
    static void onTimeSet(ToDoEntry entry, int hourOfDay, int minute) {
        entry.timeButton.setTextColor(Color.parseColor("#ffffff"));
        String time = AppUtils.formatTime(hourOfDay, minute);
        entry.timeButton.setText(AppUtils.formatTime12Hour(time));
        entry.timeText = AppUtils.formatTime12Hour(time);
        entry.dateChanged = true;
    }

    protected final void showLocationPicker() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        TextView titleView = new TextView(this);
        titleView.setText("Pick Location By");
        titleView.setBackgroundResource(R.drawable.title_barr);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        builder2.setCustomTitle(titleView);
        // -1 leaves no option preselected.
        builder2.setSingleChoiceItems(pickChoices, -1,
                new LocationOptionListenerC(this));
        alertDialog = builder2.create();
        alertDialog.show();
    }

    /**
     * monthOfYear arrives zero-based, so 1 is added first; for example 0 becomes 1 for January.
     * The button shows the day-month-year form, and dateText2 keeps the compact form.
     */
    protected final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        String dateText1 = AppUtils.formatDateDmy(year,
                monthOfYear + 1, dayOfMonth);
        button2.setTextColor(Color.parseColor("#ffffff"));
        button2.setText(dateText1);
        dateText2 = AppUtils.formatDateCompact(year,
                monthOfYear + 1, dayOfMonth);
        dateChanged = true;
    }

}
