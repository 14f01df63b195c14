/*
 * Takes content that another app shares through ACTION_SEND, copies a shared file into
 * Constants.downloadDirectory and records it as a local document row, then sends the user on to
 * the login page or to the task-entry screen. The same class holds task-entry form logic. It
 * covers category and location picking, due and reminder date and time pickers with ordering
 * checks, and saving a task into FileShareTaskTbl or updating it through TaskStore. It also covers
 * provider-based location tracking, notes updates pushed to a server, and resetting dynamically
 * built form fields. Much of this shares mutable fields. dueYear, dueMonth, dueDay, dueHour and
 * dueMinute serve both as today's date and time and as the date picker's seed, and several methods
 * overwrite them as a side effect. The due date must be set before reminder dates or due times can
 * be.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskStore;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.image.AttachmentOpener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.widget.popup.ActionMenu;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSharing extends Activity implements DirectionsListener, LocationCallback, PanelCallback, IndexCallback,
        SearchPanelListener, RouteCallback, QuickActionListener, SwipeListener, ImageSaveCallback {

    /**
     * Ids passed to onCreateDialog: the first two build date pickers for the due and reminder
     * dates, the last two build time pickers for the due and reminder times.
     */
    private static final int DATE_DIALOG = 0;
    private static final int DATE_DIALOG2 = 1;
    private static final int TIME_DIALOG = 2;
    private static final int TIME_DIALOG2 = 3;
    /**
     * Checked with contains, not equals, against the shared MIME type, so any type string holding
     * it, with or without parameters, takes the text branch in onCreate.
     */
    private static final String T_E_D = "text/html";
    private String action;
    EditText latitudeField;
    EditText longitudeField;
    private TaskStore taskStore;
    Button clearButton;
    Button confirmButton;
    Button mapButton;
    private String taskStatus;
    EditText titleField;
    EditText addressField;
    EditText dueDateField;
    EditText reminderDateField;
    EditText dueTimeField;
    EditText reminderTimeField;
    private EditText remarksField;
    CheckBox reminderCheckBox;
    RelativeLayout mapLayout;
    LatLng selectedLatLng;
    /**
     * Compared against "Add", "Edit" and "Clone" throughout; the comparisons mix equals and
     * equalsIgnoreCase, so a value differing only in case takes different branches in
     * setPanelVisible and onPauseChanged than elsewhere.
     */
    String mode;
    /**
     * Dates are kept as two-digit day, two-digit month and four-digit year at string offsets 0, 3
     * and 6 (see onCreateDialog); the string "0" means unset when editing.
     */
    String dueDate;
    String reminderDate;
    /**
     * Times are read as two-digit hour at offset 0 and two-digit minute at offset 3; "0" means
     * unset when editing.
     */
    String dueTime;
    String reminderTime;
    Intent entryIntent;
    boolean gpsEnabled;
    boolean networkEnabled;
    boolean bestProviderEnabled;
    private String bestProvider;
    private CustomLocationListener locationListener;
    Location currentLocation;
    double currentLatitude;
    double currentLongitude;
    private com.lordero.taskease.data.model.Route locationData;
    private CatLocDao locationStore;
    ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;
    private long savedTaskId;
    /**
     * Shared scratch date: setCurrentDate fills it with today, onCreateDialog may seed it from a
     * stored date, and applyDueDate, applyReminderDate and applyDueTime read it back as "today".
     * dueMonth is zero-based as in Calendar.MONTH, so every formatting call adds 1.
     */
    int dueYear;
    int dueDay;
    int dueMonth;
    /**
     * Id of the saved category location the form is bound to; 0 means none yet, which makes
     * saveNewTask and updateTask insert a new category location and store the returned id here.
     */
    int categoryLocationId;
    private Button clearDueDateButton;
    Button clearAddressButton;
    Button submitButton;
    private ActionMenu locationTracker;
    Typeface typeface;
    TaskRecord taskData;
    private Label selectedCategory;
    Intent resultIntent;
    private ArrayAdapter categoryAdapter;
    LocationListAdapter locationAdapter;
    Intent locationIntent;
    Intent categoryIntent;
    private Bundle extras;
    private LocationManager locationManager;
    long fileSize;
    private int selectedTypeId;
    String nameValue;
    EditText searchField;
    RelativeLayout attachmentLayout;
    ImageView photoView;
    File photoFile;
    AttachmentOpener attachmentOpener;
    RelativeLayout mapContainer;
    private SwipeGestureDetector gestureHandler;
    private String mimeType;
    private int taskTypeId;
    /**
     * Shared scratch time filled by setCurrentTime or onCreateDialog and read by the date and time
     * handlers as the current time.
     */
    int dueHour;
    int dueMinute;
    private CategoryNameDialog categoryDialog;
    private NotesDialog locationSelector;
    private AdView adView;
    private SNotesTable taskTypeHelper;
    private Location gpsLocation;
    private Location networkLocation;
    private CustomFieldDao fieldGroupStore;
    private ArrayList<FormItem> formFields;
    CalendarHelper syncManager;
    FileLogger logger;
    Spinner spinner;
    public Button dateButton;
    public Button timeButton;
    RadioButton[] choiceButtons;
    Intent broadcastIntent;
    /**
     * Only element 0 is read, as a TaskEntry whose taskDescription, dueDetails and remindDetails
     * flags equal 1 when that field is required; null skips every check in validateInputs.
     */
    ArrayList requiredFields;
    DocumentItem fileEntity;
    ImageView previewImage;
    private Button uploadButton;
    private TextView fileNameText;
    private Uri selectedUri;
    private String selectedFilePath;
    private String fileExtension;
    private Intent launchIntent;
    private EditText attachmentField = null;
    private boolean formReady = false;
    boolean modified = false;
    /**
     * Initial value for both dimension fields; neither is read in this class.
     */
    int defaultDimension = 1500;
    int fallbackDimension = 1500;
    Button clearLinkButton = null;
    EditText descriptionField = null;
    /**
     * Holds the boolean returned by the last taskStore.updateTask call in updateTask; the success
     * toast, broadcast and result are sent only while it is true.
     */
    private boolean categoryChanged = false;
    private boolean categoryPicked = false;
    /**
     * False until the first category selection in non-Add mode, so that selection is recorded
     * without opening the location picker; later selections open it.
     */
    private boolean categoryInitialized = false;
    /**
     * True when the selected category has a real id (anything but -1); decides whether a save also
     * writes a category location and which option list showOptionPicker shows.
     */
    boolean hasCategory = false;
    /**
     * When true, date and time handlers skip the "older date" and "past time" refusals and
     * onCreateDialog seeds pickers from the stored strings.
     */
    boolean isEditing = false;
    /**
     * Set once a usable Location is held in currentLocation; getLocationValues reads it to choose
     * between geocoding and the fallback message.
     */
    boolean locationAvailable = false;
    int selectedCategoryId = 0;
    private ArrayList pendingLocations = new ArrayList();
    private String gpsProvider = LocationManager.GPS_PROVIDER;
    private String networkProvider = LocationManager.NETWORK_PROVIDER;
    ActivityManager activityManager = null;
    /**
     * Shown by showOptionPicker when a category is selected; pickChoices is shown otherwise. Both
     * hold the same three labels, and each goes to its own click listener.
     */
    public CharSequence[] updateChoices = { "My Location", "By Map", "By Address" };
    public CharSequence[] pickChoices = { "My Location", "By Map", "By Address" };
    AlertDialog pickerDialog = null;
    private AlertDialog listDialog = null;
    /**
     * Request-code constants kept as fields; onActivityResult compares against the literal values
     * instead.
     */
    private final int locationRequestCode = 1;
    private final int noneRequestCode = 0;
    private final int routeRequestCode = 3;
    private final int notesRequestCode = 2;
    private final Handler uiHandler = new Handler();
    private boolean isSaving = false;
    private boolean isLoaded = false;
    private boolean suppressNoLocationToast = false;
    private boolean modeRecorded = false;
    /**
     * notesText, notesDate, notesTime and snotesId are copied into taskData on every save or
     * update; onRouteReady replaces them when a note is recorded.
     */
    private String notesText = "";
    private String notesDate = "0";
    private String notesTime = "0";
    /**
     * Copied into taskData.groupId and written to the MarkedAsDone column; onRouteReady sets it to
     * 1 or 0 from the note's mobile status code.
     */
    private int markedAsDone = 0;
    /**
     * "0" when the task is not completed; otherwise the completion date in the same day-month-year
     * layout as dueDate.
     */
    private String completedDate = "0";
    private int reminderId = 0;
    private int snotesId = 0;
    /**
     * Calendar link id as a string: "0" means the task has no linked calendar, so no event or
     * reminder is added, updated or deleted. Any other value is parsed with Integer.parseInt in
     * saveNewTask, so it must be numeric.
     */
    String linkedTaskId = "0";
    private RelativeLayout routeLayout = null;
    private EditText routeField = null;
    private int retryCount = 10;
    private int shortDelay = 4000;
    private int mediumDelay = 5000;
    /**
     * Base view id for dynamic form fields: field at index i of formFields has id fieldIdBase + i,
     * for example 6003 for index 3.
     */
    private int fieldIdBase = 6000;
    /**
     * Base view id for fields inside a grouping row: item k of a row has id groupFieldIdBase + k,
     * so every row reuses 12000, 12001 and so on.
     */
    private int groupFieldIdBase = 12000;
    private int longDelay = 9000;
    private int maxDelay = 13000;
    private int minDistance = 150;
    private String routeLabel = "";
    private String startDateValue = "";
    String timeValue = "";
    private JSONObject requestPayload = null;
    private JSONObject notesPayload = new JSONObject();
    /**
     * HTML fragment for marking required labels; it needs Html.fromHtml or an equivalent to render
     * as colour.
     */
    private final String requiredMarker = "<font color='#FF9900'>(*)</font>";
    /**
     * cameraRequestCode, galleryRequestCode and fileRequestCode match none of the literal codes
     * onActivityResult tests first, so their results reach its last branch, which maps the file's
     * extension to a type.
     */
    int cameraRequestCode = 67890;
    int galleryRequestCode = 98760;
    private int fileRequestCode = 65000;
    private JSONObject responsePayload = null;
    private ArrayList pendingLocationList = new ArrayList();
    private boolean routeSelected = false;
    /**
     * Copied into taskData.parentId and stored in the LocReminder column.
     */
    int locReminder = 1;
    /**
     * Every listener below is built while the activity object is constructed, before onCreate,
     * each holding a reference to this activity.
     */
    private BroadcastReceiver updateReceiver = new FileSharingFinishReceiver(this);
    private AdapterView.OnItemSelectedListener categorySelectedListener = new PositionSelectedListener(this);
    private AdapterView.OnItemSelectedListener taskTypeSelectedListener = new TaskTypeSelectedListener(this);
    private View.OnClickListener locationClickListener = new GetTaskLocationClickListener(this);
    private View.OnClickListener dueDateClickListener = new DueDateClickListener(this);
    private View.OnClickListener reminderDateClickListener = new ReminderDateClickListener(this);
    private View.OnClickListener dueTimeClickListener = new DueTimeClickListener(this);
    private View.OnClickListener reminderTimeClickListener = new ReminderTimeClickListener(this);
    private View.OnClickListener clearDueDateClickListener = new ClearDueDateClickListener(this);
    private View.OnClickListener clearAddressClickListener = new ClearFormClickListener2(this);
    private CompoundButton.OnCheckedChangeListener reminderCheckedListener = new ReminderCheckedChangeListener(this);
    private View.OnClickListener saveClickListener = new SubmitClickListener(this);
    private View.OnClickListener cancelClickListener = new ClearFormClickListener(this);
    private View.OnClickListener notesClickListener = new ActionClickListener(this);
    private View.OnClickListener notesHistoryClickListener = new NoOpClickListener(this);
    private DatePickerDialog.OnDateSetListener dueDatePickerListener = new DateSetListener(this);
    private DatePickerDialog.OnDateSetListener reminderDatePickerListener = new DateSetListener2(this);
    private TimePickerDialog.OnTimeSetListener dueTimePickerListener = new TimeSetListener(this);
    private TimePickerDialog.OnTimeSetListener reminderTimePickerListener = new ReminderTimeSetListener(this);
    private View.OnClickListener galleryClickListener = new HideParentThenRefreshListener(this);
    private View.OnClickListener cameraClickListener = new HideParentThenUpdateListener(this);
    private View.OnClickListener signatureClickListener = new SignatureClickListener(this);
    private View.OnClickListener routeClickListener = new RouteDisplayClickListener(this);
    private View.OnClickListener fromLocationClickListener = new NoOpClickListener(this);
    private View.OnClickListener toLocationClickListener = new NoOpClickListener(this);
    private View.OnClickListener scanCodeClickListener = new NoOpClickListener(this);
    private View.OnClickListener attachFileClickListener = new NoOpClickListener(this);
    private View.OnClickListener uploadClickListener = new NoOpClickListener(this);
    private View.OnClickListener mapClickListener = new HideFirstLaunchClickListener(this);
    private View.OnClickListener startDateClickListener = new StartDateClickListener(this);
    private View.OnClickListener startTimeClickListener = new StartTimeClickListener(this);
    private View.OnClickListener imagePreviewClickListener = new ImagePreviewClickListener(this);
    TimePickerDialog.OnTimeSetListener startTimePickerListener = new StartTimeSetListener(this);
    DatePickerDialog.OnDateSetListener startDatePickerListener = new StartDateSetListener(this);
    private View.OnClickListener attachmentClickListener = new AttachmentButtonsClickListener(this);

    /**
     * Reacts to a category spinner choice. "Add New Category" opens the category dialog, id -1
     * means no category, and any other id loads that category's saved locations into the location
     * picker. In Add mode an id of -1 also clears the location fields. In other modes nothing is
     * cleared for -1, and the picker opens only after the first selection has passed.
     */
    protected final void selectCategory(int position) {
        if (mode.equalsIgnoreCase("Add")) {
            selectedCategory = (Label) categoryAdapter.getItem(position);
            selectedCategoryId = selectedCategory.id;
            // The name is compared, not the id, so this entry must keep exactly this text,
            // ignoring case, in the adapter.
            if (selectedCategory.name.equalsIgnoreCase("Add New Category")) {
                categoryDialog.show();
            } else {
                if (selectedCategory.id != -1) {
                    hasCategory = true;
                } else {
                    titleField.setText("");
                    titleField.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                    addressField.setText("");
                    clearAddressButton.setVisibility(View.GONE);
                    latitudeField.setText("");
                    longitudeField.setText("");
                    hasCategory = false;
                }
                if (hasCategory) {
                    ArrayList locations = new ArrayList();
                    // getLocsByCategoryId result replaces the empty list; if it returned null,
                    // size() below would throw.
                    locations = locationStore.getLocsByCategoryId(selectedCategory.id);
                    // A list size is never negative, so the picker is shown for every list. For an
                    // empty list it lists only the extra entry that showLocationPicker appends.
                    if (locations.size() >= 0) {
                        showLocationPicker(locations);
                    } else {
                        if (selectedCategory.name.equalsIgnoreCase("No Category")) {
                            titleField.setText("");
                            titleField.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                            addressField.setText("");
                            clearAddressButton.setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        } else {
                            // suppressNoLocationToast silences this message once and is then
                            // reset, so only the next pass is quiet.
                            if (suppressNoLocationToast == false) {
                                Toast.makeText(getApplicationContext(), "No Locations exist for this Category", Toast.LENGTH_SHORT).show();
                            }
                            suppressNoLocationToast = false;
                            titleField.setText("");
                            titleField.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                            addressField.setText("");
                            clearAddressButton.setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        }
                    }

                }
            }
        } else {
            selectedCategory = (Label) categoryAdapter.getItem(position);
            selectedCategoryId = selectedCategory.id;
            if (selectedCategory.name.equalsIgnoreCase("Add New Category")) {
                categoryDialog.show();
            } else {

                if (selectedCategory.id != -1) {
                    hasCategory = true;
                } else {
                    hasCategory = false;
                }

                if (hasCategory) {
                    ArrayList locations = new ArrayList();
                    locations = locationStore.getLocsByCategoryId(selectedCategory.id);
                    if (locations.size() >= 0) {
                        // Spinners commonly report their initial selection when the adapter is
                        // attached. Skipping the picker on that first call keeps an edit screen
                        // from opening a dialog by itself.
                        if (categoryInitialized) {
                            showLocationPicker(locations);
                        }
                    } else {
                        if (selectedCategory.name.equalsIgnoreCase("No Category")) {
                            titleField.setText("");
                            titleField.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                            addressField.setText("");
                            clearAddressButton.setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        } else {
                            Toast.makeText(getApplicationContext(), "No Locations exist for this Category", Toast.LENGTH_SHORT).show();
                            titleField.setText("");
                            titleField.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                            addressField.setText("");
                            clearAddressButton.setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                            categoryLocationId = 0;
                        }
                    }

                }

                // Set after the first pass in non-Add mode, whatever branch ran, so the next
                // category change opens the picker.
                if (!categoryInitialized) {
                    categoryInitialized = true;
                }
            }
        }
    }

    /**
     * Puts the literal "None" into all four date and time fields. Other methods test for that
     * exact text to know a value is unset, so any other placeholder would break those checks.
     */
    protected final void resetDateTimeFields() {
        dueDateField.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDueDateButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            launchIntent = getIntent();
            action = launchIntent.getAction();
            mimeType = launchIntent.getType();
            try {
                // Only ACTION_SEND with a declared type is handled. HTML text is recorded as text
                // in AppState, while any other type is treated as a file stream and copied.
                if (Intent.ACTION_SEND.equals(action) && mimeType != null) {
                    if (mimeType.contains(T_E_D)) {
                        AppState.fileType = "SMS";
                        AppState.sharedText = launchIntent.getStringExtra(Intent.EXTRA_TEXT);
                    } else {
                        // getParcelableExtra can return null when no stream was attached;
                        // attachSharedFile then sets only the file type.
                        attachSharedFile((Uri) launchIntent.getParcelableExtra(Intent.EXTRA_STREAM),
                                mimeType);
                    }
                }

                // A false or missing "Login Status" preference sends the user to the login page,
                // with an extra naming this class as the sender.
                if (!PreferenceStore
                        .getBoolean2(getApplicationContext(), "Login Status", false)) {
                    Intent i = new Intent(this, RegistrationLoginPage.class);
                    // Closing all the Activities
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    i.putExtra("FileSharing", "FileSharing");

                    // Starting Login Activity
                    startActivity(i);
                    finish();
                } else {

                    if (entryIntent == null) {
                        entryIntent = new Intent();
                        entryIntent.setClass(getApplicationContext(), ToDoEntry.class);
                    }
                    entryIntent.putExtra("Latitude", "");
                    entryIntent.putExtra("Longitude", "");
                    entryIntent.putExtra("Address", "");
                    entryIntent.putExtra("EntryStatus", "FileShare");
                    entryIntent.putExtra("SelectedLocId", 0);
                    entryIntent.putExtra("Category Id", 0);
                    entryIntent.putExtra("FromClass", "FileSharing");
                    entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The document row built by saveFileLocally travels through a static field,
                    // not the intent; it stays unchanged when nothing was copied.
                    if (fileEntity != null)
                        Constants.sharedDocument = fileEntity;
                    try {
                        // finish is called before startActivity; the new activity still starts
                        // because the call is made from a live context before destruction.
                        finish();
                        startActivity(entryIntent);

                        // The transition override must follow startActivity to apply to this
                        // launch.
                        overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
                    } catch (Exception e) {
                        Log.d("startActivity", "TaskListDashboard -> CallTodoEntry -> todoEntry");
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure outside the inner try, including a null intent action path, shows a
            // generic message and closes the activity.
            Toast.makeText(getApplicationContext(), "Sorry! Internal problem please report to technical people", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Records the file type in AppState from the MIME prefix, then copies the file the Uri points
     * to into Constants.downloadDirectory and records the copy as a document. On success
     * AppState.sharedUri points to the copy. On any exception it falls back to the original Uri.
     */
    private void attachSharedFile(Uri fileUri, String filetype) {

        // Types matching none of the three prefixes leave AppState.fileType as it was, as do the
        // "file" and "audio" strings built in onActivityResult.
        if (filetype.startsWith("image/"))
            AppState.fileType = "Image";
        else if (filetype.startsWith("text/"))
            AppState.fileType = "text";
        else if (filetype.startsWith("video/"))
            AppState.fileType = "video";
        if (fileUri != null) {
            try {
                // A null path makes new File throw NullPointerException, which the catch below
                // turns into the fallback to the original Uri.
                String path = queryDataPath(fileUri);
                File file = new File(path);
                // Files resolving inside the app's own data directory are refused. The method
                // returns without copying and without touching AppState.sharedUri.
                if (isInsideAppDataDir(file)) {
                    return;
                }
                // Extension is everything after the last dot: "report.final.pdf" gives "pdf". With
                // no dot, lastIndexOf is -1 and substring(0) yields the whole name.
                int dot = file.getName().lastIndexOf(".");
                fileExtension = file.getName().substring(dot + 1);

                String fileName = AppUtils.generateUniqueId(this) + "." + fileExtension;
                // The existence check uses the original file name, but a new copy is stored under
                // a generated unique name plus the extension. An earlier copy saved under a
                // generated name is therefore not detected, and the file is copied again.
                File dest = new File(Constants.downloadDirectory + file.getName());
                if (dest.exists() == false) {
                    AppUtils.copyFile(file.getParent() + File.separator, file.getName(),
                            Constants.downloadDirectory, fileName);
                    saveFileLocally(new File(Constants.downloadDirectory + fileName));
                } else {
                    fileName = file.getName();
                    // When a file of the same name is already in the download directory, no copy
                    // is made and that existing file is recorded as a new document row.
                    saveFileLocally(dest);
                }
                // Built from a plain path string, so the Uri has no scheme; readers must treat it
                // as a file path.
                AppState.sharedUri = Uri.parse(Constants.downloadDirectory + fileName);
            } catch (Exception e) {
                e.printStackTrace();
                AppState.sharedUri = fileUri;
            }
        }


    }

    /**
     * Compares canonical paths, which resolve symbolic links and "..", against the app's data
     * directory. The separator suffix keeps sibling directories out: with a data directory of
     * /x/app, /x/app/f matches but /x/app2/f does not. Throws IOException when a canonical path
     * cannot be resolved.
     */
    private boolean isInsideAppDataDir(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
    }

    /**
     * Inserts a document row for the copied file with id 0, empty remarks and description, name id
     * and last-updated value 0, and reference type "T". Constants.documentSyncPending is set only
     * on success.
     */
    private void saveFileLocally(File file) {

        // fileExtension must already hold the extension of this file; attachSharedFile sets it
        // just before calling here.
        DownloadDocumentStore documentHelper = new DownloadDocumentStore();
        fileEntity = new DocumentItem();
        fileEntity.documentId = Integer.parseInt("0");
        fileEntity.remarks = "";
        fileEntity.documentName = file.getName();
        fileEntity.description = "";
        // file.length() is cast to int before formatting.
        fileEntity.size = AppUtils.formatFileSize((int) file.length());
        fileEntity.documentType = fileExtension;
        fileEntity.documentNameId = 0;
        fileEntity.lastUpdatedValue = 0;
        fileEntity.referenceType = "T";

        long id = documentHelper.insertDocument(fileEntity);
        // Only a returned id of 0 counts as failure; any other value, including a negative one, is
        // reported as saved.
        if (id != 0) {
            Constants.documentSyncPending = true;
            Toast.makeText(getApplicationContext(), "Document Saved in Local", Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(getApplicationContext(), "Document not saved.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Replaces the default back behaviour: super.onBackPressed is never called, so back only opens
     * this confirmation dialog, and closing depends on the handlers attached to its buttons.
     */
    @Override
    public void onBackPressed() {
        final Dialog autodialog = new Dialog(this);

        autodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout define the dialog's visible
        // shape.
        autodialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        autodialog.setContentView(R.layout.autoupdateconfirmation);
        TextView textLabel = (TextView) autodialog.findViewById(R.id.infoTxt);
        textLabel
                .setText("Are you sure, You want to close this page ? you may have chance to loose your typed data ");
        Button okBtn = (Button) autodialog.findViewById(R.id.updateYesBtn);
        okBtn.setText("Ok close");
        // Both handlers receive the dialog so they can dismiss it.
        okBtn.setOnClickListener(new DismissAndExitClickListener(
                this, autodialog));

        Button cancelBtn = (Button) autodialog
                .findViewById(R.id.updateNoBtn);
        cancelBtn.setText("Cancel");
        cancelBtn.setOnClickListener(new DismissClickListener2(
                this, autodialog));

        autodialog.show();
    }

    /**
     * Reads the MediaStore DATA column for a content Uri to get a file path. managedQuery ties the
     * cursor's lifecycle to this activity, so it is not closed here. The result of moveToFirst is
     * not checked, so a Uri with no row makes getString throw. attachSharedFile catches that, and
     * the last branch of onActivityResult does not.
     */
    private String queryDataPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return path;
    }

    /**
     * Dispatches picker results by request code. Code 1 fills the location fields from a map or
     * location picker. Code 55 re-acquires the current location from the providers. Code 8882
     * validates a chosen file against the upload size limit. Every other code treats the result as
     * a shared file. A missing result Intent returns before super.onActivityResult runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Task Location
            if (requestCode == 1) {

                // The extras must be numeric strings; a missing or non-numeric Latitude or
                // Longitude throws NumberFormatException from parseDouble.
                selectedLatLng = new LatLng(Double.parseDouble(data.getStringExtra("Latitude")),
                        Double.parseDouble(data.getStringExtra("Longitude")));
                modified = true;

                latitudeField.setText(data.getStringExtra("Latitude"));
                longitudeField.setText(data.getStringExtra("Longitude"));
                addressField.setText(data.getStringExtra("Address"));
                clearAddressButton.setVisibility(View.VISIBLE);
                titleField.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);
                // Checking the reminder box here turns on location reminders whenever a location
                // is picked.
                reminderCheckBox.setChecked(true);

            }
            // Current Location
            else if (requestCode == 55) {
                // The stored preferences are only parsed, not used
                SharedPreferences settings = this.getSharedPreferences(
                        "TODOLAPreferenceFile", 0);
                Float.parseFloat(settings.getString(
                        "NearestDistance", Constants.defaultNearestDistance));
                Integer.parseInt(settings.getString(
                        "Minimum Time", Constants.defaultMinimumTime));

                // Listeners registered below stay active until onPause removes them, so this block
                // must run while the activity can still be paused.
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // If location listener was not available, create a new one
                if (locationListener == null) {
                    locationListener = new CustomLocationListener(this);
                }

                // Check the best location provider with some criteria
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

                // Passing true limits the choice to enabled providers, so null means none fit the
                // criteria.
                bestProvider = locationManager.getBestProvider(criteria, true);
                locationAvailable = false;

                // Check whether the given providers are enabled or not
                if (bestProvider != null) {
                    try {
                        bestProviderEnabled = locationManager
                                .isProviderEnabled(bestProvider);
                    } catch (Exception e) {
                        writeLog("GetLocationValues", e.toString());
                    }
                } else {
                    bestProviderEnabled = false;
                }

                try {
                    gpsEnabled = locationManager.isProviderEnabled(gpsProvider);
                } catch (Exception e) {
                    writeLog("GetLocationValues", e.toString());
                }

                try {
                    networkEnabled = locationManager
                            .isProviderEnabled(networkProvider);
                } catch (Exception e) {
                    writeLog("GetLocationValues", e.toString());
                }

                // Try all the possible providers
                List<String> providers = locationManager.getAllProviders();

                // Check for location from different providers
                for (String provider : providers) {

                    // Request for the new location
                    locationManager.requestLocationUpdates(provider, 0, 0,
                            locationListener);

                    if (provider.equals(gpsProvider)) {
                        gpsLocation = locationManager.getLastKnownLocation(provider);
                    } else if (provider.equals(networkProvider)) {
                        networkLocation = locationManager
                                .getLastKnownLocation(provider);
                    }
                }

                // With both fixes present, AppUtils.isBetterLocation decides which one becomes
                // currentLocation.
                if (gpsEnabled && networkEnabled && gpsLocation != null
                        && networkLocation != null) {
                    // If GPS and Network, both providers are enabled
                    getApplicationContext();
                    if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
                        // GPS coordinates are better than network coordinates
                        currentLocation = gpsLocation;
                        locationAvailable = true;
                    } else {
                        // Network coordinates are better than GPS coordinates
                        currentLocation = networkLocation;
                        locationAvailable = true;
                    }
                }

                // Fallback order when no pair was compared: GPS last-known fix first, then
                // network. Each registers its listener again before reading.
                if (locationAvailable == false) {
                    // Check whether GPS is enabled or not and fetch the data
                    // from GPS
                    if (gpsEnabled) {
                        locationManager.requestLocationUpdates(gpsProvider, 0, 0,
                                locationListener);
                        currentLocation = locationManager
                                .getLastKnownLocation(gpsProvider);
                        if (currentLocation != null) {
                            locationAvailable = true;
                        }
                    }
                }

                if (locationAvailable == false) {
                    // Check whether Network is enabled or not and fetch the
                    // data from Network
                    if (networkEnabled) {
                        locationManager.requestLocationUpdates(
                                networkProvider, 0, 0, locationListener);
                        currentLocation = locationManager
                                .getLastKnownLocation(networkProvider);
                        if (currentLocation != null) {
                            locationAvailable = true;
                        }
                    }
                }

                // currentLocation is non-null here because locationAvailable is set only after a
                // non-null fix.
                if (locationAvailable) {
                    logger
                            .logAction(
                                    "TaskList",
                                    "GetLocationValues",
                                    "Fetching the current location at page startup(which can be the last known location)",
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude(),
                                    currentLocation.getProvider(),
                                    currentLocation.getAccuracy());
                } else {
                    logger
                            .logMessage("TaskList - GetLocationValues - Location not available");
                }

            } else if (requestCode == 8882) {
                Uri selectedUri = data.getData();

                try {


                    // The path comes from the "_data" column for content Uris or the Uri path for
                    // file Uris. A null result makes new File throw, and the catch below leaves
                    // the form unchanged.
                    String selectedPath = getFilePathFromUri(FileSharing.this, selectedUri);
                    if (isInsideAppDataDir(new File(selectedPath))) {
                        // Throwing here routes a file from the app data directory to the same
                        // catch as other failures, so neither selectedFilePath nor the label
                        // changes.
                        throw new IOException("Unsupported file location");
                    }
                    selectedFilePath = selectedPath;
                    File file = new File(selectedFilePath);
                    fileNameText.setText(file.getName() + " (" + AppUtils.formatFileSize((int) file.length()) + ")");

                    int dot = file.getName().lastIndexOf(".");
                    fileExtension = file.getName().substring(dot + 1);
                    fileSize = file.length();
                    // Bytes divided by 1024 with integer division, then by 1024.0, give megabytes.
                    // For example, 1,500,000 bytes gives 1464, then about 1.43 MB, which is
                    // compared with Constants.uploadLimit.
                    if (fileSize / 1024L / 1024.0
                            <= Constants.uploadLimit) {
                        // Only clickability is restored here; the disabled background set in the
                        // else branch is left in place.
                        uploadButton.setClickable(true);
                    } else {
                        uploadButton.setClickable(false);
                        uploadButton.setBackgroundResource(R.drawable.disable_btn_new);
                        Toast.makeText(getApplicationContext(), "The file exceed the upload limit. Upload Limit :" + Constants.uploadLimit + "MB.", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // The file-path lookup is outside any try, so a Uri with no DATA row throws out of
                // onActivityResult.
                selectedUri = data.getData();
                String path = queryDataPath(selectedUri);
                File file = new File(path);
                int dot = file.getName().lastIndexOf(".");
                String format = file.getName().substring(dot + 1);

                //doc - file
                //mp4 - video
                //mp3 - audio
                //png, jpg, bmp, jpeg - image
                //txt - text

                if (format.equalsIgnoreCase("doc") || format.equalsIgnoreCase("docx") || format.equalsIgnoreCase("pdf") ||
                        format.equalsIgnoreCase("ppt") || format.equalsIgnoreCase("pptx") || format.equalsIgnoreCase("xls") ||
                        format.equalsIgnoreCase("xlsx") || format.equalsIgnoreCase("csv")) {
                    format = "file";
                } else if (format.equalsIgnoreCase("mp4") || format.equalsIgnoreCase("avi") || format.equalsIgnoreCase("3gp")) {
                    format = "video/" + format;
                } else if (format.equalsIgnoreCase("mp3")) {
                    format = "audio";
                } else if (format.equalsIgnoreCase("png") || format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("bmp") ||
                        format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("JPG") || format.equalsIgnoreCase("JPEG") ||
                        format.equalsIgnoreCase("PNG")) {
                    format = "image/" + format;
                } else if (format.equalsIgnoreCase("txt")) {
                    format = "text/" + format;
                }
                attachSharedFile(selectedUri, format);


            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resolves a Uri to a filesystem path. A content Uri is queried for its "_data" column, a file
     * Uri returns its path, and any other scheme, a missing row or a query failure returns null.
     * The cursor is closed in finally even when the column lookup throws.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};

            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Feeds each touch event to the swipe detector before normal handling; gestureHandler must be
     * set before the first touch, or this throws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureHandler.dispatchTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * Offers the system location settings or cancel; the positive handler receives this activity
     * to start the settings screen.
     */
    final void showLocationConsentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location Consent Info");
        builder.setMessage("Please enable a My Location source in System settings.");
        builder.setPositiveButton("View Settings", new LocationSettingsClickListener(this));
        builder.setNegativeButton("Cancel", new DialogDismissClickListener2(this));
        builder.create().show();
    }

    /**
     * Releases the ad view before the activity is torn down; adView stays null unless something
     * assigned it.
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests the notes history for this task from the server using the task's backend id.
     * D2SAsyncTasks also receives the local id, presumably to store the result. The loading dialog
     * is dismissed here only on a JSON error; onPause dismisses it otherwise.
     */
    protected final void fetchNotesHistory() {
        // Get the Notes History from the server
        try {


            loadingDialog.setMessage("Retrieving notes history for this task. Please wait...");
            loadingDialog.show();
            JSONObject notesRequest = new JSONObject();
            // taskData must be loaded before this call, or reading backendDbId throws.
            notesRequest.put("taskID", taskData.backendDbId);
            URI loc = URI
                    .create("https://app-server.example/service/readTaskNotesHistory.htm");
            final D2SAsyncTasks task = new D2SAsyncTasks(
                    this, loc, notesRequest);
            task.getNotesHistoryFromServer(this, taskData.id);

        } catch (JSONException e) {
            loadingDialog.dismiss();
            Toast.makeText(
                    getApplicationContext(),
                    "Unable to process the request now. Please try again later.",
                    Toast.LENGTH_LONG).show();
            writeLog("Get Notes History", e.toString());
        }

    }

    /**
     * Builds the four date and time pickers for showDialog ids. In edit mode each picker is seeded
     * from its stored string, or from today or now when that string is "0". In add mode the shared
     * scratch fields are used as they stand. Each branch writes the seed into those shared fields,
     * which the apply methods later read as today.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                if (isEditing) {
                    if (dueDate.equalsIgnoreCase("0")) {
                        // Set the current date into date picker
                        setCurrentDate();
                    } else {
                        // Offsets 0-2, 3-5 and 6-10 hold day, month and year. A string shorter
                        // than ten characters throws StringIndexOutOfBoundsException, and
                        // non-digits throw NumberFormatException.
                        dueDay = Integer.parseInt(dueDate.substring(0, 2));
                        dueMonth = Integer.parseInt(dueDate.substring(3, 5));
                        dueYear = Integer.parseInt(dueDate.substring(6, 10));
                        // DatePickerDialog takes zero-based months, so a stored month of 12
                        // becomes 11.
                        dueMonth -= 1;
                    }
                }
                dialog = new DatePickerDialog(this, dueDatePickerListener,
                        dueYear, dueMonth, dueDay);
                ((DatePickerDialog) dialog).setIcon(R.drawable.ncalbtn);
                break;

            case DATE_DIALOG2:
                if (isEditing) {
                    if (reminderDate.equalsIgnoreCase("0")) {
                        // Set the current date into date picker
                        setCurrentDate();
                    } else {
                        // The reminder date picker reuses the due-date scratch fields, so opening
                        // it changes what applyDueDate later treats as today.
                        dueDay = Integer.parseInt(reminderDate.substring(0, 2));
                        dueMonth = Integer.parseInt(reminderDate.substring(3, 5));
                        dueYear = Integer.parseInt(reminderDate.substring(6, 10));
                        dueMonth -= 1;
                    }
                }
                dialog = new DatePickerDialog(this, reminderDatePickerListener,
                        dueYear, dueMonth, dueDay);
                ((DatePickerDialog) dialog).setIcon(R.drawable.ncalbtn);
                break;

            case TIME_DIALOG:
                if (isEditing) {
                    if (dueTime.equalsIgnoreCase("0")) {
                        // Set the current time into time picker
                        setCurrentTime();
                    } else {
                        // Hour at offsets 0-2 and minute at 3-5; the false below asks for a
                        // 12-hour clock face.
                        dueHour = Integer.parseInt(dueTime.substring(0, 2));
                        dueMinute = Integer.parseInt(dueTime.substring(3, 5));
                    }
                }
                dialog = new TimePickerDialog(this, dueTimePickerListener,
                        dueHour, dueMinute, false);
                ((TimePickerDialog) dialog).setIcon(R.drawable.ntimebtn);
                break;

            case TIME_DIALOG2:
                if (isEditing) {
                    if (reminderTime.equalsIgnoreCase("0")) {
                        // Set the current time into time picker
                        setCurrentTime();
                    } else {
                        dueHour = Integer.parseInt(reminderTime.substring(0, 2));
                        dueMinute = Integer
                                .parseInt(reminderTime.substring(3, 5));
                    }
                }
                dialog = new TimePickerDialog(this,
                        reminderTimePickerListener, dueHour, dueMinute, false);
                ((TimePickerDialog) dialog).setIcon(R.drawable.ntimebtn);
                break;


        }
        return dialog;
    }

    /**
     * Applies a chosen due date. In add mode a date before the scratch "today" is refused with a
     * toast. Otherwise the reminder date is set equal to the due date and default times are
     * chosen. If the chosen date is today, due and reminder times are both the current time. Any
     * other date gets a due time of 8:00 and a reminder time of 7:00.
     */
    protected final void applyDueDate(int y, int m, int d) {
        modified = true;
        // Date arguments to the date picker are converted
        String selectedDate = AppUtils.formatDateDmy(y, m + 1, d);
        String currentDate = AppUtils.formatDateDmy(dueYear, dueMonth + 1,
                dueDay);

        if (isEditing == false) {
            Integer date1 = AppUtils.dateStringToInt(currentDate);
            Integer date2 = AppUtils.dateStringToInt(selectedDate);
            // A positive difference means the chosen date sorts before today under
            // AppUtils.dateStringToInt, so it is refused.
            Integer diff = date1 - date2;

            if (diff > 0) {
                Toast.makeText(getApplicationContext(), "Cannot set an Older date",
                        Toast.LENGTH_SHORT).show();
            } else {
                clearDueDateButton.setVisibility(View.VISIBLE);
                dueDate = selectedDate;
                reminderDate = dueDate;
                // The field is looked up again by id, replacing the reference already held.
                dueDateField = (EditText) findViewById(R.id.datetext);
                dueDateField.setText(AppUtils.formatInformaticDate(dueDate));

                if (currentDate.equalsIgnoreCase(selectedDate)) {
                    // Refreshes the scratch time so the default due time is the current clock
                    // time.
                    setCurrentTime();
                    dueTime = AppUtils.formatTime(dueHour, dueMinute);
                    reminderTime = dueTime;
                    dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                    reminderDateField
                            .setText(AppUtils.formatInformaticDate(reminderDate));
                    reminderTimeField.setText(AppUtils
                            .formatTime12Hour(reminderTime));
                } else {
                    dueTime = AppUtils.formatTime(8, 0);
                    reminderTime = AppUtils.formatTime(7, 0);
                    dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                    reminderDateField
                            .setText(AppUtils.formatInformaticDate(reminderDate));
                    reminderTimeField.setText(AppUtils
                            .formatTime12Hour(reminderTime));
                }
            }
        } else {
            clearDueDateButton.setVisibility(View.VISIBLE);
            dueDate = selectedDate;
            reminderDate = dueDate;
            dueDateField = (EditText) findViewById(R.id.datetext);
            dueDateField.setText(AppUtils.formatInformaticDate(dueDate));

            if (currentDate.equalsIgnoreCase(selectedDate)) {
                setCurrentTime();
                dueTime = AppUtils.formatTime(dueHour, dueMinute);
                reminderTime = dueTime;
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                reminderDateField
                        .setText(AppUtils.formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils
                        .formatTime12Hour(reminderTime));
            } else {
                dueTime = AppUtils.formatTime(8, 0);
                reminderTime = AppUtils.formatTime(7, 0);
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
                reminderDateField
                        .setText(AppUtils.formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils
                        .formatTime12Hour(reminderTime));
            }
        }
    }

    /**
     * Applies a chosen reminder date. It needs a due date on screen, and the reminder may not fall
     * after the due date. In add mode it also may not fall before the scratch today. When the
     * reminder date is today, the reminder time becomes the current time, otherwise only the date
     * changes.
     */
    final void applyReminderDate(int y, int m, int d) {
        modified = true;
        // Date arguments to the date picker are converted
        String selectedReminderDate = AppUtils.formatDateDmy(y, m + 1, d);
        String currentDate = AppUtils.formatDateDmy(dueYear, dueMonth + 1,
                dueDay);
        String ddate = dueDateField.getText().toString();

        boolean isSet = false;
        if (ddate.equalsIgnoreCase("None")) {
            Toast.makeText(getApplicationContext(), "Please set the Due Date First",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The due date is read back from its display text. convertMonthNameToNumber turns that
            // display form back into the numeric form dateStringToInt expects.
            ddate = AppUtils.convertMonthNameToNumber(ddate);

            Integer dueDateInt = AppUtils.dateStringToInt(ddate);
            Integer date1 = AppUtils.dateStringToInt(selectedReminderDate);
            Integer diff = dueDateInt - date1;

            // Negative means the reminder sorts after the due date, which is refused in every
            // mode.
            if (diff < 0) {
                Toast.makeText(getApplicationContext(), "Cannot set a date higher than Due Date",
                        Toast.LENGTH_SHORT).show();
            } else {
                Integer date2 = AppUtils.dateStringToInt(currentDate);
                diff = date2 - date1;
                if (isEditing == false && diff > 0) {
                    Toast.makeText(getApplicationContext(), "Cannot set an Older Date",
                            Toast.LENGTH_SHORT).show();
                } else {
                    isSet = true;
                }
            }
        }

        if (isSet) {
            if (currentDate.equalsIgnoreCase(selectedReminderDate)) {
                setCurrentTime();
                reminderDate = selectedReminderDate;
                reminderTime = AppUtils.formatTime(dueHour, dueMinute);
                reminderDateField.setText(AppUtils
                        .formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils
                        .formatTime12Hour(reminderTime));
            } else {
                reminderDate = selectedReminderDate;
                reminderDateField = (EditText) findViewById(R.id.rdatetext);
                reminderDateField.setText(AppUtils
                        .formatInformaticDate(reminderDate));
            }
        }
    }

    /**
     * Applies a chosen due time, which requires a due date. When the due date is today in add
     * mode, a time earlier than the scratch time is refused. In add mode, when
     * AppUtils.isDifferenceOver100 holds for the two times, the reminder is set one hour before
     * the due time. Otherwise the reminder time becomes the current time. For other days the
     * reminder is always one hour before, except at hour 0 where it equals the due time.
     */
    final void applyDueTime(int hr, int min) {
        modified = true;
        String currentDate = AppUtils.formatDateDmy(dueYear, dueMonth + 1,
                dueDay);
        // Built from the scratch fields before setCurrentTime refreshes them below, so the
        // comparison uses the scratch time as it was on entry.
        String currentTime = AppUtils.formatTime(dueHour, dueMinute);
        String selectedTime = AppUtils.formatTime(hr, min);
        String ddate = dueDateField.getText().toString();

        if (ddate.equalsIgnoreCase("None")) {
            Toast.makeText(getApplicationContext(), "Please Set the Due Date First",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (dueDate.equalsIgnoreCase(currentDate)) {
                setCurrentTime();
                if (isEditing == false) {
                    // Dropping the character at offset 2 turns times into comparable numbers:
                    // "14:05" becomes 1405. Picking 13:50 then gives 1405 - 1350 = 55, which is
                    // positive, so the time is refused as past.
                    String s = currentTime.substring(0, 2)
                            + currentTime.substring(3);
                    String s1 = selectedTime.substring(0, 2)
                            + selectedTime.substring(3);
                    Integer diff = Integer.parseInt(s) - Integer.parseInt(s1);

                    if (diff > 0) {
                        Toast.makeText(getApplicationContext(), "Cannot set a Past Time.",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (isEditing == false && AppUtils.isDifferenceOver100(currentTime,
                        selectedTime)) {
                    dueTime = selectedTime;
                    dueTimeField.setText(AppUtils
                            .formatTime12Hour(dueTime));

                    // hr - 1 for hour 0 would give -1, so midnight keeps the reminder at the due
                    // time: 00:30 gives a reminder of 00:30, while 09:30 gives 08:30.
                    if (hr != 0) {
                        reminderTime = AppUtils
                                .formatTime(hr - 1, min);
                    } else {
                        reminderTime = AppUtils.formatTime(hr, min);
                    }
                } else {
                    // This refresh makes the reminder time below the current clock time, not a
                    // time derived from the due time.
                    setCurrentTime();
                    dueTime = selectedTime;
                    dueTimeField.setText(AppUtils
                            .formatTime12Hour(dueTime));
                    reminderTime = AppUtils.formatTime(dueHour,
                            dueMinute);
                }
            } else {
                dueTime = selectedTime;
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));

                if (hr != 0) {
                    reminderTime = AppUtils.formatTime(hr - 1, min);
                } else {
                    reminderTime = AppUtils.formatTime(hr, min);
                }
            }

            reminderTimeField.setText(AppUtils.formatTime12Hour(reminderTime));
        }
    }

    /**
     * Shows the chosen start time in 12-hour form on the time button and keeps that same display
     * text in timeValue; the black text colour marks the button as filled in.
     */
    final void applyStartTime(int hr, int min) {
        timeButton.setTextColor(Color.parseColor("#000000"));
        String startTime = AppUtils.formatTime(hr, min);
        timeButton.setText(AppUtils.formatTime12Hour(startTime));
        timeValue = AppUtils.formatTime12Hour(startTime);
        modified = true;
    }

    /**
     * The button shows the day-month-year form while startDateValue keeps the compact form; both
     * use m + 1 because picker months are zero-based.
     */
    protected final void applyStartDate(int y, int m, int d) {
        String startDate = AppUtils.formatDateDmy(y, m + 1, d);
        dateButton.setTextColor(Color.parseColor("#000000"));
        dateButton.setText(startDate);
        startDateValue = AppUtils.formatDateCompact(y, m + 1, d);
        modified = true;
    }

    /**
     * Returns true only when dtime is set, when in add mode stime does not exceed ctime under
     * timeStringToInt, and when dtime exceeds ctime on the due date. Each refusal shows its own
     * toast.
     */
    protected final boolean validateTime(String ddate, String duedate,
                                         String ctime, String stime, String dtime) {
        boolean isTimeSet = false;
        if (dtime.equalsIgnoreCase("None")) {
            Toast.makeText(getApplicationContext(), "Please set the Due Time First",
                    Toast.LENGTH_SHORT).show();
        } else if (isEditing == false && AppUtils.timeStringToInt(stime)
                - AppUtils.timeStringToInt(ctime) > 0) {
            Toast.makeText(getApplicationContext(), "Cannot set an Older Time",
                    Toast.LENGTH_SHORT).show();
        } else if (ddate.equalsIgnoreCase(duedate) && AppUtils.timeStringToInt(dtime)
                - AppUtils.timeStringToInt(ctime) <= 0) {
            Toast.makeText(getApplicationContext(),
                    "Cannot set a time higher than Due Time",
                    Toast.LENGTH_SHORT).show();
        } else {
            isTimeSet = true;
        }
        return (isTimeSet);
    }

    /**
     * Loads today's date into the shared scratch fields, with a zero-based month; every caller
     * that reads them afterwards sees today.
     */
    final void setCurrentDate() {
        final Calendar cal = Calendar.getInstance();
        dueYear = cal.get(Calendar.YEAR);
        dueMonth = cal.get(Calendar.MONTH);
        dueDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Loads the current hour in 24-hour form and the current minute into the shared scratch time
     * fields.
     */
    final void setCurrentTime() {
        final Calendar cal = Calendar.getInstance();
        dueHour = cal.get(Calendar.HOUR_OF_DAY);
        dueMinute = cal.get(Calendar.MINUTE);
    }

    /**
     * Shows a single-choice list of location sources with no item preselected (-1). With a
     * category selected, its choices go to one handler and are titled as an update to the
     * category's locations. Without a category they go to another handler and are titled as
     * picking a location.
     */
    final void showOptionPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (hasCategory) {
            builder.setTitle("Update Category Locations By");
            builder.setSingleChoiceItems(updateChoices, -1,
                    new LocationOptionClickListener(
                            this));
        } else {
            builder.setTitle("Pick Location By");
            builder.setSingleChoiceItems(pickChoices, -1,
                    new LocationOptionArrayClickListener(
                            this));
        }
        pickerDialog = builder.create();
        pickerDialog.show();
    }

    /**
     * Shows the category's saved locations in a single-choice list. The caller's list is changed
     * in place: an extra Route with sequence -3 is appended, so the list is never empty when
     * shown.
     */
    private void showLocationPicker(ArrayList locations) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Pick one Location");

        if (locations.size() == 0) {
            adb.setTitle("Options");
        } else {
            adb.setTitle("Pick one Location");
        }

        // Extra entry appended after the saved locations
        com.lordero.taskease.data.model.Route locRam = new com.lordero.taskease.data.model.Route();
        locRam.sequence = -3;
        // The appended entry makes an empty list show one item under the title "Options".
        locations.add(locRam);
        locationAdapter = new LocationListAdapter(this,
                getApplicationContext(), locations);
        // The click handler receives the same list, including the appended entry, so positions
        // line up with the adapter.
        adb.setSingleChoiceItems(locationAdapter, -1,
                new SavedItemSelectClickListener(
                        this, locations));


        pickerDialog = adb.create();
        pickerDialog.show();
    }

    /**
     * When a location fix is held, copies it into selectedLatLng and the current latitude and
     * longitude, then starts a geocoding task behind the loading dialog if the network is
     * connected. Without a fix, it writes fixed values into shared Constants fields and shows the
     * message stored in one of them.
     */
    final void getLocationValues() {
        if (locationAvailable) {
            selectedLatLng = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            currentLatitude = selectedLatLng.latitude;
            currentLongitude = selectedLatLng.longitude;

            // Update the GUI
            if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(),
                        "Internet connection not available to fetch current location",
                        Toast.LENGTH_LONG).show();
            } else {
                loadingDialog.setMessage("Loading. Please wait...");
                loadingDialog.show();
                // GeocodeTask gets this activity for its results; the loading dialog shown above
                // stays up until something dismisses it.
                new GeocodeTask(this, (byte) 0).execute("");
            }
        } else {
            Constants.emptyString = "";
            Constants.emptyStringE = "0.0";
            Constants.emptyStringF = "0.0";
            Constants.zeroInt = 3;
            Constants.emptyStringB = "Cannot Determine Current Location";
            Toast.makeText(getApplicationContext(),
                    Constants.emptyStringB,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds taskData from the form and saves it. With a category a new location also goes into
     * that category's location list; the task row is inserted into FileShareTaskTbl.
     */
    final void saveNewTask() {

        // taskData must be non-null before this call; its existing fields not set here, such as
        // backendDbId, specialColumn and userId, are written to the row unchanged.
        taskData.readStatus = 1;
        taskData.createdDate = String.valueOf(AppUtils
                .getCurrentDateStamp())
                + " "
                + AppUtils.getCurrentTimeWithSeconds();
        taskData.otherColumns = "";
        taskData.ownerId = 0;
        // The address text is lowercased and stored as the title, which is the value written to
        // the Address column.
        taskData.title = addressField.getText().toString().toLowerCase();
        taskData.description = descriptionField.getText().toString();
        taskData.taskTypeId = taskTypeId;
        taskData.parentId = locReminder;
        taskData.flags = 0;
        taskData.code = "0";
        taskData.label = "0";
        taskData.d2sNotesUpdateFlag = 1;
        // Checking for Latitude & Longitude String

        try {
            // An empty field leaves the previous coordinate in taskData; unparsable text sets both
            // coordinates to 0.0.
            if (!latitudeField.getText().toString().equalsIgnoreCase("")) {
                taskData.latitude = Double.parseDouble(latitudeField.getText()
                        .toString());
            }

            if (!longitudeField.getText().toString().equalsIgnoreCase("")) {
                taskData.longitude = Double.parseDouble(longitudeField.getText()
                        .toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            taskData.latitude = 0.0;
            taskData.longitude = 0.0;
        }

        // TaskRecord fields are reused for scheduling: category holds the due date, priority the
        // due time, assignee the reminder date and dueDate the reminder time. The insert below
        // maps them to Date, DueTime, ReminderDate and RemindTime. With no due date all four are
        // "0".
        if (dueDateField.getText().toString().equalsIgnoreCase("None")) {
            taskData.category = "0";
            taskData.priority = "0";
            taskData.assignee = "0";
            taskData.dueDate = "0";
        } else {
            taskData.category = dueDate;
            taskData.priority = dueTime;

            if (reminderDateField.getText().toString().equalsIgnoreCase("None")) {
                taskData.assignee = "0";
                taskData.dueDate = "0";
            } else {
                taskData.assignee = reminderDate;
                taskData.dueDate = reminderTime;
            }
        }

        // Check if this particular entry is associated with a Calendar Event
        //   If linkedTaskID is 0, then no calendar entry exists. Add Calendar not possible.
        if (linkedTaskId.equalsIgnoreCase("0") == false) {
            // With a linked calendar, an event and reminder are created and their ids stored.
            // linkedTaskId is parsed as the calendar id, so a non-numeric value throws
            // NumberFormatException here.
            taskData.eventId = syncManager.addEventIfEnabled(
                    linkedTaskId, taskData);
            taskData.reminderId = syncManager.addReminder(taskData);
            taskData.calendarId = Integer.parseInt(linkedTaskId);
            taskData.gCalSyncFlag = 1;
        } else {
            taskData.eventId = 0;
            taskData.reminderId = 0;
            taskData.calendarId = 0;
            taskData.gCalSyncFlag = 1;
        }

        taskData.source = Constants.taskSource;
        taskData.notes = notesText;
        taskData.notesDate = notesDate;
        taskData.notesTime = notesTime;
        taskData.snotesId = snotesId;
        taskData.taskStatus = taskStatus;
        taskData.groupId = markedAsDone;
        taskData.completedDate = completedDate;
        // Without a calendar link, the reminder id kept on the activity replaces the 0 set above.
        if (linkedTaskId.equalsIgnoreCase("0")) {
            taskData.reminderId = reminderId;
        }

        if (validateInputs()) {
            // Without a category the location needs no check; with one the task is stored once
            // its location is valid.
            boolean locationValid = !hasCategory;
            if (hasCategory) {
                // A known category location is reused by id; with id 0 a new row is inserted below
                // and its id kept for the task.
                if (categoryLocationId != 0) {
                    locationData.id = categoryLocationId;
                }
                locationData.sequence = selectedCategoryId;
                locationData.name = addressField.getText().toString()
                        .toLowerCase();

                if (!latitudeField.getText().toString().equals("")) {
                    // Unlike the parse above, these parses have no catch, so unparsable coordinate
                    // text throws out of saveNewTask.
                    locationData.latitude = Double.parseDouble(latitudeField
                            .getText().toString());
                }
                if (!longitudeField.getText().toString().equals("")) {
                    locationData.longitude = Double.parseDouble(longitudeField
                            .getText().toString());
                }

                if (!titleField.getText().toString().equals("")) {
                    locationData.address = titleField.getText().toString();
                } else {
                    locationData.address = "No Title";
                }

                locationValid = validateLocation();
                if (locationValid) {
                    if (categoryLocationId == 0) {
                        // insertCatLoc returns a long that is narrowed to int for the form id.
                        categoryLocationId = (int) locationStore
                                .insertCatLoc(locationData);
                        Toast.makeText(
                                getApplicationContext(),
                                "Added this new Location to the Selected Category",
                                Toast.LENGTH_SHORT).show();
                    }

                    if (!titleField.getText().toString().equals("")) {
                        taskData.reference = titleField.getText().toString();
                    } else {
                        taskData.reference = "No Title";
                    }

                    // The task row links to both the category, stored as locationId, and the
                    // category location, stored as formId.
                    taskData.locationId = selectedCategoryId;
                    taskData.formId = categoryLocationId;
                    taskData.type = 0;
                } // Location Verification Ends
            } else {
                taskData.locationId = 0;
                taskData.formId = 0;

                if (!titleField.getText().toString().equals("")) {
                    taskData.reference = titleField.getText().toString();
                } else {
                    taskData.reference = "No Title";
                }

                taskData.type = 0;
            }
            if (locationValid) {
                TaskRecord data = taskData;

                // Insert Row
                ContentValues registrations = new ContentValues();

                registrations.put("Description", data.description);
                // Date strings go through dateStringToInt before storage, while times are stored
                // as strings; "0" dates go through the same conversion.
                registrations.put("Date",
                        AppUtils.dateStringToInt(data.category));
                registrations.put("DueTime", data.priority);
                registrations.put("ReminderDate",
                        AppUtils.dateStringToInt(data.assignee));
                registrations.put("RemindTime", data.dueDate);
                registrations.put("Address", data.title);
                registrations.put("Latitude", data.latitude);
                registrations.put("Longitude", data.longitude);
                // MarkedAsDone is put twice with the same value; ContentValues keeps the last put
                // per key, so the row gets one column.
                registrations.put("MarkedAsDone", data.groupId);
                registrations.put("AddrName", data.reference);
                registrations.put("TaskTypeId", data.taskTypeId);
                registrations.put("LocReminder", data.parentId);
                registrations.put("SnoozeFlag", data.flags);
                registrations.put("SnoozeDay",
                        AppUtils.dateStringToInt(data.code));
                registrations.put("SnoozeTime", data.label);
                registrations.put("Notes", data.notes);
                registrations.put("NotesDate",
                        AppUtils.dateStringToInt(data.notesDate));
                registrations.put("NotesTime", data.notesTime);
                registrations.put("Source", data.source);
                registrations.put("BackendDBID", data.backendDbId);
                registrations.put("D2SNotesUpdateFlag", data.d2sNotesUpdateFlag);
                registrations.put("MarkedAsDone", data.groupId);
                registrations.put("CompletedDate",
                        AppUtils.dateStringToInt(data.completedDate));
                registrations.put("SnotesId", data.snotesId);
                registrations.put("SpecialColumn", data.specialColumn);
                registrations.put("UserId", data.userId);
                registrations.put("OtherColumns", data.otherColumns);
                registrations.put("SyncStatus", data.syncStatus);
                registrations.put("ReadStatus", data.readStatus);
                registrations.put("TaskStatus", data.taskStatus);
                registrations.put("IsReassigned", data.isReassigned);

                registrations.put("ItemType", data.itemType);
                registrations.put("Filepath", data.filePath);


                // The database is opened, written and closed around this single insert.
                LocationDatabase.openDatabase();

                long rowid = LocationDatabase.insertRow(
                        "FileShareTaskTbl",
                        registrations);
                LocationDatabase.closeDatabase();

                // Any row id above 0 counts as success and clears the form for the next entry;
                // otherwise the form keeps its values.
                savedTaskId = rowid;

                // Row Insertion Ends

                if (savedTaskId > 0) {
                    clearForm();
                    Toast.makeText(getApplicationContext(),
                            "Task Added Successfully in Local", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Task Addition Failed in Local",
                            Toast.LENGTH_SHORT).show();
                } // savedTaskId check ends
            } // Valid Locations Verification Ends
        }
    }

    /**
     * Resets the form after a successful insert: the bound category location id goes to 0, date
     * and time fields to "None", notes are cleared through locationSelector when present, and the
     * location fields are emptied and hidden. The category spinner selection and hasCategory are
     * left as they were.
     */
    private void clearForm() {

        categoryLocationId = 0;
        descriptionField.setText("");
        dueDateField.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDueDateButton.setVisibility(View.GONE);
        clearAddressButton.setVisibility(View.GONE);
        if (locationSelector != null) {
            locationSelector.clearNotes();
        }
        Label resetCategory = new Label();
        resetCategory.id = -1;
        mapLayout.setVisibility(View.GONE);
        titleField.setVisibility(View.GONE);
        titleField.setText("");
        addressField.setText("");
        latitudeField.setText("");
        longitudeField.setText("");

    }

    /**
     * Checks required fields and, in add mode with a due date set, date and time order. The
     * reminder date may not fall after the due date. On the same day the reminder time may not
     * follow the due time. Neither the due time nor the reminder time may fall before now when its
     * date is today. A null requiredFields list, edit mode or an unset due date skip the order
     * checks and return true.
     */
    private boolean validateInputs() {
        if (requiredFields != null) {

            // At Least Description, Due Date and Reminder Date could be
            // included in the Task
            if (((TaskEntry) requiredFields.get(0)).taskDescription == 1
                    && descriptionField.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(),
                        "Please Enter Task Description !", Toast.LENGTH_LONG)
                        .show();
                return false;
            }

            if (((TaskEntry) requiredFields.get(0)).dueDetails == 1
                    && dueDateField.getText().toString().equalsIgnoreCase("None")) {
                Toast.makeText(getApplicationContext(),
                        "Please Set the Due Date !",
                        Toast.LENGTH_LONG).show();
                return false;
            }

            if (((TaskEntry) requiredFields.get(0)).remindDetails == 1
                    && reminderDateField.getText().toString().equalsIgnoreCase("None")) {
                Toast.makeText(getApplicationContext(),
                        "Please Set the Reminder Date !",
                        Toast.LENGTH_LONG).show();
                return false;
            }

            // Check the given values for confusion (i.e., Date-Time
            // Conflicts only in Add Mode)
            if (isEditing == false && dueDateField.getText().toString()
                    .equalsIgnoreCase("None") == false) {
                Integer dDate = AppUtils.dateStringToInt(dueDate);
                Integer dTime = AppUtils.timeStringToInt(dueTime);
                Integer rDate = AppUtils.dateStringToInt(reminderDate);
                Integer rTime = AppUtils.timeStringToInt(reminderTime);

                // Reminder Date cannot be higher than Due Date
                if (rDate - dDate > 0) {
                    Toast.makeText(getApplicationContext(),
                            "Reminder Date cannot be set higher than the Due Date",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                // Integer objects are compared with equals here, since == would compare references
                // for values outside the small cached range.
                if (dDate.equals(rDate)) {
                    if (dTime - rTime < 0) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Cannot set a higher time than the Due Time",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    // Past Time or Date Settings Checking
                    setCurrentDate();
                    setCurrentTime();
                    String cDate = AppUtils.formatDateDmy(dueYear,
                            dueMonth + 1, dueDay);
                    String cTime = AppUtils
                            .formatTime(dueHour, dueMinute);

                    // Only one of the two past-time checks runs: when the due date is today, the
                    // reminder is not checked against now.
                    if (dueDate.equalsIgnoreCase(cDate)) {
                        if (dTime - AppUtils.timeStringToInt(cTime) < 0) {
                            Toast.makeText(getApplicationContext(),
                                    "Cannot set a past Time",
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else if (reminderDate.equalsIgnoreCase(cDate)
                            && rTime - AppUtils.timeStringToInt(cTime) < 0) {
                        Toast.makeText(getApplicationContext(),
                                "Cannot set a past Time",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                return true;
            }
        }

        return true;
    }

    /**
     * Only the address text is required; coordinates and title may stay empty. Shows a toast and
     * returns false when it is empty.
     */
    private boolean validateLocation() {
        boolean status = true;

        // Location Texts cannot be empty
        if (addressField.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(),
                    "Location Fields cannot be empty", Toast.LENGTH_LONG)
                    .show();
            status = false;
        }

        return status;
    }

    /**
     * Writes form values back into the loaded taskData and persists them. It stamps completedTime,
     * not createdDate, and uses the selected task type as ownerId. A linked calendar event is
     * updated, never added. With a category, the category location is inserted if new, then
     * updated, then the task. On success it may notify the list screen, returns "Updated Flag" 1
     * to the caller and finishes.
     */
    final void updateTask() {


        taskData.readStatus = 1;
        taskData.completedTime = String.valueOf(AppUtils
                .getCurrentDateStamp())
                + " "
                + AppUtils.getCurrentTimeWithSeconds();
        taskData.otherColumns = "";
        taskData.ownerId = selectedTypeId;
        taskData.title = addressField.getText().toString().toLowerCase();
        taskData.description = descriptionField.getText().toString();
        taskData.taskTypeId = taskTypeId;
        taskData.parentId = locReminder;

        if (!titleField.getText().toString().equals("")) {
            taskData.reference = titleField.getText().toString();
        } else {
            taskData.reference = "No Title";
        }

        try {
            if (!latitudeField.getText().toString().equalsIgnoreCase("")) {
                taskData.latitude = Double.parseDouble(latitudeField.getText()
                        .toString());
            }

            if (!longitudeField.getText().toString().equalsIgnoreCase("")) {
                taskData.longitude = Double.parseDouble(longitudeField.getText()
                        .toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            taskData.latitude = 0.0;
            taskData.longitude = 0.0;
        }

        taskData.notes = notesText;
        taskData.notesDate = notesDate;
        taskData.notesTime = notesTime;
        taskData.snotesId = snotesId;
        taskData.taskStatus = taskStatus;
        taskData.groupId = markedAsDone;
        taskData.completedDate = completedDate;
        taskData.reminderId = reminderId;

        if (dueDateField.getText().toString().equalsIgnoreCase("None")) {
            taskData.category = "0";
            taskData.priority = "0";
            taskData.assignee = "0";
            taskData.dueDate = "0";
        } else {
            taskData.category = dueDate;
            taskData.priority = dueTime;

            if (reminderDateField.getText().toString().equalsIgnoreCase("None")) {
                taskData.assignee = "0";
                taskData.dueDate = "0";
            } else {
                taskData.assignee = reminderDate;
                taskData.dueDate = reminderTime;
            }
        }

        // The event is touched only when the task has both a calendar link and an existing event
        // id; otherwise calendar data stays as it is.
        if (!(linkedTaskId
                .equalsIgnoreCase("0") == true || taskData.eventId == 0)) {
            // Update the Linked Calendar Event (only Updation. No addition)
            syncManager.updateEvent(taskData);
        }

        // Set before validation so the task carries the category ids even if validation later
        // fails.
        if (hasCategory) {
            taskData.locationId = selectedCategoryId;
            taskData.formId = categoryLocationId;
        }

        if (validateInputs()) {
            if (hasCategory) {
                // When the location is invalid, categoryChanged keeps its earlier value, so the
                // block after this if still decides on that value.
                if (validateLocation()) {
                    // Update the Category Location
                    locationData.id = categoryLocationId;
                    locationData.sequence = selectedCategoryId;
                    locationData.name = addressField.getText().toString()
                            .toLowerCase();

                    if (!titleField.getText().toString().equals("")) {
                        locationData.address = titleField.getText().toString();
                    } else {
                        locationData.address = "No Title";
                    }

                    if (!latitudeField.getText().toString().equals("")) {
                        locationData.latitude = Double.parseDouble(latitudeField
                                .getText().toString());
                    }

                    if (!longitudeField.getText().toString().equals("")) {
                        locationData.longitude = Double.parseDouble(longitudeField
                                .getText().toString());
                    }

                    // A task edited onto a category with no bound location gets a new category
                    // location inserted first, and its id goes into both the location and the
                    // task.
                    if (categoryLocationId == 0) {
                        categoryLocationId = (int) locationStore
                                .insertCatLoc(locationData);
                        Toast.makeText(
                                getApplicationContext(),
                                "Added this new Location to the Selected Category",
                                Toast.LENGTH_SHORT).show();
                        locationData.id = categoryLocationId;
                        taskData.formId = categoryLocationId;
                    }

                    // The task row is written only after the category location update succeeds; a
                    // failed update closes the activity without saving the task.
                    if (locationStore.updateCatLoc(locationData) == true) {
                        // Update the information to the Task Table
                        taskData.type = 0;
                        savedTaskId = taskData.id;

                        if (!titleField.getText().toString().equals("")) {
                            taskData.reference = titleField.getText().toString();
                        } else {
                            taskData.reference = "No Title";
                        }

                        // Flag for synchronization - not synchronized now due
                        // to internal changes
                        taskData.syncStatus = 0;

                        categoryChanged = taskStore.updateTask(taskData);
                    } else {
                        // Show the error message and finish the activity
                        Toast.makeText(getApplicationContext(),
                                "Error in Updation", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } else {

                // Update the information to the Task Table
                taskData.locationId = 0;
                taskData.formId = 0;
                taskData.type = 0;
                savedTaskId = taskData.id;

                // Flag for synchronization - not synchronized now due to
                // internal changes
                taskData.syncStatus = 0;

                categoryChanged = taskStore.updateTask(taskData);
                if (categoryChanged == false && taskData.id == 0) {
                    // Nothing was updated for a task without id, so add it as a new task
                    saveNewTask();
                    return;
                }
            }

            if (categoryChanged) {
                Toast.makeText(getApplicationContext(),
                        "Task Updated Successfully", Toast.LENGTH_LONG).show();

                // The refresh broadcast is sent only when the caller identified itself as
                // "TestToDoList" through the FromClass extra, and it carries the task type id.
                extras = getIntent().getExtras();
                if (extras != null && "TestToDoList".equalsIgnoreCase(extras.getString("FromClass"))) {
                    Intent i = new Intent(TestToDoList.refreshAction);
                    i.putExtra("taskTypeID", selectedTypeId);
                    sendBroadcast(i);
                }
                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus "Updated Flag".
                Intent result = getIntent();
                result.putExtra("Updated Flag", String.valueOf(1));
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } // Validation End
    }

    /**
     * Closes every dialog and menu this activity may have showing, then stops all location updates
     * registered by the code-55 branch of onActivityResult. The manager is fetched if none was
     * stored so removal still happens. logger must be non-null here, or the final log call throws.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }

        if (locationTracker != null) {
            locationTracker.dismiss();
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

    /**
     * Receives fixes from the registered providers. A fix replaces currentLocation only when
     * AppUtils.isBetterLocation prefers it over the current one, which may be null on the first
     * update. A null fix clears locationAvailable, so getLocationValues reports no location until
     * a newer fix arrives.
     */
    @Override
    public final void onLocationUpdated(Location location) {
        if (location != null) {
            getApplicationContext();
            // Keep the update only if it is better than the current location
            boolean locationStatus = AppUtils.isBetterLocation(location,
                    currentLocation);

            if (locationStatus) {
                currentLocation = location;

                // If this is the first time location information is available,
                // then set the flag
                if (locationAvailable == false) {
                    locationAvailable = true;
                }

                logger
                        .logAction(
                                "TaskEntry",
                                "SetCurrentLocation",
                                "Location update available from the provider",
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude(),
                                currentLocation.getProvider(),
                                currentLocation.getAccuracy());

            }
        } else {
            locationAvailable = false;
            logger
                    .logMessage("TaskEntry - SetCurrentLocation - Location not available");
        }

    }

    /**
     * Records a note chosen for this task when value is "Add", "Edit" or "Clone". It updates the
     * completion state from the note's mobile status and persists the task. If the store update
     * succeeds, it then sends the note to the server when online or queues it locally when
     * offline. Other values of value are ignored.
     */
    @Override
    public final void onRouteReady(String value, String notes, int snotesId,
                                   int taskId) {
        if (value.equalsIgnoreCase("Add")
                || value.equalsIgnoreCase("Edit")
                || value.equalsIgnoreCase("Clone")) {
            modeRecorded = true;
            notesText = notes;
            notesDate = AppUtils.getCurrentDate();
            notesTime = AppUtils.getCurrentTime();
            this.snotesId = snotesId;
            taskData.notes = notes;
            taskData.notesDate = AppUtils.getCurrentDate();
            taskData.notesTime = AppUtils.getCurrentTime();
            taskData.snotesId = snotesId;

            // The notes table helper is created lazily on first use and reused afterwards.
            if (taskTypeHelper == null) {
                taskTypeHelper = new SNotesTable();
            }

            String code = taskTypeHelper.getMobStatus(snotesId);
            // Codes "C" and "M" mark the task done with today as completion date and drop its
            // calendar reminder; every other code clears the done state and adds a reminder if
            // none exists.
            if (code.equalsIgnoreCase("C")
                    || code.equalsIgnoreCase("M")) {
                // setCurrentDate also overwrites the shared scratch date used by the date
                // handlers.
                setCurrentDate();
                String cDate = AppUtils.formatDateDmy(dueYear, dueMonth + 1,
                        dueDay);
                taskData.groupId = 1;
                taskData.completedDate = cDate;
                markedAsDone = 1;
                completedDate = cDate;
                taskData.reminderId = computeReminderId(taskData, false);
            } else // All other codes Except C & M
            {
                markedAsDone = 0;
                completedDate = "0";
                taskData.groupId = 0;
                taskData.completedDate = "0";
                taskData.reminderId = computeReminderId(taskData, true);
            }

            if (taskStore.updateTask(taskData)) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    if (currentLocation != null) {
                        sendNotesUpdate(taskId, currentLocation);
                        Toast.makeText(
                                getApplicationContext(),
                                "Updating the server with your location",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Location not available, so set it to 0
                        Location l = new Location((String) null);
                        l.setLatitude(0.0);
                        l.setLongitude(0.0);
                        l.setAccuracy(0);
                        sendNotesUpdate(taskId, l);
                        Toast.makeText(
                                getApplicationContext(),
                                "Updating the server, but your location not available",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Save the information to the local database for later
                    // reference
                    taskData.d2sNotesUpdateFlag = 0;
                    taskStore.updateTask(taskData);
                    AppUtils.saveNoteUpdate(taskData, currentLocation,
                            getApplicationContext());
                    Toast.makeText(
                            getApplicationContext(),
                            "Internet connection not available. Notes not updated to the server. Try sending it later.",
                            Toast.LENGTH_LONG).show();
                }
            } // End of processing
        }
    }

    /**
     * Returns the reminder id to store. When adding, a calendar-linked task with no reminder gets
     * a new one and its id, while every other case returns 0, even one that already had a
     * reminder. When removing, a linked task's reminder is deleted. A successful delete returns 0
     * and a failed one keeps the old id. Without a calendar link the result is always 0.
     */
    private int computeReminderId(TaskRecord data, boolean isAdd) {
        int uniqueId = 0;

        if (isAdd) {
            if (linkedTaskId
                    .equalsIgnoreCase("0") == false
                    && data.reminderId == 0) {
                uniqueId = syncManager.addReminder(data);
            }
        } else {
            if (linkedTaskId
                    .equalsIgnoreCase("0") == false
                    && data.reminderId != 0) {
                boolean status = syncManager.deleteReminder(data);

                if (status == false)
                    uniqueId = data.reminderId;
            }
        }

        return uniqueId;
    }

    /**
     * Sends the stored copy of the task with this id, not taskData, together with the given
     * location to the server through D2SAsyncTasks. The network is checked again here, so a
     * connection lost after onRouteReady's check only shows a toast.
     */
    private void sendNotesUpdate(int id, Location location) {
        // Check the network availability and update the server
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Network disconnected.Please try again later!",
                    Toast.LENGTH_SHORT).show();
        } else {
            TaskRecord temp = taskStore.loadTask(id);
            URI loc = URI
                    .create("https://app-server.example/service/updateNotesMobileService.htm");
            final D2SAsyncTasks task = new D2SAsyncTasks(
                    this, loc, temp, location);
            task.updateNotesToServer(this, location);
        }

    }

    /**
     * This and the next two interface callbacks accept their arguments and do nothing.
     */
    @Override
    public final void onStartChanged(boolean isStarted) {
    }

    @Override
    public final void onRangeChanged(int rangeType, int range, boolean onMap) {
    }

    @Override
    public final void onStopChanged(boolean isStarted) {
    }

    /**
     * Logs an exception message under the "TaskEntry" tag, with the current position, provider and
     * accuracy when a fix is held, otherwise as plain text.
     */
    void writeLog(String methodName, String message) {
        if (currentLocation != null) {
            logger.logAction("TaskEntry", methodName,
                    "Writing log in case of exception. Exception is " + message,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    currentLocation.getProvider(), currentLocation.getAccuracy());
        } else {
            logger
                    .logMessage("TaskEntry - " + methodName
                            + " - Writing log in case of exception. Exception is "
                            + message);
        }
    }

    /**
     * Opens the system image picker; its result comes back under galleryRequestCode and is handled
     * by the last branch of onActivityResult.
     */
    final void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
    }

    /**
     * Creates the download directory if needed and asks the camera app to write a JPEG with a
     * unique name there. photoFile keeps the target so a later step can find the image, since the
     * camera result may carry no data.
     */
    final void capturePhoto() {
        String fileName = AppUtils.generateUniqueId(this) + ".jpg";
        AppUtils.ensureDirectory(this, Constants.downloadDirectory);
        photoFile = new File(Constants.downloadDirectory, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * Resets the whole entry form to defaults, including every dynamic field listed in formFields.
     * In Edit mode only fields whose status is non-zero are reset. Clone is handled like Add for
     * option, choice and text fields, but like Edit for date, time, route and auto-text fields.
     * Signature and image fields are always reset. Any exception, such as a view of an unexpected
     * type, stops the loop, and later fields keep their values.
     */
    @Override
    public final void onPanelOpened() {

        // Set Modified to false so that on back pressing nothing will happen
        if ((mode.equalsIgnoreCase("Edit")) || (mode.equalsIgnoreCase("Clone"))) {
            modified = true;
        } else {
            modified = false;
        }

        descriptionField.setText("");
        dueDateField.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDueDateButton.setVisibility(View.GONE);
        clearAddressButton.setVisibility(View.GONE);
        // The date, time, location and category flags are cleared, but the category spinner itself
        // is not moved.
        hasCategory = false;
        mapLayout.setVisibility(View.GONE);
        titleField.setVisibility(View.GONE);
        titleField.setText("");
        addressField.setText("");
        latitudeField.setText("");
        longitudeField.setText("");
        remarksField.setText("");
        Label resetCategory = new Label();
        resetCategory.id = -1;


        // Checkbox ids for "Choice" fields start at 7000 and move up by 100 for each choice field
        // handled. The first such field's boxes are 7000, 7001 and so on, the next field's 7100
        // onwards. In Edit mode the counter advances only for fields that are reset.
        int choiceFieldId = 7000;
        String[] choiceFields;
        try {
            for (int i = 0; i < formFields.size(); i++) {
                if (String.valueOf(formFields.get(i).code).equalsIgnoreCase("Option")) {

                    // Options are comma-separated in the label. More than two, such as "A,B,C",
                    // are shown in a Spinner reset to its first entry. One or two, such as
                    // "Yes,No", use radio buttons, and the first one in choiceButtons is checked.
                    choiceFields = formFields.get(i).label.split(",");

                    if (choiceFields.length != 0) {
                        if (choiceFields.length > 2) {
                            if (mode.equalsIgnoreCase("Edit") == false) {
                                ((Spinner) findViewById(fieldIdBase + i)).setSelection(0);
                            } else {
                                if (formFields.get(i).status != 0) {
                                    ((Spinner) findViewById(fieldIdBase + i)).setSelection(0);
                                }
                            }
                        } else {
                            if (mode.equalsIgnoreCase("Edit") == false) {
                                if (choiceButtons != null) {
                                    // choiceButtons is one array for the whole form, so every
                                    // two-option field resets the same first button.
                                    choiceButtons[0].setChecked(true);
                                }
                            } else {
                                if (formFields.get(i).status != 0) {
                                    if (choiceButtons != null) {
                                        choiceButtons[0].setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Date")) {
                    // Date and time fields are refilled with today's date and the current time,
                    // not emptied.
                    if (mode.equalsIgnoreCase("Edit") == false && mode.equalsIgnoreCase("Clone") == false) {
                        ((Button) findViewById(fieldIdBase + i)).setText(AppUtils.getCurrentDateStamp());
                    } else {
                        if (formFields.get(i).status != 0) {
                            ((Button) findViewById(fieldIdBase + i)).setText(AppUtils.getCurrentDateStamp());
                        }
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Time")) {
                    if (mode.equalsIgnoreCase("Edit") == false && mode.equalsIgnoreCase("Clone") == false) {
                        ((Button) findViewById(fieldIdBase + i)).setText(AppUtils
                                .formatTime12Hour(AppUtils.getCurrentTime()));
                    } else {
                        if (formFields.get(i).status != 0) {
                            ((Button) findViewById(fieldIdBase + i)).setText(AppUtils
                                    .formatTime12Hour(AppUtils.getCurrentTime()));
                        }
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Choice")) {
                    try {
                        if (mode.equalsIgnoreCase("Edit") == false) {
                            choiceFields = formFields.get(i).label.split(",");
                            for (int j = 0; j < choiceFields.length; j++) {
                                if (((CheckBox) findViewById(choiceFieldId + j))
                                        .isChecked()) {
                                    ((CheckBox) findViewById(choiceFieldId + j))
                                            .setChecked(false);
                                }
                            }
                            choiceFieldId = choiceFieldId + 100;
                        } else {
                            if (formFields.get(i).status != 0) {
                                choiceFields = formFields.get(i).label.split(",");
                                for (int j = 0; j < choiceFields.length; j++) {
                                    if (((CheckBox) findViewById(choiceFieldId + j))
                                            .isChecked()) {
                                        ((CheckBox) findViewById(choiceFieldId + j))
                                                .setChecked(false);
                                    }
                                }
                                choiceFieldId = choiceFieldId + 100;
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Route Map Text")) {
                    if (mode.equalsIgnoreCase("Edit") == false && mode.equalsIgnoreCase("Clone") == false) {
                        // A route field is a compound view. Its route text, its tag, the from and
                        // to buttons and both coordinate pairs are all cleared. The grouped
                        // Add-mode branch below leaves the route text tag as it was.
                        View routeView = findViewById(fieldIdBase + i);

                        EditText routeText = (EditText) routeView
                                .findViewById(R.id.showRouteText);
                        routeText.setText("");
                        ((EditText) routeView.findViewById(R.id.showRouteText)).setTag("");

                        Button fromText;
                        fromText = (Button) routeView.findViewById(R.id.fromText);
                        fromText.setText("");

                        Button toText;
                        toText = (Button) routeView.findViewById(R.id.toText);
                        toText.setText("");

                        TextView f_lat = (TextView) routeView
                                .findViewById(R.id.f_Lat);
                        f_lat.setText("");

                        TextView f_lng = (TextView) routeView
                                .findViewById(R.id.f_Lng);
                        f_lng.setText("");

                        TextView t_lat = (TextView) routeView
                                .findViewById(R.id.t_Lat);
                        t_lat.setText("");

                        TextView t_lng = (TextView) routeView
                                .findViewById(R.id.t_Lng);
                        t_lng.setText("");

                    } else {
                        if (formFields.get(i).status != 0) {

                            View routeView = findViewById(fieldIdBase + i);
                            EditText routeText = (EditText) routeView
                                    .findViewById(R.id.showRouteText);
                            routeText.setText("");
                            ((EditText) routeView.findViewById(R.id.showRouteText)).setTag("");

                            Button fromText;
                            fromText = (Button) routeView.findViewById(R.id.fromText);
                            fromText.setText("");

                            Button toText;
                            toText = (Button) routeView.findViewById(R.id.toText);
                            toText.setText("");

                            TextView f_lat = (TextView) routeView
                                    .findViewById(R.id.f_Lat);
                            f_lat.setText("");

                            TextView f_lng = (TextView) routeView
                                    .findViewById(R.id.f_Lng);
                            f_lng.setText("");

                            TextView t_lat = (TextView) routeView
                                    .findViewById(R.id.t_Lat);
                            t_lat.setText("");

                            TextView t_lng = (TextView) routeView
                                    .findViewById(R.id.t_Lng);
                            t_lng.setText("");
                        }
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Auto Text")) {
                    if (mode.equalsIgnoreCase("Edit") == false && mode.equalsIgnoreCase("Clone") == false) {
                        AutoCompleteTextView attachmentAutoText = (AutoCompleteTextView) findViewById(fieldIdBase + i);
                        attachmentAutoText.setText("");


                    } else {
                        if (formFields.get(i).status != 0) {
                            AutoCompleteTextView attachmentAutoText = (AutoCompleteTextView) findViewById(fieldIdBase + i);
                            attachmentAutoText.setText("");
                        }
                    }
                } else if (formFields.get(i).code
                        .equalsIgnoreCase("Grouping")) {
                    // A grouping field is a layout whose children are rows of grouped items; the
                    // items come from fieldGroupStore for the selected task type and this group's
                    // id.
                    ViewGroup groupLayout = (RelativeLayout) findViewById(fieldIdBase
                            + i);
                    int groupId = formFields.get(i).id;
                    ArrayList<FormItem> items = fieldGroupStore.getFieldsByGroup(
                            selectedTypeId, groupId);
                    // Grouped checkbox ids start at 1500 and, like the top-level counter, rise by
                    // 100 for each reset choice item. The counter carries on across rows of the
                    // same group.
                    int groupChoiceFieldId = 1500;
                    if (!(groupLayout.getChildCount() == 0)) {
                        for (int c = 0; c < groupLayout.getChildCount(); c++) {
                            ViewGroup viewLayout = (ViewGroup) groupLayout.getChildAt(c);
                            // Item k of each row is matched to items.get(k), so every row must
                            // have the same child order as the item list, and at most as many
                            // children.
                            for (int k = 0; k < viewLayout.getChildCount(); k++) {
                                if (String.valueOf(items.get(k).code).equalsIgnoreCase("Option")) {
                                    choiceFields = items.get(k).label.split(",");
                                    if (choiceFields.length != 0) {
                                        if (choiceFields.length > 2) {
                                            if (mode.equalsIgnoreCase("Edit") == false) {
                                                ((Spinner) viewLayout.findViewById(groupFieldIdBase + k)).setSelection(0);
                                            } else {
                                                if (items.get(k).status != 0) {
                                                    ((Spinner) viewLayout.findViewById(groupFieldIdBase + k)).setSelection(0);
                                                }
                                            }
                                        } else {
                                            if (mode.equalsIgnoreCase("Edit") == false) {
                                                if (choiceButtons != null) {
                                                    choiceButtons[0].setChecked(true);
                                                }
                                            } else {
                                                if (items.get(k).status != 0) {
                                                    if (choiceButtons != null) {
                                                        choiceButtons[0].setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Date")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        ((Button) viewLayout.findViewById(groupFieldIdBase + k)).setText(AppUtils.getCurrentDateStamp());
                                    } else {
                                        if (items.get(k).status != 0) {
                                            ((Button) viewLayout.findViewById(groupFieldIdBase + k)).setText(AppUtils.getCurrentDateStamp());
                                        }
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Time")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        ((Button) viewLayout.findViewById(groupFieldIdBase + k)).setText(AppUtils
                                                .formatTime12Hour(AppUtils.getCurrentTime()));
                                    } else {
                                        if (items.get(k).status != 0) {
                                            ((Button) viewLayout.findViewById(groupFieldIdBase + k)).setText(AppUtils
                                                    .formatTime12Hour(AppUtils.getCurrentTime()));
                                        }

                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Choice")) {
                                    try {
                                        if (mode.equalsIgnoreCase("Edit") == false) {
                                            choiceFields = items.get(k).label.split(",");
                                            for (int j = 0; j < choiceFields.length; j++) {
                                                if (((CheckBox) viewLayout.findViewById(groupChoiceFieldId + j)).isChecked()) {
                                                    ((CheckBox) viewLayout.findViewById(groupChoiceFieldId + j)).setChecked(false);
                                                }
                                            }
                                            groupChoiceFieldId = groupChoiceFieldId + 100;
                                        } else {
                                            if (items.get(k).status != 0) {
                                                choiceFields = items.get(k).label.split(",");
                                                for (int j = 0; j < choiceFields.length; j++) {
                                                    if (((CheckBox) viewLayout.findViewById(groupChoiceFieldId + j)).isChecked()) {
                                                        ((CheckBox) viewLayout.findViewById(groupChoiceFieldId + j)).setChecked(false);
                                                    }
                                                }
                                                groupChoiceFieldId = groupChoiceFieldId + 100;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Route Map Text")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        View routeView = viewLayout.findViewById(groupFieldIdBase + k);

                                        EditText routeText = (EditText) routeView.findViewById(R.id.showRouteText);
                                        routeText.setText("");

                                        Button fromText;
                                        fromText = (Button) routeView.findViewById(R.id.fromText);
                                        fromText.setText("");

                                        Button toText;
                                        toText = (Button) routeView.findViewById(R.id.toText);
                                        toText.setText("");

                                        TextView f_lat = (TextView) routeView.findViewById(R.id.f_Lat);
                                        f_lat.setText("");

                                        TextView f_lng = (TextView) routeView.findViewById(R.id.f_Lng);
                                        f_lng.setText("");

                                        TextView t_lat = (TextView) routeView.findViewById(R.id.t_Lat);
                                        t_lat.setText("");

                                        TextView t_lng = (TextView) routeView.findViewById(R.id.t_Lng);
                                        t_lng.setText("");

                                    } else {
                                        if (items.get(k).status != 0) {
                                            View routeView = viewLayout.findViewById(groupFieldIdBase + k);

                                            EditText routeText = (EditText) routeView.findViewById(R.id.showRouteText);
                                            routeText.setText("");
                                            ((EditText) routeView.findViewById(R.id.showRouteText)).setTag("");

                                            Button fromText;
                                            fromText = (Button) routeView.findViewById(R.id.fromText);
                                            fromText.setText("");

                                            Button toText;
                                            toText = (Button) routeView.findViewById(R.id.toText);
                                            toText.setText("");

                                            TextView f_lat = (TextView) routeView.findViewById(R.id.f_Lat);
                                            f_lat.setText("");

                                            TextView f_lng = (TextView) routeView.findViewById(R.id.f_Lng);
                                            f_lng.setText("");

                                            TextView t_lat = (TextView) routeView.findViewById(R.id.t_Lat);
                                            t_lat.setText("");

                                            TextView t_lng = (TextView) routeView.findViewById(R.id.t_Lng);
                                            t_lng.setText("");
                                        }
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Auto Text")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        AutoCompleteTextView attachmentAutoText = (AutoCompleteTextView) viewLayout.findViewById(groupFieldIdBase + k);
                                        attachmentAutoText.setText("");


                                    } else {
                                        if (items.get(k).status != 0) {
                                            AutoCompleteTextView attachmentAutoText = (AutoCompleteTextView) viewLayout.findViewById(groupFieldIdBase + k);
                                            attachmentAutoText.setText("");
                                        }
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Signature")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        // Signature and image items inside a group are looked up
                                        // from the activity window, not the row, so the first view
                                        // with id groupFieldIdBase + k is the one reset.
                                        RelativeLayout signatureLayout = (RelativeLayout) findViewById(groupFieldIdBase + k);
                                        signatureLayout.setTag("");
                                        signatureLayout.setVisibility(View.GONE);
                                        signatureLayout.removeAllViews();
                                    } else {
                                        RelativeLayout signatureLayout = (RelativeLayout) findViewById(groupFieldIdBase + k);
                                        signatureLayout.setTag("");
                                        signatureLayout.setVisibility(View.GONE);
                                        signatureLayout.removeAllViews();
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Image Upload")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        ImageView uploadImage = (ImageView) findViewById(groupFieldIdBase + k);
                                        uploadImage.setTag("");
                                        uploadImage.setVisibility(View.GONE);
                                    } else {
                                        ImageView uploadImage = (ImageView) findViewById(groupFieldIdBase + k);
                                        uploadImage.setTag("");
                                        uploadImage.setVisibility(View.GONE);
                                    }
                                } else if (items.get(k).code.equalsIgnoreCase("Text")
                                        || items.get(k).code.equalsIgnoreCase("Bar Code Scanner")
                                        || items.get(k).code.equalsIgnoreCase("Number")) {
                                    if (mode.equalsIgnoreCase("Edit") == false) {
                                        EditText entryField = (EditText) viewLayout.findViewById(groupFieldIdBase + k);
                                        entryField.setText("");
                                    } else {
                                        if (items.get(k).status != 0) {
                                            EditText entryField = (EditText) viewLayout.findViewById(groupFieldIdBase + k);
                                            entryField.setText("");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (formFields.get(i).code
                        .equalsIgnoreCase("Signature")) {
                    if (mode.equalsIgnoreCase("Edit") == false) {
                        RelativeLayout signatureLayout = (RelativeLayout) findViewById(fieldIdBase
                                + i);
                        signatureLayout.setTag("");
                        signatureLayout.setVisibility(View.GONE);
                        signatureLayout.removeAllViews();
                    } else {
                        RelativeLayout signatureLayout = (RelativeLayout) findViewById(fieldIdBase
                                + i);
                        signatureLayout.setTag("");
                        signatureLayout.setVisibility(View.GONE);
                        signatureLayout.removeAllViews();
                    }
                } else if (formFields.get(i).code
                        .equalsIgnoreCase("Image Upload")) {
                    if (mode.equalsIgnoreCase("Edit") == false) {
                        ImageView uploadImage = (ImageView) findViewById(fieldIdBase + i);
                        uploadImage.setTag("");
                        uploadImage.setVisibility(View.GONE);
                    } else {
                        ImageView uploadImage = (ImageView) findViewById(fieldIdBase + i);
                        uploadImage.setTag("");
                        uploadImage.setVisibility(View.GONE);
                    }
                } else if (formFields.get(i).code.equalsIgnoreCase("Text")
                        || formFields.get(i).code.equalsIgnoreCase("Bar Code Scanner")
                        || formFields.get(i).code.equalsIgnoreCase("Number")) {
                    if (mode.equalsIgnoreCase("Edit") == false) {
                        EditText entryField = (EditText) findViewById(fieldIdBase + i);
                        entryField.setText("");
                    } else {
                        if (formFields.get(i).status != 0) {
                            EditText entryField = (EditText) findViewById(fieldIdBase + i);
                            entryField.setText("");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submit and cancel from the panel. true saves, inserting in Add or Clone mode and updating in
     * any other. false finishes with "Updated Flag" 2 only when the caller named itself in
     * FromClass as one of the listed screens. Otherwise the activity stays open.
     */
    @Override
    public final void setPanelVisible(boolean show) {
        if (show) {
            if ((mode.equals("Add")) || (mode.equals("Clone"))) {
                saveNewTask();
            } else {
                updateTask();
            }
        } else {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                String context = b.getString("FromClass");
                if (context != null && (context.equalsIgnoreCase("TestCategoryList") || context.equalsIgnoreCase("TestToDoList")
                        || context.equalsIgnoreCase("CategoryEntry") || context.equalsIgnoreCase("GetRouteDisplay2")
                        || context.equalsIgnoreCase("ToDoSettings") || context.equalsIgnoreCase("NearestList")
                        || context.equalsIgnoreCase("Help") || context.equalsIgnoreCase("IncomingCallConfirm"))) {
                    Intent result = getIntent();
                    result.putExtra("Updated Flag", String.valueOf(2));
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            }

        }
    }

    /**
     * Receives the outcome of a server sync. true shows success and sends broadcastIntent, and
     * false shows failure. AppState.taskSynced is set in both cases. Only mode "Add" is worded as
     * an addition; all other modes read as updates.
     */
    @Override
    public final void onPauseChanged(boolean isPaused) {
        String type;
        if (mode.equals("Add")) {
            type = "Added";
        } else {
            type = "Updated";
        }

        if (isPaused) {
            Toast.makeText(getApplicationContext(),
                    "Mobile task " + type + " successfully to server", Toast.LENGTH_LONG).show();
            // broadcastIntent must be set before a successful sync reports back; sendBroadcast
            // with null throws.
            sendBroadcast(broadcastIntent);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Mobile task " + type + " unsuccessfull to server", Toast.LENGTH_LONG).show();
        }
        AppState.taskSynced = true;
    }

    /**
     * Closing the panel always finishes the activity, with no result set here.
     */
    @Override
    public final void onPanelClosed() {
        finish();
    }

    @Override
    public final void onFlagIndexChanged(boolean success, int count) {
    }

    @Override
    public final void onResumeChanged(boolean isPaused) {
    }

    /**
     * Marks the form modified only when the route has at least one step; an empty route shows a
     * centred notice, the same as onRouteFailed.
     */
    @Override
    public final void onRouteFound(Route route, TravelMode travelMode) {
        ArrayList<String> textList = new ArrayList<String>();
        textList.clear();
        if (route.getSteps().size() != 0) {
            modified = true;
            route.getSteps();
        } else {

            Toast toast = Toast.makeText(getApplicationContext(),
                    "Map Route Text Not Available", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public final void onRouteFailed() {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Map Route Text Not Available", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only swipe status 4 acts, by clicking the submit button as if tapped; submitButton must be
     * bound by then. Other statuses are ignored.
     */
    @Override
    public final void onSwipe(int status) {
        if (status == 4) {
            submitButton.performClick();
        }
    }

    /**
     * The remaining interface callbacks accept their arguments and do nothing.
     */
    @Override
    public final void onAddTaskSelected() {
    }

    @Override
    public final void onImageSaved(Bitmap bitmap, String status) {
    }

    @Override
    public final void onImageSaved(byte[] bitmap, String status) {
    }

    @Override
    public final void onIndexSelected(int index) {
    }

    @Override
    public final void setPanelState(int state) {
    }

    @Override
    public final void onListChanged(ArrayList list, int index) {
    }
}
