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
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Task;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.adapters.NoteSpinnerAdapter;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFields;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.directions.google.GoogleDirections;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.image.AttachmentOpener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.ui.Dialog.ClearEntryDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.utils.ActionUtils;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.FileSaver;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.model.RouteStep;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.io.File;
import java.net.URI;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding and editing a to-do entry. It implements the callback interfaces itself so it
 * can hand this to dialogs and background tasks; the mode field picks between the "Add" path and
 * the edit path.
 * <p>
 * The EntryStatus extra selects Add, Edit, Clone or FileShare mode, and AppState.isSaving changes
 * both the task types offered and the save button's label. "Add" and "FileShare" start blank,
 * "Current location" takes coordinates and address from the extras, and any other mode loads the
 * stored record named by "SelectedLocId". Most callbacks assume the views, task, mode and DAOs
 * were set before they run.
 * <p>
 * The entry form is built at run time from the custom field definitions of the selected task
 * type, and filled from saved JSON values in Edit or Clone mode. Each row gets view ids from fixed
 * bases plus the row index, so other code can find a row's views without holding references; the
 * checks that read the form back depend on views being built in the same order as formFields.
 * An item depends on another when its value equals that item's name, ignoring case. Its hint picks
 * the effect: Enable/Disable, Show/Hide or LoadData. An item with taskId 1 has dependents of its
 * own, so each change cascades down the chain. The dependency chain must not loop, because the
 * recursion keeps no record of items already visited.
 * <p>
 * Saving reads every form field into entrySnapshot, validates it, writes the TaskRecord through
 * LocationDao, keeps a category location and a calendar reminder in step with it, and reports
 * sync and note results through the callback interfaces it implements. The current* fields hold
 * the picker seed values and "today" reference; onCreateDialog overwrites them from stored dates,
 * so they are not always the real current date. dateChanged records unsaved edits and decides
 * whether Back asks before leaving. onPanelOpened puts the fixed fields and every custom field
 * back to its starting value, with the Edit and Clone modes keeping some values.
 */
