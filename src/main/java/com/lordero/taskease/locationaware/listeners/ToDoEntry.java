package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.widget.menu.ActionMenu;
import com.lordero.taskease.widget.menu.PopupMenuItem;
import com.lordero.taskease.locationaware.listeners.Dialog.ClearEntryDialog;
import com.lordero.taskease.locationaware.listeners.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.listeners.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.listeners.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.listeners.adapters.ItemActionListener;
import com.lordero.taskease.locationaware.adapters.NoteSpinnerAdapter;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callbacks.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.listeners.model.TaskDetails;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Screen for adding and editing a to-do entry. It implements the callback interfaces itself so it
 * can hand this to dialogs and background tasks; the mode field picks between the "Add" path and
 * the edit path.
 */
public class ToDoEntry extends Activity implements FormCallback, LocationCallback, PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, LocationCallback2, DirectionsListener, ImageSaveCallback {
    Intent intent;
    NotesDialog notesDialog;
    RelativeLayout headerLayout;
    NoteSpinnerAdapter statusAdapter;
    Button addButton;
    Button backButton;
    private String selectedAddress;
    private String selectedTitle;
    private float density;
    private FormTypeDao formTypeDao;
    Button submitButton;
    private Button editButton;
    private Button viewButton;
    String taskTitle;
    private int taskId;
    TaskDetails taskDetails;
    private int imageWidth;
    private int imageHeight;
    ArrayList statusList;
    private ScrollView scrollView;
    private Button addDateButton;
    private Button deleteButton;
    private Button undoButton;
    private Button resetButton;
    private LinearLayout routeLayout;
    private LinearLayout formLayout;
    private ImageView mapImage;
    private ImageView routeImage;
    String mode;
    String action;
    String source;
    String fromAddress;
    String toAddress;
    int currentYear;
    int currentDay;
    int currentMonth;
    int locationId;
    private Button clearButton;
    Dialog currentDialog;
    EditText latitudeField;
    EditText longitudeField;
    EditText notesField;
    EditText addressField;
    EditText referenceField;
    private EditText descriptionField;
    private EditText titleField;
    private TextView labelTitle;
    private TextView autoGenLabel;
    private TextView noteLabel;
    private TextView dueDateLabel;
    private TextView reminderLabel;
    private TextView categoryLabel;
    private AutoCompleteTextView autoText;
    EditText choiceOneText;
    EditText reminderDateField;
    EditText dueTimeField;
    EditText reminderTimeField;
    EditText dateField;
    CheckBox priorityCheckBox;
    RelativeLayout locationLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout reminderLayout;
    private RelativeLayout routeContainer;
    LatLng selectedLatLng;
    Intent taskIntent;
    private Spinner categorySpinner;
    private ArrayAdapter categoryAdapter;
    private ArrayList categories;
    private ChoiceAdapter choiceAdapter;
    Intent routeIntent;
    Intent mapIntent;
    Intent addressIntent;
    Intent formsIntent;
    Intent tipsIntent;
    Intent cameraIntent;
    Intent galleryIntent;
    Intent notesIntent;
    Intent historyIntent;
    private Bundle extras;
    private LocationManager locationManager;
    boolean gpsEnabled;
    boolean networkEnabled;
    boolean providerEnabled;
    private String bestProvider;
    private CustomLocationListener customLocationListener;
    Location currentLocation;
    double latitude;
    private Button clearDateButton;
    private Button getLocationButton;
    private Button getRouteButton;
    private Button todoListButton;
    Button cancelButton;
    private Button dateButton;
    private Button reminderDateButton;
    Button addressClearButton;
    private Button timeButton;
    private Button reminderTimeButton;
    private PopupMenuItem favoritePopup;
    private PopupMenuItem editPopup;
    private PopupMenuItem deletePopup;
    private PopupMenuItem sharePopup;
    private PopupMenuItem completePopup;
    private PopupMenuItem cancelPopup;
    private PopupMenuItem mapPopup;
    private PopupMenuItem routePopup;
    private PopupMenuItem notesPopup;
    ActionMenu locationTracker;
    Typeface regularFont;
    private Typeface boldFont;
    LocationDao taskDao;
    TaskRecord taskRecord;
    CategoryDao categoryDao;
    private Label entryHelper;
    SNotesTable categoryHelper;
    private Location gpsLocation;
    private Location networkLocation;
    private ResendTable resendTable;
    private ArrayList resendList;
    private LinearLayout fieldsLayout;
    private LinearLayout labelsLayout;
    private LinearLayout valuesLayout;
    private LinearLayout attachmentsLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout signatureLayout;
    double longitude;
    private String timestamp;
    private Reminder reminder;
    private CatLocDao catLocDao;
    ProgressDialog progressDialog;
    ProgressDialog syncProgressDialog;
    long lastClickTime;
    private int locationRowId;
    int reminderType;
    int savedReminderType;
    private JSONObject entryJson;
    private AddCategoryDialog addCategoryDialog;
    private SearchListDialog searchListDialog;
    private Route route;
    EditText commentField;
    ImageView signatureImage;
    ImageView photoImage;
    private UploadQueries uploadQueries;
    File imageFile;
    View attachmentView;
    private ImageView previewImage;
    private DownloadDocumentStore downloadDocumentStore;
    CustomFieldDao customFieldDao;
    Tag tag;
    private ArrayList attachments;
    CalendarHelper calendarHelper;
    private TextView fromLatView;
    private TextView fromLngView;
    private TextView toLatView;
    private TextView toLngView;
    private DirectionsTask directionsTask;
    private int selectedIndex;
    private ClearEntryDialog clearEntryDialog;
    private RelativeLayout searchLayout;
    private EditText searchField;
    private Button searchButton;
    EditText fromTextField;
    EditText toTextField;
    private LinearLayout fromLayout;
    private LinearLayout toLayout;
    private Button fromButton;
    private Button toButton;
    String routeName;
    View routeView;
    LatLng fromLatLng;
    LatLng toLatLng;
    TextView distanceView;
    TextView durationView;
    TextView startView;
    TextView endView;
    NotesHistoryDialog2 notesHistoryDialog;
    Notification notification;
    private TextView splFieldLabel;
    private Spinner formTypeSpinner;
    private CheckBox repeatCheckBox;
    private Button attachButton;
    private ImageView attachImage;
    NotificationManager notificationManager;
    Intent notifyIntent;
    PendingIntent notifyPendingIntent;
    TextView titleView;
    TextView subtitleView;
    TextView dateView;
    TextView timeView;
    RelativeLayout advancedLayout;
    DateTimeDialog dateTimeDialog;
    FileLogger fileLogger;
    Spinner statusSpinner;
    Button moreButton;
    public Button saveButton;
    public Button updateButton;
    public Button deleteTaskButton;
    RadioButton[] radioButtons;
    LinearLayout checkBoxContainer;
    boolean dateChanged = false;
    boolean timeChanged = false;
    int choiceIdBase = 1500;
    int choiceEditIdBase = 1500;
    Button lastButton = null;
    boolean formChanged = false;
    boolean reminderChanged = false;
    private boolean categoryInitialized = false;
    boolean groupVisible = false;
    boolean locationAvailable = false;
    boolean routeSelected = false;
    int categoryId = 0;
    private ArrayList categoryList = new ArrayList<>();
    /**
     * These strings equal LocationManager.GPS_PROVIDER and LocationManager.NETWORK_PROVIDER.
     */
    private String gpsProvider = "gps";
    private String networkProvider = "network";
    ActivityManager activityManager = null;
    /**
     * Wherever a choice is read by position, 0 is My Location, 1 By Map and 2 By Address.
     */
    public CharSequence[] pickOptions = {"My Location", "By Map", "By Address"};
    public CharSequence[] routePickOptions = {"My Location", "By Map", "By Address"};
    AlertDialog alertDialogOne = null;
    private AlertDialog pendingAlertDialog = null;
    /**
     * Fixed values 0 to 3, assigned once in the constructor.
     */
    private final int typeOne;
    private final int typeZero;
    private final int typeThree;
    private final int typeTwo;
    private boolean isSaving;
    boolean isSyncing;
    boolean suppressLocationToast;
    private boolean isEditing;
    int reminderType2;
    private String attachmentOne;
    private String attachmentTwo;
    private String attachmentThree;
    int categoryIndex;
    String selectedCategoryId;
    private int categoryId2;
    int savedCategoryIndex;
    String locationTag2;
    private RelativeLayout fieldContainer;
    EditText editField;
    private int maxFields;
    private int labelIdBase;
    private int colonIdBase;
    private int baseViewId;
    private int baseViewId2;
    int spinnerIdBase;
    private int checkBoxIdBase;
    private int fieldHeight;
    private String placeholderDate;
    private String placeholderTime;
    String dateTimeText2;
    private String formName;
    private JSONObject noteJson;
    private JSONObject entryJsonData;
    private final String requiredMarker;
    int cameraRequest;
    int dualCameraRequest;
    int signatureRequest;
    private int attachIdBase;
    JSONObject formJson;
    private ArrayList notes;
    boolean formLoaded;
    private ArrayList viewIds;
    int savedRequest;
    int savedIndex;
    String savedPath;
    private BroadcastReceiver logoutReceiver;
    final Runnable refreshRunnable;
    private AdapterView.OnItemSelectedListener statusSelectedListener;
    private AdapterView.OnItemSelectedListener categorySelectedListener;
    private View.OnClickListener addDateClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener undoClickListener;
    private View.OnClickListener resetClickListener;
    private View.OnClickListener clearClickListener;
    private View.OnClickListener locationClickListener;
    private View.OnClickListener routeClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener todoListClickListener;
    private ItemActionListener itemActionListener;
    private InputFilter inputFilter;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private View.OnClickListener cancelClickListener;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DatePickerDialog.OnDateSetListener reminderDateSetListener;
    private TimePickerDialog.OnTimeSetListener timeSetListener;
    private TimePickerDialog.OnTimeSetListener reminderTimeSetListener;
    private View.OnClickListener dateClickListener;
    private View.OnClickListener reminderDateClickListener;
    private View.OnClickListener timeClickListener;
    private View.OnClickListener reminderTimeClickListener;
    private View.OnClickListener addressClearClickListener;
    private RadioGroup.OnCheckedChangeListener radioCheckedListener;
    private View.OnClickListener searchClickListener;
    private View.OnClickListener fromClickListener;
    private TextView.OnEditorActionListener editorActionListener;
    private View.OnClickListener toClickListener;
    private View.OnClickListener saveClickListener;
    private View.OnClickListener updateClickListener;
    private View.OnClickListener deleteTaskClickListener;
    private View.OnClickListener moreClickListener;
    private View.OnClickListener favoriteClickListener;
    private View.OnClickListener editClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener completeClickListener;
    private View.OnClickListener mapClickListener;
    private View.OnClickListener notesClickListener;
    private View.OnClickListener historyClickListener;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener dualCameraClickListener;
    private View.OnClickListener addGroupListener;
    private View.OnClickListener deleteGroupListener;
    private View.OnClickListener attachClickListener;
    private View.OnClickListener previewClickListener;
    TimePickerDialog.OnTimeSetListener customTimeSetListener;
    DatePickerDialog.OnDateSetListener customDateSetListener;
    View.OnTouchListener fieldTouchListener;
    private View.OnTouchListener scrollTouchListener;
    private View.OnClickListener signatureClickListener;
    private View.OnTouchListener imageTouchListener;
    private View.OnClickListener galleryClickListener;
    private View.OnClickListener formTypeClickListener;
    private View.OnClickListener tipsClickListener;
    private BroadcastReceiver updateReceiver;
    private View.OnTouchListener spinnerTouchListener;
    private TextWatcher fieldTextWatcher;
    private View.OnClickListener onImageUploadClick;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener closeClickListener;