public class ToDoEntry extends Activity implements LocationCallback, PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, DirectionsListener, ImageSaveCallback, QuickActionListener, SwipeListener {
    Intent intent;
    NotesDialog notesDialog;
    RelativeLayout headerLayout;
    NoteSpinnerAdapter statusAdapter;
    Button addButton;
    ImageView backButton;
    private String selectedAddress;
    private String selectedTitle;
    private float density;
    private FormTypeDao formTypeDao;
    Button submitButton;
    private Button editButton;
    private Button viewButton;
    String taskTitle;
    private int taskId;
    TaskRecord taskDetails;
    private int imageWidth;
    private int imageHeight;
    ArrayList statusList;
    private ScrollView scrollView;
    private Button addDateButton;
    Button deleteButton;
    private Button undoButton;
    private Button resetButton;
    private LinearLayout routeLayout;
    RelativeLayout formLayout;
    private ImageView mapImage;
    private ImageView routeImage;
    /**
     * Compared case-insensitively against "Edit" and "Clone". Any other value builds an empty form
     * for a new entry, and the saved-data lookups are skipped.
     */
    /**
     * Compared with "Edit" to decide whether rows start from stored values.
     */
    /**
     * Compared without regard to case against "Edit" and "Clone". Any other value renders
     * new-entry defaults with no saved values.
     */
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
    EditText titleField;
    private TextView labelTitle;
    private TextView autoGenLabel;
    private TextView noteLabel;
    private TextView dueDateLabel;
    TextView reminderLabel;
    TextView categoryLabel;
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
    private ArrayAdapter choiceAdapter;
    Intent routeIntent;
    Intent mapIntent;
    Intent addressIntent;
    Intent formsIntent;
    Intent tipsIntent;
    Intent cameraIntent;
    Intent galleryIntent;
    Intent notesIntent;
    Intent historyIntent;
    Intent favoriteIntent;
    Intent todoListIntent;
    Intent taskListDashboardIntent;
    Intent catListIntent;
    Intent helpIntent;
    Intent nearIntent;
    Intent settingIntent;
    View activeCounter;
    boolean locationChosen;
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
    public Button timeButton;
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
    ActionMenu actionMenu;
    Typeface regularFont;
    private Typeface boldFont;
    LocationDao taskDao;
    TaskRecord taskRecord;
    CategoryDao categoryDao;
    private Label entryHelper;
    SNotesTable categoryHelper;
    private Location gpsLocation;
    private Location networkLocation;
    ResendTable resendTable;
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
    private CategoryNameDialog addCategoryDialog;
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
    TextView fromLatView;
    TextView fromLngView;
    TextView toLatView;
    TextView toLngView;
    private GoogleDirections directionsTask;
    private int selectedIndex;
    ClearEntryDialog clearEntryDialog;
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
    /**
     * Created on the first date-time field and reused afterwards.
     */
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
    /**
     * Next id for check boxes. It advances by 100 for each choice field.
     */
    /**
     * This and checkedBoxIdBase both start at 1500 and each advance by 100 per Choice field.
     */
    int choiceIdBase = 1500;
    /**
     * Must stay equal to choiceIdBase at the point where a field's boxes are created, so that the
     * edit lookup finds them.
     */
    int choiceEditIdBase = 1500;
    Button lastButton = null;
    boolean formChanged = false;
    boolean reminderChanged = false;
    private boolean categoryInitialized = false;
    // the dialog that shows the location choices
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
    boolean isSaving;
    boolean isSyncing;
    boolean suppressLocationToast;
    private boolean isEditing;
    int reminderType2;
    private String attachmentOne;
    private String attachmentTwo;
    private String attachmentThree;
    int categoryIndex;
    String selectedCategoryId;
    int categoryId2;
    int savedCategoryIndex;
    String locationTag2;
    private RelativeLayout fieldContainer;
    EditText editField;
    private int maxFields;
    private int labelIdBase;
    private int colonIdBase;
    /**
     * The view for form field i always has the id baseViewId + i, so formFields must stay in the
     * same order the views were created in.
     */
    /**
     * Top-level custom fields use baseViewId + index in formFields. Fields inside a group use
     * baseViewId2 + index within that group.
     */
    private int baseViewId;
    /**
     * View id of field i is baseViewId2 + i, e.g. base 1000 gives field 3 the id 1003. Each row
     * reuses the same ids, so lookups through the row view v stay inside that row.
     */
    private int baseViewId2;
    int spinnerIdBase;
    private int checkBoxIdBase;
    private int fieldHeight;
    private String placeholderDate;
    private String placeholderTime;
    String dateTimeText2;
    private String formName;
    private JSONObject noteJson;
    /**
     * Stored field values keyed by field name. Signature and image values use the suffixes SIG and
     * IMG.
     */
    private JSONObject entryJsonData;
    private final String requiredMarker;
    int cameraRequest;
    int dualCameraRequest;
    int galleryRequest;
    private int attachIdBase;
    JSONObject formJson;
    private ArrayList notes;
    boolean formLoaded;
    /**
     * View ids stored in the same order as the form items, so viewIds.get(n) is the view for
     * formItems item n. It must hold at least as many entries as any formItems list passed in.
     */
    /**
     * Holds the input view id of each row that gets one, in row order. Option rows with no values
     * add nothing, and Grouping rows add their inner container instead.
     */
    private ArrayList viewIds;
    int savedRequest;
    int savedIndex;
    String savedPath;
    private BroadcastReceiver logoutReceiver;
    private boolean logoutReceiverRegistered = false;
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
    private View.OnClickListener itemActionListener;
    private InputFilter inputFilter;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private View.OnClickListener cancelClickListener;
    DatePickerDialog.OnDateSetListener dateSetListener;
    private DatePickerDialog.OnDateSetListener reminderDateSetListener;
    TimePickerDialog.OnTimeSetListener timeSetListener;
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
    View.OnTouchListener scrollTouchListener;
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
    EditText dateText;
    private EditText autoGenField;
    private TextView headerText;
    private TextView emailText;
    CheckBox locationCheckBox;
    private RelativeLayout imageLayout;
    private RelativeLayout dueLayout;
    private Button popupOptionsButton;
    private Button addNotesButton;
    private LinearLayout customParentLayout;
    private LinearLayout locationSection;
    private LinearLayout locationLayout2;
    private LinearLayout bottomLayout;
    private RelativeLayout customLayout;
    private RelativeLayout dateTimeLayout;
    private Route locationRecord;
    private ImageView docDownloadIcon;
    private TextView dateHeader;
    private TextView routeHelpOverlay;
    private TextView dueHeader;
    private TextView formHelpOverlay;
    private SwipeGestureDetector gestureHandler;
    private int entryId;
    private SearchListDialog taskTypeDialog;
    private TextView placeholderText;
    TextView cancelText;
    TextView remindText;
    CalendarHelper locationHelper;
    FileLogger logger;
    boolean isLoaded=false;
    /**
     * Entry JSON keyed by FormItem.name, plus the "TSL"/"TUL" stamps and the name+"SIG" /
     * name+"IMG" companion keys. In Edit mode the Grouping and image branches read the values it
     * already holds before overwriting them.
     */
    private JSONObject entrySnapshot;
    /**
     * Holds Task items, which are cast back when labels are looked up by title.
     */
    private ArrayList savedValues;
    private RelativeLayout routeMapLayout;
    private EditText routeTextField;
    private Button showRouteButton;
    Button addGroupButton;
    private RelativeLayout myLayout;
    /**
    * The id bases below are each added to the row index. The label of row 3 gets labelIdBase + 3,
    * its colon colonIdBase + 3 and its input baseViewId + 3, so each base must sit far enough
    * from the others that the ranges do not overlap.
    */
    private int fieldMarginTop;
    private DateTimeCallback calendarListener;
    private View.OnClickListener scanClickListener;
    /**
    * Index of the group whose rows were built last.
    */
    private int mapReady;
    private CustomFieldDao fieldLoader;
    private RelativeLayout placeInfoLayout;
    /**
     * When true, onCreateDialog seeds pickers from the stored date/time strings, and the "older
     * date/time" checks are skipped.
     */
    /**
     * When true, collectFormData refreshes "TUL" and keeps any existing "TSL"; when false, "TSL"
     * is overwritten on every pass.
     */
    boolean dateNotSet = false;
    int currentHour;
    int currentMinute;
    String dueDate;
    String dueTime;
    String reminderDate;
    String reminderTime;
    private CustomLocationListener locationListener;
    String locationTag;
    ProgressDialog loadingProgress;
    boolean autoPostFacebook;
    public Button button2;
    private DownloadDocumentStore documentStore;
    String timeText;
    private String dateText2;
    private String dateTimeText;
    /**
     * Raw list; every element is cast to FormItem, so any other element type throws
     * ClassCastException and the outer catch ends the reset.
     */
    private ArrayList formFields;
    private Spinner spinner;
    private ImageView imageView2;
    private CheckBox checkBox;
    /**
    * Always set to 1..4 by the four branches at the end of collectFormData.
    */
    private int priorityValue;
    /**
     * Scratch reference reused by the Date, DateTime, Time and image branches, and overwritten on
     * each use.
     */
    private Button button;
    private TaskEntry binding;
    private String provider;
    private float accuracy;
    LocationListAdapter2 adapter;
    AlertDialog alertDialog = null;
    public CharSequence[] updateChoices = {"My Location", "By Map",
    "By Address"};
    String imageTag;
    private DownloadDocumentStore tasksAck;
    ImageView imageView;
    AttachmentOpener imageHelper;
    File cameraFile;
    private String fileString;
    boolean taskSaved = false;
    Button removeImageButton;
    Button replaceImageButton;
    String locationMode;
    private UploadQueries reminderDao;
    int repeatType;
    String repeatValue;
    long savedTaskId;
    NotesHistoryDialog2 dialogHelper;
    public Button actionButton;
    Spinner categoryDropdown;
    String noteText;
    int snotesId;
    boolean addToCategory = false;
    boolean taskUpdated = false;
    boolean hasTaskMode;
    private int displayWidth;
    private ArrayList noteRows;
    int statusIndex;
    private PopupMenuItem taskListPopup;
    private PopupMenuItem dashboardPopup;
    private PopupMenuItem categoryPopup;
    private PopupMenuItem settingsPopup;
    private PopupMenuItem notificationPopup;
    private PopupMenuItem helpPopup;
    private PopupMenuItem tipsPopup;
    private Button yesButton;
    private Button noButton;
    LinearLayout choiceLayout;
    Button replaceButton;
    ImageView previewImageView;
    ResendTable returnFormDao;
    Tag returnForm;
    JSONObject returnFormResponse;
    int reminderYear;
    private Button cameraButton;
    private Button galleryButton;
    private ImageView closePicButton;
    private LinearLayout backCameraLayout;
    private LinearLayout dualCameraLayout;
    private Button backCameraButton;
    private Button dualCameraButton;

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
        // Three distinct request codes, so results for the camera, dual camera and gallery
        // requests can be told apart.
        cameraRequest = 67890;
        dualCameraRequest = 67891;
        galleryRequest = 98760;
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
        categorySelectedListener = new StatusIndexSelectedListener(this);
        addDateClickListener = new AddDateClickListener(this);
        deleteClickListener = new DialogTwoClickListener(this);
        undoClickListener = new UndoClickListener(this);
        resetClickListener = new ResetClickListener(this);
        clearClickListener = new ClearTaskClickListener(this);
        locationClickListener = new LocationClickListener(this);
        routeClickListener = new RouteOpenListener(this);
        checkedChangeListener = new CheckedChangeListener(this);
        todoListClickListener = new TodoListListener(this);
        itemActionListener = new EntryItemActionListener(this);
        inputFilter = new EntryInputFilter(this);
        scrollChangedListener = new ScrollChangedListener(this);
        cancelClickListener = new DismissClickListener4(this);
        dateSetListener = new DateSetListener5(this);
        reminderDateSetListener = new ReminderDateSetListener(this);
        timeSetListener = new TimeSetListener2(this);
        reminderTimeSetListener = new ReminderTimeValidationListener(this);
        dateClickListener = new DateClickListener(this);
        reminderDateClickListener = new ShowTimeDialogListener(this);
        timeClickListener = new TimeClickListener(this);
        reminderTimeClickListener = new DialogThreeClickListener(this);
        addressClearClickListener = new AddressClearClickListener(this);
        radioCheckedListener = new RadioChangeListener(this);
        searchClickListener = new FromAddressParentClickListener(this);
        fromClickListener = new FromAddressClickListener(this);
        editorActionListener = new EditorActionListener3(this);
        toClickListener = new ToAddressClickListener(this);
        saveClickListener = new DoneClickListener2(this);
        updateClickListener = new UpdateClickListener(this);
        deleteTaskClickListener = new CameraLaunchClickListener(this);
        moreClickListener = new ToDoEntryActionClickListener(this);
        favoriteClickListener = new FavoriteListListener(this);
        editClickListener = new ToAddressParentClickListener(this);
        shareClickListener = new ShareClickListener(this);
        completeClickListener = new CompleteClickListener(this);
        mapClickListener = new ShowRouteMapClickListener2(this);
        notesClickListener = new NotesClickListener(this);
        historyClickListener = new HistoryClickListener(this);
        cameraClickListener = new CameraClickListener(this);
        dualCameraClickListener = new DualCameraClickListener(this);
        addGroupListener = new AddGroupListener(this);
        deleteGroupListener = new DeleteGroupListener(this);
        attachClickListener = new DocumentOpenListener(this);
        previewClickListener = new PreviewClickListener(this);
        customTimeSetListener = new CustomTimeSetListener(this);
        customDateSetListener = new DueDateSetListener(this);
        fieldTouchListener = new FieldTouchListener(this);
        scrollTouchListener = new TouchInterceptListener(this);
        signatureClickListener = new SignatureButtonListener(this);
        imageTouchListener = new ImageTouchListener(this);
        galleryClickListener = new GalleryClickListener(this);
        formTypeClickListener = new FormTypeClickListener(this);
        tipsClickListener = new HelpClickListener3(this);
        updateReceiver = new UpdateReceiver(this);
        spinnerTouchListener = new SpinnerTouchListener(this);
        fieldTextWatcher = new FieldTextWatcher(this);
        onImageUploadClick = new ImageUploadClickListener(this);
        commentClickListener = new CommentClickListener(this);
        closeClickListener = new CancelDialogClickListener(this);
        calendarListener = new ReminderDateFormatListener(this);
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
                        intentService.setPackage(getPackageName());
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
                // location name and coordinate fields are cleared and hidden here, while the edit
                // branch below only drops groupVisible and leaves those fields as they are.
                if (entryHelper.id != -1) {
                    groupVisible = true;
                } else {
                    addressField.setText("");
                    addressField.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    titleField.setText("");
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
                            titleField.setText("");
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
                            titleField.setText("");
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
                            titleField.setText("");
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
                            titleField.setText("");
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

	private void chooseItemType() {

		ArrayList<Project> projectList = new ArrayList<Project>();
		TaskCountQueries query = new TaskCountQueries();
		projectList = query.getTaskCounts();
		// While saving, the list is narrowed to the types of the current form and replaces the
		// unfiltered list fetched just above.
		if (AppState.isSaving) {
			projectList = query
					.getTaskCountsByFormType(FormsList.currentForm.type);
		}

		// With no type available the user cannot go on. The dialog cannot be cancelled with Back,
		// and the only button offered is Ok.
		if (projectList.size() == 0) {
			final Dialog filterDialog = new Dialog(this);
			filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			filterDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			filterDialog.setContentView(R.layout.custom_dialog_layout);
			filterDialog.setCancelable(false);

			TextView infoTxt = (TextView) filterDialog
					.findViewById(R.id.infoTxt);
			infoTxt.setText("There is no item type for you to create new item. Pls contact your admin for further details.");
			TextView headerText1 = (TextView) filterDialog
					.findViewById(R.id.headerText1);
			headerText1.setText("Entry Item Alert");

			final ImageView icon = (ImageView) filterDialog
					.findViewById(R.id.title_icon);
			icon.setBackgroundResource(R.drawable.infoicon_option);

			final Button updateYesBtn = (Button) filterDialog
					.findViewById(R.id.updateYesBtn1);
			updateYesBtn.setText("Ok");
			updateYesBtn.setOnClickListener(new DismissAndFinishClickListener(
					this, filterDialog));

			final Button updateNoBtn = (Button) filterDialog
					.findViewById(R.id.updateNoBtn1);
			updateNoBtn.setVisibility(View.GONE);

			filterDialog.show();

		} else if (projectList.size() != 0) {

			// A single type needs no choice, so the panel is set up for it directly.
			if (projectList.size() == 1) {
				final Project selectedProject = projectList.get(0);
				setPanelState(selectedProject.id);
			} else {
				taskTypeDialog = new SearchListDialog(this, this,
						projectList);
				taskTypeDialog.setTitleText("Select Task type to add task");
				taskTypeDialog.show();
			}
		}
	}

	/** Called when the activity is first created. */
	// The to-do entry content page
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entryscreen);
		gestureHandler = new SwipeGestureDetector(this);
		Display display = getWindowManager().getDefaultDisplay();
		// The image size is half the display width by a quarter of its height. For example,
		// 1080x1920 gives 540x480.
		imageWidth=display.getWidth()/2;
		imageHeight=display.getHeight()/4;
		// Both flags start false every time the activity is created.
		isLoaded = false;
		dateChanged=false;
		Context context = getApplicationContext();
		logger = FileLogger.getInstance();
		intent = new Intent(
				"com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE");
		this.registerReceiver(updateReceiver, new IntentFilter(
				"com.TodoDetails.jsonObject"));
		FileSaver.getInstance().setListener(this);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		// The ScrollView takes focus before its children, so the first text field does not get
		// focus when the screen opens.
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new FocusTouchListener(this));
		regularFont = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "Font/overlay.TTF");
		locationHelper = HelperProvider.getOrCreateHelper(
				getApplicationContext(), this);
		entryJson = new JSONObject();
		this.setTitle("TooDoo LocationAware");
		categoryDao = new CategoryDao();
		entryHelper = new Label();
		taskDao = new LocationDao(this.getApplicationContext());
		taskRecord = new TaskRecord();
		catLocDao = new CatLocDao();
		locationRecord= new Route();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		autoGenField = (EditText) findViewById(R.id.auto_genField);
		referenceField = (EditText) findViewById(R.id.reference_field);
		autoGenLabel = (TextView) findViewById(R.id.autogen_label);
		noteLabel = (TextView) findViewById(R.id.reference_fieldLbl);
		headerText=(TextView)findViewById(R.id.headerText);
		imageLayout = (RelativeLayout) findViewById(R.id.splColumnLayout);
		splFieldLabel=(TextView)findViewById(R.id.splFieldLbl);
		labelTitle = (TextView) findViewById(R.id.statusLbl);
		dateHeader=(TextView)findViewById(R.id.doc_help_overlay);
	    routeHelpOverlay=(TextView)findViewById(R.id.route_help_overlay);
		dueHeader=(TextView)findViewById(R.id.notes_help_overlay);
		formHelpOverlay = (TextView) findViewById(R.id.form_help_overlay);
		dateField = (EditText) findViewById(R.id.splFieldVal);
		emailText = (TextView) findViewById(R.id.userText);
		getLocationButton = (Button) findViewById(R.id.getLocation);
		addressClearButton = (Button) findViewById(R.id.addrClearBtn);
		cancelButton = (Button) findViewById(R.id.ok_button);
        dateButton=(Button) findViewById(R.id.date_Btn);
        reminderDateButton=(Button) findViewById(R.id.rdate_Btn);
        getRouteButton=(Button) findViewById(R.id.getRouteBtn);
        todoListButton=(Button) findViewById(R.id.todolistBtn);
		statusSpinner = (Spinner) findViewById(R.id.statusVal);
        placeholderText = new TextView(this);
		categorySpinner = (Spinner) findViewById(R.id.choosecategory);
		addNotesButton=(Button)findViewById(R.id.addNotes);
		categorySpinner.setEnabled(true);
        popupOptionsButton=(Button) findViewById(R.id.popupOptionsBtn);
		advancedLayout = (RelativeLayout) findViewById(R.id.advtLayout);
		latitudeField = (EditText) findViewById(R.id.Latitudetext);
		longitudeField = (EditText) findViewById(R.id.Longitudetext);
		dateText = (EditText) findViewById(R.id.Descriptiontext);
		cancelText = (TextView) findViewById(R.id.dateLbl);
		reminderLabel = (TextView) findViewById(R.id.remindText1);
		categoryLabel = (TextView) findViewById(R.id.catText);
		remindText = (TextView) findViewById(R.id.remCheckText);
		titleField = (EditText) findViewById(R.id.AddressNametext);
		addressField = (EditText) findViewById(R.id.Addresstext);
		choiceOneText = (EditText) findViewById(R.id.datetext);
		choiceOneText.setHintTextColor(Color.parseColor("#B0B0B0"));
		clearButton = (Button) findViewById(R.id.todoClear);
		clearDateButton = (Button) findViewById(R.id.clearDate);
		reminderDateField=  (EditText) findViewById(R.id.rdatetext);
		reminderDateField.setHintTextColor(Color.parseColor("#B0B0B0"));
		dueTimeField = (EditText) findViewById(R.id.dtimetext);
		dueTimeField.setHintTextColor(Color.parseColor("#B0B0B0"));
		reminderTimeField = (EditText) findViewById(R.id.rtimetext);
		reminderTimeField.setHintTextColor(Color.parseColor("#B0B0B0"));
		locationCheckBox = (CheckBox) findViewById(R.id.rCheckBox);
		locationCheckBox.setBackgroundResource(R.drawable.checkboxblue_new);
		locationLayout=(RelativeLayout)findViewById(R.id.remindLay);
		customParentLayout=(LinearLayout)findViewById(R.id.customParentLayout);

		customLayout=(RelativeLayout)findViewById(R.id.customLayout);
		dateTimeLayout=(RelativeLayout)findViewById(R.id.dateTimeLayout);
		locationSection=(LinearLayout)findViewById(R.id.manidatoryLayout);
		locationLayout2=(LinearLayout)findViewById(R.id.locationLayout);
		dueLayout=(RelativeLayout)findViewById(R.id.dueLayout);
		dateLayout=(RelativeLayout)findViewById(R.id.remindLayout);
		bottomLayout=(LinearLayout)findViewById(R.id.mainParentLayout);

		docDownloadIcon=(ImageView)findViewById(R.id.docuDownload);
		dueTimeField.setOnClickListener(deleteClickListener);
		reminderTimeField.setOnClickListener(reminderTimeClickListener);
		locationCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		// Checked after its listener is attached, so the listener sees this initial change.
		locationCheckBox.setChecked(true);
		clearDateButton.setOnClickListener(resetClickListener);
		reminderDateField.setOnClickListener(updateClickListener);
		choiceOneText.setOnClickListener(addDateClickListener);
		getRouteButton.setOnClickListener(routeClickListener);
		popupOptionsButton.setOnClickListener(moreClickListener);
		addressField.setOnClickListener(locationClickListener);
		addressClearButton.setOnClickListener(addressClearClickListener);
		getLocationButton.setOnClickListener(locationClickListener);
		cancelButton.setOnClickListener(saveClickListener);
		dateText.addTextChangedListener(fieldTextWatcher); 
		dateText.setOnTouchListener(fieldTouchListener); 
	    referenceField.addTextChangedListener(fieldTextWatcher);
		referenceField.setOnTouchListener(fieldTouchListener); 
		// While saving, this one button both saves and assigns, and its label says so.
		if (AppState.isSaving)
			cancelButton.setText("Save&Assign");
		else
			cancelButton.setText("Save");
		clearButton.setOnClickListener(clearClickListener);
		addNotesButton.setOnClickListener(notesClickListener);
		statusSpinner.setOnItemSelectedListener(statusSelectedListener);
		categorySpinner.setOnItemSelectedListener(categorySelectedListener);
		dateButton.setOnClickListener(undoClickListener);
		reminderDateButton.setOnClickListener(reminderDateClickListener);
		docDownloadIcon.setOnClickListener(attachClickListener);
		addCategoryDialog = new CategoryNameDialog(this,
				"Add", "", 0, new CategoryNameCallback(this, (byte) 0));

		try {
			extras = getIntent().getExtras();
			if (extras != null) {
				mode = extras.getString("EntryStatus");
				// With AppState.isSaving set, only Edit is handled separately. Every other mode
				// opens the type given by taskTypeIdAltKey, or the type picker when that id is 0.
				if (AppState.isSaving) {
					entryId=extras
							.getInt(Constants.taskTypeIdAltKey);
					if (mode.equalsIgnoreCase("Edit")) {
						docDownloadIcon.setVisibility(View.GONE);
						if (entryJsonData == null)
							entryJsonData = new JSONObject();
						if (taskDao == null)
							taskDao = new LocationDao(this
									.getApplicationContext());
						// In this path the extra columns come from getOtherColumns, not from
						// taskRecord.otherColumns as in the plain Edit and Clone paths.
						entryJsonData = taskDao.getOtherColumns(extras
								.getInt("SelectedLocId"));
						// entrySnapshot refers to the same JSONObject as entryJsonData, not a
						// copy, so a change to one shows in the other.
						entrySnapshot = entryJsonData;
						// SelectedLocId is stored as an int and widened to long for the lookup.
						taskRecord = taskDao.loadLocAware((long) extras
								.getInt("SelectedLocId"));
						setPanelState(entryId);
					}else{
						if(entryId != 0){
							setPanelState(entryId);
						}else {
							chooseItemType();
						}
					}
				}else if (mode.equalsIgnoreCase("Add")) {
					docDownloadIcon.setVisibility(View.GONE);
					// When opened from IncomingCallConfirm, the caller's number fills the
					// description field.
					if(extras.getString("FromClass").equalsIgnoreCase("IncomingCallConfirm")){
						dateText.setText(extras.getString("phoneNumber"));
					}
					chooseItemType();
				}else if (mode.equalsIgnoreCase("Edit")) {
					docDownloadIcon.setVisibility(View.GONE);
					entryId=extras.getInt(Constants.taskTypeIdAltKey);
					if (entryJsonData == null)
						entryJsonData = new JSONObject();
					if (taskDao == null)
						taskDao = new LocationDao(this.getApplicationContext());
					taskRecord = taskDao.loadLocAware((long) extras
							.getInt("SelectedLocId"));
					entryJsonData = new JSONObject(taskRecord.otherColumns);
					entrySnapshot = entryJsonData;
					setPanelState(entryId);
				}else if(mode.equalsIgnoreCase("Clone")){
					docDownloadIcon.setVisibility(View.GONE);
					entryId=extras.getInt(Constants.taskTypeIdAltKey);
					if (entryJsonData == null)
					entryJsonData = new JSONObject();
					if (taskDao == null)
						taskDao = new LocationDao(this.getApplicationContext());
					// Unlike Edit, the loaded record is passed through copy() before use.
					taskRecord = taskDao.loadLocAware((long) extras
							.getInt("SelectedLocId")).copy();
					entryJsonData = new JSONObject(taskRecord.otherColumns);
					entrySnapshot= entryJsonData;
					setPanelState(entryId);
				}else if(mode.equalsIgnoreCase("FileShare")){
					// The document download icon is shown only in FileShare mode. Every other mode
					// hides it.
					docDownloadIcon.setVisibility(View.VISIBLE);
					// Shared SMS text is placed in the description field before the type is
					// chosen.
					if(AppState.fileType.equalsIgnoreCase("SMS"))
						dateText.setText(AppState.sharedText);
					chooseItemType();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The swipe detector sees every touch on the activity first. Default handling still runs
		// and decides the return value.
		gestureHandler.dispatchTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Recurses into nested groups and sets every descendant, including the nested groups
	 * themselves. The parent's own state is left as it is.
	 */
	private void setChildrenEnabled(ViewGroup parent, boolean enabled) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * For a group, only its descendants change, never the group itself.
	 */
	private void setViewEnabled(View view, boolean enabled) {
		if (view instanceof ViewGroup) {
			setChildrenEnabled((ViewGroup) view, enabled);
		} else {
			view.setEnabled(enabled);
		}
	}

	/**
	 * Returns the first key, in iterator order, whose value equals value ignoring case. If nothing
	 * matches or the text does not parse, value itself comes back. Example:
	 * {"1":"Open","2":"Closed"} with "closed" gives "2", and with "Pending" gives "Pending".
	 */
	private static String findJsonKeyForValue(String jsonString, String value) {
		try {
			// Every backslash is removed, so escaped quotes become plain quotes. Spaces before a
			// quote are then dropped, two and then one, turning {"a": "Open"} into {"a":"Open"}.
			// The same spaces inside values are dropped too.
			String newStr=jsonString.replace("\\", "");
			newStr=newStr.replace("  \"", "\"");
			newStr=newStr.replace(" \"", "\"");
			// Create a JSONObject from the JSON string
			JSONObject jsonObject = new JSONObject(newStr);

			// Iterate over the keys in the JSONObject
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns a number or boolean value into its text form, so those values
				// are compared as text as well.
				String val = jsonObject.getString(key);
				if (val.equalsIgnoreCase(value)) {
					// If the value matches, return the key
					return key;
				}
			}
		} catch (Exception e) {
			// Malformed JSON: fall back to the value itself
		}
		return value; // Key not found for the specified value
	}

	/**
	 * Walks the form items whose value names fi (compared ignoring case) and applies isEnable to
	 * those hinted "Enable/Disable". viewList and viewIds run in parallel: viewIds.get(i) must be
	 * the view id of viewList.get(i), and viewList must hold only FormItem objects or the cast
	 * fails.
	 */
	private void applyDependentEnableState(ArrayList viewList, FormItem fi, View view, boolean isEnable) {
		for (int i = 0; i < viewList.size(); i++) {
			FormItem fi1 = (FormItem) viewList.get(i);
			if (fi.name.equalsIgnoreCase(fi1.value)) {
				View view1 = view.findViewById((Integer) viewIds.get(i));
				if (fi1.hint.equalsIgnoreCase("Enable/Disable")) {
					// Pass the state on to the fields that depend on this one
					if (fi1.taskId == 1) {
						applyDependentEnableState(viewList, fi1, view, isEnable);
					} else {
						setViewEnabled(view1, isEnable);
					}
				}
			}
		}
	}

    /**
     * Carries a show or hide change from formItem down to its Show/Hide dependents, recursing
     * through those with taskId 1. sourceView is formItem's own view and is used to read its
     * current selection.
     */
    private void applyVisibility(ArrayList formItems, FormItem formItem, View rootView, int visibility, View sourceView) {
        for (int n = 0; n < formItems.size(); n++) {
            FormItem dependentFormItem = (FormItem) formItems.get(n);
            if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                View dependentView = rootView.findViewById((int) viewIds.get(n));
                if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                    if (dependentFormItem.taskId == 1) {
                        applyVisibility(formItems, dependentFormItem, rootView, visibility, dependentView);
                    } else if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                        // Choice views are wrapped one level deeper, so their row is the
                        // grandparent rather than the parent.
                        View wrapperView = (View) dependentView.getParent().getParent();
                        wrapperView.setVisibility(visibility);
                    } else if(sourceView instanceof Spinner){
                        // For a selection source, hiding always wins. Showing happens only when
                        // the selected value's key equals the dependent's defaultValue, so a
                        // hidden chain cannot reveal rows whose condition does not hold.
                        String value = ((Spinner) sourceView).getSelectedItem().toString();
                        String key = findJsonKeyForValue(formItem.label, value);
                        if (key.equalsIgnoreCase(dependentFormItem.defaultValue) && visibility == View.VISIBLE) {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.GONE);
                        }
                    } else if(sourceView instanceof FilterAutoCompleteView){
                        String value = ((FilterAutoCompleteView) sourceView).getText().toString();
                        String key = findJsonKeyForValue(formItem.label, value);
                        if (key.equalsIgnoreCase(dependentFormItem.defaultValue) && visibility == View.VISIBLE) {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.GONE);
                        }
                    }  else {
                        View wrapperView = (View) dependentView.getParent();
                        wrapperView.setVisibility(visibility);
                    }
                }
            }
        }
    }

    /**
     * Applies every Enable/Disable and Show/Hide rule from the current selections, starting from
     * each item with taskId 1. Use it to bring a freshly built form in line with its values.
     * Nested dependents are handled through the cascading calls.
     */
    private void applyDependencies(ArrayList formItems, View rootView) {
        String key = "";
        for (int i = 0; i < formItems.size(); i++) {
            FormItem formItem = (FormItem) formItems.get(i);
            if (formItem.taskId == 1) {
                View view = rootView.findViewById((int) viewIds.get(i));
                if (view instanceof Spinner) {
                    String value = ((Spinner) view).getSelectedItem().toString();
                    key = value;
                }else  if(view instanceof FilterAutoCompleteView){
                    String value = ((FilterAutoCompleteView) view).getText().toString();
                    key = value;
                }

                key = key.replace("\"", "");

                for (int n = 0; n < formItems.size(); n++) {
                    FormItem dependentFormItem = (FormItem) formItems.get(n);
                    if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                        View dependentView = rootView.findViewById((int) viewIds.get(n));
                        if (dependentFormItem.hint.equalsIgnoreCase("Enable/Disable")) {
                            String valId = findJsonKeyForValue(formItem.label, key);
                            if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                                setViewEnabled(dependentView, true);
                                if (dependentFormItem.taskId == 1) {
                                    applyDependentEnableState(formItems, dependentFormItem, rootView, true);
                                }
                            }
                            else {
                                setViewEnabled(dependentView, false);
                                if (dependentFormItem.taskId == 1) {
                                    applyDependentEnableState(formItems, dependentFormItem, rootView, false);
                                }
                            }
                        } else if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                            String valId = findJsonKeyForValue(formItem.label, key);
                            if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                                if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                                    View wrapperView = (View) dependentView.getParent().getParent();
                                    wrapperView.setVisibility(View.VISIBLE);
                                } else {
                                    View wrapperView = (View) dependentView.getParent();
                                    wrapperView.setVisibility(View.VISIBLE);
                                }
                                if (dependentFormItem.taskId == 1) {
                                    applyVisibility(formItems, dependentFormItem, rootView, View.VISIBLE, dependentView);
                                }
                            } else {
                                if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                                    View wrapperView = (View) dependentView.getParent().getParent();
                                    wrapperView.setVisibility(View.GONE);
                                } else {
                                    View wrapperView = (View) dependentView.getParent();
                                    wrapperView.setVisibility(View.GONE);
                                }
                                if (dependentFormItem.taskId == 1) {
                                    applyVisibility(formItems, dependentFormItem, rootView, View.GONE, dependentView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when the field at rootView changes to selectedIndex. rootView's grandparent is used
     * as the root for finding dependent views. selectedIndex must be valid for the field's
     * MultiLineSpinnerAdapter.
     */
    public final void onFieldChanged(FormItem formItem, ArrayList formItems, View rootView, int selectedIndex) {
        FilterAutoCompleteView dependentLoadSearch = null;
        Spinner dependentLoadSpinner = null;
        View wrapperView = (View) rootView.getParent().getParent();
        String key = "";
        if(rootView instanceof Spinner) {
            MultiLineSpinnerAdapter lineSpinnerAdapter = (MultiLineSpinnerAdapter) ((Spinner) rootView).getAdapter();
            key = (String) lineSpinnerAdapter.getItem(selectedIndex);
        } else   if(rootView instanceof FilterAutoCompleteView) {
            MultiLineSpinnerAdapter lineSpinnerAdapter = (MultiLineSpinnerAdapter) ((FilterAutoCompleteView) rootView).getAdapter();
            key = (String) lineSpinnerAdapter.getItem(selectedIndex);
        }

        key = key.replace("\"","");

        for (int i = 0; i < formItems.size(); i++) {

            FormItem dependentFormItem = (FormItem) formItems.get(i);
            if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                View dependentView = wrapperView.findViewById((int) viewIds.get(i));
                if (dependentFormItem.hint.equalsIgnoreCase("Enable/Disable")) {
                    String valId = findJsonKeyForValue(formItem.label, key);
                    if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                        setViewEnabled(dependentView, true);
                        if (dependentFormItem.taskId == 1) {
                            applyDependentEnableState(formItems, dependentFormItem, wrapperView, true);
                        }
                    } else {
                        setViewEnabled(dependentView, false);
                        if (dependentFormItem.taskId == 1) {
                            applyDependentEnableState(formItems, dependentFormItem, wrapperView, false);
                        }
                    }
                } else if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                    String valId = findJsonKeyForValue(formItem.label, key);
                    // Text is cleared before the row is shown or hidden, so a hidden field does
                    // not keep a value from an earlier choice.
                    if (dependentView instanceof EditText) {
                        ((EditText) dependentView).setText("");
                    }
                    if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                        if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                            View wrapperView1 = (View) dependentView.getParent().getParent();
                            wrapperView1.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView1 = (View) dependentView.getParent();
                            wrapperView1.setVisibility(View.VISIBLE);
                        }
                        if (dependentFormItem.taskId == 1) {
                            applyVisibility(formItems, dependentFormItem, wrapperView, View.VISIBLE, dependentView);
                        }

                    } else {
                        if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                            View wrapperView1 = (View) dependentView.getParent().getParent();
                            wrapperView1.setVisibility(View.GONE);
                        } else {
                            View wrapperView1 = (View) dependentView.getParent();
                            wrapperView1.setVisibility(View.GONE);
                        }
                        if (dependentFormItem.taskId == 1) {
                            applyVisibility(formItems, dependentFormItem, wrapperView, View.GONE, dependentView);
                        }

                    }
                } else if (dependentFormItem.hint.equalsIgnoreCase("LoadData")) {
                    // Only Spinner and FilterAutoCompleteView targets can be reloaded. Any other
                    // view under a LoadData rule is skipped.
                    if (dependentView instanceof Spinner) {
                        dependentLoadSpinner = (Spinner) dependentView;
                    } else {
                        if (!(dependentView instanceof FilterAutoCompleteView)) {
                            continue;
                        }
                        dependentLoadSearch = (FilterAutoCompleteView) dependentView;
                    }
                    String[] choiceValues = null;
                    String nextLabel = dependentFormItem.label;
                    try {
                        // Normalises the label before JSON parsing. For example, {\"1\":  [\"A\",
                        // \"B\"]} becomes {"1":["A","B"]}. The two-space form is replaced before
                        // the one-space form.
                        nextLabel = nextLabel.replace("\\", "");
                        nextLabel = nextLabel.replace("  \"", "\"");
                        nextLabel = nextLabel.replace(" \"", "\"");
                        // The dependent's label maps each parent choice key to that key's child
                        // choices. The child choices are either an object whose values are taken
                        // in key order, or an array.
                        JSONObject nextJsonObject = new JSONObject(nextLabel);
                        List<String> classifications = new ArrayList<String>();

                        Object key1 = null;

                        try {
                            // JSONObject.get throws when the key is absent. That happens when key
                            // holds the shown label rather than the key.
                            key1 = nextJsonObject.get(key);
                        } catch (JSONException e) {
                            // The selected value is a label: look up the key it belongs to in the parent field's choices
                            String label = formItem.label;
                            // The parent's label must parse the same way. If it fails, the
                            // exception reaches the outer catch.
                            label = label.replace("\\", "");
                            label = label.replace("  \"", "\"");
                            label = label.replace(" \"", "\"");
                            JSONObject jsonObject = new JSONObject(label);
                            Iterator<?> keys = jsonObject.keys();

                            while (keys.hasNext()) {
                                String keyName;
                                // Reverse lookup: finds the parent key whose label matches the
                                // selection, ignoring case, and reads that key's child choices.
                                String elementLabel = jsonObject.getString(keyName = (String) keys.next());
                                if (elementLabel.equalsIgnoreCase(key)) {
                                    key1 = nextJsonObject.get(keyName);
                                    break;
                                }
                            }
                        }

                        if (key1 instanceof JSONObject) {
                            JSONObject keyObject = (JSONObject) key1;
                            Iterator<?> keys = keyObject.keys();
                            while (keys.hasNext()) {
                                String labelKey = (String) keys.next();
                                classifications.add(keyObject.getString(labelKey));
                            }
                        } else if (key1 instanceof JSONArray) {
                            JSONArray kaalpurush = (JSONArray) key1;
                            for (int j = 0; j < kaalpurush.length(); j++) {
                                classifications.add(kaalpurush.getString(j));
                            }
                        }

                        choiceValues = classifications.toArray(new String[classifications.size()]);

                    } catch (JSONException e) {
                        // If a label is not valid JSON, it is treated as a plain comma list. For
                        // example, Red,Green,Blue gives three choices.
                        choiceValues = nextLabel.split(",");
                    }
                    if (dependentView instanceof Spinner) {
                        // The spinner gets adapter mode 0, and the search view gets mode 1.
                        dependentLoadSpinner.setAdapter(new MultiLineSpinnerAdapter(this, choiceValues, 0));
                    } else if (dependentView instanceof FilterAutoCompleteView) {
                        dependentLoadSearch.setAdapter(new MultiLineSpinnerAdapter(this, choiceValues, 1));
                        // Clears text typed against the old choice list so it does not carry over
                        // to the new list.
                        dependentLoadSearch.setText("");
                    }
                }
            }
        }
    }

	/** Builds one row per form item, choosing the input view by the item's field type. */
	private void buildFormFields(ArrayList list) {
		String values[];
		// Checkbox ids for Choice rows start at 7000 and step by 100 per Choice row: the first row
		// gets 7000, 7001, and so on, and the next row starts at 7100. Ids stay distinct only
		// while a row has at most 100 options.
		int b=7000,c=7000;
		LayoutInflater mInflater;
		FormItem item;

		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		customParentLayout.setVisibility(View.VISIBLE);
		formLayout = new RelativeLayout(this);
		LayoutParams layoutProps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Rows are stacked with RelativeLayout rules. Row i gets id i + 1 and sits below id i,
		// which is the previous row. Row 0 has no rule and stays at the top. The ids start at 1
		// because 0 is not usable as a view id.
		for (int i = 0; i < list.size(); i++) {
			item = (FormItem) (list.get(i));

			// In group 1, every row's status is reset to 0 unless the mode is Clone. Status 0 is
			// what the Edit and Clone branches below test to lock a field when the record's status
			// code is sortCodeS or "SI".
			if(taskRecord.groupId==1 && mode.equalsIgnoreCase("Clone")==false) {
				item.status = 0;
			}
			Log.d("entryFormList", item.name);
			myLayout = new RelativeLayout(this);
			myLayout.setId(i+1);

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		
			// Rows with order 0 are still built and added, so their ids and viewIds entries exist,
			// but they take no space. Only visible rows get the top margin.
			if(item.order==0)
				myLayout.setVisibility(View.GONE);
			else{
				myLayout.setVisibility(View.VISIBLE);
				params.setMargins(0, fieldMarginTop, 0, 0);
			}
			
			if (i != 0)
				params.addRule(RelativeLayout.BELOW, i);

			TextView label = new TextView(this);
			label.setTextAppearance(getApplicationContext(), R.style.boldtext);
			label.setId(labelIdBase + i);
			// In Edit and Clone mode, the label comes from the first saved Task whose name matches
			// the item name, ignoring case. If there is no match, the label is left empty, not set
			// to the suffix.
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				for (int n = 0; n < savedValues.size(); n++) {
					if(((FormItem)list.get(i)).name.equalsIgnoreCase(((Task)savedValues.get(n)).title)){
						label.setText(((Task)savedValues.get(n)).description.toString());
						break;
					}
				}
			}else{
				label.setText(item.suffix);
			}
			// Items with flags 1 get a "(*)" marker. It is added through Html.fromHtml, so the
			// label text is parsed as HTML at this point.
			if(((FormItem)list.get(i)).flags==1){
				label.setText(Html.fromHtml(label.getText().toString()+"<font color='#ffffff'>(*)</font>")); 
			}
			label.setTextColor(Color.parseColor("#ffffff"));
			label.setTypeface(regularFont);
			label.setTextSize(16);
			label.setPadding(5, 0, 0, 10);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(layoutParams2);
			myLayout.addView(label);
			
			TextView textView1 = new TextView(this);
			textView1.setId(colonIdBase + i);
			textView1.setText(" : ");
			textView1.setTextColor(Color.parseColor("#ffffff"));
			textView1.setTypeface(regularFont);
			textView1.setTextSize(16);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The colon is centered vertically only for field types missing from this list. For
			// the listed types, the input sits below or beside the label and the colon stays at
			// the top.
			if (!(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Route Map Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Choice")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Auto Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Option")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Bar Code Scanner")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Signature")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Image Upload")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Camera")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Dual Camera")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Date")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Time")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Number")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("OTP Verification")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Custom Option Search")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("DateTime"))) {
				layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			layoutParams1.addRule(RelativeLayout.RIGHT_OF, label.getId());
			textView1.setLayoutParams(layoutParams1);
			myLayout.addView(textView1);
			
			if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("DateTime")) {
				// One DateTimeDialog is shared by all DateTime rows. It is created on the first
				// such row, starts at the current time, and later rows reuse it.
				if(dateTimeDialog==null)
				{
					dateTimeDialog = new DateTimeDialog(ToDoEntry.this, calendarListener);
					dateTimeDialog.initialize();
					dateTimeDialog.setCalendar(Calendar.getInstance());
				}
				Button dateTimeButton = ButtonFactory.createDateButton(ToDoEntry.this, baseViewId+i, label.getId(),
						(PlaceInfo)list.get(i),mode,taskRecord.taskStatus,entryJsonData,regularFont);
				dateTimeButton.setOnClickListener(completeClickListener);
				viewIds.add(baseViewId+i);
				myLayout.addView(dateTimeButton);

			}
			else if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Custom Option Search")){
				myLayout.setOnTouchListener(new HideKeyboardTouchListener(ToDoEntry.this));
				FilterAutoCompleteView filterAutoCompleteView = AutoCompleteFields.createAutoCompleteField(ToDoEntry.this, baseViewId+i,label.getId(),(PlaceInfo)list.get(i)
						,mode,taskRecord.taskStatus,entryJsonData,regularFont);
				filterAutoCompleteView.setTag(list.get(i));
				filterAutoCompleteView.setOnItemClickListener(new AutoCompleteItemClickListener(ToDoEntry.this,filterAutoCompleteView,list));
				viewIds.add(baseViewId+i);
				myLayout.addView(filterAutoCompleteView);
			}
			else if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Option")){
				// Backslashes are stripped and spaces before quotes are removed so that escaped
				// JSON in the label parses. If it still fails to parse, the label is read as a
				// comma-separated list.
				String label1=((FormItem) list.get(i)).label;
				boolean isJSONFormat;
				try{
					label1=label1.replace("\\","");
					label1=label1.replace("  \"","\"");
					label1=label1.replace(" \"","\"");
					values = AppUtils.jsonValuesToArray(new JSONObject(label1),((FormItem) list.get(i)).enabled==1);
					isJSONFormat = true;
				}catch (JSONException e) {
					values = label1.split(",");
					isJSONFormat=false;
				}
				// String.split on an empty label still returns one empty element, so an empty
				// non-JSON label yields a single blank option, not a skipped row.
				if(values.length!=0) {
					// Only comma lists get the extra "Others" choice here: "Red,Blue" becomes Red,
					// Blue, Others. For JSON labels, the enabled flag is passed to
					// jsonValuesToArray instead.
					if(((FormItem) list.get(i)).enabled==1 && !isJSONFormat){
						label1 = label1 + ","+"Others";
						values = label1.split(",");
					}
					Spinner spinner = ChoiceViewFactory.createSpinner(ToDoEntry.this,baseViewId + i, label.getId(),
							(PlaceInfo) list.get(i), mode, taskRecord.taskStatus,entryJsonData,
							values,isJSONFormat,label1);
					spinner.setTag(list.get(i));
					// The selection listener is attached only when taskId or enabled is 1. Other
					// spinners react to touch alone.
					if (((FormItem) list.get(i)).taskId == 1 || ((FormItem) list.get(i)).enabled == 1) {
						spinner.setOnItemSelectedListener(new CategoryItemSelectedListener2(ToDoEntry.this, list));
					}
					spinner.setOnTouchListener(spinnerTouchListener);
					myLayout.addView(spinner);
					viewIds.add(baseViewId + i);
				}
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Date")) {
				Button dateButton = ButtonFactory.createButton(this, baseViewId
						+ i, label.getId(), (PlaceInfo) list
						.get(i),mode,taskRecord.taskStatus,entryJsonData,regularFont);
				dateButton.setOnClickListener(dateClickListener);
				viewIds.add(baseViewId + i);
				myLayout.addView(dateButton);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Time")) {
				Button timeButton = ButtonFactory2.createButton(this, baseViewId
						+ i, label.getId(), (PlaceInfo) list
						.get(i),mode,taskRecord.taskStatus,entryJsonData,regularFont);
				timeButton.setOnClickListener(timeClickListener);
				viewIds.add(baseViewId + i);
				myLayout.addView(timeButton);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Choice")) {
				myLayout.setBackgroundResource(R.drawable.containerpatch);
				myLayout.setPadding(15, 15, 0, 15);
				RelativeLayout innerContainer = new RelativeLayout(this);
				LayoutParams inLayParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				inLayParams.addRule(RelativeLayout.BELOW, label.getId());
				innerContainer.setLayoutParams(inLayParams);
				checkBoxContainer = new LinearLayout(this);
				checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
				checkBoxContainer.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				checkBoxContainer.setId(baseViewId + i);
				// A JSON label supplies its values in names() order. Otherwise the label is split
				// on commas without trimming, so spaces after commas stay in the option text.
				String label1 = ((FormItem) list.get(i)).label;
				try {
					label1 = label1.replace("\\","");
					JSONObject jsonObject = new JSONObject(label1);
					values = new String[jsonObject.names().length()];
					for (int value=0;value<jsonObject.names().length();value++){
						values[value] = jsonObject.getString(jsonObject.names().get(value).toString());
					}
				}
				catch (JSONException e) {
					values = label1.split(",");
				}
				// Sorting happens before the ids are assigned, so id b + n belongs to the n-th
				// option in alphabetical order, not label order.
				Arrays.sort(values);
				for (int index1 = 0; index1 < values.length; index1++) {
					Log.d("CheckBoxCHeck", values[index1]);
					CheckBox checkBox = new CheckBox(this);
					// Outside Edit and Clone mode, enabled is never set here, so checkboxes keep
					// their default enabled state.
					if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
						if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
							checkBox.setEnabled(false);
						}else{
							checkBox.setEnabled(true);
						}
					}
					checkBox.setId(b + index1);
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);
					checkBox.setTextColor(Color.WHITE);
					checkBox.setText(values[index1]);
					checkBoxContainer.addView(checkBox);
				}
				b = b+100;
				// The saved value is a comma list, compared with spaces removed and case ignored,
				// so "Red, Blue" checks both "Red" and "Blue". A missing key or failed lookup is
				// logged and leaves all boxes unchecked.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						String[] editedValues = entryJsonData.getString(((FormItem)list.get(i)).name).toString().split(",");
						for(int g=0;g<editedValues.length;g++){
							for(int h=0;h<values.length;h++){
								if((values[h].replace(" ","").equalsIgnoreCase(editedValues[g].toString().replace(" ","")))){
									CheckBox addedCB = ((CheckBox)checkBoxContainer.findViewById(c+h));
									addedCB.setChecked(true);
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					c = c+100;
				}
				innerContainer.addView(checkBoxContainer);
				viewIds.add(baseViewId + i);

				myLayout.addView(innerContainer);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Auto Text")) {
				autoText = new AutoCompleteTextView(this);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						autoText.setEnabled(false);
					}else{
						autoText.setEnabled(true);
					}
				}
				// Options are trimmed and sorted before they reach the adapter. Suggestions appear
				// after one typed character because of the threshold below.
				values = ((FormItem) list.get(i)).label.split(",");
				for(int k=0;k<values.length;k++){
					values[k] = values[k].trim();
				}
				Arrays.sort(values);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						autoText.setText(entryJsonData.getString(((FormItem)list.get(i)).name).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				autoText.setId(baseViewId + i);
				autoText.setBackgroundResource(R.drawable.rtext_new);
				autoText.setPadding(15,0,0,0);
				autoText.setHint(((FormItem) list.get(i)).suffix);
				autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoText.setTextSize(16);
				autoText.setTypeface(regularFont);
				autoText.setSingleLine(false);
				autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				autoText.setThreshold(1);
				autoText.enoughToFilter();
				autoText.setOnTouchListener(new DropDownTouchListener(ToDoEntry.this));
				autoText.addTextChangedListener(fieldTextWatcher);
				autoText.setOnTouchListener(fieldTouchListener);
				autoText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter listAdapter = new FilterableListAdapter(
						this, values);
				autoText.setAdapter(listAdapter);
				RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				autoText.setLayoutParams(rel);
				viewIds.add(baseViewId + i);
				myLayout.addView(autoText);

			}else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Route Map Text")) {
				
				// Cleared on each route row so coordinates picked for an earlier row are not
				// carried into this one.
				fromLatLng = null;
				toLatLng = null;

				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(baseViewId + i);

				View mobileDetailsLayout = mInflater.inflate(
						R.layout.routemap_txt, null);
				routeMapLayout.addView(mobileDetailsLayout);

				fromTextField = (EditText) (routeMapLayout
						.findViewById(R.id.fromText));
				toTextField = (EditText) (routeMapLayout
						.findViewById(R.id.toText));
				routeTextField = (EditText) (routeMapLayout
						.findViewById(R.id.showRouteText));
				routeTextField.setOnTouchListener(scrollTouchListener);
				// The tag holds the route's waypoints. It starts empty and is replaced by the
				// saved waypoints in Edit and Clone mode.
				routeTextField.setTag("");

				fromLatView = (TextView) (routeMapLayout.findViewById(R.id.f_Lat));
				fromLngView = (TextView) (routeMapLayout.findViewById(R.id.f_Lng));
				toLatView = (TextView) (routeMapLayout.findViewById(R.id.t_Lat));
				toLngView = (TextView) (routeMapLayout.findViewById(R.id.t_Lng));

				fromTextField.setTypeface(regularFont);
				toTextField.setTypeface(regularFont);
				routeTextField.setTypeface(regularFont);
				fromTextField.setOnClickListener(fromClickListener);
				toTextField.setOnClickListener(toClickListener);

				fromLayout = (LinearLayout) (routeMapLayout.findViewById(R.id.fromL));
				toLayout = (LinearLayout) (routeMapLayout.findViewById(R.id.toL));
				showRouteButton = (Button) (routeMapLayout
						.findViewById(R.id.showBtn));
				fromButton = (Button) (fromLayout.findViewById(R.id.fromBtn));
				toButton = (Button) (toLayout.findViewById(R.id.toBtn));

				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						fromTextField.setEnabled(false);
						toTextField.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromLayout.setEnabled(false);
						toLayout.setEnabled(false);
						routeTextField.setEnabled(false);
						showRouteButton.setEnabled(false);
					}else{
						fromTextField.setEnabled(true);
						toTextField.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromLayout.setEnabled(true);
						toLayout.setEnabled(true);
						routeTextField.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}

				fromLayout.setOnClickListener(fromClickListener);
				toLayout.setOnClickListener(toClickListener);
				fromButton.setOnClickListener(searchClickListener);
				toButton.setOnClickListener(editClickListener);
				showRouteButton.setOnClickListener(mapClickListener);

				String fa_Lat = "",fa_Lng = "",ta_Lat = "",ta_Lng = "",waypoints = "",fa_loc= "",ta_loc = "",rmt="";
				// The keys are read in order. The first missing key throws, so the keys after it
				// stay empty strings while the ones before keep their values. The parsed values
				// are applied in every mode, not only Edit and Clone.
				try {
					JSONObject routePathObject = new JSONObject(entryJsonData.getString(((FormItem) list.get(i)).name));
					fa_Lat = routePathObject.getString("FA_LAT");
					fa_Lng = routePathObject.getString("FA_LNG");
					ta_Lat = routePathObject.getString("TA_LAT");
					ta_Lng = routePathObject.getString("TA_LNG");
					waypoints = routePathObject.getString("WAYPOINTS");
					fa_loc = routePathObject.getString("FA");
					ta_loc = routePathObject.getString("TA");
					rmt = routePathObject.getString("RMT");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				if(fa_loc.equalsIgnoreCase("")){
					fromTextField.setText("");
				}else{
					fromTextField.setText(fa_loc);
				}
				if(ta_loc.equalsIgnoreCase("")){
					toTextField.setText("");
				}else{
					toTextField.setText(ta_loc);
				}
				fromLatView.setText(fa_Lat);
				fromLngView.setText(fa_Lng);
				toLatView.setText(ta_Lat);
				toLngView.setText(ta_Lng);
				// Only the route text and waypoints depend on the mode. The from and to fields
				// above are filled whenever saved data parsed.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						routeTextField.setText(rmt);
						routeTextField.setTag(waypoints);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				routeMapLayout.setLayoutParams(rel);
				viewIds.add(baseViewId + i);
				myLayout.addView(routeMapLayout);

			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")) {
				label.setTextColor(Color.parseColor("#f79128"));
				myLayout.setBackgroundResource(R.drawable.orange);
				RelativeLayout innerContainer = new RelativeLayout(this);
				innerContainer.setId(baseViewId + i);
				viewIds.add(baseViewId + i);
				LayoutParams inLayParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				inLayParams.addRule(RelativeLayout.BELOW, label.getId());
				innerContainer.setLayoutParams(inLayParams);
				myLayout.addView(innerContainer);
				addGroupButton = new Button(this);
				addGroupButton.setBackgroundResource(R.drawable.addgrouping_selector);
				// Grouping controls use offsets from the row's field id. For row 2, the add button
				// is baseViewId + 477, delete is + 302, and the two divider lines are + 313 and +
				// 314. These offsets must not land on another row's baseViewId + i.
				addGroupButton.setId(baseViewId + (i+475));
				// The item id in the tag is how the add listener knows which group to extend.
				addGroupButton.setTag(((FormItem) list.get(i)).id);
				addGroupButton.setOnClickListener(addGroupListener);
				LayoutParams leftMargin = new LayoutParams(50,50);
				leftMargin.addRule(RelativeLayout.BELOW, innerContainer.getId());
				leftMargin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftMargin.setMargins(5, 5, 0, 5);
				addGroupButton.setLayoutParams(leftMargin);
				myLayout.addView(addGroupButton);

				Button deleteGrpButton = new Button(this);
				deleteGrpButton.setId(baseViewId + (i+300));
				// Delete starts hidden. It is laid out left of the add button, so the add button
				// must be added first.
				deleteGrpButton.setVisibility(View.GONE);
				deleteGrpButton.setBackgroundResource(R.drawable.deletegrouping_selector);
				deleteGrpButton.setOnClickListener(deleteGroupListener);
				LayoutParams leftMargin3 = new LayoutParams(45,60);
				leftMargin3.addRule(RelativeLayout.LEFT_OF, addGroupButton.getId());
				leftMargin3.addRule(RelativeLayout.BELOW, innerContainer.getId());
				leftMargin3.setMargins(0, 0, 20,0  );
				deleteGrpButton.setLayoutParams(leftMargin3);
				myLayout.addView(deleteGrpButton);

				ImageView imageView3 = new ImageView(this);
				imageView3.setBackgroundColor(Color.parseColor("#ffffff"));
				imageView3.setId(baseViewId + (i + 311));
				imageView3.setTag(((FormItem) list.get(i)).id);
				LayoutParams imagePrams2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 3);
				imagePrams2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
				imagePrams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imagePrams2.setMargins(5, 20, 0, 0);
				imageView3.setLayoutParams(imagePrams2);
				myLayout.addView(imageView3);

				ImageView imageView2 = new ImageView(this);
				imageView2.setBackgroundColor(Color.parseColor("#ffffff"));
				imageView2.setId(baseViewId + (i + 312));
				imageView2.setTag(((FormItem) list.get(i)).id);
				LayoutParams imagePrams1 = new LayoutParams(100, 3);
				imagePrams1.addRule(RelativeLayout.LEFT_OF, label.getId());
				imagePrams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imagePrams1.setMargins(0, 20, 0, 0);
				imageView2.setLayoutParams(imagePrams1);
				myLayout.addView(imageView2);

				ImageView imageView1 = new ImageView(this);
				imageView1.setBackgroundColor(Color.parseColor("#ffffff"));
				LayoutParams imagePrams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 3);
				imagePrams.addRule(RelativeLayout.BELOW, addGroupButton.getId());
				imagePrams.setMargins(5, 0, 0, 0);
				imageView1.setLayoutParams(imagePrams);
				myLayout.addView(imageView1);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Bar Code Scanner")) {
				RelativeLayout dupLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				dupLayout.setLayoutParams(rel);
				Button barCodeButton = new Button(this);
				barCodeButton.setTextColor(Color.parseColor("#ffffff"));
				barCodeButton.setBackgroundResource(R.drawable.blue_button2_selector );
				barCodeButton.setText("Scan");
				barCodeButton.setWidth(60);
				// Fixed ids such as 2846 repeat when several rows share a type. RelativeLayout
				// resolves LEFT_OF and RIGHT_OF among siblings of the same parent, so each row's
				// rule finds its own button.
				barCodeButton.setId(2846);
				barCodeButton.setTextSize(16);
				barCodeButton.setTypeface(regularFont);
				barCodeButton.setOnClickListener(scanClickListener);
				LayoutParams prms=new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms.setMargins(5,5,0,5);
				prms.addRule(RelativeLayout.CENTER_VERTICAL);
				prms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				barCodeButton.setLayoutParams(prms);
				dupLayout.addView(barCodeButton);

				editField = new EditText(this);
				editField.setId(baseViewId + i);
				// The field starts with the item label as its text, then the saved value replaces
				// it in Edit and Clone mode when the key exists.
				if (((FormItem) list.get(i)).label.equalsIgnoreCase(""))
					editField.setText("");
				else
					editField.setText(((FormItem) list.get(i)).label);
				editField.setBackgroundResource(R.drawable.barcode_new);
				editField.setHint(((FormItem) list.get(i)).suffix);
				
				editField.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);
				editField.setTextColor(Color.parseColor("#ffffff"));
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try {
						Log.d("editOtherFieldData", entryJsonData.toString());
						Log.d("fieldName", ((FormItem) list.get(i)).name);
						Log.d("editOtherFieldData-1", entryJsonData.getString(((FormItem) list.get(i)).name).toString());
						editField.setText(entryJsonData.getString(((FormItem) list.get(i)).name).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.CENTER_VERTICAL);
					params2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
					params2.addRule(RelativeLayout.LEFT_OF, barCodeButton.getId());
				editField.setLayoutParams(params2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						editField.setEnabled(false);
						editField.setClickable(false);
						editField.setCursorVisible(false);
						editField.setFocusable(false);
					}else{
						editField.setEnabled(true);
						editField.setClickable(true);
						editField.setCursorVisible(true);
						editField.setFocusable(true);
					}
				}
				dupLayout.addView(editField);
				viewIds.add(baseViewId + i);
				myLayout.addView(dupLayout);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Signature")) {
				RelativeLayout signatureLayout = new RelativeLayout(this);

				LayoutParams rel = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				signatureLayout.setLayoutParams(rel);

				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId+i);
				// The image starts hidden with an empty tag. The replace background is used only
				// if the image is visible after the saved signature has been bound.
				mImageView.setTag("");
				mImageView.setVisibility(View.GONE);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				mImageView.setBackgroundResource(R.drawable.edit_bg);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) {
					try {
						// Saved signatures are stored under the field name plus "SIG", and
						// uploaded or camera images under the field name plus "IMG".
						ImageOperations.bindSignatureView(this,mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"SIG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				signatureLayout.addView(mImageView);

				Button signatureButton = new Button(this);
				signatureButton.setBackgroundResource(R.drawable.signature_new);

				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					signatureButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(regularFont);
				signatureButton.setOnClickListener(signatureClickListener);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(0, 0, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				signatureButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						signatureButton.setEnabled(false);
					}else{
						signatureButton.setEnabled(true);
					}
				}
				signatureLayout.addView(signatureButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(signatureLayout);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Image Upload")) {

				RelativeLayout imageUploadLayout = new RelativeLayout(this);

				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				imageUploadLayout.setLayoutParams(rel);

				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId+i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(previewClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				// Enabling and binding share one try block, so a missing "IMG" key still leaves
				// the enabled state already applied.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				imageUploadLayout.addView(mImageView);

				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				// The same fixed id is used by Image Upload, Camera and Dual Camera buttons. It is
				// only referenced within each row's own layout.
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				imageUploadButton.setOnClickListener(onImageUploadClick);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				imageUploadLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);

				myLayout.addView(imageUploadLayout);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Camera")) {
				RelativeLayout cameraLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				cameraLayout.setLayoutParams(rel);
				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId + i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(previewClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cameraLayout.addView(mImageView);
				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				// Camera and Dual Camera rows are built the same way as Image Upload rows. Only
				// the click listener on the button differs.
				imageUploadButton.setOnClickListener(cameraClickListener);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				cameraLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(cameraLayout);
			}else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Dual Camera")) {
				RelativeLayout cameraLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				cameraLayout.setLayoutParams(rel);
				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId + i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(previewClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cameraLayout.addView(mImageView);
				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				imageUploadButton.setOnClickListener(dualCameraClickListener);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				cameraLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(cameraLayout);
			}
			else {
				View actionView = null;
				// A nonzero rowIndex adds an action icon at the right, and the text field is laid
				// out left of it.
				if (((FormItem) list.get(i)).rowIndex != 0) {
					actionView = ActionUtils.createActionView(this,
							((FormItem) list.get(i)).rowIndex);
					actionView.setOnClickListener(shareClickListener);
					actionView.setId(attachIdBase + i);
					myLayout.addView(actionView);
				}
			editField = new EditText(this);

			// A nonzero selected is the maximum length. Zero means no limit.
			if(((FormItem)list.get(i)).selected!=0)
				editField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(((FormItem)list.get(i)).selected)});

			if (((FormItem) list.get(i)).code.equalsIgnoreCase("Text")) {
				editField.setInputType(InputType.TYPE_CLASS_TEXT);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("OTP Verification")) {
				editField.setInputType(InputType.TYPE_CLASS_TEXT);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Number")) {
				editField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_CLASS_NUMBER);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if ((("zipcode/pincode").contains(((FormItem) list.get(i)).code))) {
				editField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_CLASS_NUMBER);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Alphanumeric")) {
				// Setting filters replaces any filters set earlier, so the length limit is added
				// again here together with the alphanumeric filter.
				if(((FormItem)list.get(i)).selected!=0)
					editField.setFilters(new InputFilter[] { this.inputFilter, new InputFilter.LengthFilter(((FormItem)list.get(i)).selected)});
				else
					editField.setFilters(new InputFilter[] { this.inputFilter });
			}

			editField.setId(baseViewId + i);
			
			// The item label is the default text, and in Edit and Clone mode the saved value
			// replaces it. If the lookup fails, the label text stays.
			if (((FormItem) list.get(i)).label.equalsIgnoreCase(""))
				editField.setText("");
			else
				editField.setText(((FormItem) list.get(i)).label);
			
			editField.setBackgroundResource(R.drawable.rtext_new);
			editField.setPadding(15,0,0,0);
			editField.setHint(((FormItem) list.get(i)).suffix);

			editField.setTextSize(16);
			editField.setTypeface(regularFont);
			editField.setHintTextColor(Color.parseColor("#B0B0B0"));
			editField.setSingleLine(false);
			editField.setTextColor(Color.parseColor("#ffffff"));
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				try {
					Log.d("editOtherFieldData", entryJsonData.toString());
					Log.d("fieldName", ((FormItem) list.get(i)).name);
					Log.d("editOtherFieldData-1", entryJsonData.getString(((FormItem) list.get(i)).name).toString());
					editField.setText(entryJsonData.getString(((FormItem) list.get(i)).name).toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			editField.addTextChangedListener(fieldTextWatcher);
			editField.setOnTouchListener(fieldTouchListener);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW, label.getId());
			if(actionView!=null){
				params2.addRule(RelativeLayout.LEFT_OF, actionView.getId());
			}
			editField.setLayoutParams(params2);
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				if(((FormItem)list.get(i)).status==0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))){
					editField.setEnabled(false);
					editField.setClickable(false);
					editField.setCursorVisible(false);
					editField.setFocusable(false);
				}else{
					editField.setEnabled(true);
					editField.setClickable(true);
					editField.setCursorVisible(true);
					editField.setFocusable(true);
				}

			}
			viewIds.add(baseViewId + i);
			myLayout.addView(editField);
			// Remaining-characters hint shown under the field
			TextView t = new TextView(this);
			t.setText(String.valueOf(((FormItem) list.get(
					i)).selected) + " character left");
			t.setTag(String.valueOf(((FormItem) list.get(
					i)).selected));
			t.setTextSize(12);
			t.setTypeface(regularFont,Typeface.ITALIC);
			t.setTextColor(Color.parseColor("#F0DC82"));
			RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			prm.addRule(RelativeLayout.BELOW, editField.getId());
			prm.setMargins(0,0,10,0);
			t.setLayoutParams(prm);
			t.setGravity(Gravity.RIGHT);
			t.setVisibility(View.GONE);
			myLayout.addView(t);
			editField.addTextChangedListener(new CharacterCountWatcher(this, t));
			}
			// The row is added before any group content is built, so addGroup and renderFields
			// receive a row that is already attached to formLayout.
			formLayout.addView(myLayout, params);
			if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")) {
				// A new entry always starts with one empty group.
				if(!mode.equalsIgnoreCase("Edit") && !mode.equalsIgnoreCase("Clone")){
					try {
						addFieldRows((View) myLayout, ((FormItem) list.get(i)).id);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Saved groups are rendered when the first saved object has any keys.
					// Otherwise one empty group is added. An empty array makes getJSONObject(0)
					// throw, and that path also falls back to a single empty group.
					try {
						// Reset so that group rendering for this row does not see the button from
						// a previous Grouping row.
						lastButton = null;
						JSONArray jArray = new JSONArray(entryJsonData.getString(((FormItem) list.get(i)).name));
						if(jArray.getJSONObject(0).length()!=0) {
							renderFields(((FormItem) list.get(i)).id, myLayout, jArray);
						}else{
							try {
								addFieldRows((View) myLayout, ((FormItem) list.get(i)).id);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						addFieldRows((View) myLayout, ((FormItem) list.get(i)).id);
					}
				}
			}

		}
		// Runs only after every row exists, so dependencies can refer to any field in formLayout.
		applyDependencies(list, this.formLayout);
		// Only the field last assigned to editField is checked. Input type 2 is a bare
		// TYPE_CLASS_NUMBER with no flags, and ime option 6 is IME_ACTION_DONE.
		if(editField!=null && editField.getInputType()==2) {
				editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
				editField.setOnEditorActionListener( editorActionListener );
		}

		customLayout.addView(formLayout, layoutProps);
		// Records with a pending sync are shown read-only by disabling the whole bottom area after
		// the form is built.
		if((mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) && taskRecord.d2sNotesUpdateFlag==1){
			disableGroup(bottomLayout);
		}
	}

	/** Disables the group and, recursively, every view inside it. */
	private static void disableGroup(ViewGroup layout) {
		layout.setEnabled(false);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				disableGroup((ViewGroup)child);
			} else {
				child.setEnabled(false);
			}
		}
	}

	/**
	 * Builds one row for each field of a group, creating the widget that
	 * matches the field type, and appends the rows below the rows already
	 * shown in the form container.
	 * @param rootView view whose third child holds the field rows
	 * @param childIndex the group whose fields are added
	 */
	void addFieldRows(View rootView, int childIndex) {

		// mapReady remembers the group built last. Switching to another group clears lastButton so
		// it does not point at a button of the previous group.
		if (mapReady != childIndex) {
			mapReady = childIndex;
			lastButton = null;
		}

		ViewGroup relativeLayout = (ViewGroup) rootView;

		// The loader is created on first use and kept for later groups.
		if (fieldLoader == null)
			fieldLoader = new CustomFieldDao();

		ArrayList<FormItem> list = fieldLoader.getFieldsByGroup(entryId, childIndex);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView label;

		RelativeLayout routeLayout = new RelativeLayout(this);
		routeLayout.setPadding(20,20,20,20);
		RelativeLayout.LayoutParams lep2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lep2.setMargins(5, 5, 0, 5);

		// The field rows go into the third child of rootView. It is cast to RelativeLayout when
		// the block is added at the end, so it must be a RelativeLayout for the BELOW rule to
		// apply.
		ViewGroup child = (ViewGroup) relativeLayout.getChildAt(2);

		// the new block is placed below the last block already in the container
		if(child.getChildCount() == 0){
			routeLayout.setId(700);
		}else {
			routeLayout.setId(child.getChildAt(child.getChildCount() - 1).getId() + 1);
			lep2.addRule(RelativeLayout.BELOW, child.getChildAt(child.getChildCount() - 1).getId());
		}


		for (int i = 0; i < list.size(); i++) {

			// On a locked record every field of the group is forced to status 0, except in Clone
			// mode. Combined with the status-code check further down, this makes the fields
			// read-only in Edit mode. The change is made on the loaded FormItem objects before any
			// widget is built.
			if(taskRecord.isReassigned == 1) {

				if(!mode.equalsIgnoreCase("Clone")){
					list.get(i).status = 0;
				}

			}

			placeInfoLayout = new RelativeLayout(this);
			// Row ids are 62000 plus the position in the group, and every row after the first is
			// placed below the previous row. For example, the third row gets id 62002 and sits
			// below 62001. Ids restart at 62000 for each group, but the rows live inside a
			// separate block per call.
			placeInfoLayout.setId(i + 62000);

			RelativeLayout.LayoutParams lep3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// A row with order 0 is kept but hidden and gets no top margin. Every other row is
			// spaced by fieldMarginTop.
			if (list.get(i).order==0) {
				placeInfoLayout.setVisibility(View.GONE);

			} else {
				placeInfoLayout.setVisibility(View.VISIBLE);

				lep3.setMargins(0, fieldMarginTop, 0, 0);

			}
			if (i != 0) {
				lep3.addRule(RelativeLayout.BELOW, (62000+i) - 1);
			}

			label = new TextView(this);
			label.setId(i + labelIdBase);

			if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
				for (int j = 0; j < savedValues.size(); j++) {
					Task check = (Task) savedValues.get(j);


					// The label takes the description of the first saved Task whose title matches
					// the field name, ignoring case. If none matches, the label stays empty.
					if (list.get(i).name.equalsIgnoreCase(check.title)) {
						label.setText(check.description.toString());
						break;
					}
				}
			}else {
				label.setText(list.get(i).suffix);
			}

			if(list.get(i).selected == 1){
				// The current label text is passed through Html.fromHtml together with the
				// required marker, so any markup in the label text is interpreted as well.
				label.setText(Html.fromHtml(label.getText().toString()  + "<font color='#ffffff'>(*)</font>"));
			}

			label.setTextColor(Color.parseColor("#ffffff"));
			label.setTypeface(regularFont);
			label.setTextSize(16);
			label.setPadding(5, 0, 0, 10);


			RelativeLayout.LayoutParams lep1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!String.valueOf(list.get(i).code).equalsIgnoreCase("Choice") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Auto Text") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){

			}


			label.setLayoutParams(lep1);
			placeInfoLayout.addView(label);

			TextView colonTextView = new TextView(this);
			colonTextView.setId(i + colonIdBase);
			colonTextView.setText(" : ");
			colonTextView.setTextColor(Color.parseColor("#ffffff"));
			colonTextView.setTypeface(regularFont);
			colonTextView.setTextSize(16);
			RelativeLayout.LayoutParams colonLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!String.valueOf(list.get(i).code).equalsIgnoreCase("Choice") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Auto Text") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){

			}
			colonLayoutParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
			colonTextView.setLayoutParams(colonLayoutParams);
			placeInfoLayout.addView(colonTextView);


			if(String.valueOf(list.get(i).code).equalsIgnoreCase("DateTime")) {


				// One DateTimeDialog is created lazily on the first date-time field, starting at
				// the current time, and it is shared by every date-time button built afterwards.
				if (dateTimeDialog == null) {
					dateTimeDialog = new DateTimeDialog(this, calendarListener);
					dateTimeDialog.initialize();
					dateTimeDialog.setCalendar(Calendar.getInstance());
				}

				Button dateButton = ButtonFactory.createDateButton(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, regularFont);
				dateButton.setOnClickListener(completeClickListener);

				placeInfoLayout.addView(dateButton);


			}else if(String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){


				FilterAutoCompleteView autoCompleteTextView = AutoCompleteFactory.createAutoComplete(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, regularFont);

				placeInfoLayout.addView(autoCompleteTextView);



			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Option")) {


				// options are stored either as a JSON object or as a comma-separated list
				boolean isJSONFormat = false;
				String valueArray[] = null;
				JSONObject jsonObject = null;
				String line = "";
				try {

					line = list.get(i).label;

					// Backslashes are removed and spaces before quotes are collapsed so that
					// escaped option text can be parsed as JSON. Text that still fails to parse
					// falls back to a comma-separated list.
					line = line.replace("\\", "");

					line = line.replace("  \"", "\"");
					line = line.replace(" \"", "\"");

					jsonObject = new JSONObject(line);
					// Braces are stripped and the text is split on the quote-comma-quote
					// separator, and each pair keeps the part after its first colon. For example,
					// {"a":"Red","b":"Blue"} yields Red and Blue. A value that itself contains ':'
					// or '","' would come out cut short, so values are expected to contain
					// neither.
					String strippedLine = line.replace("{", "").replace("}", "");

					String abc[] = strippedLine.split("\",\"");
					valueArray = new String[abc.length];
					String valueList[] = strippedLine.split("\",\"");
					for (int j = 0; j < valueList.length; j++) {
						String string[] = valueList[j].split(":");
						valueArray[j] = string[1].replace("\"", "");

					}


					isJSONFormat = true;
				} catch (JSONException e) {
					isJSONFormat = false;
					// In the fallback, line holds the raw label, and a label without commas gives
					// a single option.
					valueArray = line
							.split(",");
				}


				if(valueArray.length!=0){
					// Three or more values give a spinner, and one or two values give a radio
					// group. For example, "Yes,No" becomes a radio group, and the "Others" entry
					// is only ever added in the spinner case.
					if (valueArray.length > 2) {
						// When enabled is 1, "Others" is appended as the last entry and the array
						// is rebuilt by splitting the whole line on commas. Only spinners that
						// carry this extra entry get the item-selected listener.
						if(list.get(i).enabled == 1){
							line = line + ",Others";
							valueArray = line
									.split(",");
						}

						Spinner spinner = ChoiceViewFactory.createSpinner(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, valueArray, isJSONFormat,  line);

						if(list.get(i).enabled == 1){
							spinner.setOnItemSelectedListener(new CategoryItemSelectedListener2(this, ""));
						}
						spinner.setOnTouchListener(spinnerTouchListener);


						placeInfoLayout.addView(spinner);

					} else {



						RelativeLayout radioGroupLayout = ChoiceViewFactory.createRadioGroup(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, valueArray, jsonObject, isJSONFormat);

						placeInfoLayout.addView(radioGroupLayout);

					}
				}

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Date")) {

				Button dateButton = ButtonFactory.createButton(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, regularFont);
				dateButton.setOnClickListener(dateClickListener);

				placeInfoLayout.addView(dateButton);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase("DateTime")) {


				if (dateTimeDialog == null) {
				dateTimeDialog = new DateTimeDialog(this, calendarListener);
				dateTimeDialog.initialize();
				dateTimeDialog.setCalendar(Calendar.getInstance());
				}

				Button dateButton = ButtonFactory.createDateButton(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, regularFont);
				dateButton.setOnClickListener(completeClickListener);

				placeInfoLayout.addView(dateButton);


			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Time")) {

				Button timeButton = ButtonFactory2.createButton(this, i + baseViewId2, label.getId(), (PlaceInfo) list.get(i), mode, taskRecord.taskStatus, entryJsonData, regularFont);

				timeButton.setOnClickListener(timeClickListener);

				placeInfoLayout.addView(timeButton);

			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Choice")) {

				placeInfoLayout.setBackgroundResource(R.drawable.containerpatch);
				placeInfoLayout.setPadding(15,15,0,15);

				int checkBoxId = choiceIdBase;

				RelativeLayout l = new RelativeLayout(this);
				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				relativeParams.addRule(RelativeLayout.BELOW, label.getId());
				l.setLayoutParams(relativeParams);


				checkBoxContainer = new LinearLayout(this);
				checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
				checkBoxContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));



				String line = "";
				String[] valueList = {};
				try {

					line = list.get(i).label;

					line = line.replace("\\", "");

					JSONObject jsonObject = new JSONObject(line);

					// A JSON label gives the values of its keys in the order JSONObject.names()
					// returns them, and any other label is split on commas.
					valueList = new String[jsonObject.names().length()];
					for (int j = 0; j < jsonObject.names().length(); j++) {
						valueList[j] = jsonObject.getString(jsonObject.names().get(j)
								.toString());
					}

				} catch (JSONException e) {
					valueList = line
							.split(",");
				}


				// Values are sorted before the boxes are created. Box ids therefore follow the
				// alphabetical position of each value, not the stored order, and the edit matching
				// below relies on that same sorted array.
				Arrays.sort(valueList);


				for (int k = 0; k < valueList.length; k++) {

					Log.d("CheckBoxCHeck", valueList[k]);



					CheckBox checkBox = new CheckBox(this);

						if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

							// A widget is disabled only in Edit or Clone mode, when the field's
							// status is 0 and the record's status code equals Constants.sortCodeS
							// or "SI", ignoring case. In any other mode the enabled state is left
							// as created. The same rule is repeated for every field type below.
							if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

								checkBox.setEnabled(false);
							}else {

								checkBox.setEnabled(true);
							}
						}

					checkBox.setId(checkBoxId + k);
					checkBox.setTextColor(Color.WHITE);
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);

					checkBox.setText(valueList[k]);
					checkBoxContainer.addView(checkBox);
				}



				// Each choice field reserves a block of 100 ids, so the first field's boxes start
				// at 1500 and the next field's at 1600. A field with more than 100 options would
				// overlap the next block.
				choiceIdBase = choiceIdBase + 100;


				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					// The lookup below finds the boxes by id. It only works while choiceEditIdBase
					// equals the base that was used when this field's boxes were created, so both
					// counters must advance by 100 for each choice field.
					int checkBoxEditId = choiceEditIdBase;

					try {


						String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
						String value[] = editOtherFieldData.split(",");
						for (int m = 0; m < value.length; m++) {

							for (int n = 0; n < valueList.length; n++) {
								// Stored selections are a comma-separated string. They are
								// compared with case and all spaces ignored, so a stored "Red,
								// Blue" checks the boxes labelled Red and Blue.
								if (valueList[n].replace(" ", "").equalsIgnoreCase(value[m].toString().replace(" ", ""))) {

									((CheckBox) checkBoxContainer.findViewById(checkBoxEditId + n)).setChecked(true);
								}
							}


						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					choiceEditIdBase = choiceEditIdBase + 100;
				}

				l.addView(checkBoxContainer);
				placeInfoLayout.addView(l);

			} else if (list.get(i).code.equalsIgnoreCase("Auto Text")) {

				autoText = new AutoCompleteTextView(this);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						autoText.setEnabled(false);
					}else {

						autoText.setEnabled(true);
					}
				}

				String[] PLACES = list.get(i).label.split(",");

				// Options are trimmed and sorted so that the suggestions appear alphabetically
				// without the spaces around the commas.
				for(int a =0 ;a<PLACES.length;a++){
					PLACES[a] = PLACES[a].trim();
				}



				Arrays.sort(PLACES);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						autoText.setText(entryJsonData.getString(list.get(i).name).toString());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}


				autoText.setId(i + baseViewId2);

				autoText.setBackgroundResource(R.drawable.rtext_new);
				autoText.setPadding(15, 0, 0, 0);

				autoText.setHint(list.get(i).suffix);
				autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoText.setTextSize(16);
				autoText.setTypeface(regularFont);
				autoText.setSingleLine(false);
				autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// A threshold of 1 makes suggestions appear after the first typed character.
				autoText.setThreshold(1);
				autoText.enoughToFilter();

				autoText.setOnTouchListener(new DropDownTouchHandler(this));

				autoText.addTextChangedListener(fieldTextWatcher);
				autoText.setOnTouchListener(fieldTouchListener);

				autoText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter adapter = new FilterableListAdapter(this, PLACES);
				autoText.setAdapter(adapter);
				RelativeLayout.LayoutParams autoTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				autoTextParams.addRule(RelativeLayout.BELOW, label.getId());

				autoText.setLayoutParams(autoTextParams);
				placeInfoLayout.addView(autoText);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Route Map Text")) {

				// The coordinates are reset so that a route field never starts with points picked
				// for an earlier route field.
				fromLatLng = null;
				toLatLng = null;



				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(i + baseViewId2);

				View view = inflater.inflate(R.layout.routemap_txt, null);

				routeMapLayout.addView(view);


				// These fields always refer to the views of the route field built last. Listeners
				// that read them see only that field.
				fromTextField = (EditText) routeMapLayout
						.findViewById(R.id.fromText);
				toTextField = (EditText) routeMapLayout
						.findViewById(R.id.toText);
				routeTextField = (EditText) routeMapLayout
						.findViewById(R.id.showRouteText);
				routeTextField.setOnTouchListener(scrollTouchListener);
				// The tag carries the waypoints string and starts as "" so that it is never null
				// when read back. In Edit or Clone mode it is replaced by the stored WAYPOINTS.
				routeTextField.setTag("");


				fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
				fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
				toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
				toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);

				fromTextField.setTypeface(regularFont);
				toTextField.setTypeface(regularFont);
				routeTextField.setTypeface(regularFont);

				fromTextField.setOnClickListener(fromClickListener);

				toTextField.setOnClickListener(toClickListener);

				fromLayout = (LinearLayout) routeMapLayout
						.findViewById(R.id.fromL);
				toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
				showRouteButton = (Button) routeMapLayout
						.findViewById(R.id.showBtn);

				fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
				toButton = (Button) toLayout.findViewById(R.id.toBtn);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						fromTextField.setEnabled(false);
						toTextField.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromLayout.setEnabled(false);
						toLayout.setEnabled(false);
						routeTextField.setEnabled(false);
						showRouteButton.setEnabled(false);
					}else {

						fromTextField.setEnabled(true);
						toTextField.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromLayout.setEnabled(true);
						toLayout.setEnabled(true);
						routeTextField.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}

				fromLayout.setOnClickListener(fromClickListener);
				toLayout.setOnClickListener(toClickListener);

				fromButton.setOnClickListener(searchClickListener);
				toButton.setOnClickListener(editClickListener);
				showRouteButton.setOnClickListener(mapClickListener);

				String rmtViewText = "";
				String fromAddress = "";
				String toAddress = "";
				String fromAddrLat = "";
				String fromAddrLng = "";
				String toAddrLat = "";
				String toAddrLng = "";

				String waypoints = "";

				try {


					// All keys are read inside one try block, in this order: FA_LAT, FA_LNG,
					// TA_LAT, TA_LNG, WAYPOINTS, FA, TA, RMT. The first missing key stops the
					// reading, so only the keys before it keep their values and the rest stay "".
					// For example, a record without WAYPOINTS shows empty from, to and route texts
					// even if they are stored.
					JSONObject object = new JSONObject(entryJsonData.getString(list.get(i).name));

					fromAddrLat = object.getString("FA_LAT");
					fromAddrLng = object.getString("FA_LNG");
					toAddrLat = object.getString("TA_LAT");
					toAddrLng = object.getString("TA_LNG");
					waypoints = object.getString(("WAYPOINTS"));
					fromAddress = object.getString("FA");
					toAddress = object.getString("TA");

					rmtViewText = object.getString(("RMT"));


				} catch (JSONException e) {
					e.printStackTrace();
				}


				if (fromAddress.equalsIgnoreCase("")) {
					fromTextField.setText("");

				} else {
					fromTextField.setText(fromAddress);

				}
				if (toAddress.equalsIgnoreCase("")) {
					toTextField.setText("");

				} else {
					toTextField.setText(toAddress);

				}

				fromLatView.setText(fromAddrLat);
				fromLngView.setText(fromAddrLng);

				toLatView.setText(toAddrLat);
				toLngView.setText(toAddrLng);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						routeTextField.setText(rmtViewText);
						routeTextField.setTag(waypoints);

					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

				RelativeLayout.LayoutParams autoTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				autoTextParams.addRule(RelativeLayout.BELOW, label.getId());

				routeMapLayout.setLayoutParams(autoTextParams);
				placeInfoLayout.addView(routeMapLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Bar Code Scanner")) {

				RelativeLayout scanLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams scanRelativeParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				scanRelativeParams.addRule(RelativeLayout.BELOW, label.getId());
				scanLayout.setLayoutParams(scanRelativeParams);

				Button scanButton = new Button(this);
				scanButton.setTextColor(Color.parseColor("#ffffff"));
				scanButton.setBackgroundResource(R.drawable.blue_button2_selector);
				scanButton.setText("Scan");
				scanButton.setWidth(60);

				// The fixed id only serves as the LEFT_OF anchor for the text field. Anchors are
				// resolved among siblings in scanLayout, so it does not clash with the ids of
				// other rows.
				scanButton.setId(2846);
				scanButton.setTextSize(16);
				scanButton.setTypeface(regularFont);
				scanButton.setOnClickListener(scanClickListener);


				RelativeLayout.LayoutParams scanButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				scanButtonParams.setMargins(5,5,0,5);

				scanButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				scanButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				scanButton.setLayoutParams(scanButtonParams);

				scanLayout.addView(scanButton);

				editField = new EditText(this);

				editField.setId(i + baseViewId2);

				// The field is pre-filled from the label. In Edit or Clone mode the stored value
				// replaces it if one exists under the field name.
				if(list.get(i).label.equalsIgnoreCase("")){
					editField.setText("");
				}else {
					editField.setText(list.get(i).label);
				}

				editField.setBackgroundResource(R.drawable.barcode_new);
				editField.setHint(list.get(i).suffix);
				editField.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);

				editField.setTextColor(Color.parseColor("#ffffff"));

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

							Log.d("editOtherFieldData", entryJsonData.toString());

						Log.d("fieldName", list.get(i).name);

							String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
							Log.d("editOtherFieldData-1", editOtherFieldData);

							editField.setText(editOtherFieldData);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}



				RelativeLayout.LayoutParams scanFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				scanFieldParams.addRule(RelativeLayout.CENTER_VERTICAL);
				// The text field is stretched between the colon and the scan button on the same
				// line.
				scanFieldParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
				scanFieldParams.addRule(RelativeLayout.LEFT_OF, scanButton.getId());

				editField.setLayoutParams(scanFieldParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						editField.setEnabled(false);
						editField.setClickable(false);

						editField.setCursorVisible(false);

						editField.setFocusable(false);
					}else {
						editField.setEnabled(true);
						editField.setClickable(true);

						editField.setCursorVisible(true);

						editField.setFocusable(true);
					}
				}

				scanLayout.addView(editField);
				placeInfoLayout.addView(scanLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Signature")) {

				RelativeLayout signatureParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				signatureParams.addRule(RelativeLayout.BELOW, label.getId());
				signatureParentLayout.setLayoutParams(signatureParams);
				ImageView signatureView = new ImageView(this);
				signatureView.setId(i + baseViewId2);
				signatureView.setTag("");
				signatureView.setVisibility(View.GONE);
				signatureView.setScaleType(ScaleType.CENTER_INSIDE);
				signatureView.setBackgroundResource(R.drawable.edit_bg);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						// Stored signatures are keyed by the field name plus "SIG", while image
						// fields below use the field name plus "IMG".
						ImageOperations.bindSignatureView(this, signatureView, entryJsonData.getString(list.get(i).name+"SIG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}


				RelativeLayout.LayoutParams signatureViewParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				signatureViewParams.setMargins(5, 5, 0, 5);

				signatureView.setLayoutParams(signatureViewParams);
				signatureParentLayout.addView(signatureView);

				Button signatureButton = new Button(this);
				signatureButton.setBackgroundResource(R.drawable.signature_new);

				// The view starts hidden. The replace background is used only if binding the
				// stored signature left the view visible.
				if (signatureView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						signatureButton.setBackgroundResource(R.drawable.replacebtn_new);
				}


				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(regularFont);
				signatureButton.setOnClickListener(signatureClickListener);


				RelativeLayout.LayoutParams signatureButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				signatureButtonParams.setMargins(0,0,0,5);

				signatureButtonParams.addRule(RelativeLayout.RIGHT_OF, signatureView.getId());
				signatureButton.setLayoutParams(signatureButtonParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						signatureButton.setEnabled(false);

					}else {
						signatureButton.setEnabled(true);
					}
				}

				signatureParentLayout.addView(signatureButton);

				placeInfoLayout.addView(signatureParentLayout);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Image Upload")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(previewClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {


						if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				// The replace background is chosen only when the stored image was bound and made
				// the view visible.
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(onImageUploadClick);


				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						imageButton.setEnabled(false);

					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Camera")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(previewClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(cameraClickListener);


				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
						imageButton.setEnabled(false);
					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Dual Camera")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(previewClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(dualCameraClickListener);
				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						imageButton.setEnabled(false);
					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else {

				// plain text input, optionally with an icon on its right
				View iconView = null;
				// An iconType of 0 means no icon. The icon is added before the text field, which
				// is then laid out to its left.
				if (list.get(i).rowIndex != 0) {
					iconView = ActionUtils.createActionView(this, list.get(i).rowIndex);
					iconView.setOnClickListener(shareClickListener);
					iconView.setId(i + attachIdBase);
					placeInfoLayout.addView(iconView);
				}

				editField = new EditText(this);

				if (list.get(i).maxLength != 0) {
					int maxLength = list.get(i).maxLength;
					InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
					editField.setFilters(filters);
				}

				// Codes not listed here, including unknown ones, keep the default input type of a
				// new EditText.
				if (list.get(i).code.equalsIgnoreCase("Text")) {
					editField.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (list.get(i).code.equalsIgnoreCase("OTP Verification")) {
					editField.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (list.get(i).code.equalsIgnoreCase("Number")) {
					// Number fields accept signed decimals and move to the next field from the
					// keyboard.
					editField.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
					editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				} else if (list.get(i).code.equalsIgnoreCase("Alphanumeric")) {
					// setFilters replaces the whole filter array. The length filter set above
					// would be lost, so it is added again next to the alphanumeric filter.
					if (list.get(i).maxLength != 0) {
						int maxLength = list.get(i).maxLength;
						editField.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(maxLength)});
					} else {
						editField.setFilters(new InputFilter[]{inputFilter});
					}
				}

				editField.setId(i + baseViewId2);

				if(list.get(i).label.equalsIgnoreCase("")){
					editField.setText("");
				}else {
					editField.setText(list.get(i).label);
				}

				editField.setBackgroundResource(R.drawable.rtext_new);
				editField.setPadding(15, 0, 0, 0);
				editField.setHint(list.get(i).suffix);
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);
				editField.setTextColor(Color.parseColor("#ffffff"));

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						Log.d("editOtherFieldData", entryJsonData.toString());

						Log.d("fieldName", list.get(i).name);

						String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
						Log.d("editOtherFieldData-1", editOtherFieldData);

						editField.setText(editOtherFieldData);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				editField.addTextChangedListener(fieldTextWatcher);
				editField.setOnTouchListener(fieldTouchListener);

				RelativeLayout.LayoutParams textFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				textFieldParams.addRule(RelativeLayout.BELOW, label.getId());
				if (iconView != null) {
					textFieldParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
				}

				editField.setLayoutParams(textFieldParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.taskStatus.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {

						editField.setEnabled(false);
						editField.setClickable(false);

						editField.setCursorVisible(false);

						editField.setFocusable(false);
					}else {
						editField.setEnabled(true);
						editField.setClickable(true);

						editField.setCursorVisible(true);

						editField.setFocusable(true);
					}
				}

				placeInfoLayout.addView(editField);

				// hidden counter of the characters still allowed in the field
				TextView counterView = new TextView(this);
				counterView.setText(String.valueOf(list.get(i).maxLength) + " character left");
				counterView.setTag(String.valueOf(list.get(i).maxLength));
				counterView.setTextSize(12);
				counterView.setTypeface(regularFont, Typeface.ITALIC);
				counterView.setTextColor(Color.parseColor("#F0DC82"));

				RelativeLayout.LayoutParams counterParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				counterParams.addRule(RelativeLayout.BELOW, editField.getId());
				counterParams.setMargins(0, 0, 10, 0);
				counterView.setLayoutParams(counterParams);
				counterView.setGravity(Gravity.RIGHT);
				counterView.setVisibility(View.GONE);

				placeInfoLayout.addView(counterView);

				editField.addTextChangedListener(new CharacterCountWatcher(this, counterView, (byte) 0));
			}

			// Each row gets its own layout params, so the BELOW and margin rules of one row do not
			// leak into another.
			routeLayout.addView(placeInfoLayout, lep3);
		}

		if (editField != null) {
			// 2 is InputType.TYPE_CLASS_NUMBER. Only the EditText built last is checked here,
			// which is the last text or bar-code field of this group, or of an earlier call if
			// this group built none. That field gets the Done action so it ends input instead of
			// moving to a next field.
			if (editField.getInputType() == 2) {
				editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
				editField.setOnEditorActionListener(editorActionListener);
			}
		}

		((RelativeLayout) relativeLayout.getChildAt(2)).addView(routeLayout, lep2);

	}

    @Override
    public void onResume() {
        super.onResume();

        // Created once and kept across resumes so the same task-update intent is reused.
        if (intent == null) {
            intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Registered on the first resume only and unregistered in onDestroy.
        if (!logoutReceiverRegistered) {
            registerReceiver(logoutReceiver, intentFilter);
            logoutReceiverRegistered = true;
        }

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
        cancelButton.setOnClickListener(new DismissClickListener5(entry, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(updateReceiver);
    }

    protected final void fetchNotesHistory() {
        try {
            progressDialog.setMessage("Retrieving notes history for this task. Please wait...");
            // The dialog is shown before the request starts. Only the JSONException path dismisses
            // it here.
            progressDialog.show();
            JSONObject requestObject = new JSONObject();
            requestObject.put("taskID", taskRecord.backendDbId);
            URI target = URI.create("https://enterprise.notes.example/app/readTaskNotesHistory.htm");
            D2SAsyncTasks d2SAsyncTasks = new D2SAsyncTasks(this, target, requestObject);
            d2SAsyncTasks.getNotesHistoryFromServer(this, taskRecord.id);

        } catch (JSONException e) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Unable to process the request now. Please try again later.", Toast.LENGTH_LONG).show();
            logException("Get Notes History", e.toString());
        }
    }

    private void loadPreferences() {
        //Find whether the user has enabled AutoPost to Facebook
        SharedPreferences sharedPreferences = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);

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
                dueDatePicker = new DatePickerDialog(this, customDateSetListener, currentYear, currentMonth, currentDay);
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
                TimePickerDialog dueTimePicker = new TimePickerDialog(this, customTimeSetListener, currentHour, currentMinute, false);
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

    /**
     * Reads every form field into entrySnapshot, validates required fields when state is "Done",
     * sets priorityValue and then calls saveTask or saveTask2. A field is required only when flags
     * == 1, order != 0 and its container is VISIBLE. The first missing required field shows a
     * toast, takes focus and returns without saving.
     */
    protected final void collectFormData(String state) {

        // ids of the check boxes of each Choice field start here and advance by 100 per field
        int parentId = 7000;

        // Created only once, so values from an earlier call or a loaded entry carry over and
        // fields that are hidden now keep their old values.
        if(entrySnapshot == null){
            entrySnapshot = new JSONObject();
        }
        // Shared holder for the current field's text. Each branch that uses it assigns it before
        // reading it.
        String openDialogText = "";
        // With a null formFields the loop is skipped, but the location stamps, priority and save
        // below still run.
        if (formFields != null) {

            // A false result stops here, before any field is read and before anything is saved.
            if (!validateTaskInput()) {
                return;
            }
            if (formFields.size() != 0) {

                // Fields are dispatched by code, compared ignoring case. A code that matches no
                // branch is skipped and writes nothing.
                for (int i = 0; i < formFields.size(); i++) {

                    // **************** Custom AutoComplete View STARTS Here  *********************************

                    if (String.valueOf(
                            ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code)
                            .equalsIgnoreCase("Custom Option Search")) {
                        // The label holds the options, either as a JSON object or as plain
                        // comma-separated text.
                        String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                .get(i)).label;
                        boolean getValue = true;
                        JSONObject jsonObject = null;
                        String[] list = null;
                        try {
                            // Strips backslashes, then spaces before quotes, so an escaped JSON
                            // label parses. For example {\"a\": \"b\"} becomes {"a":"b"}. The
                            // two-space pattern must run first, or one space would be left behind.
                            s = s.replace("\\", "");
                            s = s.replace("  \"", "\"");
                            s = s.replace(" \"", "\"");

                            jsonObject = new JSONObject(s);
                            list = com.lordero.taskease.locationaware.utils.AppUtils.jsonValuesToArray(jsonObject, false);

                        } catch (JSONException e) {
                            // A label that is not JSON is treated as a comma list. getValue false
                            // means the selected text is stored exactly as shown.
                            list = s.split(",");
                            if(list.length > 2){
                                list = s.split(",");
                            }
                            getValue = false;
                        }


                        // The field is skipped entirely when the option list is empty, so no value
                        // is written for it.
                        if (list.length != 0) {
                            String stringSelected = ((FilterAutoCompleteView) findViewById(baseViewId + i))
                                        .getText().toString();
                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {

                                if(stringSelected.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    // A required field that is empty still passes if its parent
                                    // container is not VISIBLE.
                                    if(((ViewGroup) (((FilterAutoCompleteView) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                        ((FilterAutoCompleteView) findViewById(baseViewId + i)).requestFocus();
                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty.", Toast.LENGTH_LONG)
                                                .show();

                                        // Returning here leaves the values already put for earlier
                                        // fields of this pass in entrySnapshot. Nothing is saved.
                                        return;
                                    }
                                }

                            }
                            try {
                                // Only a visible field is written. A hidden one keeps whatever
                                // entrySnapshot already held under its name.
                                if( ((ViewGroup)(((FilterAutoCompleteView) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                    if(getValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        // map2 is filled from the label's JSON and looked up with
                                        // the displayed text. A hit stores the mapped value; a
                                        // miss stores the text as it is.
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);
                                        if(map2.get(stringSelected) != null){
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, map2.get(stringSelected));
                                        }else{
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, stringSelected);
                                        }
                                    }else{
                                        entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                .get(i)).name, stringSelected);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // **************** Custom AutoComplete View ENDS Here *********************************
                    else if (String.valueOf(
                            ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code)
                            .equalsIgnoreCase("Option")) {
                        // Same label parsing as the Custom Option Search branch, but the selection
                        // comes from a Spinner.
                        String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                .get(i)).label;
                        boolean getValue = true;
                        JSONObject jsonObject = null;
                        String[] list = null;
                        try {
                            s = s.replace("\\", "");
                            s = s.replace("  \"", "\"");
                            s = s.replace(" \"", "\"");

                            jsonObject = new JSONObject(s);
                            list = com.lordero.taskease.locationaware.utils.AppUtils.jsonValuesToArray(jsonObject, false);

                        } catch (JSONException e) {
                            list = s.split(",");
                            if(list.length > 2){
                                list = s.split(",");
                            }
                            getValue = false;
                        }


                        if (list.length != 0) {
                            // The selection is read through getSelectedItem(), so the spinner must
                            // have an item selected for this to work.
                            String stringSelected = ""
                                    + ((Spinner) findViewById(baseViewId + i))
                                    .getSelectedItem().toString();
                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {

                                spinner = (Spinner) findViewById(baseViewId + i);
                                if(stringSelected.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    if( ((ViewGroup)((Spinner) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                        // Focusability is switched on only so that focus can move
                                        // here and the dropdown can open. It is switched off again
                                        // below, so the spinner does not keep focus in touch mode.
                                        spinner.setFocusable(true);
                                        spinner
                                                .setFocusableInTouchMode(true);
                                        spinner.requestFocus();
                                        spinner.performClick();

                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty.", Toast.LENGTH_LONG)
                                                .show();

                                        spinner.setFocusable(false);
                                        spinner
                                                .setFocusableInTouchMode(false);

                                        return;
                                    }

                                }

                            }
                            try {
                                if( ((ViewGroup)((Spinner) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    if(getValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);
                                        if(map2.get(stringSelected) != null){
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, map2.get(stringSelected));
                                        }else{
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, stringSelected);
                                        }
                                    }else{
                                        entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                .get(i)).name, stringSelected);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Date")) {

                        // The button field is kept on the object so that it can receive focus in
                        // the required check below.
                        button = (Button) findViewById(baseViewId + i);
                        dateText2 = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            // The "DD-MMM-YYYY" placeholder counts as empty for a required date.
                            if ((dateText2.contains("DD-MMM-YYYY") || dateText2
                                    .equalsIgnoreCase(""))  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();

                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }

                            }
                        }else{
                            // When the required check does not apply, the placeholder is turned
                            // into "0" before dateStringToInt.
                            if (dateText2.contains("DD-MMM-YYYY")) {
                                dateText2 = "0";
                            }
                        }
                        try {
                            if(  ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        com.lordero.taskease.locationaware.utils.AppUtils.dateStringToInt(dateText2));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("DateTime")) {

                        button = (Button) findViewById(baseViewId + i);
                        // A DateTime field has no placeholder check; only an empty string counts
                        // as missing.
                        dateTimeText = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if ((dateTimeText.equalsIgnoreCase("")) && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();

                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }
                            }
                        }

                        try {
                            if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        com.lordero.taskease.locationaware.utils.AppUtils.convertAppToUsDateTime(dateTimeText));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Time")) {

                        button = (Button) findViewById(baseViewId + i);

                        timeText = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {


                            // The "HH:MM" placeholder counts as empty for a required time.
                            if ((timeText.equalsIgnoreCase("HH:MM") || timeText
                                    .equalsIgnoreCase(""))  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {

                                if (((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }

                            }
                        }else{
                            // When the required check does not apply, the placeholder is stored as
                            // "" and the time stays as text.
                            if (timeText.equalsIgnoreCase("HH:MM")) {
                                timeText = "";
                            }
                        }

                        try {
                            if(((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        timeText);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields
                            .get(i)).code.equalsIgnoreCase("Choice")) {
                        // Any failure while reading a Choice field is caught at the end of this
                        // branch. The field is then skipped and the loop goes on to the next
                        // field.
                        try {
                            String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                    .get(i)).label;
                            // choiceValue true means checked boxes are mapped through the label's
                            // JSON before they are stored.
                            boolean choiceValue = true;
                            JSONObject jsonObject = null;
                            String[] list = null;
                            try {
                                s = s.replace("\\", "");
                                s = s.replace("  \"", "\"");
                                s = s.replace(" \"", "\"");

                                // Parsing here only checks that the label is JSON; the option
                                // count is then taken from the raw text.
                                jsonObject = new JSONObject(s);
                                // Splits the brace-less text on "," and keeps the part after the
                                // first colon. For example {"a":"Red","b":"Blue"} gives Red and
                                // Blue. Option keys and texts must therefore contain no colon and
                                // no "," sequence.
                                s = s.replace("{", "");
                                s = s.replace("}", "");

                                int count = s.split("\",\"").length;
                                String[] items = s.split("\",\"");
                                list = new String[count];

                                for(int k = 0; k < count; k++){
                                    String item = items[k];
                                    list[k] = item.split(":")[1];
                                    list[k] = list[k].replace("\"","");
                                }
                            } catch (JSONException e) {
                                // For a plain label, each comma-separated piece stands for one
                                // check box.
                                list = s.split(",");
                                choiceValue = false;
                            }
                            ArrayList<String> entries = new ArrayList<String>();
                            // Only list.length is used here, as the number of boxes to read, with
                            // ids parentId + 0 .. parentId + length-1.
                            for (int k = 0; k < list.length; k++) {

                                // checkBox ends up on the last box of this field. The visibility
                                // check and the focus handling below use that box.
                                checkBox = (CheckBox) findViewById(parentId + k);
                                if (checkBox.isChecked()) {
                                    String str = checkBox.getText().toString();

                                    if(choiceValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);

                                        // The check box text is used as the lookup key into map2,
                                        // built from the label's JSON.
                                        entries.add(map2.get(str));
                                    }else{
                                        entries.add(str);
                                    }


                                }
                            }
                            // Each Choice field owns a block of 100 ids, and the block advances
                            // even for a hidden field. For example, the third box of the second
                            // Choice field is 7102. A field therefore holds at most 100 boxes.
                            parentId += 100;
                            String choiceText;
                            if (entries.size() != 0) {
                                // Checked values are joined with ",". For example, Red and Blue
                                // checked gives "Red,Blue". None checked gives "".
                                choiceText = com.lordero.taskease.locationaware.utils.AppUtils.joinWithSeparator(entries, ",");
                            } else {
                                choiceText = "";
                            }

                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {
                                if(choiceText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    // Visibility is read three levels above the check box, so each
                                    // box must sit at that depth in the field's layout.
                                    if( ((View)checkBox.getParent().getParent().getParent()).getVisibility() == View.VISIBLE){
                                        checkBox.setFocusable(true);
                                        checkBox.setFocusableInTouchMode(true);
                                        checkBox.requestFocus();

                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty", Toast.LENGTH_LONG)
                                                .show();
                                        checkBox.setFocusable(false);
                                        checkBox
                                                .setFocusableInTouchMode(false);

                                        return;
                                    }

                                }

                            }
                            try {
                                if( ((View)checkBox.getParent().getParent().getParent()).getVisibility() == View.VISIBLE){
                                    entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name, choiceText);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // RouteMapEditText
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Route Map Text")) {

                        // The Route Map Text view is a container; its parts are found by resource
                        // id inside it.
                        View view3 = findViewById(baseViewId + i);

                        EditText showRouteText = ((EditText) view3.findViewById(R.id.showRouteText));

                        openDialogText = showRouteText.getText()
                                .toString();

                        // The waypoints are kept in the route text's tag, so the tag must be set
                        // before this runs.
                        String waypointsStr = showRouteText.getTag().toString();

                        String fromAddress = (String) ((EditText) view3.findViewById(R.id.fromText)).getText()
                                .toString();

                        String toAddress = (String) ((EditText) view3.findViewById(R.id.toText)).getText()
                                .toString();


                        // getting text box values

                        String fAddressLat = (String) ((TextView) view3.findViewById(R.id.f_Lat)).getText()
                                .toString();
                        String fAddressLng = (String) ((TextView) view3.findViewById(R.id.f_Lng)).getText()
                                .toString();

                        String tAddressLat = (String) ((TextView) view3.findViewById(R.id.t_Lat)).getText()
                                .toString();
                        String tAddressLng = (String) ((TextView) view3.findViewById(R.id.t_Lng)).getText()
                                .toString();

                        // checking mandatory fields

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            // Unlike the other branches, this required check does not look at
                            // visibility.
                            if(openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                showRouteText.requestFocus();

                                Toast.makeText(getApplicationContext(),
                                        String.valueOf(
                                                ((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).suffix)
                                                + " RouteMapText is not allowed empty",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                        }

                        // storing the route in the entry JSON
                        try {
                            // The route is stored as a nested object under the field name.
                            // Coordinates are kept as the text shown in the TextViews. It is
                            // written whether or not the field is visible.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("FA_LAT", fAddressLat);
                            jsonObject.put("FA_LNG", fAddressLng);
                            jsonObject.put("TA_LAT", tAddressLat);
                            jsonObject.put("TA_LNG", tAddressLng);
                            jsonObject.put("WAYPOINTS", waypointsStr);
                            jsonObject.put("FA", fromAddress);
                            jsonObject.put("TA", toAddress);
                            jsonObject.put("RMT", openDialogText);
                            entrySnapshot.put(
                                    ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                    jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Auto Text Area starts here
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Auto Text")) {
                        openDialogText = "" + ((AutoCompleteTextView) findViewById(baseViewId + i)).getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if(openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((AutoCompleteTextView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    ((AutoCompleteTextView) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }


                        }
                        try {
                            if( ((ViewGroup)((AutoCompleteTextView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Grouping view starts here
                    else if (((com.lordero.taskease.data.model.FormItem) formFields
                            .get(i)).code.equalsIgnoreCase("Grouping")) {
                        try {
                            RelativeLayout groupView = (RelativeLayout) findViewById(baseViewId + i);
                            JSONArray editedValueArray = new JSONArray();
                            try {
                                // In Edit mode the array already stored for this group is passed
                                // on to collectFormValues. A missing key is only logged, and an
                                // empty array is used instead.
                                if (mode.equalsIgnoreCase("Edit")) {
                                    editedValueArray = entrySnapshot
                                            .getJSONArray(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name);
                                }
                            } catch (Exception e) {
                                Log.d("GroupView get value(editedValueArray)", e.getMessage());
                            }
                            // The group's own id, the state, its layout and any earlier values
                            // decide the rows collected.
                            JSONArray jsonArray = collectFormValues(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).id,state, groupView, editedValueArray);

                            // A null result stops the whole method without saving. An empty array
                            // is a valid result and is stored unless the field is required.
                            if(jsonArray != null){

                                if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                        && state.equalsIgnoreCase("Done")) {

                                    // A required group fails only when it has no rows. Visibility
                                    // is not checked here.
                                    if (jsonArray.length() == 0 && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                        Toast.makeText(

                                                getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty", Toast.LENGTH_LONG)
                                                .show();
                                        return;
                                    }
                                }
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        jsonArray);
                            }else{
                                return;
                            }
                        } catch (Exception e) {
                            // Log.d is called only with a non-null message; any failure leaves
                            // this field unwritten.
                            if (e.getMessage() != null) {
                                Log.d("GroupView get value", e.getMessage());
                            }
                        }
                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Bar Code Scanner")) {
                        openDialogText = "" + ((EditText) findViewById(baseViewId + i)).getText().toString();

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)(((EditText) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                    ((EditText) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }
                        }

                        try {
                            if( ((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Signature")) {

                        // The image view's tag holds the signature data, either as a JSONObject or
                        // as its JSON text.
                        imageView2 = (ImageView) findViewById(baseViewId + i);

                        JSONObject jsonObject = null;
                        try {
                            // A null tag casts to null without throwing, which leads to an empty
                            // name below.
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                // When the tag is not a JSONObject, its text is parsed instead. If
                                // that text is not JSON, jsonObject stays null.
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }


                        if(jsonObject != null){
                            try {
                                // The stored value is the "Name" entry of the tag object.
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if(((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    // The button to focus is the second child of the image's
                                    // parent, so that layout order must be kept.
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                // In Edit mode an upload record is written only if there was no
                                // earlier name or the name changed, compared ignoring case. This
                                // check reads the old value before the put below overwrites it, so
                                // the order of these steps must stay.
                                boolean isEdited = mode.equalsIgnoreCase("Edit");
                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                }
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);

                                // The full tag object is kept next to the name under name+"SIG".
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "SIG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Image Upload")) {

                        // Same handling as Signature, recorded as "Image Upload", with the tag
                        // object stored under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }

                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }


                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {
                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");
                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                // The full tag object is kept next to the name under name+"IMG".
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Camera")) {

                        // Same handling as Signature, recorded as "Camera", with the tag object
                        // under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();
                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");

                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Dual Camera")) {

                        // Same handling as Signature, recorded as "Dual Camera", with the tag
                        // object under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();
                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");

                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Text")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("OTP Verification")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Number")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Alphanumeric")) {

                        // Text, OTP Verification, Number and Alphanumeric fields are all read the
                        // same way, as raw EditText text.
                        openDialogText = ""
                                + ((EditText) findViewById(baseViewId + i))
                                .getText().toString();


                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if (openDialogText.equalsIgnoreCase("")  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    ((EditText) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }
                        }
                        try {

                            if( ((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // In this mode "TUL" is refreshed on every call and "TSL" is added only once, so the first
        // save stamp is kept.
        if(dateNotSet){
            try {
                entrySnapshot.put("TUL",buildLocationJson(new String[] {"","edit"}));
                // The check scans the whole serialized snapshot, so "TSL" appearing anywhere, in a
                // key or a value, counts as present.
                if(!entrySnapshot.toString().contains("TSL")){
                    entrySnapshot.put("TSL",buildLocationJson(new String[] {"","save"}));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                // Here "TSL" is replaced on every call.
                entrySnapshot.put("TSL",buildLocationJson(new String[] {"","save"}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // binding.specialColumnName names the snapshot field that is copied to taskRecord.specialColumn. A
        // missing key or any other error stores "".
        if(binding != null){
            try {
                if(binding.specialColumnName.equalsIgnoreCase("UnKnown") && binding.specialColumnName.equalsIgnoreCase("")){
                    taskRecord.specialColumn = "";
                }else {
                    taskRecord.specialColumn = entrySnapshot.getString(binding.specialColumnName);
                }
            }catch (Exception e){
                taskRecord.specialColumn = "";
            }
        }

        // Priority comes from two inputs: a choice other than "None" (compared ignoring case) and
        // a non-empty address. Both give 4, only the address gives 3, only the choice gives 2,
        // neither gives 1.
        if (!choiceOneText.getText().toString().equalsIgnoreCase("None")
                && !(addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 4;
        } else if (choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && !(addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 3;
        } else if (!choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && (addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 2;
        } else if (choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && (addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 1;
        }

        // Add, FileShare, Current location and Clone go through saveTask; every other mode goes
        // through saveTask2. These names are compared case-sensitively, unlike the rest of the
        // method.
        if (!mode.equals("Add") && !mode.equals("FileShare") && !mode.equals("Current location") && !mode.equals("Clone")) {
            updateTask(state);
        } else {
            saveTask(state);
        }
    }

    /**
     * Reads the field views of every entry row into one JSON object per row.
     * Returns null when a mandatory field is left empty while saving with "Done".
     */
    private JSONArray collectFormValues(int dynID, String action, RelativeLayout rl_entry_fields, JSONArray feilds) {

        // Field definitions for this entry and group. Position i in this list drives view id
        // baseViewId2 + i in every row.
        ArrayList<FormItem> feildInfo = fieldLoader.getFieldsByGroup(entryId, dynID);

        JSONArray newfeilds = new JSONArray();

        // check boxes of each Choice field are numbered from 1500, 100 ids per field
        int checkBoxId = 1500;
        // value of the last text, route or image field; an image field whose tag has no name keeps it
        String fieldValue = "";

        // A container with no rows returns an empty array, never null.
        if (rl_entry_fields.getChildCount() != 0) {
            for (int a = 0; a < rl_entry_fields.getChildCount(); a++) {
                JSONObject newJSON = new JSONObject();

                // In Edit mode the row starts as the stored object at the same index, so keys not
                // rewritten below keep their old values. If that read fails, the row starts empty.
                if (mode.equalsIgnoreCase("Edit")) {
                    try {
                        newJSON = feilds.getJSONObject(a);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                View v = rl_entry_fields.getChildAt(a);
                // Every row child must be a ViewGroup holding that row's field views.
                ViewGroup vg = (ViewGroup) v;

                // Child i of a row must match feildInfo.get(i). A row with more children than
                // fields ends in an IndexOutOfBoundsException.
                for (int i = 0; i < vg.getChildCount(); i++) {


                    // String.valueOf turns a null type into "null", so this test and the next
                    // cannot throw. The later branches call equalsIgnoreCase on type directly.
                    if (String.valueOf(feildInfo.get(i).code).equalsIgnoreCase("Custom Option Search")) {

                        String[] hintarray = null;
                        String choiceArray = null;
                        boolean isJSONString = true;

                        // Backslashes and spaces before quotes are removed so escaped or loosely
                        // spaced option text parses as a JSON object.
                        String json = feildInfo.get(i).label;
                        JSONObject obj = null;
                        try {
                            json = json.replace("\\", "");
                            json = json.replace("  \"", "\"");
                            json = json.replace(" \"", "\"");
                            // Options are parsed before the braces are stripped. A parse failure
                            // sends them to the plain comma-list path, where each comma-separated
                            // piece is itself the stored value.
                            obj = new JSONObject(json);
                            choiceArray = json.replace("{", "");
                            choiceArray = choiceArray.replace("}", "");
                            // Worked example after the cleanup: options {"1":"Red","2":"Blue"}
                            // become "1":"Red","2":"Blue", which splits on "," between quotes into
                            // "1":"Red and 2":"Blue". Taking the part after ':' and dropping
                            // quotes gives Red and Blue. So a label must not contain ':' or the
                            // sequence ",".
                            hintarray = new String[choiceArray.split("\",\"").length];
                            hintarray = choiceArray.split("\",\"");
                            String[] hintarray2 = new String[hintarray.length];
                            for (int len2 = 0; len2 < hintarray.length; len2++) {
                                hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                            }
                            hintarray = hintarray2;

                        } catch (JSONException e) {
                            // Plain comma list: isJSONString false makes the selected label itself
                            // the stored value.
                            hintarray = json.split(",");
                            isJSONString = false;
                            if (hintarray.length > 2) {
                                hintarray = json.split(",");
                            }
                        }

                        // split drops trailing empty strings. So the array is empty only when the
                        // options are made of commas alone, and then no key is written for this
                        // field.
                        if (hintarray.length != 0) {
                            FilterAutoCompleteView temp = (FilterAutoCompleteView) v.findViewById(baseViewId2 + i);

                            String input = temp.getText().toString();

                            // The empty check runs only when saving with "Done" and only for
                            // editable fields. A mandatory field that is not editable may be
                            // stored empty.
                            if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                                if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                    ((FilterAutoCompleteView) v.findViewById(baseViewId2 + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            }

                            try {
                                if (isJSONString) {
                                    HashMap<String, String> map = new HashMap<>();
                                    AppUtils.mapJsonKeysByValue(obj, map);
                                    // A label missing from map gives null. JSONObject.put with a
                                    // null value removes the key instead of storing it.
                                    newJSON.put(feildInfo.get(i).name, map.get(input));
                                } else {
                                    newJSON.put(feildInfo.get(i).name, input);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (String.valueOf(feildInfo.get(i).code).equalsIgnoreCase("Option")) {
                        String[] hintarray = null;
                        String choiceArray = null;
                        boolean isJSONString;

                        String json = feildInfo.get(i).label;
                        JSONObject obj = null;
                        try {
                            json = json.replace("\\", "");
                            json = json.replace("  \"", "\"");
                            json = json.replace(" \"", "\"");
                            isJSONString = true;
                            obj = new JSONObject(json);
                            choiceArray = json.replace("{", "");
                            choiceArray = choiceArray.replace("}", "");
                            hintarray = new String[choiceArray.split("\",\"").length];
                            hintarray = choiceArray.split("\",\"");
                            String[] hintarray2 = new String[hintarray.length];
                            for (int len2 = 0; len2 < hintarray.length; len2++) {
                                hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                            }
                            hintarray = hintarray2;

                        } catch (JSONException e) {
                            hintarray = json.split(",");
                            isJSONString = false;
                            if (hintarray.length > 2) {
                                hintarray = json.split(",");
                            }
                        }

                        if (hintarray.length != 0) {
                            // More than two options are shown as a Spinner and two or fewer as a
                            // RadioGroup. This threshold must match the one used when the form was
                            // built, or the cast below fails.
                            if (hintarray.length > 2) {

                                spinner = (Spinner) v.findViewById(baseViewId2 + i);
                                String input = spinner.getSelectedItem().toString();

                                if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                                    if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                        spinner.setFocusable(true);
                                        spinner.setFocusableInTouchMode(true);
                                        spinner.requestFocus();
                                        // Opening the dropdown lets the user pick a value at once
                                        // instead of only seeing focus.
                                        spinner.performClick();
                                        Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        // Focusability is turned on only long enough to take
                                        // focus, then turned off again.
                                        spinner.setFocusable(false);
                                        spinner.setFocusableInTouchMode(false);
                                        return null;
                                    }
                                }

                                try {
                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        newJSON.put(feildInfo.get(i).name, map.get(input));
                                    } else {
                                        newJSON.put(feildInfo.get(i).name, input);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                RadioGroup rg = (RadioGroup) v.findViewById(baseViewId2 + i);
                                // One button must be checked. The checked id is turned into a
                                // child index, so rb is the selected button and its label is the
                                // input.
                                int childIdOfRadioGroup = rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
                                RadioButton rb = (RadioButton) rg.getChildAt(childIdOfRadioGroup);
                                // The cast assumes the radio button's text is a String.
                                String input = (String) rb.getText();


                                if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                                    if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                        rb.setFocusable(true);
                                        rb.setFocusableInTouchMode(true);
                                        rb.requestFocus();
                                        Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        rb.setFocusable(false);
                                        rb.setFocusableInTouchMode(false);
                                        return null;
                                    }
                                }

                                try {
                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        newJSON.put(feildInfo.get(i).name, map.get(input));
                                    } else {
                                        newJSON.put(feildInfo.get(i).name, input);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Date")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        dateText2 = button.getText().toString();

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            // The button's placeholder text counts as no date chosen, the same as
                            // an empty label.
                            if ((dateText2.contains("DD-MMM-YYYY") || dateText2.equalsIgnoreCase("")) && feildInfo.get(i).order != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        } else {
                            // The else belongs to the mandatory/Done test. A mandatory field that
                            // is not editable, saved with Done, keeps the placeholder text for the
                            // conversion below.
                            if (dateText2.contains("DD-MMM-YYYY")) {
                                dateText2 = "";
                            }
                        }

                        try {
                            // The date is stored as the string form of the int from
                            // dateStringToInt, not as the button text.
                            newJSON.put(feildInfo.get(i).name, String.valueOf(AppUtils.dateStringToInt(dateText2)));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("DateTime")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        dateTimeText = button.getText().toString();

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            // Only an empty label is rejected here. No placeholder text is checked
                            // for DateTime.
                            if (dateTimeText.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        }

                        try {
                            // The stored value is the converted form of the button text, not the
                            // text as shown.
                            newJSON.put(feildInfo.get(i).name, AppUtils.convertAppToUsDateTime(dateTimeText));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Time")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        timeText = button.getText().toString();

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            // "HH:MM" is the button's placeholder and counts as no time chosen.
                            if ((timeText.equalsIgnoreCase("HH:MM") || timeText.equalsIgnoreCase("")) && feildInfo.get(i).order != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                ((Button) v.findViewById(baseViewId2 + i)).requestFocus();

                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        } else {
                            // The placeholder is stored as an empty string rather than as literal
                            // "HH:MM".
                            if (timeText.equalsIgnoreCase("HH:MM")) {
                                timeText = "";
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, timeText);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Choice")) {
                        // Any exception in this branch, such as a check box id with no view, is
                        // caught here. It skips this field's key but lets the rest of the row be
                        // read.
                        try {

                            String[] hintarray = null;
                            String choiceArray = null;
                            boolean isJSONString;

                            String json = feildInfo.get(i).label;
                            JSONObject obj = null;
                            try {
                                json = json.replace("\\", "");
                                json = json.replace("  \"", "\"");
                                json = json.replace(" \"", "\"");
                                obj = new JSONObject(json);
                                isJSONString = true;
                                choiceArray = json.replace("{", "");
                                choiceArray = choiceArray.replace("}", "");
                                hintarray = new String[choiceArray.split("\",\"").length];
                                hintarray = choiceArray.split("\",\"");
                                String[] hintarray2 = new String[hintarray.length];
                                for (int len2 = 0; len2 < hintarray.length; len2++) {
                                    hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                                }
                                hintarray = hintarray2;

                            } catch (JSONException e) {
                                hintarray = json.split(",");
                                isJSONString = false;
                            }

                            ArrayList<String> selectedOptions = new ArrayList<String>();
                            String input = "";

                            for (int i1 = 0; i1 < hintarray.length; i1++) {
                                int value = Integer.valueOf(i1 + checkBoxId);


                                checkBox = (CheckBox) findViewById(value);
                                if (checkBox.isChecked()) {
                                    String tempString = checkBox.getText().toString();

                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        // In JSON mode the stored value is the map entry for the
                                        // check box label, not the label itself.
                                        String mapVal = map.get(tempString);
                                        selectedOptions.add(mapVal);
                                    } else {
                                        selectedOptions.add(tempString);
                                    }
                                }

                            }
                            // The counter moves on only when the loop above completes. A throw
                            // inside it leaves checkBoxId unchanged for the next Choice field.
                            checkBoxId = checkBoxId + 100;
                            if (selectedOptions.size() != 0) {
                                // Selected values are joined with commas, e.g. checked options A
                                // and C give "A,C".
                                input = AppUtils.joinWithSeparator(selectedOptions, ",");
                            }


                            if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                                if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                    // checkBox is the last option looked up for this field, so
                                    // that option takes focus.
                                    checkBox.setFocusable(true);
                                    checkBox.setFocusableInTouchMode(true);
                                    checkBox.requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                    checkBox.setFocusable(false);
                                    checkBox.setFocusableInTouchMode(false);
                                    return null;
                                }
                            }

                            try {
                                newJSON.put(feildInfo.get(i).name, input);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Route Map Text")) {

                        View vrouteText = v.findViewById(baseViewId2 + i);

                        EditText showRouteTxt = (EditText) vrouteText.findViewById(R.id.showRouteText);
                        EditText fromTxt = (EditText) vrouteText.findViewById(R.id.fromText);
                        EditText toTxt = (EditText) vrouteText.findViewById(R.id.toText);
                        TextView fALatTxt = (TextView) vrouteText.findViewById(R.id.f_Lat);
                        TextView fALngTxt = (TextView) vrouteText.findViewById(R.id.f_Lng);
                        TextView tALatTxt = (TextView) vrouteText.findViewById(R.id.t_Lat);
                        TextView tALngTxt = (TextView) vrouteText.findViewById(R.id.t_Lng);

                        String showRouteText = showRouteTxt.getText().toString();
                        // Waypoints are saved from the text box's tag, not its text, so the tag
                        // must be set before saving.
                        String saveRouteText = showRouteTxt.getTag().toString();
                        String fA = fromTxt.getText().toString();
                        String tA = toTxt.getText().toString();
                        String fALat = fALatTxt.getText().toString();
                        String fALng = fALngTxt.getText().toString();
                        String tALat = tALatTxt.getText().toString();
                        String tALng = tALngTxt.getText().toString();


                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            // Only the shown route text is checked. Endpoints and coordinates may
                            // still be empty.
                            if (showRouteText.equalsIgnoreCase("")) {
                                if (feildInfo.get(i).order != 0) {
                                    showRouteTxt.requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " RouteMapText is not allowed empty", Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            }
                        }

                        try {


                            // The route is stored as one nested object holding the endpoints,
                            // their coordinates, the waypoints and the shown text.
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("FA_LAT", fALat);
                            jSONObject.put("FA_LNG", fALng);
                            jSONObject.put("TA_LAT", tALat);
                            jSONObject.put("TA_LNG", tALng);
                            jSONObject.put("WAYPOINTS", saveRouteText);
                            jSONObject.put("FA", fA);
                            jSONObject.put("TA", tA);
                            jSONObject.put("RMT", showRouteText);
                            newJSON.put(feildInfo.get(i).name, jSONObject);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        fieldValue = showRouteText;
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Auto Text")) {
                        AutoCompleteTextView temp = (AutoCompleteTextView) v.findViewById(baseViewId2 + i);

                        String input = temp.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                temp = (AutoCompleteTextView) v.findViewById(baseViewId2 + i);
                                temp.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Bar Code Scanner")) {
                        EditText temp1 = (EditText) v.findViewById(baseViewId2 + i);

                        String input = temp1.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                temp1 = (EditText) v.findViewById(baseViewId2 + i);
                                temp1.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Signature")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);

                        JSONObject info = null;
                        try {
                            // The tag may hold a JSONObject or its text form. Other tags are
                            // parsed from toString(), and an unparseable tag leaves info null,
                            // which counts as no image.
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {


                                // The parent's second child must be a Button. It takes focus so
                                // the user is pointed at the control that supplies the image.
                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }

                        try {
                            if (mode.equalsIgnoreCase("Edit")) {
                                // In Edit mode newJSON still holds the stored name at this point,
                                // so this comparison must come before the put below. An upload
                                // record is written only when the name changed or none was stored.
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Signature");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Signature");
                                }
                            } else {
                                // Outside Edit mode a record is always written, including for an
                                // empty name on a field that is not mandatory.
                                ImageOperations.saveUploadRecord(fieldValue, "Signature");
                            }

                            // The file name goes under the field name and the whole tag object
                            // under name + "SIG". A null info removes that second key.
                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            newJSON.put(feildInfo.get(i).name + "SIG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Image Upload")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {
                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Image fields keep the tag object under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Camera")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {

                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Camera");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Camera");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Camera");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Same key layout as Image Upload: name under the field name, tag
                            // under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Dual Camera")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {


                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Same key layout as Image Upload: name under the field name, tag
                            // under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).code.equalsIgnoreCase("Text") ||
                            feildInfo.get(i).code.equalsIgnoreCase("OTP Verification") ||
                            feildInfo.get(i).code.equalsIgnoreCase("Number") ||
                            feildInfo.get(i).code.equalsIgnoreCase("Alphanumeric")) {
                        // Text, OTP Verification, Number and Alphanumeric fields are all read from
                        // an EditText and stored as typed.
                        EditText textBox = (EditText) v.findViewById(baseViewId2 + i);

                        String input = textBox.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).flags == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).order != 0) {
                                ((EditText) v.findViewById(baseViewId2 + i)).requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).prefix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every row adds exactly one object, even if no field type matched. This keeps
                // index a of the result aligned with index a of feilds.
                newfeilds.put(newJSON);
            }
        }
        return newfeilds;

    }

/**
 * This code means if there is at least one input then it returns true
 */
    protected final boolean hasAnyInput() {
        boolean result = false;
        int checkBoxBaseId = 7000;

        for (int idx = 0; idx < formFields.size(); idx++) {
            if (String.valueOf(((FormItem) formFields.get(idx)).code).equalsIgnoreCase("Option")) {
                String[] elements = ((FormItem) formFields.get(idx)).label.split(",");
                if (elements.length != 0) {

                    // More than two comma-separated entries are shown as a Spinner, and any
                    // selection other than position 0 counts. Two or fewer use radio buttons, and
                    // these count as input when the first button is not checked.
                    if (elements.length > 2) {
                        if (((Spinner) findViewById(this.baseViewId + idx)).getSelectedItemPosition() != 0)
                            return true;
                    } else {
                        if (this.radioButtons != null)
                            if (!this.radioButtons[0].isChecked())
                                return true;
                    }
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Route Map Text")) {
                View view = findViewById(this.baseViewId + idx);
                // Counts as input when any of the route text, from, to or the four coordinate
                // views is non-empty.
                if ((!((EditText) view.findViewById(R.id.showRouteText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.fromText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.toText)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lng)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lng)).getText().toString().equalsIgnoreCase(""))) {

                    return true;
                }
            }
           else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Grouping")) {


                RelativeLayout lr = (RelativeLayout) findViewById(this.baseViewId + idx);

                /*Returns true as soon as at least one control inside the group has a value*/

                if (hasInputInLayout(lr, ((FormItem) formFields.get(idx)).id)) {
                    return hasInputInLayout(lr, ((FormItem) formFields.get(idx)).id);
                }

            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Choice")) {
                String[] elements = ((FormItem) formFields.get(idx)).label.split(",");
                for (int position = 0; position < elements.length; position++) {
                    // Choice checkboxes use their own id range: the first Choice field starts at
                    // 7000, and each later one starts 100 higher. For example, the third box of
                    // the second Choice field is 7102. Ids stay distinct only while each Choice
                    // has at most 100 entries.
                    CheckBox checkBox = (CheckBox) findViewById(checkBoxBaseId + position);
                    if (checkBox.isChecked()) {
                        return true;
                    }
                }
                // Reached only when no box in this field is checked. It still has to advance so
                // the next Choice field reads its own block.
                checkBoxBaseId += 100;


            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Image Upload")) {ImageView img1 = (ImageView) findViewById(this.baseViewId + idx);
                // The image views' tag must be set, at least to "", when the view is built. An
                // empty tag means no image, and a null tag would throw here.
                if (!img1.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }

            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Camera")) {
                ImageView img2 = (ImageView) findViewById(this.baseViewId + idx);
                if (!img2.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Dual Camera")) {
                ImageView iv = (ImageView) findViewById(this.baseViewId + idx);
                if (!iv.getTag().toString().equalsIgnoreCase("")) {
                    return true;
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Signature")) {
                ImageView signView = (ImageView) findViewById(this.baseViewId + idx);
                if (!signView.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }
            } else if ((((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Text")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("OTP Verification")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Bar Code Scanner")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Number"))) {
                EditText textField = (EditText) findViewById(this.baseViewId + idx);

                if (!textField.getText().toString().equalsIgnoreCase("")) {
                    return true;
                }
            }
        }
        // Reached only when no field has a value, including when formFields is empty.
        return result;
    }

    /* Checks whether any control inside a grouping layout has a value */
    private boolean hasInputInLayout(RelativeLayout lr, int groupingId) {
        boolean isInputAvailable = false;
        CustomFieldDao fieldDao = fieldLoader;
        // groupedFields is indexed by child position inside each row. Each row's children must
        // line up with the grouped fields in order, and a row with more children than fields would
        // throw.
        ArrayList groupedFields = CustomFieldDao.getFieldsByGroup(entryId,
                groupingId);
        if (lr.getChildCount() != 0) {
           // Grouped checkboxes use a separate range that starts at 1500 and steps by 100 per
           // Choice field. The counter runs across all rows, not per row.
           int checkBoxBaseId = 1500;
            for (int flag = 0; flag < lr.getChildCount(); flag++) {
                View rowView = lr.getChildAt(flag);
                ViewGroup vg = (ViewGroup) rowView;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (String.valueOf(((FormItem) groupedFields.get(i)).code).equalsIgnoreCase("Option")) {
                        String[] elements = ((FormItem) groupedFields.get(i)).label.split(",");
                        if (elements.length != 0) {

                            if (elements.length > 2) {
                                if (((Spinner) rowView.findViewById(this.baseViewId2 + i)).getSelectedItemPosition() != 0)
                                    return true;
                            } else {
                                if (this.radioButtons != null)
                                    if (!this.radioButtons[0].isChecked())
                                        return true;
                            }
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Route Map Text")) {
                        View view = rowView.findViewById(this.baseViewId2 + i);
                        if ((!((EditText) view.findViewById(R.id.showRouteText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.fromText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.toText)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lng)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lng)).getText().toString().equalsIgnoreCase(""))) {

                            return true;
                        }
                    }else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Choice")) {
                        String[] elements = ((FormItem) groupedFields.get(i)).label.split(",");

                        for (int position = 0; position < elements.length; position++) {
                            CheckBox checkBox = (CheckBox) findViewById(checkBoxBaseId + position);
                            if (checkBox.isChecked()) {

                                return true;
                            }
                        }
                        checkBoxBaseId += 100;


                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Signature")) {
                        // Looked up on the whole activity, not within the row, so the first view
                        // with this id wins.
                        ImageView signView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!signView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Image Upload")) {
                        ImageView imageView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!imageView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Camera")) {
                        ImageView imageView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!imageView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Dual Camera")) {
                        ImageView img = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!img.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if ((((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Text")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("OTP Verification")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Number")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Bar Code Scanner"))) {
                        EditText editText = (EditText) rowView.findViewById(this.baseViewId2 + i);

                        if (!editText.getText().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    }

                }


            }
        }
        // False when the layout has no rows or no grouped control has a value.
        return isInputAvailable;

    }

    private void fetchLocation() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "TODOLAPreferenceFile", Context.MODE_PRIVATE);
        // Both preferences are stored as strings. A stored value that is not numeric throws
        // NumberFormatException here.
        float nearestDistanceInM= Float.parseFloat(sharedPreferences.getString("NearestDistance", Constants.zeroStringM));
        int minimumTimeInN=Integer.parseInt(sharedPreferences.getString("Minimum Time", Constants.zeroStringN));
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationListener == null)
            locationListener = new CustomLocationListener(this);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);


        // With enabledOnly set to true, this returns null when no provider is enabled, and
        // providerEnabled is then false.
        bestProvider = locationManager.getBestProvider(criteria, true);
        // Reset so a fix from an earlier call is not reported as available.
        locationAvailable = false;

        if (bestProvider != null) {
            try {
                providerEnabled = locationManager
                        .isProviderEnabled(bestProvider);
            } catch (Exception ex) {
                logException("GetLocationValues", ex.toString());
            }
        } else {
            providerEnabled = false;
        }

        // Each provider check is wrapped separately, so one failure only logs it and leaves that
        // flag with its previous value.
        try {
            gpsEnabled = locationManager.isProviderEnabled(gpsProvider);
        } catch (Exception ex) {
            logException("GetLocationValues", ex.toString());
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(networkProvider);
        } catch (Exception ex) {
            logException("GetLocationValues", ex.toString());
        }



        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            // Registers the same listener on every provider with a minimum time and distance of 0,
            // so it receives every update.
            locationManager.requestLocationUpdates(provider, 0, 0,
                    locationListener);
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(provider);

            } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(provider);
            }

        }


        // When both GPS and network have a last fix, AppUtils.isBetterLocation chooses between
        // them. Otherwise the GPS last fix is tried first, then the network one.
        if (gpsEnabled && networkEnabled && gpsLocation != null
                && networkLocation != null) {
            getApplicationContext();
            if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
                currentLocation = gpsLocation;
                locationAvailable = true;
            } else {
                currentLocation = networkLocation;
                locationAvailable = true;
            }
        }

        // Requesting again with the same listener replaces that provider's earlier request instead
        // of adding a second one.
        if (!locationAvailable && gpsEnabled) {
            locationManager.requestLocationUpdates(gpsProvider, 0, 0,
                    locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(gpsProvider);
            if (currentLocation != null)
                locationAvailable = true;
        }
        if (!locationAvailable && networkEnabled) {
            locationManager.requestLocationUpdates(networkProvider, 0, 0,
                    locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(networkProvider);
            if (currentLocation != null)
                locationAvailable = true;
        }

        // The reported fix may be a cached last-known location, not a fresh one.
        if (locationAvailable) {
            this.logger
                    .logAction(
                            "TaskList",
                            "GetLocationValues",
                            "Fetching the current location at page startup(which can be the last known location)",
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude(),
                            currentLocation.getProvider(),
                            currentLocation.getAccuracy());
        } else {
            this.logger
                    .logMessage("TaskList - GetLocationValues - Location not available");
        }

    }

    /***
     * Shows the dialog to choose how a location is picked
     ***/
    static void showLocationChoiceDialog(ToDoEntry entry) {
        AlertDialog.Builder choiceAlert = new AlertDialog.Builder(entry);
        if (entry.groupVisible) {
            TextView title = new TextView(entry);
            title.setText("Update Category Locations By");
            title.setBackgroundResource(R.drawable.title_barr);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0F);
            choiceAlert.setCustomTitle(title);
            choiceAlert.setSingleChoiceItems(entry.updateChoices, -1,
                    new UpdateLocationChoiceListener(entry));
        } else {
            TextView title = new TextView(entry);
            title.setText("Pick Location By");
            title.setBackgroundResource(R.drawable.title_barr);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0F);
            choiceAlert.setCustomTitle(title);
            choiceAlert.setSingleChoiceItems(entry.pickOptions, -1,
                    new PickLocationChoiceListener(entry));
        }
        entry.alertDialog = choiceAlert.create();
        entry.alertDialog.show();
    }

    /***
     * Method to show a list of locations
     ***/
    private void showPickerDialog(ArrayList locations) {
        AlertDialog.Builder locationAlert = new AlertDialog.Builder(this);
        locationAlert.setTitle("Pick one Location");

        // An empty list gets the title "Options" instead of "Pick one Location".
        if (locations.size() == 0)
            locationAlert.setTitle("Options");
        else
            locationAlert.setTitle("Pick one Location");

        // This changes the caller's list: a Route with sequence -3 is added after the given
        // locations. Calling again with the same list adds another one. The adapter and the click
        // listener share this list, so their positions match.
        Route r = new Route();
        r.sequence = -3;
        locations.add(r);

        adapter = new LocationListAdapter2(this, getApplicationContext(),
                locations);
        locationAlert
                .setSingleChoiceItems(adapter, -1, new ListChoiceListener(this,
                        locations));


        alertDialog = locationAlert.create();
        alertDialog.show();

    }

    /**
     * Requires progressDialog to have been created. The coordinates are stored even when there is
     * no network, so they stay set after the toast.
     */
    static void startCurrentAddressLookup(ToDoEntry entry) {
        if (entry.locationAvailable) {
            entry.selectedLatLng = new LatLng(entry.currentLocation.getLatitude(),
                    entry.currentLocation.getLongitude());
            entry.latitude = entry.selectedLatLng.latitude;
            entry.longitude = entry.selectedLatLng.longitude;
            if (!AppUtils.isNetworkAvailable(entry.getApplicationContext())) {
                Toast.makeText(entry.getApplicationContext(),
                        "Internet connection not available to fetch current location",
                        Toast.LENGTH_LONG).show();
            } else {
                entry.progressDialog.setMessage("Loading. Please wait...");
                entry.progressDialog.show();
                new CurrentAddressTask(entry).execute("");
            }
        } else {
            // Without a fix, the shared Constants are cleared to an empty address, "0.0"
            // coordinates and status 3, so later readers don't see a previous address.
            Constants.emptyString = "";
            Constants.emptyStringE = "0.0";
            Constants.emptyStringF = "0.0";
            Constants.zeroInt = 3;
            Constants.emptyStringB = "Cannot Determine Current Location";
            Toast.makeText(entry.getApplicationContext(),
                    Constants.emptyStringB, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as startCurrentAddressLookup, but without a fix the shared Constants are left
     * unchanged.
     */
    static void startCurrentLocationLookup(ToDoEntry entry) {
        if (entry.locationAvailable) {
            entry.selectedLatLng = new LatLng(entry.currentLocation.getLatitude(),
                    entry.currentLocation.getLongitude());
            entry.latitude = entry.selectedLatLng.latitude;
            entry.longitude = entry.selectedLatLng.longitude;
            if (!AppUtils.isNetworkAvailable(entry.getApplicationContext())) {
                Toast.makeText(entry.getApplicationContext(),
                        "Internet connection not available to fetch current location",
                        Toast.LENGTH_LONG).show();
            } else {
                entry.progressDialog.setMessage("Loading. Please wait...");
                entry.progressDialog.show();
                new FromToGeocodeTask(entry).execute("");
            }
        } else {
            Toast.makeText(entry.getApplicationContext(),
                    "Cannot Determine Current Location", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * strngs[0] is the optional name and must be present; with no arguments the exception is
     * caught and the JSON comes back empty. A second argument "edit" stamps UT, any other non-null
     * value stamps ST, and a missing or null one stamps CT.
     */
    private JSONObject buildLocationJson(String... strngs) {
        JSONObject updateLocation = new JSONObject();

        // Refreshes the location on every call, which also registers the listener on all providers
        // again.
        fetchLocation();
        Badge res = AppUtils.getTowerLocationInfo(getApplicationContext());
        // Without GPS and network, or without a fix, the JSON gets 0.0 coordinates, accuracy 0.0
        // and provider "NA".
        if ((!gpsEnabled && !networkEnabled) || currentLocation == null) {
            latitude = 0.0D;
            longitude = 0.0D;
            provider = "NA";
            accuracy = 0.0F;
        } else {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            provider = currentLocation.getProvider();
            accuracy = currentLocation.getAccuracy();
        }



        String lat = String.valueOf(latitude);
        String lng = String.valueOf(longitude);
        String acc = Float.toString(accuracy);
        // java.sql.Date keeps the full milliseconds, so HHmmss is the real time of day, in the
        // device's default time zone.
        timestamp = new SimpleDateFormat("yyyyMMdd HHmmss")
                .format(new Date(System.currentTimeMillis()));
        try {
            if (!strngs[0].equalsIgnoreCase(""))
                updateLocation.put("Name", strngs[0]);
            if ((strngs.length > 1) && (strngs[1] != null)) {
                if (strngs[1].equalsIgnoreCase("edit"))
                    updateLocation.put("UT", timestamp);
                else
                    updateLocation.put("ST", timestamp);
            } else {
                updateLocation.put("CT", timestamp);
            }
            updateLocation.put("Lat", lat);
            updateLocation.put("Lng", lng);
            updateLocation.put("AL", acc);
            updateLocation.put("LP", provider);
            // If the tower info is null, the exception is caught and the JSON keeps only the keys
            // already added.
            updateLocation.put("cellId", res.count);
            updateLocation.put("lacId", res.total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateLocation;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				if (imageHelper == null)
					imageHelper=new AttachmentOpener(this);
				boolean hasModifiedBitmap;
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// With no extras or no data, the image counts as modified. The flag is
						// only logged.
						hasModifiedBitmap = extras.getBoolean("bitmap-changed");
						if (!hasModifiedBitmap) {
							Log.w("No Change", "User did not modify the image, but just clicked on 'Done' button");
						}
					} else {
						hasModifiedBitmap = true;
					}
				} else {
					hasModifiedBitmap = true;
				}
				if (data != null) {
					File newPic=new File(data.getData().toString());
					imageHelper.setFilePath(newPic.getAbsolutePath());
					imageHelper.setUri(data.getData());
				}
			}
			if (requestCode == 123456){
				String contents = data.getStringExtra("SCAN_RESULT");
				// A missing SCAN_RESULT extra is concatenated as the text "null".
				dateText.setText(""
						+ contents);//used to give barcode to text

				dateChanged = true;
				// This return skips the request-55 check below, which cannot match this code
				// anyway.
				return;
			}
			if (requestCode == galleryRequest) {
				try {
					Uri selectedImageUri = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					//Get file and retrieve original image from gallery
					Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					cursor.close();
					File originalImage = new File(imagePath);
					String fileName=originalImage.getName();
					// Everything after the last dot becomes the extension. For example,
					// "photo.jpg" gives index 5 and "jpg", so the copy is named "<generated
					// id>.jpg". A name with no dot gives index -1, so the whole name becomes the
					// extension.
					int saveIndex=fileName.lastIndexOf(".");
					String extension = fileName.substring(saveIndex + 1);
					String generatedName=AppUtils.generateUniqueId(this);
					String newFileName = generatedName + "." + extension;
					File pathOfImage = new File(Constants.downloadDirectory+originalImage.getName());
					// The copy is skipped when the download directory already holds a file with
					// the original name. The copy itself is made under the generated name.
					if (!pathOfImage.exists()) {
						AppUtils.copyFile(originalImage.getParent() + File.separator, originalImage.getName(), Constants.downloadDirectory, newFileName);
					}
					Bitmap d= ImageOperations.loadOrientedBitmap(imagePath, AppUtils.getImageOrientation(imagePath));
					if(d == null){
						if(pathOfImage.exists()){
							// An empty file is deleted and the pick is rejected. Otherwise a null
							// bitmap still goes on to the image view.
							if(pathOfImage.length() == 0){
								pathOfImage.delete();
								Toast.makeText(this, "Invalid image.Pls select other one", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
					//Set original image
					File lowResImageFile = new File(Constants.downloadDirectory + newFileName);
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					// The tag names the original file first. It is replaced by the generated
					// copy's name when that copy exists in the download directory.
					imageView.setTag(buildLocationJson(new String[]{originalImage.getName()}));
					if (lowResImageFile.exists()) {
						imageView.setTag(buildLocationJson(new String[]{lowResImageFile.getName()}));
					}
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					imageView.setVisibility(View.VISIBLE);
					if (removeImageButton != null)
						removeImageButton.setVisibility(View.GONE);
					dateChanged = true;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			else if (requestCode == cameraRequest) {
				try {
					// cameraFile must already point at the photo file when the camera returns,
					// since the result intent is not read.
					File photo =this.cameraFile;
					Bitmap d = ImageOperations.loadOrientedBitmap(photo.getAbsolutePath(), AppUtils.getImageOrientation(photo.getAbsolutePath()));
					if(d == null){
						logger.logMessage("Bitmap conversion error in camera");
						Toast.makeText(this,
								"Error please try again..!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					imageView.setTag(buildLocationJson(new String[]{photo.getName()}));
					imageView.setVisibility(View.VISIBLE);
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					
					dateChanged = true;
					return;

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							"Error please try again..!",
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			else if (requestCode == dualCameraRequest) {//used to get file as string and decode it
				try {
					Bundle bundle = data.getExtras();
					fileString = bundle.getString("filestring");
					// The file name is the text after the last '/'. For example, "/sdcard/x/a.jpg"
					// gives "a.jpg". A path with no '/' gives index 0, which is the whole string.
					String fileName=fileString.substring(fileString.lastIndexOf("/")+1,fileString.length());
					File file = new File(fileString);
					
				
					Bitmap d= ImageOperations.loadOrientedBitmap(file.getAbsolutePath(), AppUtils.getImageOrientation(file.getAbsolutePath()));
					if(d == null){
						logger.logMessage("Bitmap conversion error in Dualcamera");
						Toast.makeText(this,
								"Error please try again..!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					imageView.setTag(buildLocationJson(new String[]{fileName}));

					
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					imageView.setVisibility(View.VISIBLE);
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					
					dateChanged = true;
					return;

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							"Error please try again..!",
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			else if (requestCode == 1) {// used to get location from mapview
				if(groupVisible){
					if (data == null) {
						return;
					}
					selectedLatLng = new LatLng(
							Double.parseDouble(data
									.getStringExtra("Latitude")),
							Double.parseDouble(data
									.getStringExtra("Longitude")));
					// The mode is compared case-insensitively. "From" and "To" fill the route end
					// points, and any other mode fills the single location fields.
					if (locationMode.equalsIgnoreCase("From")) {
						dateChanged = true;
						fromLatLng = selectedLatLng;
						fromLatView=(TextView)routeView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView=(TextView)routeView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromTextField=(EditText)routeView.findViewById(R.id.fromText);
						fromTextField.setText(data.getStringExtra("Address"));
					} else if (locationMode.equalsIgnoreCase("To")) {
						dateChanged = true;
						toLatLng = selectedLatLng;
						toLatView=(TextView)routeView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView=(TextView)routeView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toTextField=(EditText)routeView.findViewById(R.id.toText);
						toTextField.setText(data.getStringExtra("Address"));
					} else{
						dateChanged = true;
						latitudeField.setText(data
								.getStringExtra("Latitude"));
						longitudeField.setText(data
								.getStringExtra("Longitude"));
						addressField.setText(data
								.getStringExtra("Address"));
						addressClearButton.setVisibility(View.VISIBLE);
						titleField.setVisibility(View.GONE);
						locationLayout.setVisibility(View.VISIBLE);
						locationCheckBox.setChecked(true);
						if (!dateNotSet) {
							// Unless dateNotSet is true, a new map point clears locationId so that
							// saveTask inserts a new category-location row instead of reusing the
							// one picked earlier. The non-group branch below skips this reset and
							// is otherwise identical.
							locationId = 0;
						}
					}
				}
				else {
				if (data == null) {
					return;

				} else {
					selectedLatLng = new LatLng(
							Double.parseDouble(data
									.getStringExtra("Latitude")),
							Double.parseDouble(data
									.getStringExtra("Longitude")));
					if (locationMode.equalsIgnoreCase("From")) {
						dateChanged = true;
						fromLatLng = selectedLatLng;
						fromLatView=(TextView)routeView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView=(TextView)routeView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromTextField=(EditText)routeView.findViewById(R.id.fromText);
						fromTextField.setText(data.getStringExtra("Address"));
					} else if (locationMode.equalsIgnoreCase("To")) {
						dateChanged = true;
						toLatLng = selectedLatLng;
						toLatView=(TextView)routeView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView=(TextView)routeView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toTextField=(EditText)routeView.findViewById(R.id.toText);
						toTextField.setText(data.getStringExtra("Address"));
					} else{
						dateChanged = true;
						latitudeField.setText(data
								.getStringExtra("Latitude"));
						longitudeField.setText(data
								.getStringExtra("Longitude"));
						addressField.setText(data
								.getStringExtra("Address"));
						addressClearButton.setVisibility(View.VISIBLE);
						titleField.setVisibility(View.GONE);
						locationLayout.setVisibility(View.VISIBLE);
						locationCheckBox.setChecked(true);
					}
				}
				}
			} else if (requestCode == 2) {
				if (data == null) {
					return;
				}
				long rowId = data.getLongExtra(
						"MultipleCatLocs Id", 0);
				// The spinner is rebuilt before the category is selected, so the adapter holds the
				// current categories.
				setupCategorySpinner();
				locationRecord = catLocDao.getLocByRowId(rowId);
				titleField.setText(locationRecord.address);
				titleField.setVisibility(View.GONE);
				locationLayout.setVisibility(View.VISIBLE);
				locationCheckBox.setChecked(true);
				entryHelper = categoryDao.getCategory(locationRecord.sequence);
				selectCategory(entryHelper);
				// Grouping switches on, so saveTask files the task under this category and
				// location.
				groupVisible = true;
				
			}else if (requestCode == 3){
				setupCategorySpinner();
			}
		}
		else{
			if (requestCode == 2) {
				
				// no real category selected
				if (this.categoryId == -2 || this.categoryId == -1 || this.categoryId == 0) {
					setupCategorySpinner();
					entryHelper.id = -1;
					selectCategory(entryHelper);
					groupVisible = false;
					
				}
				else{
					setupCategorySpinner();
					entryHelper = categoryDao.getCategory(this.categoryId);
					selectCategory(entryHelper);
					groupVisible = true;
				}
			}else if(requestCode == 3){
				setupCategorySpinner();
			}
			
		}

		// This check sits outside the result-code test, so the location is fetched again whether
		// or not that screen returned RESULT_OK.
		if (requestCode == 55) {
			fetchLocation();
		}
	}

	private void restoreCategorySelection() {
		// The task's locationId holds the category id, as saveTask stores categoryId there. 0
		// means no category. With no matching spinner item, categoryId and the spinner stay as
		// they were.
		if(taskRecord.locationId !=0){
			for(int i=0; i<categoryAdapter.getCount(); i++){
				if(((Label)categoryAdapter.getItem(i)).id == taskRecord.locationId){
					this.categoryId = taskRecord.locationId;
					this.entryHelper = (Label)categoryAdapter.getItem(i);
					categorySpinner.setSelection(i);
					return;
				}
			}
		}
	}

	void selectCategory(Label category) {
		// Id 0 means no category, and no search is made. This only moves the spinner and leaves
		// categoryId unchanged.
		if(category.id != 0){
			for(int i=0; i<categoryAdapter.getCount(); i++){
				if(((Label)categoryAdapter.getItem(i)).id == category.id){
					categoryAdapter.getItem(i);
					categorySpinner.setSelection(i);
					return;
				}
			}
		}
	}

	private void saveTask(String type) {//save task details
		// A clone must save as a new record, so it clears the local id, server id and sync state
		// and gets a fresh creation stamp.
		if(mode.equalsIgnoreCase("Clone")){
			taskRecord.backendDbId="0";
			taskRecord.syncStatus=0;
			taskRecord.id=0;
			taskRecord.syncFlag=0;
			taskRecord.createdDate = new StringBuilder(String.valueOf(AppUtils.getCurrentDateStamp())).append(" ").append(AppUtils.getCurrentTimeWithSeconds()).toString();
		}
		taskRecord.version=1;
		// An empty creation stamp is filled with the current date and time. A stamp that is
		// already set is kept.
		if(taskRecord.createdDate.equalsIgnoreCase("")){
		taskRecord.createdDate = new StringBuilder(String.valueOf(AppUtils.getCurrentDateStamp())).append(" ").append(AppUtils.getCurrentTimeWithSeconds()).toString();
		}
		taskRecord.otherColumns= entrySnapshot.toString();
		taskRecord.taskTypeId=entryId;
		taskRecord.title = addressField.getText().toString().toLowerCase();
		taskRecord.description = dateText.getText().toString();
		taskRecord.sequence = priorityValue;
		taskRecord.parentId = reminderType;
		taskRecord.flags = 0;
		taskRecord.code = "0";
		taskRecord.label = "0";
		taskRecord.active = 1;
		taskRecord.nextAutoGenCode = autoGenField.getText().toString();
		taskRecord.referenceCode = referenceField.getText().toString();
		// A blank field keeps the record's previous coordinate. A field that fails to parse sets
		// both latitude and longitude to 0.0, even if the other one parsed.
		try {
			if (!latitudeField.getText()
					.toString().equalsIgnoreCase(""))
				taskRecord.latitude = Double
						.parseDouble(latitudeField.getText()
								.toString());
			if (!longitudeField.getText()
					.toString().equalsIgnoreCase(""))
				taskRecord.longitude = Double
						.parseDouble(longitudeField.getText()
								.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			taskRecord.latitude = 0.0;
			taskRecord.longitude = 0.0;
		}
		// "None" in the first choice stores "0" in all four schedule fields. A "None" reminder
		// clears only assignee and dueDate.
		if(choiceOneText.getText().toString().equalsIgnoreCase("None")){
			taskRecord.category = "0";
			taskRecord.priority = "0";
			taskRecord.assignee = "0";
			taskRecord.dueDate = "0";
		}
		else{
			taskRecord.category = dueDate;
			taskRecord.priority = dueTime;
			if(reminderDateField.getText().toString().equalsIgnoreCase("None")){
				taskRecord.assignee = "0";
				taskRecord.dueDate = "0";
			}
			else{
				taskRecord.assignee = reminderDate;
				taskRecord.dueDate = reminderTime;
			}
		}
		// A tag of "0" means no location tag, so no calendar event or reminder is created. Any
		// other tag must parse as an int.
		if(!locationTag.equalsIgnoreCase("0")){
		taskRecord.eventId = locationHelper.addEventIfEnabled(locationTag,taskRecord);
		taskRecord.reminderId = locationHelper.addReminder(taskRecord);
		taskRecord.calendarId = Integer.parseInt(locationTag);
		taskRecord.gCalSyncFlag = 1;
		}else{
			taskRecord.eventId = 0;
			taskRecord.reminderId = 0;
			taskRecord.calendarId = 0;
			taskRecord.gCalSyncFlag = 1;
		}
		taskRecord.source = Constants.sortCodeM;
		taskRecord.notes = attachmentOne;
		taskRecord.notesDate = attachmentTwo;
		taskRecord.notesTime = attachmentThree;
		taskRecord.snotesId = categoryId2;
		taskRecord.taskStatus = imageTag;
		taskRecord.groupId = repeatType;
		taskRecord.completedDate = repeatValue;
		taskRecord.completedTime = AppUtils.getCurrentTimeWithSeconds();

		if (validateTaskInput()) {//add task to local

			if (groupVisible) {

				if (locationId != 0)
					locationRecord.id = locationId;
				locationRecord.sequence = categoryId;
				locationRecord.name = addressField.getText()
						.toString().toLowerCase();
				if (!latitudeField.getText().toString()
						.equals(""))
					locationRecord.latitude = Double
						.parseDouble(latitudeField.getText()
								.toString());
				if (!longitudeField.getText().toString()
						.equals(""))
					locationRecord.longitude = Double
						.parseDouble(longitudeField.getText()
								.toString());
				// A blank location name is saved as "No Title" on both the location and the task.
				if (!titleField.getText().toString()
						.equals(""))
					locationRecord.address = titleField.getText()
							.toString();
				else{
					locationRecord.address="No Title";
				}
				if (validateLocationFields()) {
					// Only locationId 0 inserts a new category-location row, and the returned row
					// id becomes the task's formId. A nonzero id is used as it is.
					if (locationId == 0) {
						locationId = (int)catLocDao.insertCatLoc(locationRecord);
						Toast.makeText(getApplicationContext(),
								"Added this new Location to the Selected Category",
								Toast.LENGTH_SHORT).show();
					}

					if (!titleField.getText().toString()
							.equals(""))
						taskRecord.reference = titleField.getText()
								.toString();
					else{
						taskRecord.reference="No Title";
					}
					taskRecord.locationId = categoryId;
					taskRecord.formId = locationId;
					taskRecord.type = 0;
					// Only "Done" writes to the local database. Any other type hands the record
					// over through AppState.pendingTask and closes without inserting it.
					if (type.equalsIgnoreCase("Done")) {
						savedTaskId = taskDao.insertTask(taskRecord);
						if (AppState.isSaving) {
							broadcastFormAssigned(savedTaskId);
						}
						Toast.makeText(getApplicationContext(),
								"Task Added Successfully in Local",
								Toast.LENGTH_LONG).show();
						sendTaskUpdateBroadcast();
						syncTasksToServer();
					} else {
						AppState.pendingTask = taskRecord;
						finish();
					}
				}
			} else {
				taskRecord.locationId = 0;
				taskRecord.formId = 0;
				if (!titleField.getText().toString()
						.equals(""))
					taskRecord.reference = titleField.getText()
							.toString();
				else{
					taskRecord.reference = "No Title";
				}
				taskRecord.type = 0;
				if (type.equalsIgnoreCase("Done")) {
					savedTaskId = taskDao
							.insertTask(taskRecord);
					if (savedTaskId > 0) {
						if (AppState.isSaving) {
							broadcastFormAssigned(savedTaskId);
						}
						sendTaskUpdateBroadcast();
						Toast.makeText(getApplicationContext(),
								"Task Added Successfully in Local",
								Toast.LENGTH_LONG).show();
						syncTasksToServer();
					} else {
						Toast.makeText(getApplicationContext(),
								"Task Addition Failed in Local",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					AppState.pendingTask = taskRecord;
					finish();
				}

			}
			// savedTaskId is set only by the inserts above and starts at 0, so this block needs an
			// earlier successful "Done" insert.
			if (savedTaskId > 0) {
				if(reminderDao==null)
					reminderDao = new UploadQueries();
				reminderDao.setUploadLocId((int)savedTaskId);
				// Tasks created from a shared file are acknowledged by their saved id.
				if(mode.equalsIgnoreCase("FileShare")){
					if(tasksAck == null) {
						tasksAck = new DownloadDocumentStore();
					}
					tasksAck.updateLocationId((int)savedTaskId);
				}
				taskSaved = true;
				// When auto-posting is on, the confirmation dialog is shown and this method does
				// not finish the activity itself.
				if(autoPostFacebook){
					final long taskId = savedTaskId;
					final Dialog facebookDialog = new Dialog(this);
					facebookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					facebookDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					facebookDialog.setContentView(R.layout.autoupdateconfirmation);
					TextView txt = (TextView) facebookDialog.findViewById(R.id.infoTxt);
					txt.setText("Did you Like to Post this Task on the Facebook Wall ?");
					Button yesButton = (Button) facebookDialog.findViewById(R.id.updateYesBtn);
					yesButton.setText("Sure");
					yesButton.setOnClickListener(new ItemSelectClickListener(this, taskId, facebookDialog));
					Button noButton = (Button) facebookDialog.findViewById(R.id.updateNoBtn);
					noButton.setText("Not now");
					noButton.setOnClickListener(new CloseFromExtrasClickListener(this, facebookDialog));
					facebookDialog.show();
				}else {
					Bundle b = getIntent().getExtras();
					if (b != null) {
						String fromClass = b.getString("FromClass");
						// A to-do list caller gets both the updated and refreshed results. The
						// other listed callers get only the refreshed result, and any other caller
						// leaves the screen open.
						if(fromClass.equalsIgnoreCase("TestToDoList")) {
							setUpdatedResult();
							setRefreshedResult();
							finish();
						} else if(fromClass.equalsIgnoreCase("TestCategoryList") || fromClass.equalsIgnoreCase("CategoryEntry")
								|| fromClass.equalsIgnoreCase("GetRouteDisplay2") || fromClass.equalsIgnoreCase("ToDoSettings")
								|| fromClass.equalsIgnoreCase("NearestList") || fromClass.equalsIgnoreCase("Help")
								|| fromClass.equalsIgnoreCase("IncomingCallConfirm") || fromClass.equalsIgnoreCase("TooDooDetails")
								|| fromClass.equalsIgnoreCase("TaskListDashboard") || fromClass.equalsIgnoreCase("FavoriteList")
								|| fromClass.equalsIgnoreCase("FileSharing")) {
							setRefreshedResult();
							finish();
						}
					}
				}

			}
		}
	}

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
            d2s.syncTasksToServer(ToDoEntry.this);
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
            taskObject.put("taskID", task.backendDbId);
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
            taskObject.put("shortNotes", task.notes);
            taskObject.put("snotesId", task.snotesId);
            taskObject.put("taskStatus", task.taskStatus);
            taskObject.put("TasktypeID", task.taskTypeId);
            taskObject.put("Others", task.otherColumns);
            taskObject.put("SpecialColumnValue", task.specialColumn);
            taskObject.put("IsFavourite", task.isFavorite);
            taskObject.put("TaskDifferentiation", task.source);
            taskObject.put("AutoGenFieldNo", task.nextAutoGenCode);
            taskObject.put("ReferenceNo", task.referenceCode);
        } catch (JSONException e) {
            taskObject = null;
        }
        return taskObject;
    }

    /**
     * Clears the form back to a blank entry. The date and time fields get the text "None", which
     * is the marker that validateTaskInput and updateTask treat as not set.
     */
    void resetForm() {

        locationId = 0;
        dateText.setText("");
        referenceField.setText("");
        choiceOneText.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDateButton.setVisibility(View.GONE);
        addressClearButton.setVisibility(View.GONE);
        if (notesDialog != null) {
            notesDialog.clearNotes();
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
            if (binding.taskDescription == 1 && dateText.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Task Description !", Toast.LENGTH_LONG).show();
                dateText.requestFocus();
                return false;
            }
            if (binding.isReferenceField == 1) {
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
            if (binding.dueDetails == 1 && choiceOneText.getText().toString().equalsIgnoreCase("None")) {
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
            if (binding.remindDetails == 1 && reminderDateField.getText().toString().equalsIgnoreCase("None")) {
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

    boolean validateLocationFields() {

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

        taskRecord.readStatus = 1;
        taskRecord.otherColumns = entrySnapshot.toString();
        Log.d("Final", taskRecord.otherColumns);
        taskRecord.taskTypeId = entryId;
        taskRecord.title = addressField.getText().toString().toLowerCase();
        taskRecord.description = dateText.getText().toString();
        taskRecord.nextAutoGenCode = autoGenField.getText().toString();
        taskRecord.referenceCode = referenceField.getText().toString();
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
        taskRecord.notes = attachmentOne;
        taskRecord.notesDate = attachmentTwo;
        taskRecord.notesTime = attachmentThree;
        taskRecord.snotesId = snotesId;
        taskRecord.taskStatus = imageTag;
        taskRecord.groupId = repeatType;
        taskRecord.completedDate = repeatValue;
        taskRecord.completedTime = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentTimeWithSeconds();
        taskRecord.reminderId = locationRowId;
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
            if (taskRecord.eventId != 0) {
                locationHelper.updateEvent(taskRecord);
            }
        }
        if (groupVisible) {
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
            if (groupVisible) {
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
                        taskRecord.syncStatus = 0;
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
                taskRecord.syncStatus = 0;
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
                        broadcastFormAssigned(taskRecord.id);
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
        if (actionMenu != null) {
            actionMenu.dismiss();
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
            taskRecord.notes = attachmentOne;
            taskRecord.notesDate = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentDate();
            taskRecord.notesTime = com.lordero.taskease.locationaware.utils.AppUtils.getCurrentTime();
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
                taskRecord.completedDate = today;
                repeatType = 1;
                repeatValue = today;
                taskRecord.reminderId = resolveLocationId(taskRecord, false);
            } else {
                repeatType = 0;
                repeatValue = "0";
                taskRecord.groupId = 0;
                taskRecord.completedDate = "0";
                taskRecord.reminderId = resolveLocationId(taskRecord, true);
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
                    taskRecord.d2sNotesUpdateFlag = 0;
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
                if (taskRec.reminderId == 0) {
                    retVal = locationHelper.addReminder(taskRec);
                }
            }
        } else {
            if (!locationTag.equalsIgnoreCase("0")) {
                if (taskRec.reminderId != 0) {
                    // The existing id is kept when the reminder could not be removed
                    if (!locationHelper.deleteReminder(taskRec)) {
                        retVal = taskRec.reminderId;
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

    /**
     * Records the result of a server update on the stored record. Success sets syncStatus to 1 and
     * failure sets it to 0, then the record is saved and a toast is shown. The record is reloaded
     * by id in each branch, so an id with no stored row fails here.
     */
    @Override
    public final void onRangeChanged(int id, int width, boolean action) {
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
     * Opens the notes history once the notes response arrives. progressDialog and notes must
     * already exist, because the first is dismissed and the second cleared before anything is
     * checked.
     */
    @Override
    public final void onListChanged(ArrayList response, int id) {
        progressDialog.dismiss();
        hasTaskMode = false;
        notes.clear();
        // Online, the server response is shown as is. Offline, the list is rebuilt from pending
        // resends, filtered to this task.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            notes = response;
        } else {
            if (resendTable == null) {
                resendTable = new ResendTable();
            }
            if (noteRows == null) {
                noteRows = new ArrayList();
            }
            noteRows = resendTable.getNewResends();
            notes = buildNotes(noteRows);
        }
        // A serverTaskId of "0" means the task has no server copy yet, so notes are refused.
        if (!taskRecord.backendDbId.equalsIgnoreCase("0")) {
            // The dialog is created once and reused. On reuse it is reset and given the status id,
            // key and task again before the history is loaded, so nothing from an earlier task
            // stays in it.
            if (notesHistoryDialog == null) {
                notesHistoryDialog = new NotesHistoryDialog2(this, "Add", taskRecord, this, this);
                notesHistoryDialog.loadHistory(notes);
                notesHistoryDialog.refreshHistory();
            } else {
                notesHistoryDialog.reset();
                notesHistoryDialog.setStatusId(taskRecord.id);
                notesHistoryDialog.setTaskKey("Add");
                notesHistoryDialog.setTask(taskRecord);
                notesHistoryDialog.loadHistory(notes);
                notesHistoryDialog.refreshHistory();
            }
            notesHistoryDialog.show();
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
                if (jsonObj.getString("taskID").equalsIgnoreCase(taskRecord.backendDbId)) {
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
    public final void onStartChanged(boolean action) {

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

        taskRecord.taskTypeId = btnIndex;
        displayWidth = AppProcessUtils
                .getPanelHeight(getWindowManager()
                        .getDefaultDisplay());

        entryId = btnIndex;
        if (categoryHelper == null)
            categoryHelper = new SNotesTable();
        // Statuses visible for this type, in their stored order.
        statusList = categoryHelper.getVisibleSNotesByTaskTypeOrdered(taskRecord.taskTypeId);

        // An empty list leaves the spinner with whatever adapter it had before.
        if (statusList.size() != 0) {
            statusAdapter = new NoteSpinnerAdapter(this, R.layout.spinner_statustext_item, statusList);
            statusSpinner.setAdapter(statusAdapter);
            // Edit and Clone select the record's saved status. A groupId of 1 locks the spinner in
            // Edit, but a clone stays editable.
            if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                statusIndex = findReminderIndex(statusList);
                statusSpinner.setSelection(statusIndex);
                if (taskRecord.groupId == 1 && !(mode.equalsIgnoreCase("Clone"))) {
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
            splFieldLabel.setText(binding.specialColumnName);

            // The display flags count as on only when they equal 1; any other value hides the
            // field.
            if (binding.isAutoGenField == 1) {
                autoGenLabel.setText(binding.autoGenFieldName);
                // Edit keeps the stored code. Every other mode gets a freshly generated one.
                if (!mode.equalsIgnoreCase("Edit"))
                    autoGenField.setText(taskDao.generateCode());
            } else {
                autoGenLabel.setVisibility(View.GONE);
                autoGenField.setVisibility(View.GONE);
            }

            if (binding.isReferenceField == 1) {
                noteLabel.setText(binding.refFieldName);
                referenceField.setText("");
            } else {
                noteLabel.setVisibility(View.GONE);
                referenceField.setVisibility(View.GONE);
            }

            // b and g record whether the description or the due section is shown. locationSection
            // is visible if either is, and hidden only when both are off.
            int b = 0;
            if (binding.taskDescription == 1) {
                dateText.setVisibility(View.VISIBLE);
                b = 1;
            } else {
                dateText.setVisibility(View.GONE);
            }

            int g = 0;
            if (binding.dueDetails == 1) {
                dueLayout.setVisibility(View.VISIBLE);
                g = 1;
            } else {
                dueLayout.setVisibility(View.GONE);
            }

            if (binding.remindDetails == 1) {
                dateLayout.setVisibility(View.VISIBLE);
            } else {
                dateLayout.setVisibility(View.GONE);
            }

            if (b == 1 || g == 1) {
                locationSection.setVisibility(View.VISIBLE);
            } else {
                locationSection.setVisibility(View.GONE);
            }

            if (binding.locationDetails == 1) {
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

        clearEntryDialog = new ClearEntryDialog(this);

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


        // The sync service is started by its action within this package, and only while the
        // stored flag is false or missing.
        boolean isSyncStarted = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE).getBoolean("TaskSyncServiceFlag", false);

        if (!isSyncStarted) {
            Intent tsyncservice = new Intent();
            tsyncservice.setAction(Constants.taskSyncServiceClassName);
            tsyncservice.setPackage(getPackageName());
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
            taskRecord = taskDao.loadLocAware(extras
                    .getInt("SelectedLocId"));
            latitudeField.setText(String
                    .valueOf(taskRecord.latitude));
            longitudeField.setText(String
                    .valueOf(taskRecord.longitude));
            attachmentOne = taskRecord.notes;
            attachmentTwo = taskRecord.notesDate;
            attachmentThree = taskRecord.notesTime;
            categoryId2 = taskRecord.snotesId;
            repeatType = taskRecord.groupId;
            repeatValue = taskRecord.completedDate;
            locationRowId = taskRecord.reminderId;
            // An empty address hides the location block. The "No Title" marker is shown as an
            // empty title, and the title field stays hidden either way.
            if (taskRecord.title.equalsIgnoreCase("")) {
                titleField.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                addressClearButton.setVisibility(View.GONE);
            } else {
                addressClearButton.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                if (taskRecord.reference
                        .equalsIgnoreCase("No Title")) {
                    titleField.setText("");
                    titleField.setVisibility(View.GONE);
                } else {
                    titleField.setText(taskRecord.reference);
                    titleField.setVisibility(View.GONE);
                }
            }
            // Priority 1 or 2 forces reminderType 0 and hides the location block, whatever
            // locationAlert holds. Otherwise a locationAlert of 0 gives type 0, and any other
            // value gives type 1 with the box checked.
            if (taskRecord.sequence == 1 || taskRecord.sequence == 2) {
                reminderType = 0;
                locationLayout.setVisibility(View.GONE);
                locationCheckBox.setChecked(false);
            } else {
                if (taskRecord.parentId == 0) {
                    reminderType = 0;
                    locationLayout.setVisibility(View.VISIBLE);
                    locationCheckBox.setChecked(false);
                } else {
                    reminderType = 1;
                    locationCheckBox.setChecked(true);
                    locationLayout.setVisibility(View.VISIBLE);
                }
            }

            addressField.setText(taskRecord.title);
            dateText.setText(taskRecord.description);
            dateField.setText(taskRecord.specialColumn);
            autoGenField.setText(taskRecord.nextAutoGenCode);

            referenceField.setText(taskRecord.referenceCode);
            noteText = taskRecord.referenceCode;
            // "0" means no due date. Both date and time are then kept as "0", "None" is shown, and
            // the clear button is hidden.
            if (taskRecord.category.equalsIgnoreCase("0")) {
                clearDateButton.setVisibility(View.GONE);
                choiceOneText.setText("None");
                dueTimeField.setText("None");
                dueDate = "0";
                dueTime = "0";
            } else {
                clearDateButton.setVisibility(View.VISIBLE);
                dueDate = taskRecord.category;
                dueTime = taskRecord.priority;
                choiceOneText.setText(AppUtils.formatInformaticDate(dueDate));
                dueTimeField.setText(AppUtils.formatTime12Hour(dueTime));
            }

            // Reminder date and time follow the same "0" means none rule.
            if (taskRecord.assignee.equalsIgnoreCase("0")) {
                reminderDateField.setText("None");
                reminderTimeField.setText("None");
                reminderDate = "0";
                reminderTime = "0";
            } else {
                reminderDate = taskRecord.assignee;
                reminderTime = taskRecord.dueDate;
                reminderDateField.setText(AppUtils
                        .formatInformaticDate(reminderDate));
                reminderTimeField.setText(AppUtils
                        .formatTime12Hour(reminderTime));
            }
            priorityValue = taskRecord.sequence;
            locationId = taskRecord.formId;
            restoreCategorySelection();
        }

        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
            PreferenceStore.putBoolean(ToDoEntry.this, "Is_EntryPage_Launch_First", true);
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
        builder2.setSingleChoiceItems(pickOptions, -1,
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

    @Override
    public final void onPanelOpened() {
        // mode must be non-null. It is read before anything is cleared, so a null mode throws
        // before any field changes. dateChanged ends up true only for Edit and Clone.
        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
            dateChanged = true;
        else
            dateChanged = false;

        dateText.setText("");
        // The choice, reminder date and time fields show "None" as their cleared value, while the
        // date text is emptied.
        choiceOneText.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDateButton.setVisibility(View.GONE);
        addressClearButton.setVisibility(View.GONE);
        groupVisible = false;
        locationLayout.setVisibility(View.GONE);
        titleField.setVisibility(View.GONE);
        titleField.setText("");
        addressField.setText("");
        latitudeField.setText("");
        longitudeField.setText("");
        dateField.setText("");
        // The category spinner is rebuilt before the Label with id -1 is selected, so the
        // selection acts on the fresh list.
        setupCategorySpinner();
        Label category = new Label();
        category.id = -1;
        selectCategory(category);

        try {
            // Choice checkboxes are numbered from 7000, 100 ids per field.
            int a = 7000;
            // Each custom field's view id is baseViewId plus the field's position in formFields,
            // so the list order must match the order the views were created in. A missing view or
            // a view of another type throws here, and the outer catch then stops the reset for
            // this field and every later one.
            for (int i = 0; i < formFields.size(); i++) {
                // String.valueOf turns a null code into the text "null" here, but the branches
                // below call code directly. A null code therefore throws, and the reset stops at
                // that field through the outer catch.
                if (String.valueOf(((FormItem) (formFields.get(i))).code).equalsIgnoreCase("Option")) {
                    String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                    // String.split drops trailing empty strings, so a label made only of commas
                    // gives zero choices and the field is not touched. An empty label still gives
                    // one choice and takes the radio button branch.
                    if (choices.length != 0) {
                        // With more than two choices the field is a Spinner, reset to its first
                        // entry; with one or two it uses the radio buttons.
                        if (choices.length > 2) {
                            if (!mode.equalsIgnoreCase("Edit")) {
                                ((Spinner) findViewById(baseViewId + i)).setSelection(0);
                            } else {
                                // In Edit mode only fields with a non-zero status are reset;
                                // fields with status 0 keep their loaded values. Option fields
                                // test only "Edit", so in Clone mode they are always reset.
                                if (((FormItem) (formFields.get(i))).status != 0)
                                    ((Spinner) findViewById(baseViewId + i)).setSelection(0);
                            }
                        } else {
                            if (!mode.equalsIgnoreCase("Edit")) {
                                // radioButtons is one shared array, so every Option field with two
                                // or fewer choices checks the same first button. A null array is
                                // skipped.
                                if (radioButtons != null)
                                    radioButtons[0].setChecked(true);
                            } else {
                                if (((FormItem) (formFields.get(i))).status != 0) {
                                    if (radioButtons != null)
                                        radioButtons[0].setChecked(true);
                                }
                            }
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Date")) {
                    // At this level Date, Time, Route Map Text, Auto Text and Custom Option Search
                    // apply the status test in both Edit and Clone modes. Option, Choice, Text and
                    // the image fields test Edit only.
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((Button) findViewById(baseViewId + i)).setText(AppUtils.getCurrentDateStamp());
                    } else {
                        ((Button) findViewById(baseViewId + i)).setText(AppUtils.getCurrentDateStamp());
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Time")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((Button) findViewById(baseViewId + i)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                    } else {
                        ((Button) findViewById(baseViewId + i)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Choice")) {
                    // A failure on one Choice field is caught here, so the fields after it are
                    // still reset. The block counter is not advanced for the failing field.
                    try {
                        if (!mode.equalsIgnoreCase("Edit")) {
                            String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                            for (int p = 0; p < choices.length; p++) {
                                if (((CheckBox) findViewById(a + p)).isChecked())
                                    ((CheckBox) findViewById(a + p)).setChecked(false);
                            }
                            // Each Choice field owns a block of 100 ids, so its checkboxes are a+0
                            // up to a+(choices-1). With three Choice fields all reset, the third
                            // uses ids from 7200. A field with more than 100 choices would reach
                            // into the next field's block.
                            a = a + 100;
                        } else {
                            if (((FormItem) (formFields.get(i))).status != 0) {
                                String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                                for (int p = 0; p < choices.length; p++) {
                                    if (((CheckBox) findViewById(a + p)).isChecked())
                                        ((CheckBox) findViewById(a + p)).setChecked(false);
                                }
                                // In Edit mode the block counter moves only for fields with a
                                // non-zero status, so a Choice field that is left alone does not
                                // use up a block of ids.
                                a = a + 100;
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Route Map Text")) {
                    if (!mode.equalsIgnoreCase("Edit") && !mode.equalsIgnoreCase("Clone")) {
                        // The route view holds the route text, from and to text, and four lat/lng
                        // labels. All of them are emptied, and the route text tag is cleared too.
                        View view = findViewById(baseViewId + i);
                        ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                        ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                        ((EditText) view.findViewById(R.id.fromText)).setText("");
                        ((EditText) view.findViewById(R.id.toText)).setText("");
                        ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                        ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                        ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                        ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            View view = findViewById(baseViewId + i);
                            ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                            ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                            ((EditText) view.findViewById(R.id.fromText)).setText("");
                            ((EditText) view.findViewById(R.id.toText)).setText("");
                            ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                            ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                            ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                            ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                        }

                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Auto Text")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((AutoCompleteTextView) findViewById(baseViewId + i)).setText("");
                    } else {
                        ((AutoCompleteTextView) findViewById(baseViewId + i)).setText("");
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Grouping")) {
                    // The Grouping view is a RelativeLayout whose children are ViewGroups of field
                    // views. The group's fields are loaded for this entry and group id, and their
                    // order must match the order of the views.
                    RelativeLayout cField_RLayout = (RelativeLayout) findViewById(baseViewId + i);
                    int groupId = ((FormItem) (formFields.get(i))).id;
                    ArrayList tempList_Fields = fieldLoader.getFieldsByGroup(entryId, groupId);
                    // Choice checkboxes inside a group are numbered from 1500, 100 ids per field.
                    int b1 = 1500;
                    // An empty group layout is skipped, so nothing is loaded into b1's range.
                    if (cField_RLayout.getChildCount() != 0) {
                        for (int u = 0; u < cField_RLayout.getChildCount(); u++) {
                            ViewGroup vg = (ViewGroup) cField_RLayout.getChildAt(u);
                            // k starts again at 0 for every child u. The k-th view of each child
                            // is matched to the k-th field in tempList_Fields, so a child holding
                            // more views than the group has fields throws
                            // IndexOutOfBoundsException, and the outer catch ends the whole reset.
                            for (int k = 0; k < vg.getChildCount(); k++) {
                                if (String.valueOf(((FormItem) (tempList_Fields.get(k))).code).equalsIgnoreCase("Option")) {
                                    String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                    if (choices.length != 0) {
                                        if (choices.length > 2) {
                                            if (!mode.equalsIgnoreCase("Edit")) {
                                                ((Spinner) vg.findViewById(baseViewId2 + k)).setSelection(0);
                                            } else {
                                                if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                                    ((Spinner) vg.findViewById(baseViewId2 + k)).setSelection(0);
                                            }
                                        } else {
                                            if (!mode.equalsIgnoreCase("Edit")) {
                                                if (radioButtons != null) {
                                                    radioButtons[0].setChecked(true);
                                                }
                                            } else {
                                                if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                                    if (radioButtons != null) {
                                                        radioButtons[0].setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Date")) {
                                    // Inside a group, Date, Time, Route Map Text and Auto Text
                                    // test Edit only, so in Clone mode they are always reset.
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.getCurrentDateStamp());
                                    } else {
                                        ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.getCurrentDateStamp());
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Time")) {
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                                    } else {
                                        ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Choice")) {
                                    try {
                                        if (!mode.equalsIgnoreCase("Edit")) {
                                            String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                            for (int p = 0; p < choices.length; p++) {
                                                if (((CheckBox) vg.findViewById(b1 + p)).isChecked())
                                                    ((CheckBox) vg.findViewById(b1 + p)).setChecked(false);
                                            }
                                            // b1 starts again at 1500 for each Grouping field but
                                            // carries on across all children of the same group,
                                            // 100 ids per Choice field.
                                            b1 = b1 + 100;
                                        } else {
                                            if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                                String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                                for (int p = 0; p < choices.length; p++) {
                                                    if (((CheckBox) vg.findViewById(b1 + p)).isChecked())
                                                        ((CheckBox) vg.findViewById(b1 + p)).setChecked(false);
                                                }
                                                b1 = b1 + 100;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Route Map Text")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        View view = vg.findViewById(baseViewId2 + k);
                                        ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                                        ((EditText) view.findViewById(R.id.fromText)).setText("");
                                        ((EditText) view.findViewById(R.id.toText)).setText("");
                                        ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                                        ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                                        ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                                        ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            View view = vg.findViewById(baseViewId2 + k);
                                            ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                                            ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                                            ((EditText) view.findViewById(R.id.fromText)).setText("");
                                            ((EditText) view.findViewById(R.id.toText)).setText("");
                                            ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                                            ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                                            ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                                            ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Auto Text")) {
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((AutoCompleteTextView) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        ((AutoCompleteTextView) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Signature")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    // The add button is taken as the parent's child at index 1,
                                    // the same layout rule as for top-level image fields.
                                    Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.signature_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.signature_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Image Upload")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Camera")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Dual Camera")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Custom Option Search")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        ((FilterAutoCompleteView) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((FilterAutoCompleteView) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Text") || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("OTP Verification")
                                        || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Bar Code Scanner") || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Number")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        ((EditText) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((EditText) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                }
                            }

                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Signature")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    // The image and its add button share a parent, and the button must be that
                    // parent's child at index 1. Setting the tag to "" and hiding the image
                    // removes the picture, and the button gets back its signature_new drawable.
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.signature_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.signature_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Image Upload")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    // Same reset as Signature, but the button gets addimage_new. Camera and Dual
                    // Camera below follow the same layout rule and use the same drawable.
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Camera")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Dual Camera")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Custom Option Search")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((FilterAutoCompleteView) findViewById(baseViewId + i)).setText("");
                    } else {
                        ((FilterAutoCompleteView) findViewById(baseViewId + i)).setText("");
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Text") || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("OTP Verification")
                        || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Bar Code Scanner") || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Number")) {
                    if (!mode.equalsIgnoreCase("Edit")) {
                        ((EditText) findViewById(baseViewId + i)).setText("");
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((EditText) findViewById(baseViewId + i)).setText("");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the loop is printed and stops the reset, so fields after the
            // failing one keep their values.
            e.printStackTrace();
        }

    }

    @Override
    public final void setPanelVisible(boolean status) {
        if (status) {
            collectFormData("Back");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String fromClass = extras.getString("FromClass");

                if (fromClass.equalsIgnoreCase("TestCategoryList") ||
                        fromClass.equalsIgnoreCase("TestToDoList") ||
                        fromClass.equalsIgnoreCase("CategoryEntry") ||
                        fromClass.equalsIgnoreCase("GetRouteDisplay2") ||
                        fromClass.equalsIgnoreCase("ToDoSettings") ||
                        fromClass.equalsIgnoreCase("NearestList") ||
                        fromClass.equalsIgnoreCase("Help") ||
                        fromClass.equalsIgnoreCase("IncomingCallConfirm") ||
                        fromClass.equalsIgnoreCase("FileSharing")) {
                    this.setRefreshedResult();
                    finish();
                }
            }
        }
    }

    @Override
    public final void onResumeChanged(boolean success) {

    }

    /**
     * Reports the server save result. mode "Add" reads as "Added" and every other mode as
     * "Updated". The toast duration 1 is Toast.LENGTH_LONG.
     */
    @Override
    public final void onPauseChanged(boolean success) {
        String message;
        String display;

        if (mode.equals("Add")) {
            message = "Added";
        } else {
            message = "Updated";
        }

        if (success) {
            display = "Mobile task " + message + " successfully to server";
            Toast toast = Toast.makeText(
                    getApplicationContext(), display,
                    1);
            toast.show();
            // The stored intent is broadcast only after a successful save.
            this.sendBroadcast(intent);
        } else {
            display = "Mobile task " + message
                    + " unsuccessfull to server";
            Toast toast = Toast.makeText(
                    getApplicationContext(), display,
                    1);
            toast.show();
        }

        // Set whether or not the save succeeded.
        AppState.updated = true;

        return;
    }

    @Override
    public final void onFlagIndexChanged(boolean status, int index) {
        return;
    }

    @Override
    public final void onPanelClosed() {
        finish();
    }

    @Override
    public final void onRouteFound(com.lordero.taskease.model.Route route, TravelMode arg1) {
        ArrayList<RouteStep> routeSteps = new ArrayList<RouteStep>();
        routeSteps.clear();

        // An empty step list leaves the field and the stored points untouched and only shows a
        // toast. This also keeps buildRouteTag from ever getting an empty list.
        if (route.getSteps().size() != 0) {

            // Marks the form as changed, so Back now shows the leave dialog.
            dateChanged = true;
            // The cast requires getSteps to return an ArrayList.
            routeSteps = (ArrayList<RouteStep>) route.getSteps();
            String routeText = buildRouteText(routeSteps, route);
            routeTextField = (EditText) routeView.findViewById(R.id.showRouteText);
            routeTextField.setOnTouchListener(scrollTouchListener);
            routeTextField.setText(routeText);
            routeTextField.setTag(buildRouteTag(routeSteps));

            // Both endpoints are cleared once a route has been applied.
            fromLatLng = null;
            toLatLng = null;

        } else {

            Toast toast = Toast.makeText(getApplicationContext(),
                    "Map Route Text Not Available", 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Joins each step's start and end as "lat,lng", separated by '|'
    private static String buildRouteTag(ArrayList<RouteStep> routeSteps) {
        String routeStepLatLng = "";
        for (int i = 0; i < routeSteps.size(); i++) {
            LatLng startLatLng = routeSteps.get(i).getStartLatLng();
            LatLng endLatLng = routeSteps.get(i).getEndLatLng();
            routeStepLatLng = routeStepLatLng + startLatLng.latitude + "," + startLatLng.longitude + "|" + endLatLng.latitude + "," + endLatLng.longitude
                    + "|";
        }
        // Drops the trailing '|'. With an empty list the length would be 0 and this would throw.
        routeStepLatLng = routeStepLatLng.substring(0, routeStepLatLng.length() - 1);

        return routeStepLatLng;
    }

    /**
     * Steps are numbered from 1. Each step shows its duration with an "m" suffix and ends with a
     * blank line, between the from and to lines.
     */
    private String buildRouteText(ArrayList<RouteStep> routeSteps, com.lordero.taskease.model.Route route) {
        String fromLocation = "Start's from :" + ((EditText) routeView.findViewById(R.id.fromText)).getText().toString();
        String toLocation = "Arrive at : " + ((EditText) routeView.findViewById(R.id.toText)).getText().toString();
        String routeStepText = "";
        for (int i = 0; i < routeSteps.size(); i++) {
            routeStepText = routeStepText + (i + 1) + ". " + routeSteps.get(i).getDuration() + "m " + routeSteps.get(i).getInstructions()
                    + "\n\n";
        }

        String stepsText = fromLocation + "\n\n" + routeStepText + toLocation;
        stepsText = stepsText + "\n\nOn driving,need to travel " + route.getMode() + " (about " + route.getSummary() + ")";

        return stepsText;
    }

    @Override
    public final void onRouteFailed() {
        Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Keys other than Back return false without reaching the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Status 1, or no unsaved change, leaves at once. The update broadcast goes out only
            // when the caller is TestToDoList, and in the unchanged case only in Edit or Clone
            // mode.
            if (this.taskRecord.groupId == 1) {

                if (extras != null && extras.getString("FromClass").equalsIgnoreCase("TestToDoList")) {
                    sendTaskUpdateBroadcast();
                }

                return super.onKeyDown(keyCode, event);
            } else if (!(dateChanged)) {

                if ((mode.equalsIgnoreCase("Edit")
                        || mode.equalsIgnoreCase("Clone"))
                        && extras != null
                        && extras.getString("FromClass").equalsIgnoreCase("TestToDoList")) {
                    sendTaskUpdateBroadcast();
                }

                return super.onKeyDown(keyCode, event);
            }
            // Unsaved changes: Back is swallowed here and leaving is left to the dialog.
            showLeaveDialog();
        }

        return false;

    }

    final void showLeaveDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.autoupdateconfirmation);
        ((TextView) dialog.findViewById(R.id.infoTxt)).setText("Are you sure, you want to leave this page?");
        yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
        yesButton.clearFocus();
        yesButton.setText("Sure");
        yesButton.setOnClickListener(new LeaveYesListener(this, dialog));

        noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
        noButton.clearFocus();
        noButton.setText("Not now");
        noButton.setOnClickListener(new LeaveNoListener(this, dialog));
        yesButton.clearFocus();
        noButton.clearFocus();
        dialog.show();
    }

    /**
     * Builds one RelativeLayout for each object in jsonArray and appends it to the child at index
     * 2 of parent. Each layout holds one row per field of group `selection` for entryId, and every
     * row reads its saved value from the JSON object at the current index. An empty jsonArray adds
     * nothing. Preconditions: parent is a ViewGroup whose third child is a RelativeLayout, and
     * mode, taskRecord and fieldData are set. In Edit or Clone mode, taskRecord.taskStatus must
     * also be set.
     */
    private void renderFields(int selection, View parent, JSONArray jsonArray) {
        // Starts as an empty object and is replaced only when getJSONObject succeeds. With an
        // empty object, every Edit/Clone lookup throws JSONException, which each field catches,
        // and the field keeps its default.
        JSONObject jsonObject = new JSONObject();
        ViewGroup groupContainer = (ViewGroup) parent;
        if (this.fieldLoader == null) {
            this.fieldLoader = new CustomFieldDao();
        }
        ArrayList listOfFields = CustomFieldDao.getFieldsByGroup(entryId, selection);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                jsonObject = jsonArray.getJSONObject(index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RelativeLayout layout = new RelativeLayout(ToDoEntry.this);
            // Padding and margins here are raw pixels, not density-independent units.
            layout.setPadding(20, 20, 20, 20);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 0, 5);

            // The third child of the parent is the container that receives every built layout. The
            // cast at the end of the method requires it to be a RelativeLayout so that the BELOW
            // rules apply.
            ViewGroup fieldByType = (ViewGroup) groupContainer.getChildAt(2);

            // Layout ids chain. The first layout in the container gets 700, and each later one
            // gets the last child's id plus 1 and is placed BELOW it. Example: three JSON objects
            // into an empty container give 700, 701 and 702, stacked in order.
            if (fieldByType.getChildCount() == 0) {
                layout.setId(700);
            } else {
                layout.setId((fieldByType.getChildAt(fieldByType.getChildCount() - 1).getId()) + 1);
                params.addRule(RelativeLayout.BELOW, (fieldByType.getChildAt(fieldByType.getChildCount() - 1).getId()));
            }
            for (int count = 0; count < listOfFields.size(); count++) {
                FormItem formItem = (FormItem) listOfFields.get(count);
                // In record group 1, outside Clone, this clears the status on the shared FormItem.
                // Status 0 is what the Edit-mode lock tests. The same objects serve every JSON
                // object in the loop, so the change also holds for all later layouts.
                if ((taskRecord.groupId == 1 && !(mode.equalsIgnoreCase("Clone")))) {
                    formItem.status = 0;
                }

                // Row holding the label, the separator and the input of one field
                fieldContainer = new RelativeLayout(this);
                // Row ids are 62000 plus the field index, and each row after the first is placed
                // BELOW the previous row's id, so rows follow the order of listOfFields. The same
                // ids repeat in every layout, so they are unique only inside one layout.
                fieldContainer.setId(62000 + count);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A hidden row is GONE and gets no top margin, so it takes no space. Only visible
                // rows get the fieldMarginTop gap.
                if (formItem.visible == 0) {
                    fieldContainer.setVisibility(View.GONE);
                } else {
                    fieldContainer.setVisibility(View.VISIBLE);
                    rowParams.setMargins(0, fieldMarginTop, 0, 0);
                }
                if (count != 0) {
                    rowParams.addRule(RelativeLayout.BELOW, count - 1 + 62000);
                }

                TextView labelView = new TextView(this);
                // Inside a row, views are tied together through ids labelIdBase, colonIdBase,
                // baseViewId2 and attachIdBase plus count. Those ranges must not overlap for the
                // largest field count, or RIGHT_OF, BELOW and LEFT_OF rules can bind to the wrong
                // view.
                labelView.setId(labelIdBase + count);
                // Edit and Clone take the label from fieldData, matched on name without regard to
                // case. The first match wins, and with no match the label stays empty.
                if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                    for (int i = 0; i < savedValues.size(); i++) {
                        if (formItem.name.equalsIgnoreCase(((Task) savedValues.get(i)).title)) {
                            labelView.setText(((Task) savedValues.get(i)).description.toString());
                            break;
                        }
                    }
                } else {
                    labelView.setText(formItem.label);
                }
                // The label is read back as plain text and joined with the marker before HTML
                // parsing. Any markup characters in the label text are therefore parsed as HTML
                // too.
                if (formItem.flags == 1) {
                    labelView.setText(Html.fromHtml(String.valueOf(labelView.getText().toString())
                            + "<font color='#ffffff'>(*)</font>"));
                }
                labelView.setTextColor(Color.parseColor("#ffffff"));
                labelView.setTypeface(regularFont);
                labelView.setTextSize(16.0F);
                labelView.setPadding(5, 0, 0, 10);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!String.valueOf(formItem.code).equalsIgnoreCase("Choice")
                        && !String.valueOf(formItem.code).equalsIgnoreCase("Auto Text")) {
                    String.valueOf(formItem.code).equalsIgnoreCase("Custom Option Search");
                }
                labelView.setLayoutParams(labelParams);
                fieldContainer.addView(labelView);

                TextView colonView = new TextView(this);
                colonView.setId(colonIdBase + count);
                colonView.setText(" : ");
                colonView.setTextColor(Color.parseColor("#ffffff"));
                colonView.setTypeface(regularFont);
                colonView.setTextSize(16.0F);
                RelativeLayout.LayoutParams colonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!String.valueOf(formItem.code).equalsIgnoreCase("Choice")
                        && !String.valueOf(formItem.code).equalsIgnoreCase("Auto Text")) {
                    String.valueOf(formItem.code).equalsIgnoreCase("Custom Option Search");
                }
                colonParams.addRule(RelativeLayout.RIGHT_OF, labelView.getId());
                colonView.setLayoutParams(colonParams);
                fieldContainer.addView(colonView);

                if (String.valueOf(formItem.code).equalsIgnoreCase("Custom Option Search")) {
                    FilterAutoCompleteView searchView = AutoCompleteFactory.createAutoComplete(this,
                            baseViewId2 + count, labelView.getId(), (PlaceInfo) listOfFields.get(count), mode,
                            taskRecord.taskStatus, jsonObject, regularFont);
                    fieldContainer.addView(searchView);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Option")) {
                    String options = formItem.label;
                    JSONObject optionObject = null;
                    boolean isJson;
                    String[] values;
                    try {
                        options = options.replace("\\", "");
                        options = options.replace("  \"", "\"");
                        options = options.replace(" \"", "\"");
                        // The JSONObject constructor only decides which format the options use.
                        // Text that parses as JSON takes the pair-splitting path. Anything else,
                        // such as "Yes,No", is read as a plain comma list. Options must not be
                        // null, because replace() runs before the try can catch anything.
                        optionObject = new JSONObject(options);
                        String stripped = options.replace("{", "").replace("}", "");
                        int length = stripped.split("\",\"").length;
                        String[] pairs = stripped.split("\",\"");
                        values = new String[length];
                        for (int i = 0; i < length; i++) {
                            // Keeps the text after the first colon of each pair, with quotes
                            // removed. Example: {"a":"Red","b":"Blue"} loses its braces, splits on
                            // quote-comma-quote into `"a":"Red` and `b":"Blue"`, and gives Red and
                            // Blue. A value that itself holds a colon is cut at that colon, and a
                            // value holding quote-comma-quote splits into two entries.
                            values[i] = pairs[i].split(":")[1].replace("\"", "");
                        }
                        isJson = true;
                    } catch (JSONException ex) {
                        values = options.split(",");
                        isJson = false;
                    }
                    if (values.length != 0) {
                        // More than two values become a spinner; one or two become an option
                        // group. Example: "A,B" gives a group and "A,B,C" gives a spinner. A
                        // string of only commas splits to zero values and adds no control at all.
                        if (values.length > 2) {
                            // Others is offered only in the spinner case, so only when there are
                            // more than two values. For a plain list, "Red,Green,Blue" becomes
                            // four values ending with "Others". The listener below reacts to that
                            // entry being picked.
                            if (formItem.enabled == 1) {
                                options = String.valueOf(options) + ",Others";
                                values = options.split(",");
                            }
                            Spinner spinner = ChoiceViewFactory.createSpinner(this, baseViewId2 + count,
                                    labelView.getId(), (PlaceInfo) listOfFields.get(count), mode,
                                    taskRecord.taskStatus, jsonObject, values, isJson, options);
                            if (formItem.enabled == 1) {
                                spinner.setOnItemSelectedListener(new CategoryItemSelectedListener2(this, ""));
                            }
                            spinner.setOnTouchListener(spinnerTouchListener);
                            fieldContainer.addView(spinner);
                        } else {
                            RelativeLayout optionGroup = ChoiceViewFactory.createRadioGroup(this, baseViewId2 + count,
                                    labelView.getId(), (PlaceInfo) listOfFields.get(count), mode,
                                    taskRecord.taskStatus, jsonObject, values, optionObject, isJson);
                            fieldContainer.addView(optionGroup);
                        }
                    }
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Date")) {
                    Button button = ButtonFactory.createDateButton(this, baseViewId2 + count, labelView.getId(),
                            (PlaceInfo) listOfFields.get(count), mode, taskRecord.taskStatus, jsonObject, regularFont);
                    button.setOnClickListener(dateClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("DateTime")) {
                    // One DateTimeDialog serves every DateTime field in the activity. It is
                    // created on the first such field and starts at the current time.
                    if (dateTimeDialog == null) {
                        dateTimeDialog = new DateTimeDialog(this, calendarListener);
                        dateTimeDialog.initialize();
                        dateTimeDialog.setCalendar(Calendar.getInstance());
                    }
                    Button button = ButtonFactory.createDateButton(this, baseViewId2 + count, labelView.getId(),
                            (PlaceInfo) listOfFields.get(count), mode, taskRecord.taskStatus, jsonObject, regularFont);
                    button.setOnClickListener(completeClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Time")) {
                    Button button = ButtonFactory2.createButton(this, baseViewId2 + count, labelView.getId(),
                            (PlaceInfo) listOfFields.get(count), mode, taskRecord.taskStatus, jsonObject, regularFont);
                    button.setOnClickListener(timeClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Choice")) {
                    fieldContainer.setBackgroundResource(R.drawable.containerpatch);
                    fieldContainer.setPadding(15, 15, 0, 15);
                    // Copied before the loop because checkBoxIdBase moves on after this field's
                    // boxes are built.
                    int checkBoxIdStart = choiceIdBase;
                    RelativeLayout choiceHolder = new RelativeLayout(this);
                    RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holderParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    choiceHolder.setLayoutParams(holderParams);
                    choiceLayout = new LinearLayout(this);
                    choiceLayout.setOrientation(LinearLayout.VERTICAL);
                    choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    String options = formItem.label;
                    String[] choices;
                    try {
                        options = options.replace("\\", "");
                        JSONObject optionObject = new JSONObject(options);
                        choices = new String[optionObject.names().length()];
                        for (int i = 0; i < optionObject.names().length(); i++) {
                            choices[i] = optionObject.getString(optionObject.names().get(i).toString());
                        }
                    } catch (JSONException ex) {
                        choices = options.split(",");
                    }
                    // Choices are sorted, so a box's id offset is its index in sorted order, not
                    // in the source string or JSON. The checked-state lookup below depends on that
                    // same index. The sort also gives a stable order, because a JSONObject's key
                    // order is not fixed.
                    Arrays.sort(choices);
                    for (int i = 0; i < choices.length; i++) {
                        Log.d("CheckBoxCHeck", choices[i]);
                        CheckBox box = new CheckBox(this);
                        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                            // Lock rule used by every field type. In Edit or Clone, a field is
                            // disabled when its status is 0 and the access level is
                            // Constants.RESTRICTED_LEVEL or "SI". In other modes the control keeps
                            // its default enabled state. Change all copies of this rule together.
                            if (formItem.status == 0
                                    && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                                box.setEnabled(false);
                            } else {
                                box.setEnabled(true);
                            }
                        }
                        box.setId(checkBoxIdStart + i);
                        box.setTextColor(Color.WHITE);
                        box.setButtonDrawable(R.drawable.checkbox_selector);
                        box.setText(choices[i]);
                        choiceLayout.addView(box);
                    }
                    // Each Choice field gets a block of 100 ids starting at checkBoxIdBase.
                    // Example: the first Choice field uses 1500, 1501, 1502 and the next starts at
                    // 1600. A field with more than 100 options would run into the next block. The
                    // base is an instance field, so blocks keep rising across rows and across
                    // calls.
                    choiceIdBase += 100;
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        // Saved selections are matched to boxes by id, starting from
                        // checkedBoxIdBase plus the sorted index j. That base has to point at this
                        // field's block for the lookup to reach these boxes.
                        int checkedIdStart = choiceEditIdBase;
                        try {
                            String[] selected = jsonObject.getString(formItem.name).toString().split(",");
                            for (int i = 0; i < selected.length; i++) {
                                for (int j = 0; j < choices.length; j++) {
                                    // Spaces are removed from both sides and case is ignored.
                                    // Example: a saved " dark blue" checks the choice "Dark Blue".
                                    // If choices repeat, every matching box is checked.
                                    // findViewById is scoped to choiceLayout, so boxes of other
                                    // Choice fields are never reached.
                                    if (choices[j].replace(" ", "").equalsIgnoreCase(selected[i].toString().replace(" ", ""))) {
                                        ((CheckBox) choiceLayout.findViewById(checkedIdStart + j)).setChecked(true);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        choiceEditIdBase += 100;
                    }
                    choiceHolder.addView(choiceLayout);
                    fieldContainer.addView(choiceHolder);
                } else if (formItem.code.equalsIgnoreCase("Auto Text")) {
                    autoText = new AutoCompleteTextView(this);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            autoText.setEnabled(false);
                        } else {
                            autoText.setEnabled(true);
                        }
                    }
                    // Suggestions are trimmed and sorted. Example: "b, a ,c" offers a, b and c.
                    String[] suggestions = formItem.label.split(",");
                    for (int i = 0; i < suggestions.length; i++) {
                        suggestions[i] = suggestions[i].trim();
                    }
                    Arrays.sort(suggestions);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            autoText.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    autoText.setId(baseViewId2 + count);
                    autoText.setBackgroundResource(R.drawable.rtext_new);
                    autoText.setPadding(15, 0, 0, 0);
                    autoText.setHint(formItem.label);
                    autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
                    autoText.setTextSize(16.0F);
                    autoText.setTypeface(regularFont);
                    autoText.setSingleLine(false);
                    autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // A threshold of 1 shows suggestions after the first typed character.
                    autoText.setThreshold(1);
                    autoText.enoughToFilter();
                    autoText.setOnTouchListener(new AutoTextTouchListener(this));
                    autoText.addTextChangedListener(fieldTextWatcher);
                    autoText.setOnTouchListener(fieldTouchListener);
                    autoText.setTextColor(Color.parseColor("#ffffff"));
                    FilterableListAdapter adapter = new FilterableListAdapter(this, suggestions);
                    autoText.setAdapter(adapter);
                    RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    autoParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    autoText.setLayoutParams(autoParams);
                    fieldContainer.addView(autoText);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Route Map Text")) {
                    // The route controls and both LatLng values are single instance fields. With
                    // several Route Map Text rows, only the last one built stays referenced, and
                    // its points start cleared.
                    fromLatLng = null;
                    toLatLng = null;
                    routeMapLayout = new RelativeLayout(this);
                    routeMapLayout.setId(baseViewId2 + count);
                    View routeView = inflater.inflate(R.layout.routemap_txt, null);
                    routeMapLayout.addView(routeView);
                    fromTextField = (EditText) routeMapLayout.findViewById(R.id.fromText);
                    toTextField = (EditText) routeMapLayout.findViewById(R.id.toText);
                    routeTextField = (EditText) routeMapLayout.findViewById(R.id.showRouteText);
                    routeTextField.setOnTouchListener(scrollTouchListener);
                    routeTextField.setTag("");
                    fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
                    fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
                    toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
                    toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
                    fromTextField.setTypeface(regularFont);
                    toTextField.setTypeface(regularFont);
                    routeTextField.setTypeface(regularFont);
                    fromTextField.setOnClickListener(fromClickListener);
                    toTextField.setOnClickListener(toClickListener);
                    fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
                    toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
                    showRouteButton = (Button) routeMapLayout.findViewById(R.id.showBtn);
                    fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
                    toButton = (Button) toLayout.findViewById(R.id.toBtn);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            fromTextField.setEnabled(false);
                            toTextField.setEnabled(false);
                            fromButton.setEnabled(false);
                            toButton.setEnabled(false);
                            fromLayout.setEnabled(false);
                            toLayout.setEnabled(false);
                            routeTextField.setEnabled(false);
                            showRouteButton.setEnabled(false);
                        } else {
                            fromTextField.setEnabled(true);
                            toTextField.setEnabled(true);
                            fromButton.setEnabled(true);
                            toButton.setEnabled(true);
                            fromLayout.setEnabled(true);
                            toLayout.setEnabled(true);
                            routeTextField.setEnabled(true);
                            showRouteButton.setEnabled(true);
                        }
                    }
                    fromLayout.setOnClickListener(fromClickListener);
                    toLayout.setOnClickListener(toClickListener);
                    fromButton.setOnClickListener(searchClickListener);
                    toButton.setOnClickListener(editClickListener);
                    showRouteButton.setOnClickListener(mapClickListener);
                    String routeText = "";
                    String fromLat = "";
                    String fromLng = "";
                    String toLat = "";
                    String toLng = "";
                    String waypoints = "";
                    String fromAddress = "";
                    String toAddress = "";
                    try {
                        // The saved value is itself a JSON string. The keys are read in this fixed
                        // order, and the first missing key throws, so it and every later key stay
                        // "". Example: a value without WAYPOINTS keeps both coordinate pairs but
                        // leaves the addresses and route text empty. Keep the order in mind when
                        // adding keys.
                        JSONObject routeObject = new JSONObject(jsonObject.getString(formItem.name));
                        fromLat = routeObject.getString("FA_LAT");
                        fromLng = routeObject.getString("FA_LNG");
                        toLat = routeObject.getString("TA_LAT");
                        toLng = routeObject.getString("TA_LNG");
                        waypoints = routeObject.getString("WAYPOINTS");
                        fromAddress = routeObject.getString("FA");
                        toAddress = routeObject.getString("TA");
                        routeText = routeObject.getString("RMT");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // Addresses and coordinates are filled whenever the current JSON object holds
                    // this field, in any mode. Only the route text and waypoints below are limited
                    // to Edit and Clone.
                    if (fromAddress.equalsIgnoreCase("")) {
                        fromTextField.setText("");
                    } else {
                        fromTextField.setText(fromAddress);
                    }
                    if (toAddress.equalsIgnoreCase("")) {
                        toTextField.setText("");
                    } else {
                        toTextField.setText(toAddress);
                    }
                    fromLatView.setText(fromLat);
                    fromLngView.setText(fromLng);
                    toLatView.setText(toLat);
                    toLngView.setText(toLng);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            routeTextField.setText(routeText);
                            // Waypoints ride on the route text field's tag. The tag is "" when
                            // there are none, as set when the field was built.
                            routeTextField.setTag(waypoints);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams routeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    routeParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    routeMapLayout.setLayoutParams(routeParams);
                    fieldContainer.addView(routeMapLayout);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Bar Code Scanner")) {
                    RelativeLayout scanLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams scanParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scanParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    scanLayout.setLayoutParams(scanParams);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#ffffff"));
                    button.setBackgroundResource(R.drawable.blue_button2_selector);
                    button.setText("Scan");
                    button.setWidth(60);
                    button.setId(2846);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(scanClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    button.setLayoutParams(buttonParams);
                    scanLayout.addView(button);
                    editField = new EditText(this);
                    editField.setId(baseViewId2 + count);
                    // The options text acts as the initial value in every mode. In Edit or Clone,
                    // a saved value for this field replaces it.
                    if (formItem.label.equalsIgnoreCase("")) {
                        editField.setText("");
                    } else {
                        editField.setText(formItem.label);
                    }
                    editField.setBackgroundResource(R.drawable.barcode_new);
                    editField.setHint(formItem.label);
                    editField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editField.setTextSize(16.0F);
                    editField.setTypeface(regularFont);
                    editField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    editField.setSingleLine(false);
                    editField.setTextColor(Color.parseColor("#ffffff"));
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            Log.d("editOtherFieldData", jsonObject.toString());
                            Log.d("fieldName", formItem.name);
                            Log.d("editOtherFieldData-1", jsonObject.getString(formItem.name).toString());
                            editField.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // The text sits between the colon and the scan button, which is why the button
                    // is created and given its id first.
                    textParams.addRule(RelativeLayout.RIGHT_OF, colonView.getId());
                    textParams.addRule(RelativeLayout.LEFT_OF, button.getId());
                    editField.setLayoutParams(textParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            editField.setEnabled(false);
                            editField.setClickable(false);
                            editField.setCursorVisible(false);
                            // Focus and cursor are turned off as well as enabled, so a locked
                            // field cannot take focus or show a cursor.
                            editField.setFocusable(false);
                        } else {
                            editField.setEnabled(true);
                            editField.setClickable(true);
                            editField.setCursorVisible(true);
                            editField.setFocusable(true);
                        }
                    }
                    scanLayout.addView(editField);
                    fieldContainer.addView(scanLayout);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Signature")) {
                    RelativeLayout signatureLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    signatureParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    signatureLayout.setLayoutParams(signatureParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setVisibility(View.GONE);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.drawable.edit_bg);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            // Saved signatures live under the field name plus "SIG"; the image
                            // fields below use the field name plus "IMG".
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "SIG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    signatureLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setBackgroundResource(R.drawable.signature_new);
                    // The view was set GONE above, so this switches to the replace background only
                    // if loadImage made the image visible.
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2847);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(signatureClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(0, 0, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    signatureLayout.addView(button);
                    fieldContainer.addView(signatureLayout);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Image Upload")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(previewClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            // The lock state is set before loadImage, so it applies even when
                            // reading the saved image throws.
                            if (formItem.status == 0
                                    && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(onImageUploadClick);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Camera")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(previewClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            if (formItem.status == 0
                                    && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(cameraClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else if (String.valueOf(formItem.code).equalsIgnoreCase("Dual Camera")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(previewClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            if (formItem.status == 0
                                    && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(dualCameraClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else {
                    // Plain text / number input, optionally with an action view beside it
                    View actionView = null;
                    if (formItem.rowIndex != 0) {
                        // The action view is added before the text field so the text field can be
                        // placed LEFT_OF its id.
                        actionView = ActionUtils.createActionView(this, formItem.rowIndex);
                        actionView.setOnClickListener(shareClickListener);
                        actionView.setId(attachIdBase + count);
                        fieldContainer.addView(actionView);
                    }
                    editField = new EditText(this);
                    // A maxLength of 0 means no length filter.
                    if (formItem.maxLength != 0) {
                        int maxLength = formItem.maxLength;
                        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                        editField.setFilters(filters);
                    }
                    // Text and OTP Verification get plain text input, and Number gets signed
                    // decimal input. Any other type keeps the EditText default.
                    if (formItem.code.equalsIgnoreCase("Text")) {
                        editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (formItem.code.equalsIgnoreCase("OTP Verification")) {
                        editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (formItem.code.equalsIgnoreCase("Number")) {
                        editField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                                | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                    editField.setId(baseViewId2 + count);
                    if (formItem.label.equalsIgnoreCase("")) {
                        editField.setText("");
                    } else {
                        editField.setText(formItem.label);
                    }
                    editField.setBackgroundResource(R.drawable.rtext_new);
                    editField.setPadding(15, 0, 0, 0);
                    editField.setHint(formItem.label);
                    editField.setTextSize(16.0F);
                    editField.setTypeface(regularFont);
                    editField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    editField.setSingleLine(false);
                    editField.setTextColor(Color.parseColor("#ffffff"));
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            Log.d("editOtherFieldData", jsonObject.toString());
                            Log.d("fieldName", formItem.name);
                            Log.d("editOtherFieldData-1", jsonObject.getString(formItem.name).toString());
                            editField.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    editField.addTextChangedListener(fieldTextWatcher);
                    editField.setOnTouchListener(fieldTouchListener);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    if (actionView != null) {
                        textParams.addRule(RelativeLayout.LEFT_OF, actionView.getId());
                    }
                    editField.setLayoutParams(textParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.taskStatus.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.taskStatus.equalsIgnoreCase("SI"))) {
                            editField.setEnabled(false);
                            editField.setClickable(false);
                            editField.setCursorVisible(false);
                            editField.setFocusable(false);
                        } else {
                            editField.setEnabled(true);
                            editField.setClickable(true);
                            editField.setCursorVisible(true);
                            editField.setFocusable(true);
                        }
                    }
                    fieldContainer.addView(editField);
                    // Remaining-characters counter, shown by the watcher below
                    TextView counterView = new TextView(this);
                    // The counter starts GONE; the CharacterCountWatcher attached below drives it.
                    // Its tag holds maxLength as a string, so a field without a limit starts as "0
                    // character left".
                    counterView.setText(String.valueOf(formItem.maxLength) + " character left");
                    counterView.setTag(String.valueOf(formItem.maxLength));
                    counterView.setTextSize(12.0F);
                    counterView.setTypeface(regularFont, Typeface.ITALIC);
                    counterView.setTextColor(Color.parseColor("#F0DC82"));
                    RelativeLayout.LayoutParams counterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    counterParams.addRule(RelativeLayout.BELOW, editField.getId());
                    counterParams.setMargins(0, 0, 10, 0);
                    counterView.setLayoutParams(counterParams);
                    counterView.setGravity(Gravity.RIGHT);
                    counterView.setVisibility(View.GONE);
                    fieldContainer.addView(counterView);
                    editField.addTextChangedListener(new CharacterCountWatcher(this, counterView));
                }
                layout.addView(fieldContainer, rowParams);
            }

            if (editField != null && editField.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editField.setOnEditorActionListener(editorActionListener);
            }
            ((RelativeLayout) groupContainer.getChildAt(2)).addView(layout, params);
        }
    }

    // Returns the position of the task's reminder in the list, or 0 when none matches
    private int findReminderIndex(ArrayList alarmlist) {
        // Zero is also the index of a real first match, so callers cannot tell "first reminder"
        // from "no reminder" by this value alone.
        int matchidx = 0;
        try {
            for (int i = 0; i < alarmlist.size(); i++) {
                int alarmid = ((Reminder) alarmlist.get(i)).id;
                if (alarmid == taskRecord.snotesId) {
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
        int taskTypeId = taskDao.getTaskTypeId(taskRecord.id);
        ArrayList formTypes = formTypeDao.getFormTypeNamesByTaskType(taskTypeId);
        // With no form types for this task type, only a toast is shown and FormActivity is not
        // started.
        if (formTypes.size() == 0) {
            Toast.makeText(getApplicationContext(), "No form Types.So unable to put forms for this task", Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent(ToDoEntry.this, FormActivity.class);
            Bundle b = new Bundle();
            b.putInt("locID", this.taskRecord.id);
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
        String receiptURL = "https://enterprise.receipts.example/app/receiptsFromMobile.htm";
        URI syncToServerURI = URI.create(receiptURL);
        D2SAsyncTasks d2sReceiptTask = new D2SAsyncTasks(this, syncToServerURI, resultReceiptJson);
        d2sReceiptTask.updateReceiptInfoToServer(this);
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
                entry.returnForm = new Tag();
            }
            entry.returnForm.name = "R";
            entry.returnForm.color = returnFormJson.toString();
            entry.returnForm.count = 0;
            if (entry.returnFormDao == null) {
                entry.returnFormDao = new ResendTable();
            }
            // The toast is shown only when insert returns at least 1; any other result is silent.
            if (entry.returnFormDao.insertResend(entry.returnForm) >= 1L) {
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
        cameraButton.setOnClickListener(commentClickListener);
        galleryButton.setOnClickListener(galleryClickListener);
        closePicButton.setOnClickListener(closeClickListener);
        currentDialog.show();
    }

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
        backCameraLayout.setOnClickListener(historyClickListener);
        dualCameraLayout.setOnClickListener(deleteTaskClickListener);
        backCameraButton.setOnClickListener(historyClickListener);
        dualCameraButton.setOnClickListener(deleteTaskClickListener);
        backButton.setOnClickListener(cancelClickListener);
        currentDialog.show();
    }

    @Override

    public void onCleared() {

    }

}