    /**
     * All listeners are built here with a reference to this activity, so they exist before
     * onCreate runs and before any view is inflated.
     */
    public ToDoEntry() {
        typeOne = 1;
        typeZero = 0;
        typeThree = 3;
        typeTwo = 2;
        isSaving = false;
        isSyncing = false;
        suppressLocationToast = false;
        isEditing = false;
        reminderType2 = 1;
        attachmentOne = "";
        attachmentTwo = "0";
        attachmentThree = "0";
        categoryIndex = 0;
        selectedCategoryId = "0";
        categoryId2 = 0;
        savedCategoryIndex = 0;
        locationTag2 = "0";
        fieldContainer = null;
        editField = null;
        maxFields = 10;
        // The view id bases sit at least 1000 apart (4000, 5000, 6000, 9000, 12000, 13000), so
        // offsets below 1000 from different bases never collide; a maxFields of 10 stays well
        // inside that.
        labelIdBase = 4000;
        colonIdBase = 5000;
        baseViewId = 6000;
        baseViewId2 = 12000;
        spinnerIdBase = 9000;
        checkBoxIdBase = 13000;
        fieldHeight = 150;
        placeholderDate = "";
        placeholderTime = "";
        dateTimeText2 = "";
        formName = "";
        noteJson = null;
        entryJsonData = new JSONObject();
        // This is an HTML fragment; it shows as a white "(*)" only where the text is rendered as
        // HTML.
        requiredMarker = "<font color='#ffffff'>(*)</font>";
        // Three distinct request codes, so results for the camera, dual camera and signature
        // requests can be told apart.
        cameraRequest = 67890;
        dualCameraRequest = 67891;
        signatureRequest = 98760;
        attachIdBase = 65000;
        formJson = null;
        notes = new ArrayList<>();
        formLoaded = false;
        viewIds = new ArrayList<>();
        savedRequest = 0;
        savedIndex = 0;
        savedPath = "";
        logoutReceiver = new LogoutReceiver(this);
        refreshRunnable = new RefreshRunnable(this);
        statusSelectedListener = new StatusSelectedListener(this);
        categorySelectedListener = new CategorySelectedListener(this);
        addDateClickListener = new AddDateClickListener(this);
        deleteClickListener = new DeleteClickListener(this);
        undoClickListener = new UndoClickListener(this);
        resetClickListener = new ResetClickListener(this);
        clearClickListener = new ClearClickListener(this);
        locationClickListener = new LocationClickListener(this);
        routeClickListener = new RouteClickListener(this);
        checkedChangeListener = new CheckedChangeListener(this);
        todoListClickListener = new TodoListClickListener(this);
        itemActionListener = new EntryItemActionListener(this);
        inputFilter = new EntryInputFilter(this);
        scrollChangedListener = new ScrollChangedListener(this);
        cancelClickListener = new CancelClickListener(this);
        dateSetListener = new DateSetListener(this);
        reminderDateSetListener = new ReminderDateSetListener(this);
        timeSetListener = new TimeSetListener(this);
        reminderTimeSetListener = new ReminderTimeSetListener(this);
        dateClickListener = new DateClickListener(this);
        reminderDateClickListener = new ReminderDateClickListener(this);
        timeClickListener = new TimeClickListener(this);
        reminderTimeClickListener = new ReminderTimeClickListener(this);
        addressClearClickListener = new AddressClearClickListener(this);
        radioCheckedListener = new RadioCheckedListener(this);
        searchClickListener = new SearchClickListener(this);
        fromClickListener = new FromClickListener(this);
        editorActionListener = new EditorActionListener(this);
        toClickListener = new ToClickListener(this);
        saveClickListener = new SaveClickListener(this);
        updateClickListener = new UpdateClickListener(this);
        deleteTaskClickListener = new DeleteTaskClickListener(this);
        moreClickListener = new MoreClickListener(this);
        favoriteClickListener = new FavoriteClickListener(this);
        editClickListener = new EditClickListener(this);
        shareClickListener = new ShareClickListener(this);
        completeClickListener = new CompleteClickListener(this);
        mapClickListener = new MapClickListener(this);
        notesClickListener = new NotesClickListener(this);
        historyClickListener = new HistoryClickListener(this);
        cameraClickListener = new CameraClickListener(this);
        dualCameraClickListener = new DualCameraClickListener(this);
        addGroupListener = new AddGroupListener(this);
        deleteGroupListener = new DeleteGroupListener(this);
        attachClickListener = new AttachClickListener(this);
        previewClickListener = new PreviewClickListener(this);
        customTimeSetListener = new CustomTimeSetListener(this);
        customDateSetListener = new CustomDateSetListener(this);
        fieldTouchListener = new FieldTouchListener(this);
        scrollTouchListener = new ScrollTouchListener(this);
        signatureClickListener = new SignatureClickListener(this);
        imageTouchListener = new ImageTouchListener(this);
        galleryClickListener = new GalleryClickListener(this);
        formTypeClickListener = new FormTypeClickListener(this);
        tipsClickListener = new TipsClickListener(this);
        updateReceiver = new UpdateReceiver(this);
        spinnerTouchListener = new SpinnerTouchListener(this);
        fieldTextWatcher = new FieldTextWatcher(this);
        onImageUploadClick = new ImageUploadClickListener(this);
        commentClickListener = new CommentClickListener(this);
        closeClickListener = new CloseClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.syncToDo:
                // Without a connection only a toast is shown: no notification is posted and no
                // request is made.
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    // Posted before the request starts. If building the URI or the task throws,
                    // the exception is only logged and this in-progress notification stays up.
                    showSyncNotification("sync");
                    try {
                        String url = "https://enterprise.tasksync.example/portal/request.htm";
                        URI uri = URI.create(url);
                        // entryJson is passed as it stands; nothing on this path assigns it.
                        D2SAsyncTasks d2ss = new D2SAsyncTasks(this, uri, entryJson);
                        // The cast picks which of this activity's interfaces the task is handed as
                        // its listener.
                        d2ss.updateTaskFromServer((SearchPanelListener) this);
                    } catch (Exception e) {
                        logException("SyncTasksFromAdminPortal",  e.toString());
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Network disconnected.Please try again later!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.signOut:
                // The file name and key strings must match those used wherever login state is
                // read, or the cleared values would not be seen there.
                SharedPreferences preferences = this
                        .getSharedPreferences("TODOLAPreferenceFile",
                                MODE_PRIVATE);
                // Logout is refused only when both hold: the clock is within service hours and
                // Service_Auto_Enabled is 1. A missing key reads as 2, so an absent setting never
                // blocks logout.
                if (AppUtils.isWithinServiceHours(getApplicationContext()) && (preferences.getInt("Service_Auto_Enabled", 2) == 1)) {
                    Toast.makeText(getApplicationContext(), "You are in Service Time. So you can't logout the application", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isServiceRunning(getApplicationContext(), Constants.todoServiceClassName)) {
                        Intent intentService = new Intent();
                        // Stopped only when reported running; the intent names the service by its
                        // action string alone.
                        intentService.setAction(Constants.todoServiceClassName);
                        stopService(intentService);
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("Login Status", false);
                    editor.putString("User EmailId", "");
                    editor.putString("User Password", "");
                    PreferenceStore.putString(getApplicationContext(), Constants.loginCredentialJsonKey, "");
                    // commit() writes synchronously, so the cleared login state is stored before
                    // the logout broadcast goes out and the activity finishes. The credential JSON
                    // key is cleared through PreferenceStore, separately from this editor.
                    editor.commit();
                    Intent intent = new Intent();
                    // Sent only after the stored credentials are cleared, so any receiver
                    // registered for this action sees the logged-out state.
                    intent.setAction("com.package.ACTION_LOGOUT");
                    sendBroadcast(intent);
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns true for every item, handled or not, so the selection always counts as consumed.
        return true;
    }

    /**
     * Posts or updates the sync status notification. "syncSuccess" and "unsync" (case-insensitive)
     * swap in their own text; any other value keeps the in-progress text set below. sync must not
     * be null.
     */
    private void showSyncNotification(String sync) {
        Context context = getApplicationContext();
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) context.getSystemService(ns);
        // A fixed id means each call replaces the previous sync notification instead of adding
        // another, so the in-progress and result states share one entry.
        int NOTIFICATION_ID = 985;
        notifyIntent = new Intent();
        String tickerText = "Task Sync";
        CharSequence contentTitle = "Task synching...";
        CharSequence contentText = "Task sync from server to mobile";
        long when = System.currentTimeMillis();
        if (sync.equalsIgnoreCase("sync")) {
            tickerText = "Task Sync";
            contentTitle = "Task synching...";
            contentText = "Task sync from server to mobile";

        } else if (sync.equalsIgnoreCase("syncSuccess")) {
            tickerText = "Task Sync Successfully";
            contentTitle = "Task synced Successfully";
            contentText = "Task sync from server to mobile Successfully";
        } else if (sync.equalsIgnoreCase("unsync")) {
            tickerText = "Task Sync Un-Success";
            contentTitle = "Task synced Un-Successfully";
            contentText = "Task sync from server to mobile Un-Successfully";
        }
        // notifyIntent carries no component or action; request code 0 and flags 0 are used.
        notifyPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, 0);
        notification = new Notification(android.R.drawable.stat_notify_sync, tickerText, when);
        notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, notifyPendingIntent);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    // Maps a task status code to its display text
    static String getStatusText(TaskEntry task) {
        // task and task.status must not be null. Any code other than O, I, N, C or M, including an
        // empty string, falls through to "Cancelled".
        if (task.status.equalsIgnoreCase("O")) {
            return "Open";
        }
        if (task.status.equalsIgnoreCase("I") || task.status.equalsIgnoreCase("N")) {
            return "InProgress";
        }
        if (task.status.equalsIgnoreCase("C") || task.status.equalsIgnoreCase("M")) {
            return "Completed";
        }
        return "Cancelled";
    }

    /**
     * Handles a category pick by adapter position. index must be valid for categoryAdapter, whose
     * items are cast to Label, and mode must not be null; any mode other than "Add"
     * (case-insensitive) takes the edit path.
     */
    protected final void onCategorySelected(int index) {
        if (mode.equalsIgnoreCase("Add")) {
            entryHelper = (Label) categoryAdapter
                    .getItem(index);
            // categoryId takes the chosen item's id before the "Add New Category" check, so it
            // holds that item's id even while the add dialog is open.
            categoryId = entryHelper.id;
            if (entryHelper.name.equalsIgnoreCase("Add New Category")) {
                addCategoryDialog.show();
            } else {
                // An id of -1 marks a category with no location group. In Add mode the address,
                // reference and coordinate fields are cleared and hidden here, while the edit
                // branch below only drops groupVisible and leaves those fields as they are.
                if (entryHelper.id != -1) {
                    groupVisible = true;
                } else {
                    addressField.setText("");
                    addressField.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    referenceField.setText("");
                    addressClearButton.setVisibility(View.GONE);
                    latitudeField.setText("");
                    longitudeField.setText("");
                    groupVisible = false;
                }
                if (groupVisible) {
                    ArrayList addresses = new ArrayList();
                    addresses = CatLocDao
                            .getLocsByCategoryId(entryHelper.id);
                    if (addresses.size() >= 0) {
                        showPickerDialog(addresses);
                    } else {
                        if (entryHelper.name
                                .equalsIgnoreCase("No Category")) {
                            addressField.setText("");
                            addressField.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.GONE);
                            referenceField.setText("");
                            addressClearButton
                                    .setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        } else {
                            if (!suppressLocationToast) {
                                Toast.makeText(getApplicationContext(),
                                        "No Locations exist for this Category",
                                        Toast.LENGTH_SHORT).show();
                            }
                            suppressLocationToast = false;

                            addressField.setText("");
                            addressField.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.GONE);
                            referenceField.setText("");
                            addressClearButton
                                    .setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        }
                    }

                }
            }

        } else {
            entryHelper = (Label) categoryAdapter
                    .getItem(index);
            categoryId = entryHelper.id;
            if (entryHelper.name.equalsIgnoreCase("Add New Category")) {
                addCategoryDialog.show();
            } else {
                if (entryHelper.id != -1) {
                    groupVisible = true;
                } else {
                    groupVisible = false;
                }
                if (groupVisible) {
                    ArrayList addresses = new ArrayList();
                    addresses = CatLocDao
                            .getLocsByCategoryId(entryHelper.id);
                    if (addresses.size() >= 0) {
                        // The first selection happens while the screen is being set up
                        if (categoryInitialized) {
                            showPickerDialog(addresses);
                        }
                    } else {
                        if (entryHelper.name
                                .equalsIgnoreCase("No Category")) {
                            addressField.setText("");
                            addressField.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.GONE);
                            referenceField.setText("");
                            addressClearButton
                                    .setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "No Locations exist for this Category",
                                    Toast.LENGTH_SHORT).show();
                            addressField.setText("");
                            addressField.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.GONE);
                            referenceField.setText("");
                            addressClearButton
                                    .setVisibility(View.GONE);
                            latitudeField.setText("");
                            longitudeField.setText("");
                            locationId = 0;
                        }
                    }

                }
                // categoryInitialized becomes true only after the first selection in edit mode has
                // run, so that first pass never opens the picker and later ones do. No code here
                // sets it back to false, so the skip happens once per activity instance.
                if (!categoryInitialized) {

                    categoryInitialized = true;
                }
            }
        }
    }

    /**
     * Sets the due and reminder date and time fields to the literal "None" and hides the
     * clear-date button; no location field is touched here.
     */
    protected final void resetLocationFields() {
        choiceOneText.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDateButton.setVisibility(View.GONE);
    }

}
