package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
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
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Group;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFields;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.image.AttachmentOpener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.ui.Dialog.FormTypeDialog;
import com.lordero.taskease.locationaware.listeners.store.FormStore;
import com.lordero.taskease.locationaware.listeners.widget.FormWidget;
import com.lordero.taskease.locationaware.listeners.widget.FormWidgetListener;
import com.lordero.taskease.locationaware.utils.ActionUtils;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.FileSaver;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteStep;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.io.File;
import java.net.URI;
import java.sql.Date;
import java.text.DateFormat;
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
 * Implements the direction, location, panel, flag, quick-action, swipe and image-save callbacks
 * itself, so every helper created here can report back to this one activity. Many fields are
 * package-private and several static helpers take the activity as an argument, which lets the
 * listener classes built in the constructor, each given this activity, reach the form state they
 * act on.
 */
public class FormActivity extends Activity implements DirectionsListener, LocationCallback, PanelCallback, FlagCallback, QuickActionListener, SwipeListener, ImageSaveCallback
{
	FormWidget formWidget;
	Button addGroupButton;
	Button removeGroupButton;
	private Button popupOptionsButton;
	Dialog formDialog;
	private Button fromButton;
	private Button toButton;
	private ImageView attachmentImage;
	ActionMenu popupMenu;
	/**
	 * Holds the path taken from the "filestring" extra when a file-picker result arrives in
	 * onActivityResult.
	 */
	private String selectedFilePath;
	private String selectedFileName;
	/**
	 * Scratch time and date values filled from the device clock by initCurrentTime and
	 * initCurrentDate; hourOfDay is on the 24-hour scale and monthOfYear counts January as 0, as
	 * Calendar does.
	 */
	int hourOfDay;
	int minuteOfHour;
	int dayOfMonth;
	int monthOfYear;
	/**
	 * Task type from the "taskType" extra. In Add mode a non-zero value limits the offered form
	 * types to that task type, and 0 offers every form type.
	 */
	int taskType;
	/**
	 * Form type whose fields are shown. It is first read from the "formType" extra, then
	 * overwritten by setPanelState, and every getFormFieldsByGroup call for grouping blocks uses
	 * it.
	 */
	int formId;
	/**
	 * Id of the stored form item that Edit and Clone load through FormItemDao.getFormItemById; Add
	 * mode does not use it.
	 */
	private int selectedFormId;
	/**
	 * Parsed from the "backendDBId" string extra only when that extra is present; otherwise it
	 * stays 0.
	 */
	int backendDbId;
	int locationId;
	/**
	 * Target file handed to the camera in openCamera; onActivityResult reads the picture back from
	 * this same path, so it must still hold that file when the camera returns.
	 */
	File photoFile;
	/**
	 * True only while currentLocation holds a usable location. updateCurrentLocation resets it to
	 * false before searching, and onLocationUpdated sets it from each update.
	 */
	boolean hasLocation;
	private String bestProvider;
	private CustomLocationListener locationListener;
	/**
	 * Best location known so far, chosen in updateCurrentLocation and replaced in
	 * onLocationUpdated only when AppUtils.isBetterLocation prefers the new reading.
	 */
	Location currentLocation;
	ProgressDialog loadingDialog;
	LatLng currentLatLng;
	/**
	 * Coordinates written by buildFormJson and fetchCurrentLocationAddress; buildFormJson sets
	 * both to 0 when neither GPS nor network is enabled or no location is known.
	 */
	double currentLatitude;
	double currentLongitude;
	private String currentProvider;
	private float accuracy;
	/**
	 * Last known GPS reading, collected on each updateCurrentLocation call so it can be compared
	 * with the network reading kept in gpsLocation2.
	 */
	private Location gpsLocation;
	/**
	 * Field-definition DAO, created on first use by onCreate, setPanelState and both addFieldRows
	 * overloads. addGroups uses it without creating it, so it must already exist, which onCreate
	 * guarantees.
	 */
	private FormFieldDao fieldBuilder;
	private Button fromByMapButton;
	private Button toByMapButton;
	TextView fromLatView;
	TextView fromLngView;
	TextView toLatView;
	TextView toLngView;
	EditText barcodeInput;
	ImageView previewImage;
	ImageView thumbnailImage;
	Button addPhotoButton;
	Context context;

	Typeface typeface;
	private Typeface overlayFont;
	private CheckBox subtasksCheckBox;
	private AutoCompleteTextView autoCompleteText;
	private RelativeLayout routeMapLayout;
	EditText barcodeText;
	EditText fromText;
	EditText toText;
	private Button showRouteButton;
	private LinearLayout toLayout;
	private LinearLayout fromLayout;
	String addressText;
	View anchorView;
	/**
	 * Chosen endpoints of a route. Both are reset to null whenever a Route Map Text layout is
	 * built and after a route is found, and a map pick in onActivityResult sets one of them.
	 */
	LatLng fromLatLng;
	LatLng toLatLng;
	Intent listIntent;
	Intent mapIntent;
	private Intent shareIntent;
	private LocationManager locationManager;
	boolean fromTouch;
	boolean toTouch;
	private PopupMenuItem favoriteMenuItem;
	private PopupMenuItem taskListMenuItem;
	private PopupMenuItem dashboardMenuItem;
	private PopupMenuItem categoryMenuItem;
	private PopupMenuItem settingsMenuItem;
	private PopupMenuItem routeMenuItem;
	private PopupMenuItem notificationMenuItem;
	private PopupMenuItem helpMenuItem;
	private PopupMenuItem tipsMenuItem;
	Intent homeIntent;
	Intent dashboardIntent;
	Intent categoryIntent;
	Intent settingsIntent;
	Intent helpIntent;
	Intent tipsIntent;
	Intent saveIntent;
	Intent routeIntent;
	/**
	 * Swipe detector fed by onTouchEvent; created in onCreate with this activity.
	 */
	SwipeGestureDetector formListener;
	FormTaskReferenceDao taskReferenceDao;
	private RelativeLayout saveClearLayout;

	/**
	 * Preview size for signature and image fields, set in onCreate to half the display width and a
	 * quarter of its height; a 1080 by 1920 display gives 540 by 480 pixels.
	 */
	private int signatureWidth;
	private int signatureHeight;
	/**
	 * Group level last passed to addFieldRows(View, int); when a different level arrives,
	 * groupButton is cleared so it does not carry over into another group.
	 */
	private int pendingStatus;
	View emptyView;
	/**
	 * Entry mode from the "EntryStatus" extra, always compared ignoring case. "Add" starts empty,
	 * "Edit" loads a stored form and "Clone" loads a copy of one. Only Edit and Clone restore
	 * saved values and apply the read-only rules.
	 */
	String formMode;
	private FormTypeDialog formTypeDialog;
	private RelativeLayout customLayout;
	private TextView headerText;
	private Button okButton;
	private Button todoClearButton;
	/**
	 * The form record being entered: a new Location2 in Add mode, the stored item in Edit, and the
	 * result of copy() on it in Clone. Its source value decides, together with each field's
	 * displayType, which controls are locked.
	 */
	Location2 formData;
	FormItemDao formDao;
	FormStore formStore;
	TaskCountQueries taskCountQueries;
	private RelativeLayout headerLayout;
	private TextView helpOverlay;
	private ScrollView scrollView;
	Button addButton;
	Button editButton;
	public Button dateButton;
	public Button timeButton;
	LinearLayout formLayout;
	FileLogger logger;
	Intent updateIntent;
	Spinner valueSpinner;
	Button groupButton;
	CheckBox checkBox;
	ImageView closePicButton;
	/**
	 * Set when the user edits the form; updateDataChangedFlag copies it into exitConfirmNeeded.
	 */
	boolean dataChanged = false;

	/**
	 * Checked by onKeyDown: while true, Back opens showExitConfirmation instead of closing. Date,
	 * time, scan, picture, map and route results set it directly.
	 */
	boolean exitConfirmNeeded = false;
	/**
	 * HTML marker for labels of fields whose active value is 1; fill_fields and addFieldRows write
	 * the same markup inline rather than reading this field.
	 */
	private final String requiredMarker;

	// [[START Key Adapter]]//

	ArrayList fieldList;
	RelativeLayout currentRow;
	/**
	 * Last EditText created by any builder; after a grouping block is built it decides whether the
	 * Done action and editorActionListener are attached.
	 */
	EditText inputField;
	/**
	 * Top margin in pixels given to every visible row.
	 */
	int marginTop;
	/**
	 * Id bases for the parts of a row: field k gets label labelIdBase + k, the ' : ' separator
	 * mediumDelay + k and its control inputIdBase + k. For k = 2 these are 1002, 2002 and 3002.
	 * Grouping blocks reuse the label and separator bases with their own field index.
	 */
	int labelIdBase;
	int mediumDelay;
	int inputIdBase;
	int maxDelay;
	/**
	 * Id base of the action view added beside text inputs whose maxLength is not 0; field k gets
	 * 65000 + k.
	 */
	private int buttonIdBase;
	int codeA;
	int codeB;
	/**
	 * Labels offered when picking a destination location; the same three entries as
	 * locationChoices.
	 */
	public CharSequence[] toLocationOptions;
	AlertDialog alertDialog;
	private String gpsProvider;
	private String networkProvider;
	boolean isLoaded;
	/**
	 * Button whose background switches to the replace image after a picture is picked or captured;
	 * it must already point at the button of the field being filled when the result arrives.
	 */
	Button clearButton;
	private int maxInputLength;
	private int imageIdBase;
	private int signatureIdBase;
	/**
	 * Scratch text: addGroups reuses it to hold the DateTime or Time button text it is checking.
	 */
	private String lastQuery;
	private String lastAddress;
	/**
	 * Request codes matched in onActivityResult for camera capture, gallery pick and signature
	 * capture. They only need to differ from each other and from the other codes handled there: 1,
	 * 55, 100 and 123456.
	 */
	int cameraRequestCode;
	int galleryRequestCode;
	int signatureRequestCode;
	String formString;
	/**
	 * Saved values of the form being edited, parsed from formData.formData. Keys are field names,
	 * with pictures under name + "IMG", signatures under name + "SIG" and route maps as nested
	 * JSON text. It stays an empty object in Add mode, so every lookup there throws and the field
	 * keeps its default.
	 */
	JSONObject savedValues;
	boolean isCache;
	private View.OnClickListener dateTimeClickListener;

	// [[START Listeners Initial]]//

	private View.OnClickListener addressClickListener;
	private View.OnClickListener cameraListener;
	private View.OnClickListener buttonRowClickListener;
	private View.OnClickListener scanClickListener;
	private View.OnClickListener signatureClickListener;
	private View.OnClickListener imageClickListener;
	TimePickerDialog.OnTimeSetListener timeSetListener;
	private View.OnClickListener addGroupClickListener;
	private View.OnClickListener deleteGroupClickListener;
	DatePickerDialog.OnDateSetListener dateSetListener;
	private FormWidgetListener widgetListener;
	private InputFilter alphanumFilter;
	private View.OnClickListener fromClickListener;
	private View.OnClickListener toClickListener;
	private View.OnClickListener shareClickListener;
	private View.OnClickListener closeListener;
	private RadioGroup.OnCheckedChangeListener priorityChangeListener;
	private View.OnClickListener okButtonListener;
	private View.OnClickListener clearButtonListener;
	private TextView.OnEditorActionListener editorActionListener;
	private View.OnTouchListener formTouchListener;
	View.OnTouchListener routeTextTouchListener;
	View.OnTouchListener spinnerTouchListener;
	private TextWatcher textWatcher;
	private View.OnClickListener optionsClickListener;
	private View.OnTouchListener autoTextTouchListener;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;
	private View.OnClickListener selectAddressClickListener;
	private View.OnClickListener imageUploadClickListener;

	/**
	 * Sets every id base and default before onCreate runs and creates one listener object per
	 * control kind. Each listener receives this activity, and one instance is shared by every
	 * generated field of its kind.
	 */
	public FormActivity()
	{
		requiredMarker = "<font color='#FF9900'>(*)</font>";
		// defaultAmount starts as "0" and later holds the last date text written by setDate.
		defaultAmount = "0";
		fieldList = new ArrayList<>();
		currentRow = null;
		inputField = null;
		marginTop = 10;
		labelIdBase = 1000;
		mediumDelay = 2000;
		inputIdBase = 3000;
		// Controls inside grouping blocks use fieldIdBase + index, that is 5000, 5001 and so on,
		// apart from the top-level inputIdBase range starting at 3000.
		fieldIdBase = 5000;
		maxDelay = 9000;
		buttonIdBase = 65000;
		codeA = 96775;
		codeB = 29462;
		// Entries of the single-choice dialog opened by showPickLocationDialog.
		locationChoices = new CharSequence[]{"My Location", "By Map", "By Address"};
		toLocationOptions = new CharSequence[]{"My Location", "By Map", "By Address"};
		alertDialog = null;
		gpsProvider = "gps";
		networkProvider = "network";
		isLoaded = false;
		clearButton = null;
		maxInputLength = 150;
		imageIdBase = 12000;
		signatureIdBase = 13000;
		lastQuery = "";
		lastAddress = "";
		// Checkbox ids in grouping blocks are taken from checkboxIdBase, which both block builders
		// advance by 100 after each Choice field, so the first Choice field uses 1500 onward and
		// the next 1600 onward.
		checkboxIdBase = 1500;
		checkedIdBase = 1500;
		cameraRequestCode = 67890;
		galleryRequestCode = 67891;
		signatureRequestCode = 98760;
		formString = "";
		savedValues = new JSONObject();
		isCache = false;
		itemList = new ArrayList<>();
		// The listeners below are wired to the generated controls in fill_fields and addFieldRows,
		// to the fixed header buttons in onCreate and to the picker dialog in showImagePicker.
		dateTimeClickListener = new FormButtonClickListener(this);
		timeClickListener = new TimePickerClickListener(this);
		addressClickListener = new DialogConfirmClickListener(this);
		cameraListener = new DismissAndRefreshClickListener(this);
		buttonRowClickListener = new ButtonRowClickListener(this);
		scanClickListener = new ScanClickListener(this);
		signatureClickListener = new SignatureLaunchListener(this);
		imageClickListener = new OpenAttachmentClickListener(this);
		timeSetListener = new FormTimeSetListener(this);
		addGroupClickListener = new AddRowClickListener(this);
		deleteGroupClickListener = new RemoveRowClickListener(this);
		dateSetListener = new FormDateSetListener(this);
		dateSetListener2 = new DateTimeSelectListener(this);
		widgetListener = new WidgetChangeListener(this);
		alphanumFilter = new AlphanumericInputFilter(this);
		dateClickListener = new DatePickerClickListener(this);
		fromClickListener = new FromLocationClickListener(this);
		toClickListener = new ToLocationClickListener(this);
		shareClickListener = new ShowDocumentClickListener(this);
		closeListener = new DismissDialogClickListener(this);
		fromButtonClickListener = new FromLocationNestedClickListener(this);
		toButtonClickListener = new ToLocationNestedClickListener(this);
		priorityChangeListener = new RadioCheckedListener(this);
		okButtonListener = new SaveClickListener(this);
		clearButtonListener = new BackClickListener(this);
		editorActionListener = new EditorActionListener(this);
		formTouchListener = new RelativeFocusTouchListener(this);
		showRouteClickListener = new ShowRouteMapClickListener(this);
		categoryClickListener = new GroupBoxClickListener(this);
		routeTextTouchListener = new ScrollTouchListener(this);
		spinnerTouchListener = new FocusNextTouchListener(this);
		textWatcher = new TextChangeWatcher(this);
		optionsClickListener = new SubmitClickListener2(this);
		autoTextTouchListener = new FormTouchAction(this);
		cameraClickListener = new ImageButtonClickListener(this);
		dualCameraClickListener = new DualCamLaunchListener(this);
		selectAddressClickListener = new SelectAddressClickListener(this);
		imageUploadClickListener = new FormRefreshClickListener(this);
	}

	// used by the listener classes to flag a change on the form
	static void setDataChanged(FormActivity activity)
	{
		// Raises only dataChanged; exitConfirmNeeded follows it when updateDataChangedFlag runs.
		activity.dataChanged = true;
	}

	static void setExitConfirmNeeded(FormActivity activity)
	{
		// Raises the flag that onKeyDown checks, without touching dataChanged.
		activity.exitConfirmNeeded = true;
	}

	/**
	 * Reads the launch extras, wires the fixed header and buttons, builds the popup menu items and
	 * then branches on formMode. The intent must carry extras and an "EntryStatus" string; without
	 * them getExtras or equalsIgnoreCase throws before any form is built. A "backendDBId" extra
	 * that is not a whole number throws NumberFormatException here as well.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formscreen);
		// Both change flags start false so a freshly opened form can be left with Back at once.
		exitConfirmNeeded=false;
		dataChanged=false;
		
		formListener = new SwipeGestureDetector(this);
		// The display size read here fixes the signature and picture preview size for the lifetime
		// of the activity.
		final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		signatureWidth = defaultDisplay.getWidth() / 2;
		signatureHeight = defaultDisplay.getHeight() / 4;
		scrollView=(ScrollView)(findViewById(R.id.ScrollView01));
		// FOCUS_BEFORE_DESCENDANTS together with focusable-in-touch-mode lets the scroll view
		// itself take focus, so the generated inputs do not grab it on their own when the form
		// opens.
		scrollView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new FocusOnTouchListener(this));
		helpOverlay=(TextView)(findViewById(R.id.doc_help_overlay));

		headerText = (TextView)findViewById(R.id.headerText);
		customLayout=(RelativeLayout)(findViewById(R.id.customLayout));
		saveClearLayout=(RelativeLayout)(findViewById(R.id.saveclearlayout));
		saveClearLayout.setPadding(0, 0, 0, 15);
		headerLayout=(RelativeLayout)(findViewById(R.id.linearLayout2));
		headerLayout.setOnTouchListener(new GestureForwardListener(this));
		okButton=(Button)(findViewById(R.id.ok_button));
		todoClearButton=(Button)(findViewById(R.id.todoClear));
		popupOptionsButton = (Button)(findViewById(R.id.popupOptionsBtn));
		
		// Both fonts are loaded from the assets folder once and shared by every generated label
		// and input; createFromAsset fails if either file is missing.
		typeface=Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		overlayFont=Typeface.createFromAsset(getAssets(), "Font/overlay.TTF");
		helpOverlay.setTypeface(overlayFont);
		headerText.setTypeface(typeface);
		okButton.setTypeface(typeface);
		todoClearButton.setTypeface(typeface);
		okButton.setOnClickListener(okButtonListener );
		todoClearButton.setOnClickListener(clearButtonListener );
		popupOptionsButton.setOnClickListener(optionsClickListener);
		
		// Popup entries each carry their own launch listener bound to this activity; they are only
		// created here.
		routeMenuItem = new PopupMenuItem();
		routeMenuItem.setTitle("Tasks on Route");
		routeMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_getroute));
		routeMenuItem.setClickListener(new RouteDisplayLaunchListener(this));
		
		favoriteMenuItem = new PopupMenuItem();
	    favoriteMenuItem.setTitle("Favorite List");
	    favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_favtasklist));
	    favoriteMenuItem.setClickListener(new FavoriteListLaunchListener(this));
		
	    taskListMenuItem = new PopupMenuItem();
	    taskListMenuItem.setTitle("Task List");
	    taskListMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
	    taskListMenuItem.setClickListener(new TodoListLaunchListener(this));
		
	    dashboardMenuItem = new PopupMenuItem();
	    dashboardMenuItem.setTitle("Task List Dashboard");
	    dashboardMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_taskdashboard));
	    dashboardMenuItem.setClickListener(new TaskListDashboardLaunchListener(this));
		
	    categoryMenuItem = new PopupMenuItem();
	    categoryMenuItem.setTitle("Category List");
	    categoryMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
	    categoryMenuItem.setClickListener(new CategoryListForResultListener(this));
		
	    notificationMenuItem = new PopupMenuItem();
	    notificationMenuItem.setTitle("Notifications");
	    notificationMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
	    notificationMenuItem.setClickListener(new NearestListLaunchListener(this));
	    
	    settingsMenuItem = new PopupMenuItem();
	    settingsMenuItem.setTitle("Settings");
	    settingsMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
	    settingsMenuItem.setClickListener(new ToDoSettingsLaunchListener(this));
	    
	    helpMenuItem = new PopupMenuItem();
	    helpMenuItem.setTitle("Help");
	    helpMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
	    helpMenuItem.setClickListener(new HelpLaunchListener(this));
	    
	    tipsMenuItem = new PopupMenuItem();
	    tipsMenuItem.setTitle("Quick Tips");
	    tipsMenuItem.setIcon(getResources().getDrawable(R.drawable.popup_tips));
	    tipsMenuItem.setClickListener(new ActionMenuDismissListener(this));
				
		// Shared file logger; logException and the lifecycle methods write through it, so it must
		// exist before updateCurrentLocation first runs in onResume.
		logger = FileLogger.getInstance();
		loadingDialog = new ProgressDialog(this);
		context=this;
		Bundle bundleObject = getIntent().getExtras();
		taskType = bundleObject.getInt("taskType");
		formMode = bundleObject.getString("EntryStatus");
		formId=bundleObject.getInt("formType");
		selectedFormId =bundleObject.getInt("SelectedFormId");
		if(bundleObject.getString("backendDBId")!=null)
			backendDbId=Integer.parseInt(bundleObject.getString("backendDBId"));
		locationId=bundleObject.getInt("locID");
		// Registers this activity, which implements ImageSaveCallback, with the shared FileSaver.
		FileSaver.getInstance().register(this);
		if(fieldBuilder==null) 
			fieldBuilder = new FormFieldDao();

		// Add mode chooses the form type. taskType 0 lists every form type, any other value only
		// the types for that task. Zero types shows a blocking notice, exactly one type is opened
		// directly and several go to FormTypeDialog so the user can pick.
		if(formMode.equalsIgnoreCase("Add"))
		{
			formData=new Location2();
			ArrayList formList=new ArrayList();
			new FormTypeDao();
			if(taskType!=0)
				formList=FormTypeDao.getFormTypeViewsByTaskType(taskType);
			else
				formList=FormTypeDao.getAllFormTypes();
			// no form type is available for this task type
			if(formList.size()==0)
			{
				// Not cancelable, so OK is the only way out; it dismisses the dialog and finishes
				// the activity.
				final Dialog confirmDialog=new Dialog(this);
				confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				confirmDialog.setContentView(R.layout.autoupdateconfirmation);
				confirmDialog.setCancelable(false);
				TextView dialogText=(TextView)(confirmDialog.findViewById(R.id.infoTxt));
				dialogText.setText("There is no form type for you to create new form.Kindly contact your admin.");
				Button okBtn=(Button)(confirmDialog.findViewById(R.id.updateYesBtn));
				okBtn.setText("OK");
				View.OnClickListener dialogClickListener=new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						try
						{
							confirmDialog.dismiss();
							finish();
						}
						catch(IllegalArgumentException illegalExc)
						{
							illegalExc.printStackTrace();
						}
					}
				};
				okBtn.setOnClickListener(dialogClickListener);
				(confirmDialog.findViewById(R.id.updateNoBtn)).setVisibility(View.GONE);
				confirmDialog.show();
			}
			// With a single type there is nothing to choose, so its id goes straight to
			// setPanelState.
			if(formList.size()==1)
			{
				Group formTypeView=(Group)formList.get(0);
				setPanelState(formTypeView.id);
			}
			else if(formList.size() != 0)
			{
				// This activity, passed as both of the first two arguments, implements
				// PanelCallback, whose setPanelState builds the chosen form.
				formTypeDialog = new FormTypeDialog(this,this, formList);
				formTypeDialog.show();
			}
		}
		else if(formMode.equalsIgnoreCase("Edit"))
		{
			try
			{
				if(this.formDao==null) 
					this.formDao = new FormItemDao();
				formData=FormItemDao.getFormItemById(selectedFormId);
				// Saved field values are kept as JSON text in formData.formData. A null or malformed
				// string throws here, so setPanelState is skipped and the form stays empty; the
				// catch only logs.
				savedValues=new JSONObject(formData.formData);
				setPanelState(formId);
			}
			catch(Exception printExc)
			{
				printExc.printStackTrace();
			}
		}
		else if(formMode.equalsIgnoreCase("Clone"))
		{
			try
			{
				if(this.formDao==null) 
					this.formDao = new FormItemDao();
				// Clone works like Edit, with the same failure handling, but takes formData from
				// copy() of the stored item.
				formData = FormItemDao.getFormItemById(selectedFormId).copy();
				savedValues=new JSONObject(formData.formData);
				setPanelState(formId);
			}
			catch(Exception printExc)
			{
				printExc.printStackTrace();
			}
		}
	}

	private ArrayList itemList;
	Button actionButton;
	Button actionButton2;

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// Every touch that reaches the activity goes to the swipe detector first; the value
		// returned is that of the default handling.
		formListener.dispatchTouch(touchevent);
		return super.onTouchEvent(touchevent);
	}

	int year;
	String defaultAmount;

	/**
	 * Opens the gallery to pick an image
	 */
	static void openGallery(FormActivity activity) {
		// Starts the system image picker; the result comes back to onActivityResult under
		// galleryRequestCode, where the picked image's path is read from the MediaStore DATA
		// column.
		activity.startActivityForResult(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.galleryRequestCode);
	}

	/**
	 * Opens the camera, storing the captured image in the image directory
	 */
	static void openCamera(FormActivity activity) {
		// The file name is a unique id plus ".jpg" inside Constants.downloadDirectory, which is
		// created first so the camera has a place to write.
		String fileName = String.valueOf(AppUtils.getUniqueId(activity)) + ".jpg";
		AppUtils.createDirectory(activity, Constants.downloadDirectory);
		activity.photoFile = new File(Constants.downloadDirectory, fileName);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// "output" is the extra the capture intent reads as the place to store the full-size
		// picture; photoFile keeps the same path for onActivityResult.
		intent.putExtra("output", Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intent, activity.cameraRequestCode);
	}

	/**
	 * Sets the Time on the corresponding field
	 */
	static void setTime(FormActivity activity, int hourIn, int minuteIn) {
		// Marks the form as needing exit confirmation, formats the time with AppUtils and shows it
		// on timeButton, which must already point at the button being edited.
		activity.exitConfirmNeeded = true;
		String time = AppUtils.formatTime(hourIn, minuteIn);
		activity.timeButton.setText(AppUtils.toDisplayTime(time));
	}

	static void initCurrentTime(FormActivity activity) {
		// Fills hourOfDay, on the 24-hour scale from 0 to 23, and minuteOfHour from the device
		// clock.
		Calendar calendar = Calendar.getInstance();
		activity.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		activity.minuteOfHour = calendar.get(Calendar.MINUTE);
	}

	static void initCurrentDate(FormActivity activity) {
		// Calendar.MONTH counts January as 0, so monthOfYear is one less than the calendar month;
		// setDate adds the 1 back.
		Calendar calendar = Calendar.getInstance();
		activity.year = calendar.get(Calendar.YEAR);
		activity.monthOfYear = calendar.get(Calendar.MONTH);
		activity.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sets the Date on the corresponding field
	 */
	protected final void setDate(int yearIn, int monthIn, int dayIn) {
		// monthIn is 0-based as Calendar gives it, so 0 is passed to the formatter as month 1. The
		// text is also kept in defaultAmount, and only dateButton is updated, which must already
		// point at the button being edited.
		String date = AppUtils.formatDateDmy(yearIn, monthIn + 1, dayIn);
		exitConfirmNeeded = true;
		defaultAmount = date;
		dateButton.setText(defaultAmount);
	}

	/**
	 * Walks the tree depth-first, setting every descendant's enabled state; the group passed in
	 * keeps its own state.
	 */
	private void setChildrenEnabled(ViewGroup vg, boolean bool) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			child.setEnabled(bool);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, bool);
			}
		}
	}

	/**
	 * A plain view is switched itself and a container only through its children, so a container
	 * row stays enabled while every control inside it changes.
	 */
	private void setViewEnabled(View view, boolean bool) {
		if (view instanceof ViewGroup) {
			setChildrenEnabled((ViewGroup) view, bool);
		} else {
			view.setEnabled(bool);
		}
	}

	/**
	 * Parse the JSON and find the key corresponding to the value specified
	 */
	private static String findJsonKey(String jsonString, String value) {
		String key = value;
		try {
			// All backslashes are removed, then one to three spaces just before a quote, so
			// escaped option text such as {\"1\": \"Yes\"} parses. Backslashes that belong inside
			// a value are removed as well.
			jsonString = jsonString.replace("\\", "");
			jsonString = jsonString.replace("  \"", "\"");
			jsonString = jsonString.replace(" \"", "\"");
			JSONObject data = new JSONObject(jsonString);
			for (Iterator<String> iter = data.keys(); iter.hasNext();) {
				String temp = iter.next();
				if (data.getString(temp).equalsIgnoreCase(value)) {
					key = temp;
					break;
				}
			}
		} catch (Exception e) {
		}
		// Stays value when parsing failed or nothing matched.
		return key;
	}

	/**
	 * Sets the enabled state on the associated fields and the children of these fields
	 */
	private void applyEnableRules(ArrayList fields, FormField field1, View convertView, boolean show) {
		for (int index2 = 0; index2 < fields.size(); index2++) {
			FormField field2 = (FormField) fields.get(index2);
			if (field1.name.equalsIgnoreCase(field2.hint)) {
				// itemList holds one control id per field in fieldList order, so the same index
				// finds this child's control inside convertView.
				View childControl = convertView.findViewById((Integer) itemList.get(index2));
				if (field2.defaultValue.equalsIgnoreCase("Enable/Disable")) {
					if (field2.level == 1) {
						applyEnableRules(fields, field2, convertView, show);
					} else {
						setViewEnabled(childControl, show);
					}
				}
			}
		}
	}

	/**
	 * Sets the visibility on the associated fields and the associated children
	 * of these fields
	 */

	private void applyVisibilityRules(ArrayList fields, FormField field1, View convertView, int visibility,
			View control) {
		// Show/Hide counterpart of applyEnableRules. visibility is 0 (VISIBLE) or 8 (GONE), and
		// control is the parent's control, whose current value can decide each child. Choice
		// children are toggled two levels above their control, other children at their direct
		// parent, the row.
		for (int index2 = 0; index2 < fields.size(); index2++) {
			FormField field2 = (FormField) fields.get(index2);
			if (field1.name.equalsIgnoreCase(field2.hint)) {
				View childControl = convertView.findViewById((Integer) itemList.get(index2));
				if (field2.defaultValue.equalsIgnoreCase("Show/Hide")) {
					if (field2.level == 1) {
						// A level-1 child passes its own control down, so its own children are
						// judged by its value.
						applyVisibilityRules(fields, field2, convertView, visibility, childControl);
					} else {
						if (field2.code.equalsIgnoreCase("Choice")) {
							View cView = (View) childControl.getParent().getParent();
							cView.setVisibility(visibility);
						} else if (control instanceof Spinner) {
							String value = ((Spinner) control).getSelectedItem().toString();
							String key = findJsonKey(field1.label, value);
							if (key.equalsIgnoreCase(field2.prefix) && visibility == 0) {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.VISIBLE);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.GONE);
							}
						} else if (control instanceof FilterAutoCompleteView) {
							String value = ((FilterAutoCompleteView) control).getText().toString();
							String key = findJsonKey(field1.label, value);
							if (key.equalsIgnoreCase(field2.prefix) && visibility == 0) {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.VISIBLE);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.GONE);
							}
						} else {
							View cView = (View) childControl.getParent();
							cView.setVisibility(visibility);
						}
					}
				}
			}
		}
	}

	/**
	 * Based on the changes in the parent control refreshes the associated child
	 * controls
	 */

	private void refreshDependentControls(ArrayList fields, View convertView) {
		String parentValue = "";
		for (int index = 0; index < fields.size(); index++) {
			FormField field = (FormField) fields.get(index);
			if (field.level == 1) {
				View control = convertView.findViewById((Integer) itemList.get(index));
				if (control instanceof Spinner) {
					parentValue = ((Spinner) control).getSelectedItem().toString();
				} else if (control instanceof FilterAutoCompleteView) {
					parentValue = ((FilterAutoCompleteView) control).getText().toString();
				}
				// Quotes are stripped so the value can match the cleaned option text that
				// findJsonKey searches.
				parentValue = parentValue.replace("\"", "");
				for (int index1 = 0; index1 < fields.size(); index1++) {
					FormField field1 = (FormField) fields.get(index1);
					if (field.name.equalsIgnoreCase(field1.hint)) {
						View childControl = convertView.findViewById((Integer) itemList.get(index1));
						if (field1.defaultValue.equalsIgnoreCase("Enable/Disable")) {
							String key = findJsonKey(field.label, parentValue);
							// A key matching the child's prefix enables the child and any other
							// value disables it. With {"1":"Yes","2":"No"}, selecting "Yes"
							// enables children whose prefix is "1".
							if (key.equalsIgnoreCase(field1.prefix)) {
								setViewEnabled(childControl, true);
								if (field1.level == 1) {
									applyEnableRules(fields, field1, convertView, true);
								}
							} else {
								setViewEnabled(childControl, false);
								if (field1.level == 1) {
									applyEnableRules(fields, field1, convertView, false);
								}
							}
						} else if (field1.defaultValue.equalsIgnoreCase("Show/Hide")) {
							String key = findJsonKey(field.label, parentValue);
							if (key.equalsIgnoreCase(field1.prefix)) {
								if (field1.code.equalsIgnoreCase("Choice")) {
									View cView = (View) childControl.getParent().getParent();
									cView.setVisibility(View.VISIBLE);
								} else {
									View cView = (View) childControl.getParent();
									cView.setVisibility(View.VISIBLE);
								}
								if (field1.level == 1) {
									applyVisibilityRules(fields, field1, convertView, 0, childControl);
								}
							} else {
								if (field1.code.equalsIgnoreCase("Choice")) {
									View cView = (View) childControl.getParent().getParent();
									cView.setVisibility(View.GONE);
								} else {
									View cView = (View) childControl.getParent();
									cView.setVisibility(View.GONE);
								}
								if (field1.level == 1) {
									applyVisibilityRules(fields, field1, convertView, 8, childControl);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * reloading the child controls on change in value of the parent control
	 */
	public final void reloadChildControls(FormField field, ArrayList formfields, View control, int position) {
		try {
			View controls = null;
			View convertView = (View) control.getParent().getParent();
			String parentValue = "";
			if (control instanceof Spinner) {
				// The new value comes from the MultiLineSpinnerAdapter at position, so both
				// control kinds must use that adapter or the cast fails and the update is
				// abandoned.
				parentValue = (String) ((MultiLineSpinnerAdapter) ((Spinner) control).getAdapter()).getItem(position);
			} else if (control instanceof FilterAutoCompleteView) {
				parentValue = (String) ((MultiLineSpinnerAdapter) ((FilterAutoCompleteView) control).getAdapter())
						.getItem(position);
			}
			parentValue = parentValue.replace("\"", "");
			for (int i = 0; i < formfields.size(); i++) {
				FormField field1 = (FormField) formfields.get(i);
				if (field.name.equalsIgnoreCase(field1.hint)) {
					View childControl = convertView.findViewById((Integer) itemList.get(i));
					if (field1.defaultValue.equalsIgnoreCase("Enable/Disable")) {
						String key = findJsonKey(field.label, parentValue);
						if (key.equalsIgnoreCase(field1.prefix)) {
							setViewEnabled(childControl, true);
							if (field1.level == 1) {
								applyEnableRules(formfields, field1, convertView, true);
							}
						} else {
							setViewEnabled(childControl, false);
							if (field1.level == 1) {
								applyEnableRules(formfields, field1, convertView, false);
							}
						}
					} else if (field1.defaultValue.equalsIgnoreCase("Show/Hide")) {
						// Text children are emptied on every parent change, whether they end up
						// shown or hidden.
						if (childControl instanceof EditText) {
							((EditText) childControl).setText("");
						}
						String key = findJsonKey(field.label, parentValue);
						if (key.equalsIgnoreCase(field1.prefix)) {
							if (field1.code.equalsIgnoreCase("Choice")) {
								View cView = (View) childControl.getParent().getParent();
								cView.setVisibility(View.VISIBLE);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.VISIBLE);
							}
							if (field1.level == 1) {
								applyVisibilityRules(formfields, field1, convertView, 0, childControl);
							}
						} else {
							if (field1.code.equalsIgnoreCase("Choice")) {
								View cView = (View) childControl.getParent().getParent();
								cView.setVisibility(View.GONE);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(View.GONE);
							}
							if (field1.level == 1) {
								applyVisibilityRules(formfields, field1, convertView, 8, childControl);
							}
						}
					} else if (field1.defaultValue.equalsIgnoreCase("LoadData")) {
						if (childControl instanceof Spinner) {
							controls = (Spinner) childControl;
						} else {
							if (!(childControl instanceof FilterAutoCompleteView)) {
								continue;
							}
							controls = (FilterAutoCompleteView) childControl;
						}
						String options = field1.label;
						String[] type;

						try {
							options = options.replace("\\", "");
							options = options.replace("  \"", "\"");
							options = options.replace(" \"", "\"");
							// If the label is not JSON at all, the outer catch splits it on
							// commas, giving the same full list whatever the parent holds.
							JSONObject data = new JSONObject(options);
							Object jsonValues = null;
							List<String> ListdataItems = new ArrayList<String>();
							try {
								// The parent's value is tried as a key directly; if absent, the
								// catch finds the key whose display text matches in the parent's
								// label. Example: child {"1":["A","B"],"2":["C"]} and parent
								// {"1":"North","2":"South"}; "South" is no key, so key "2" is
								// found and the list becomes ["C"].
								jsonValues = data.get(parentValue);
							} catch (JSONException e) {
								// The parent value is a display text: look up its key instead
								String jsonString = field.label.replace("\\", "");
								jsonString = jsonString.replace("  \"", "\"");
								jsonString = jsonString.replace(" \"", "\"");
								JSONObject data2 = new JSONObject(jsonString);
								for (Iterator<String> iter = data2.keys(); iter.hasNext();) {
									String temp = iter.next();
									if (data2.getString(temp).equalsIgnoreCase(parentValue)) {
										jsonValues = data.get((String) temp);
										break;
									}
								}
							}

							// The entry may be an object, whose values are taken as its keys
							// iterate, or an array; any other type, or no match at all, leaves the
							// list empty.
							if (jsonValues instanceof JSONObject) {
								JSONObject obj = (JSONObject) jsonValues;
								for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
									ListdataItems.add(obj.getString((String) iter.next()));
								}
							} else if (jsonValues instanceof JSONArray) {
								JSONArray obj = (JSONArray) jsonValues;
								for (int j = 0; j < obj.length(); j++) {
									ListdataItems.add(obj.getString(j));
								}
							}
							String dataItems[] = new String[ListdataItems.size()];
							dataItems = (String[]) ListdataItems.toArray(dataItems);
							type = dataItems;
						} catch (JSONException e) {
							type = options.split(",");
						}
						// Spinners get adapter mode 0 and auto-completes mode 1; the
						// auto-complete's text is also cleared.
						if (childControl instanceof Spinner) {
							((Spinner) controls).setAdapter(new MultiLineSpinnerAdapter(this, type, 0));
						} else if (childControl instanceof FilterAutoCompleteView) {
							((FilterAutoCompleteView) controls).setAdapter(new MultiLineSpinnerAdapter(this, type, 1));
							((FilterAutoCompleteView) controls).setText("");
						}
					}
				}
			}
		} catch (Exception e) {
			// Only this fixed message is logged; the exception itself is not recorded.
			logger.logMessage("Exception caused in reloadChildControls() in forms");
		}
	}



	DateTimeDialog dateTimePicker;
	private EditText routeText;

	LinearLayout choiceLayout;

	ImageView imageView;
	private View.OnClickListener timeClickListener;
	private View.OnClickListener categoryClickListener;
	private View.OnClickListener dateClickListener;
	private DateTimeCallback dateSetListener2;
	private View.OnClickListener fromButtonClickListener;
	private View.OnClickListener toButtonClickListener;
	private View.OnClickListener showRouteClickListener;

	/**
	 * Builds the whole top-level form from fieldList. Each field k becomes a RelativeLayout row
	 * with id k + 1, stacked BELOW row id k, holding a label made from the field's suffix, a ' : '
	 * separator and a control chosen by the field's code. Controls get id inputIdBase + k,
	 * appended to itemList for the dependency methods. Rows go into one layout that is attached to
	 * customLayout only after the loop and refreshDependentControls, so any exception leaves the
	 * screen without fields.
	 */
	private void fill_fields(){

		try{
				// Checkbox ids for top-level Choice fields start at 6000 and move up 100 per
				// Choice field: the first field's options are 6000, 6001 and so on, the second's
				// 6100 onward. choiceLookupBase follows the same steps in Edit and Clone so
				// restored ticks are looked up with the ids that were assigned.
				int choiceIdBase = 6000;
				int choiceLookupBase=6000;

				RelativeLayout mainLayoutLL = new RelativeLayout(context);

				RelativeLayout.LayoutParams rparams3 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				for(int k=0;k<fieldList.size();k++) {
					FormField fieldss = (FormField)fieldList.get(k);
					Log.d("New CHeck",((FormField)fieldList.get(k)).code);
					currentRow = new RelativeLayout(context);
					// Row ids start at 1, so row k sits BELOW id k, which is the row built just
					// before it.
					currentRow.setId(k+1);

					RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					// Status 0 hides the row and gives it no margins; its control is still created
					// and listed in itemList, so dependency rules can still find it and show it
					// later.
					if (fieldss.status==0){
						currentRow.setVisibility(View.GONE);
					}
					else {
						currentRow.setVisibility(View.VISIBLE);
						rparams.setMargins(5, marginTop, 5, 5);
					}

					if(k!=0)
						rparams.addRule(RelativeLayout.BELOW, k);

					TextView textViewLabel = new TextView(context);
					textViewLabel.setId(labelIdBase + k);
					textViewLabel.setText(((FormField)fieldList.get(k)).suffix+"");

					// An active value of 1 marks the field as required with an orange "(*)"
					// rendered through Html.fromHtml.
					if(((FormField)fieldList.get(k)).active==(1))
					{
						textViewLabel.setText(Html.fromHtml(textViewLabel.getText().toString()+"<font color='#FF9900'>(*)</font>"));
					}
					textViewLabel.setTypeface(typeface);
					textViewLabel.setTextColor(Color.parseColor("#FFFFFF"));
					textViewLabel.setTextSize(16);
					textViewLabel.setPadding(5, 0, 0, 10);
					RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if(!String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Choice") && !String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Auto Text"))
						String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Custom Option Search");
					textViewLabel.setLayoutParams(rparams2);
					currentRow.addView(textViewLabel);
					TextView tv = new TextView(context);
					tv.setId(mediumDelay + k);
					tv.setText((" : "));

					tv.setTextColor(Color.WHITE);
					tv.setTypeface(typeface);
					RelativeLayout.LayoutParams labelFieldParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if(!String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Choice") && !String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Auto Text"))
						String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Custom Option Search");
					labelFieldParams.addRule(RelativeLayout.RIGHT_OF, textViewLabel.getId());
					tv.setLayoutParams(labelFieldParams);
					currentRow.addView(tv);
					// Text-like codes share one EditText branch. The zipcode test is a substring
					// test on the literal "zipcode/pincode", so codes such as "zipcode" or
					// "pincode" take it.
					if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Text") || String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Number") ||
							(((FormField)fieldList.get(k)).code.equalsIgnoreCase("OTP Verification")) ||
							("zipcode/pincode").contains(((FormField)fieldList.get(k)).code) ||
							((FormField)fieldList.get(k)).code.equalsIgnoreCase("Alphanumeric"))
					{
						View camButton = null;

						// A non-zero maxLength adds an action view to the row, and the input is
						// laid out LEFT_OF it below.
						if (((FormField)fieldList.get(k)).maxLength!=0) {
							camButton = ActionUtils.createActionView(FormActivity.this, ((FormField)fieldList.get(k)).maxLength);
							camButton.setOnClickListener(categoryClickListener);
							camButton.setId(buttonIdBase + k);

							currentRow.addView(camButton);
						}

						inputField = new EditText(context);

						// The field's required value is used as the character limit: 20 gives a
						// LengthFilter of 20 and a counter starting at "20 character left"; 0
						// means no limit.
						if(((FormField)fieldList.get(k)).required!=0) {
							InputFilter[] FilterArray = new InputFilter[1];
							int MAXLENGTH = ((FormField)fieldList.get(k)).required;
							FilterArray[0] = new InputFilter.LengthFilter(MAXLENGTH);
							inputField.setFilters(FilterArray);
						}
						if(((FormField)fieldList.get(k)).code.equalsIgnoreCase("text"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_TEXT);
						}
						else if(((FormField)fieldList.get(k)).code.equalsIgnoreCase("number"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_NUMBER);

						}
						else if(((FormField)fieldList.get(k)).code.equalsIgnoreCase("OTP Verification"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_TEXT);
							inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

						}
						else if(("zipcode/pincode").contains(((FormField)fieldList.get(k)).code))
						{
							// Zipcode input combines the number class with the decimal and
							// capital-letter flags.
							inputField.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL |InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
							inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

						}
						else if(((FormField)fieldList.get(k)).code.equalsIgnoreCase("Alphanumeric")){
							if(((FormField)fieldList.get(k)).required!=0) {
								InputFilter[] FilterArray = new InputFilter[2];
								int MAXLENGTH = ((FormField)fieldList.get(k)).required;
								FilterArray[0] = alphanumFilter;
								FilterArray[1] = new InputFilter.LengthFilter(MAXLENGTH);
								inputField.setFilters(FilterArray);
							}
							else {
								inputField.setFilters(new InputFilter[]{alphanumFilter});
							}
						}

						inputField.setId(inputIdBase + k);
						inputField.setText("");
						inputField.setBackgroundResource(R.drawable.rtext_new);
						inputField.setPadding(15, 0, 0, 0);

						inputField.setHint(((FormField)fieldList.get(k)).suffix);
						inputField.setTextSize(16);
						inputField.setTypeface(typeface);
						inputField.setSingleLine(false);
						inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
						inputField.setTextColor(Color.parseColor("#ffffff"));
						// textWatcher and autoTextTouchListener are shared by every generated text
						// input.
						inputField.addTextChangedListener(textWatcher);
						inputField.setOnTouchListener(autoTextTouchListener);
						RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rparams1.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						if (camButton != null) {
							rparams1.addRule(RelativeLayout.LEFT_OF, camButton.getId());
						}
						inputField.setLayoutParams(rparams1);
				// In Edit and Clone, a field with displayType 0 is locked when the status
				// matches Constants.sortCodeS or "SI". The other field types below check only
				// sortCodeS.
				if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
					if ((((FormField) fieldList.get(k)).displayType == (0)) && ((formData.source.equalsIgnoreCase(Constants.sortCodeS)) || (formData.source.equalsIgnoreCase("SI")))) {
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					} else {
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				// Recorded after the lock rule so itemList keeps one entry per handled field, in
				// field order.
				itemList.add(inputIdBase + k);

						currentRow.addView(inputField);

						// Character counter under the input, hidden at first; its tag holds the
						// limit as text for CharCounterWatcher.
						final TextView counter = new TextView(this);
						counter.setText((String.valueOf(((FormField)fieldList.get(k)).required)) + " character left");
						counter.setTag(String.valueOf(((FormField)fieldList.get(k)).required));
						counter.setTextSize(12);
						counter.setPadding(0, 0, 5, 0);
						counter.setTypeface(typeface, Typeface.ITALIC);
						counter.setTextColor(Color.parseColor("#F0DC82"));

						RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						countParams.addRule(RelativeLayout.BELOW, inputField.getId());
						countParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());

						counter.setLayoutParams(countParams);
						counter.setGravity(Gravity.RIGHT);
						counter.setVisibility(View.GONE);

						// A missing saved value throws and is only logged, leaving the input
						// empty. textWatcher is already attached, so it sees this restored text;
						// the counter watcher added below does not.
						if ((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							try{
								inputField.setText(savedValues.getString(((FormField)fieldList.get(k)).name).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}

						currentRow.addView(counter);

						inputField.addTextChangedListener(new CharCounterWatcher(this, counter, (byte) 0));

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Auto Text"))
					{
						autoCompleteText = new AutoCompleteTextView(context);
						// Suggestions are the comma-separated label values in sorted order.
						// Threshold 1 shows them after one typed character.
						String[] autoValues = ((FormField)fieldList.get(k)).label.split(",");
						Arrays.sort(autoValues);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							try{
								autoCompleteText.setText(savedValues.getString(((FormField)fieldList.get(k)).name).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, autoValues);
						autoCompleteText.setAdapter(adapter);
						autoCompleteText.setId(inputIdBase + k);
						autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
						autoCompleteText.setPadding(15, 0, 0, 0);
						autoCompleteText.setHint(((FormField)fieldList.get(k)).suffix);
						autoCompleteText.setTextSize(16);
						autoCompleteText.setTypeface(typeface);
						autoCompleteText.setSingleLine(false);
						autoCompleteText.setThreshold(1);
						autoCompleteText.setId(inputIdBase + k);
						autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
						autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
						autoCompleteText.setHint(((FormField)fieldList.get(k)).suffix);
						autoCompleteText.setTextSize(16);
						autoCompleteText.setTypeface(typeface);
						autoCompleteText.setSingleLine(false);
						autoCompleteText.setImeOptions(EditorInfo.IME_ACTION_DONE);
						autoCompleteText.setThreshold(1);
						autoCompleteText.enoughToFilter();
						// setOnTouchListener keeps a single listener, so autoTextTouchListener,
						// set below, is the one that receives touches.
						autoCompleteText.setOnTouchListener(new AutocompleteOpenTouchListener(this));
						autoCompleteText.addTextChangedListener(textWatcher);
						autoCompleteText.setOnTouchListener(autoTextTouchListener);
						autoCompleteText.setTextColor(Color.parseColor("#ffffff"));
						RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						autoParams.addRule(RelativeLayout.CENTER_VERTICAL);
						autoParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						autoCompleteText.setLayoutParams(autoParams);
						currentRow.addView(autoCompleteText);
						itemList.add(inputIdBase + k);
					}
					// DateTime starts a separate if-chain, so every field is also tested against
					// the codes below. One DateTimeDialog is created on first need and shared by
					// every DateTime field through dateSetListener2.
					if (String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("DateTime")) {
						if (dateTimePicker == null) {
							dateTimePicker = new DateTimeDialog(FormActivity.this, dateSetListener2);
							dateTimePicker.initialize();
							dateTimePicker.setCalendar(Calendar.getInstance());
						}
						Button b = ButtonFactory.createDateButton(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateTimeClickListener);
						itemList.add(inputIdBase + k);
						currentRow.addView(b);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Custom Option Search")){
						// The field definition is stored as the view's tag, and the item listener
						// receives this view.
						FilterAutoCompleteView customText = AutoCompleteFields.createAutoCompleteField(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						customText.setTag(fieldList.get(k));
						customText.setOnItemClickListener(new AddressSuggestionItemClickListener(FormActivity.this, customText));
						currentRow.addView(customText);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Option")){


						String files = ((FormField)fieldList.get(k)).label;

						String[] op = null;
						boolean isJson = false;

						// label may be a JSON object or a comma list. Backslashes and
						// spaces before quotes are removed first so an escaped JSON string can
						// parse. If parsing fails, the text is split on commas instead.
						try {
							files=files.replace("\\","");
							files=files.replace("  \"","\"");
							files=files.replace(" \"","\"");
							JSONObject json = new JSONObject(files);
							// sortOrder 1 is passed on to jsonValuesToArray as a flag.
							op = AppUtils.jsonValuesToArray(json, ((FormField)fieldList.get(k)).sortOrder==1);
							isJson=true;
						} catch (JSONException e) {
							op=files.split(",");
							isJson=false;
						}
						if(op.length!=0) {
							// sortOrder 1 appends an "Others" entry to the option text and
							// re-splits it on commas.
							if(((FormField)fieldList.get(k)).sortOrder==1)
							{
								files = files + ",Others";
								op=files.split(",");
							}

							Spinner sp = ChoiceViewFactory.createSpinner(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues, op, isJson, files);
							sp.setTag(fieldList.get(k));


							// A selection listener is attached only when the field is a parent
							// (level 1) or offers "Others" (sortOrder 1), and it is given
							// fieldList.
							if (((FormField)fieldList.get(k)).level==1 || ((FormField)fieldList.get(k)).sortOrder==1) {
								sp.setOnItemSelectedListener(new SpinnerSelectionListener(this, "",fieldList));
							}
							sp.setOnTouchListener(spinnerTouchListener);
							currentRow.addView(sp);
							itemList.add(inputIdBase + k);
						}
					}

					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Route Map Text")){

						LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						fromLatLng = null;
						toLatLng = null;

						routeMapLayout = new RelativeLayout(context);
						routeMapLayout.setId(inputIdBase + k);

						// The layout is inflated without a parent and then added, so its views are
						// found through routeMapLayout.
						View child = mInflater.inflate(R.layout.routemap_txt, null);

						routeMapLayout.addView(child);

						fromText = (EditText) routeMapLayout.findViewById(R.id.fromText);
						toText = (EditText) routeMapLayout.findViewById(R.id.toText);
						routeText=(EditText)routeMapLayout.findViewById(R.id.showRouteText);
						routeText.setOnTouchListener(routeTextTouchListener);
						routeText.setTag("");

						fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
						fromLngView  = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
						toLatView  = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
						toLngView  = (TextView) routeMapLayout.findViewById(R.id.t_Lng);

						fromText.setTypeface(typeface);
						toText.setTypeface(typeface);
						routeText.setTypeface(typeface);

						// Tapping an address text or its layout uses fromClickListener or
						// toClickListener, while the buttons beside them use the nested listeners
						// set next.
						fromText.setOnClickListener(fromClickListener);
						toText.setOnClickListener(toClickListener);

						fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
						toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);

						fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
						toButton = (Button) toLayout.findViewById(R.id.toBtn);

						fromButton.setOnClickListener(fromButtonClickListener);
						toButton.setOnClickListener(toButtonClickListener);

						showRouteButton=(Button) routeMapLayout.findViewById(R.id.showBtn);

						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							// The route lock checks only Constants.sortCodeS, unlike the top-level
							// text lock, which also accepts "SI".
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								fromText.setEnabled(false);
								toText.setEnabled(false);
								fromButton.setEnabled(false);
								toButton.setEnabled(false);
								fromLayout.setEnabled(false);
								toLayout.setEnabled(false);
								routeText.setEnabled(false);
								showRouteButton.setEnabled(false);
							}
							else {
								fromText.setEnabled(true);
								toText.setEnabled(true);
								fromButton.setEnabled(true);
								toButton.setEnabled(true);
								fromLayout.setEnabled(true);
								toLayout.setEnabled(true);
								routeText.setEnabled(true);
								showRouteButton.setEnabled(true);
							}
						}
						fromLayout.setOnClickListener(fromClickListener);
						toLayout.setOnClickListener(toClickListener);
						showRouteButton.setOnClickListener(showRouteClickListener);


						// Coordinates default to "0" and texts to empty; these remain when nothing
						// is saved for this field.
						String fromText1="",toText1="",routeMT_RR = "";

						String fromLat = "0";
						String fromLng = "0";

						String toLat = "0";
						String toLng = "0";
						String wp="";



						// The saved value is JSON text with keys FA_LAT, FA_LNG, TA_LAT, TA_LNG,
						// WAYPOINTS, FA, TA and RMT, read in that order. The first missing key
						// stops the reads, so later values stay at their defaults even if present;
						// in Add mode the outer lookup throws at once.
						try {
							JSONObject ls = new JSONObject(savedValues.getString(((FormField)fieldList.get(k)).name));

							fromLat = ls.getString("FA_LAT");
							fromLng = ls.getString("FA_LNG");

							toLat = ls.getString("TA_LAT");
							toLng = ls.getString("TA_LNG");

							wp=ls.getString("WAYPOINTS");

							fromText1=ls.getString("FA");
							toText1=ls.getString("TA");
							routeMT_RR = ls.getString("RMT");
						} catch (JSONException e) {
							e.printStackTrace();
							routeMT_RR = "";
						}
						if (fromText1.equalsIgnoreCase("")){
							fromText.setText("");
						}
						else {
							fromText.setText(fromText1);
						}
						if (toText1.equalsIgnoreCase("")) {
							toText.setText("");
						}
						else {
							toText.setText(toText1);
						}
						fromLatView.setText(fromLat);
						fromLngView.setText(fromLng);
						toLatView.setText(toLat);
						toLngView.setText(toLng);
						// The route text and its waypoint string, kept as routeText's tag, are
						// restored only in Edit and Clone.
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								String showRoute=routeMT_RR;
								routeText.setText(showRoute);
								routeText.setTag(wp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						RelativeLayout.LayoutParams routeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						routeParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						routeMapLayout.setLayoutParams(routeParams);

						currentRow.addView(routeMapLayout);
						itemList.add(inputIdBase + k);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Choice")){
						currentRow.setBackgroundResource(R.drawable.containerpatch);

						currentRow.setPadding(15, 15, 0, 15);
						RelativeLayout rowLayout = new RelativeLayout(context);
						RelativeLayout.LayoutParams alignParent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						alignParent.addRule(RelativeLayout.BELOW, textViewLabel.getId());

						rowLayout.setLayoutParams(alignParent);

						choiceLayout = new LinearLayout(context);
						choiceLayout.setOrientation(LinearLayout.VERTICAL);

						choiceLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						String files = ((FormField)fieldList.get(k)).label;

						String[] op = null;
						try {
							files=files.replace("\\","");
							JSONObject json = new JSONObject(files);
							op = new String[json.names().length()];
							for (int i = 0; i < json.names().length(); i++) {
								op[i] = json.getString(json.names().get(i).toString());
							}
						} catch (JSONException e) {
							op=files.split(",");
						}
						Arrays.sort(op);
						for (int i = 0; i < op.length; i++) {
							Log.d("CheckBoxCHeck", op[i]);
							checkBox=new CheckBox(context);
							if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
							{
								if ((((FormField)fieldList.get(k)).displayType == (0)) && formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
									checkBox.setEnabled(false);
								}
								else{
									checkBox.setEnabled(true);
								}
							}
							// Ids are choiceIdBase + i; a field with more than 100 options would
							// reach into the next Choice field's range.
							checkBox.setId(choiceIdBase+i);
							checkBox.setTextColor(Color.WHITE);
							checkBox.setButtonDrawable(R.drawable.checkbox_selector);
							checkBox.setText(op[i]);
						choiceLayout.addView(checkBox);
						}
						choiceIdBase+=100;

						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								// Saved ticks are a comma list; each saved entry is matched
								// against every option ignoring spaces and case, so "Dark Blue"
								// ticks "DarkBlue".
								String s[]=savedValues.getString(((FormField)fieldList.get(k)).name).toString().split(",");
								for(int a=0;a<s.length;a++){
									for(int b=0;b<op.length;b++){
										if(op[b].replace(" ","").equalsIgnoreCase(s[a].toString().replace(" ",""))){
											((CheckBox)choiceLayout.findViewById(choiceLookupBase+b)).setChecked(true);
										}
									}
								}
							}
							catch (Exception e){
								e.printStackTrace();
							}
							// keeps the lookup ids in step with choiceIdBase even when no saved value exists
							choiceLookupBase+=100;
						}
						rowLayout.addView(choiceLayout);
						itemList.add(inputIdBase + k);
						currentRow.addView(rowLayout);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Date")){
						Button b = ButtonFactory.createButton(this, inputIdBase + k, textViewLabel.getId(),(PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateClickListener);
						currentRow.addView(b);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("DateTime")){
						if (dateTimePicker == null) {
							dateTimePicker = new DateTimeDialog(FormActivity.this, dateSetListener2);
							dateTimePicker.initialize();
							dateTimePicker.setCalendar(Calendar.getInstance());
						}
						Button b = ButtonFactory.createDateButton(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateTimeClickListener);
						itemList.add(inputIdBase + k);
						currentRow.addView(b);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Time")){
						Button b = ButtonFactory2.createButton(this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(timeClickListener);
						currentRow.addView(b);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Bar Code Scanner")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						Button cb = new Button(FormActivity.this);
						cb.setTextColor(Color.parseColor("#ffffff"));
						cb.setBackgroundResource(R.drawable.buttonblue_new2);
						cb.setText("Scan");
						cb.setId(2846);
						cb.setTextSize(16);
						cb.setTypeface(typeface);
						cb.setOnClickListener(scanClickListener);
						RelativeLayout.LayoutParams test = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						test.setMargins(5,5,0,5);
						test.addRule(RelativeLayout.CENTER_VERTICAL);
						test.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						cb.setLayoutParams(test);
						r.addView(cb);
						inputField=new EditText(FormActivity.this);

						inputField.setId(inputIdBase + k);
						inputField.setBackgroundResource(R.drawable.barcode_new);
						inputField.setHint(((FormField)fieldList.get(k)).suffix);
						inputField.setTextSize(16);
						inputField.setTypeface(typeface);
						inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
						inputField.setSingleLine(false);
						inputField.setTextColor(Color.parseColor("#ffffff"));
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								inputField.setText(savedValues.getString(((FormField)fieldList.get(k)).name).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						RelativeLayout.LayoutParams test1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						test1.addRule(RelativeLayout.CENTER_VERTICAL);
						test1.addRule(RelativeLayout.RIGHT_OF, tv.getId());
						test1.addRule(RelativeLayout.LEFT_OF, cb.getId());
						inputField.setLayoutParams(test1);
						r.addView(inputField);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								inputField.setEnabled(false);
								inputField.setClickable(false);
								inputField.setCursorVisible(false);
								inputField.setFocusable(false);
							}
							else{
								inputField.setEnabled(true);
								inputField.setClickable(true);
								inputField.setCursorVisible(true);
								inputField.setFocusable(true);
							}
						}
						itemList.add(inputIdBase + k);
						currentRow.addView(r);


					}

					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Signature")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView dummyV=new ImageView(FormActivity.this);
						dummyV.setId(inputIdBase + k);
						dummyV.setTag("");
						dummyV.setVisibility(View.GONE);
						dummyV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						dummyV.setBackgroundResource(R.drawable.edit_bg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								ImageOperations.bindSignatureView(FormActivity.this, dummyV, savedValues.getString(((FormField)fieldList.get(k)).name+"SIG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						RelativeLayout.LayoutParams test = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						test.setMargins(5, 5, 0, 5);
						dummyV.setLayoutParams(test);
						r.addView(dummyV);

						Button signbutton = new Button(FormActivity.this);
						signbutton.setBackgroundResource(R.drawable.signature_new);
						// Checked after binding, so the replace art appears only when the bound
						// signature made the preview visible.
						if(dummyV.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							signbutton.setBackgroundResource(R.drawable.replacebtn_new);
						}
						signbutton.setId(2847);
						signbutton.setTextSize(16);
						signbutton.setTypeface(typeface);
						signbutton.setOnClickListener(signatureClickListener);

						RelativeLayout.LayoutParams signButtonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						signButtonParam.setMargins(0, 0, 0, 5);
						signButtonParam.addRule(RelativeLayout.RIGHT_OF, dummyV.getId());

						signbutton.setLayoutParams(signButtonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								signbutton.setEnabled(false);
							}
							else{
								signbutton.setEnabled(true);
							}
						}
						r.addView(signbutton);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Grouping")){
						textViewLabel.setTextColor(Color.parseColor("#f79128"));
						currentRow.setBackgroundResource(R.drawable.orange);
						RelativeLayout test2 = new RelativeLayout(FormActivity.this);
						test2.setId(inputIdBase + k);
						itemList.add( inputIdBase + k);
						RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						groupParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						test2.setLayoutParams(groupParams);
						currentRow.addView(test2);

						actionButton = new Button(FormActivity.this);
						actionButton.setBackgroundResource(R.drawable.addgrouping_selector);
						actionButton.setId(inputIdBase + k+475);
						// The add button's tag is the field's level, which is the group number the
						// block builders load fields for.
						actionButton.setTag(((FormField)fieldList.get(k)).level);
						actionButton.setOnClickListener(addGroupClickListener);
						RelativeLayout.LayoutParams actionParam = new RelativeLayout.LayoutParams(50,50);
						actionParam.addRule(RelativeLayout.BELOW, test2.getId());
						actionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						actionParam.setMargins(5,5,0,5);
						actionButton.setLayoutParams(actionParam);
						currentRow.addView(actionButton);

						Button deleteButton = new Button(FormActivity.this);
						deleteButton.setId(inputIdBase + k+300);
						// The delete button starts hidden.
						deleteButton.setVisibility(View.GONE);
						deleteButton.setBackgroundResource(R.drawable.deletegrouping_selector);
						deleteButton.setOnClickListener(deleteGroupClickListener);
						RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(45,60);
						deleteParam.addRule(RelativeLayout.LEFT_OF,actionButton.getId());
						deleteParam.addRule(RelativeLayout.BELOW, test2.getId());
						deleteParam.setMargins(0,0,20,0);
						deleteButton.setLayoutParams(deleteParam);
						currentRow.addView(deleteButton);


						ImageView i = new ImageView(FormActivity.this);
						i.setBackgroundColor(Color.parseColor("#ffffff"));
						i.setId(inputIdBase + k+311);
						i.setTag(((FormField)fieldList.get(k)).level);
						RelativeLayout.LayoutParams objImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 3);
						objImage.addRule(RelativeLayout.RIGHT_OF, tv.getId());
						objImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						objImage.setMargins(5,20,0,0);
						i.setLayoutParams(objImage);

						currentRow.addView(i);

						ImageView i1 = new ImageView(FormActivity.this);
						i1.setBackgroundColor(Color.parseColor("#ffffff"));
						i1.setId(inputIdBase + k+312);
						i1.setTag(((FormField)fieldList.get(k)).level);

						RelativeLayout.LayoutParams objImage1 = new RelativeLayout.LayoutParams(100, 3);
						objImage1.addRule(RelativeLayout.LEFT_OF, textViewLabel.getId());
						objImage1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);objImage1.setMargins(0,20,0,0);
						i1.setLayoutParams(objImage1);
						currentRow.addView(i1);

						ImageView i2 = new ImageView(FormActivity.this);
						i2.setBackgroundColor(Color.parseColor("#ffffff"));

						RelativeLayout.LayoutParams objImage2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
						objImage2.addRule(RelativeLayout.BELOW, actionButton.getId());
						objImage2.setMargins(5, 0, 0, 0);
						i2.setLayoutParams(objImage2);
						currentRow.addView(i2);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Image Upload")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								// Saved picture metadata is stored under the field name plus
								// "IMG".
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).name+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(imageUploadClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Camera")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).name+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(cameraClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}
					else if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Dual Camera")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).name+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(dualCameraClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).displayType== 0) && formData.source.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}

					mainLayoutLL.addView(currentRow,rparams);
					// Grouping blocks are added only after the row is attached. In Edit and Clone
					// the saved value is a JSON array with one object per block: a non-empty first
					// object rebuilds every saved block, while an empty first object, any parse
					// error or an empty array (getJSONObject(0) throws) gives one empty block. Add
					// mode always starts with one empty block.
					if(String.valueOf(((FormField)fieldList.get(k)).code).equalsIgnoreCase("Grouping")) {
						if ((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							JSONArray jArr = null;
							try {
								groupButton = null;
								jArr = new JSONArray(savedValues.getString(((FormField) fieldList.get(k)).name));
								if ((jArr.getJSONObject(0).length()) != 0) {
									addFieldRows(((FormField) fieldList.get(k)).level, currentRow, jArr);
								} else {
									try {
										addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
							}
						} else {
							try {
								addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			// Dependency rules run only now, once every row and control exists.
			refreshDependentControls(fieldList,mainLayoutLL);
			customLayout.addView(mainLayoutLL, rparams3);
			return;
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	private int fieldIdBase;
	int checkboxIdBase;
	Button groupButton2;
	
	/**
	 * Appends one empty block of the group's fields, status being the group number passed to
	 * getFormFieldsByGroup. Blocks go into the grouping row's third child: the first gets id 700,
	 * each later one the last block's id + 1, placed BELOW it. Inside a block rows use ids 62000 +
	 * i and controls fieldIdBase + i, repeated in every block, so reads must be scoped to one
	 * block as addGroups does.
	 */
	void addFieldRows(View parentView, int status) {
		 if (pendingStatus != status) {
		 pendingStatus = status;
		 this.groupButton = null;
		 }
		ViewGroup parentLayout = (ViewGroup) parentView;

		if (fieldBuilder == null) {
			fieldBuilder = new FormFieldDao();
		}

		final ArrayList<FormField> fields = fieldBuilder.getFormFieldsByGroup(formId,
				status);
		LayoutInflater inflater1 = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty block gets 20 pixels of padding and, unlike restored blocks, no background.
		RelativeLayout rootdLayout = new RelativeLayout(this);
		rootdLayout.setPadding(20, 20, 20, 20);

		RelativeLayout.LayoutParams rootdLayoutp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		rootdLayoutp.setMargins(5, 5, 0, 5);
		ViewGroup pRel = (ViewGroup) parentLayout.getChildAt(2);
		if (pRel.getChildCount() == 0) {
			rootdLayout.setId(700);
		} else {
			// For example, with blocks 700 and 701 present the new block becomes 702, placed below
			// 701.
			rootdLayout
					.setId((pRel.getChildAt(pRel.getChildCount() - 1)).getId() + 1);
			rootdLayoutp.addRule(RelativeLayout.BELOW, (pRel
					.getChildAt(pRel.getChildCount() - 1)).getId());
		}

	for (int i = 0; i < fields.size(); i++) {

			final FormField fieldItem = fields.get(i);
			final RelativeLayout layout = new RelativeLayout(this);
			layout.setId(62000 + i);
			RelativeLayout.LayoutParams layoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.setVisibility(View.VISIBLE);
			if (fieldItem.status == 0) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				layoutLayoutParams.setMargins(0, marginTop, 0, 0);
			}
			// Row i sits BELOW row i - 1 inside the block; row 0 is at the top.
			if (i != 0) {
				layoutLayoutParams.addRule(RelativeLayout.BELOW, (i - 1) + 62000);
			}
			TextView labelText = new TextView(this);
			labelText.setId(labelIdBase + i);
			labelText.setText(fields.get(i).suffix);
			if (fieldItem.active == 1) {
				// required fields get a marker after the label
				labelText.setText(Html.fromHtml(labelText.getText().toString()
						+ "<font color='#FF9900'>(*)</font>"));
			}

			labelText.setTextColor(Color.parseColor("#ffffff"));
			labelText.setTypeface(typeface);
			labelText.setTextSize(16);
			labelText.setPadding(5, 0, 0, 10);
			RelativeLayout.LayoutParams l1Params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			if(!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Choice"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Auto Text"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Custom Option Search"))
			){
			}
			
			labelText.setLayoutParams(l1Params);
			layout.addView(labelText);
			TextView dotText = new TextView(this);
			dotText.setId(mediumDelay + i);
			dotText.setText(" : ");
			dotText.setTextColor(Color.parseColor("#ffffff"));
			dotText.setTypeface(typeface);
			dotText.setTextSize(16);
			RelativeLayout.LayoutParams dotTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Choice"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Auto Text"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Custom Option Search"))
			){
			}
			dotTextParams.addRule(RelativeLayout.RIGHT_OF, labelText.getId());
			dotText.setLayoutParams(dotTextParams);
			layout.addView(dotText);

			if ((String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("DateTime"))) {
				if (dateTimePicker == null) {
					dateTimePicker = new DateTimeDialog(FormActivity.this,
							dateSetListener2);
					dateTimePicker.initialize();
					dateTimePicker.setCalendar(Calendar.getInstance());
				}
				// DateTime in groups shares the same DateTimeDialog and listener as top-level
				// fields.
				Button dateTimeButton = ButtonFactory.createDateButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M",savedValues,typeface);
				dateTimeButton.setOnClickListener(dateTimeClickListener);
				layout.addView(dateTimeButton);
				
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Custom Option Search")) {
				
				// Custom Option Search in groups is built by AutoCompleteFactory with savedValues
				// as its saved data.
				layout.addView(AutoCompleteFactory.createAutoComplete(this,
						fieldIdBase + i, labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M",savedValues,typeface));
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Option")) {
				// Option in a group: the JSON label is parsed to test it, but display values are
				// cut out by hand. {"1":"Yes","2":"No"} loses its braces, splits on "," between
				// quotes into "1":"Yes and "2":"No", and each piece keeps the text between its
				// first and second colon without quotes, giving Yes and No. A value containing a
				// colon is cut there.
				String strem = null;
				String[] stringArray = null;
				boolean isJson;
				JSONObject jsObject = null;
				strem = fields.get(i).label;
				// options come either as a JSON object or as a comma-separated list
				try {
					strem = strem.replace("\\", "");
					strem = strem.replace("  \"", "\"");
					strem = strem.replace(" \"", "\"");
					jsObject = new JSONObject((strem));
					String re = strem.replace("{", "").replace("}", "");
					int count = re.split("\",\"").length;
					String[] test1 = re.split("\",\"");
					stringArray = new String[count];
					for (int iter = 0; iter < count; iter++) {
						String[] strSplitStr = test1[iter].split(":");
						stringArray[iter] = strSplitStr[1].replace("\"", "");
					}
					isJson = true;
				} catch (JSONException e) {
					stringArray = strem.split(",");
					isJson = false;
				}
				if (stringArray.length != 0) {
					// More than two options give a spinner, two or fewer a radio group.
					if (stringArray.length > 2) {
						if (fields.get(i).sortOrder == 1) {
							strem = strem + "," + "Others";
							stringArray = strem.split(",");
						}
						
						Spinner dropDownChoiceView = ChoiceViewFactory.createSpinner(this, fieldIdBase + i,
								labelText.getId(), (PlaceInfo) fields.get(i),formMode,formData.source, savedValues,stringArray,isJson, strem);
						// Here only sortOrder 1 gets a selection listener; a field's level is not
						// checked.
						if (fields.get(i).sortOrder == 1) {
							dropDownChoiceView
									.setOnItemSelectedListener(new SpinnerSelectionListener(
											this, ""));
						}
						
						dropDownChoiceView.setOnTouchListener(spinnerTouchListener);
						layout.addView(dropDownChoiceView);
					} else {
						
						layout.addView(ChoiceViewFactory.createRadioGroup(this, fieldIdBase + i,
								labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,stringArray,jsObject,isJson));
					}
				}
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Date")) {
				// Group Date fields use createDateButton, the same factory method as DateTime,
				// with dateClickListener.
				Button dateButton = ButtonFactory.createDateButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,typeface);
				dateButton.setOnClickListener(dateClickListener);
				layout.addView(dateButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("DateTime")) {
				if (dateTimePicker == null) {
					dateTimePicker = new DateTimeDialog(FormActivity.this,
							dateSetListener2);
					dateTimePicker.initialize();
					dateTimePicker.setCalendar(Calendar.getInstance());
				}
				Button dateTimeButton = ButtonFactory.createDateButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,typeface);
				dateTimeButton.setOnClickListener(dateTimeClickListener);
				layout.addView(dateTimeButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Time")) {
				// Group Time buttons pass "" where the top level passes "M".
				Button timeButton = ButtonFactory2.createButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"", savedValues,typeface);
				timeButton.setOnClickListener(timeClickListener);
				layout.addView(timeButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Choice")) {
				
				layout.setBackgroundResource(R.drawable.containerpatch);
				layout.setPadding(15, 15, 0, 15);
				// Checkbox ids here come from checkboxIdBase, which keeps rising across fields and
				// blocks: 1500 onward, then 1600 onward and so on. addGroups therefore reads each
				// field's base from its first checkbox instead of recomputing it.
				int idcount = checkboxIdBase;
				String[] stringArray1;
				RelativeLayout checklayout = new RelativeLayout(this);
				LayoutParams checklp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				checklp.addRule(RelativeLayout.BELOW, (labelText.getId()));
				checklayout.setLayoutParams(checklp);
				choiceLayout = new LinearLayout(this);
				choiceLayout.setOrientation(LinearLayout.VERTICAL);
				choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String strem1 = fields.get(i).label;
				try {
					strem1 = strem1.replace("\\", "");
					JSONObject jsObject1 = new JSONObject((strem1));

					stringArray1 = new String[jsObject1.names().length()];
					for (int iter = 0; iter < jsObject1.names().length(); iter++) {

						stringArray1[iter] = jsObject1.getString(jsObject1
								.names().get(iter).toString());
					}
				} catch (JSONException e) {
					stringArray1 = strem1.split(",");
				}
				
				Arrays.sort(stringArray1);
				for (int k = 0; k < stringArray1.length; k++) {
					Log.d("CheckBoxCHeck",stringArray1[k]);
					CheckBox checksh = new CheckBox(this);
					
					// In Edit or Clone mode, a box is disabled when its field has displayType 0
					// and formData.source matches Constants.sortCodeS or "SI". In any other mode
					// the enabled state is left at its default.
					if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS))||
								(formData.source.equalsIgnoreCase("SI")))){
							checksh.setEnabled(false);
						}
						else{
							checksh.setEnabled(true);
						}
						}
					checksh.setId(idcount + k);
					checksh.setTextColor(Color.WHITE);
					checksh.setText(stringArray1[k]);
					checksh.setButtonDrawable(R.drawable.checkbox_selector);
					
					choiceLayout.addView(checksh);
					
				}
				idcount = idcount + 100;
				checkboxIdBase = idcount;
				checklayout.addView(choiceLayout);
				layout.addView(checklayout);
			} else if (((fields.get(i).code).equalsIgnoreCase("Auto Text"))) {
				autoCompleteText = new AutoCompleteTextView(this);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
				if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS))
						)){
					autoCompleteText.setEnabled(false);
				}
				else{
					autoCompleteText.setEnabled(true);
				}
				}
				String someText = fields.get(i).label;
				String[] items = someText.split(",");
				for (int k = 0; k < items.length; k++) {
					items[k] = items[k].trim();
				}
				Arrays.sort(items);
				autoCompleteText.setId(fieldIdBase + i);
				autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
				autoCompleteText.setPadding(15, 0, 0, 0);
				autoCompleteText.setHint(fields.get(i).suffix);
				autoCompleteText.setTextSize(16);
				autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoCompleteText.setTypeface(typeface);
				autoCompleteText.setSingleLine(true);
				autoCompleteText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				autoCompleteText.setThreshold(1);
				autoCompleteText.enoughToFilter();
				// As at the top level, the touch listener set next replaces this one.
				autoCompleteText
						.setOnTouchListener(new DropDownShowTouchListener(
								this));
				autoCompleteText.addTextChangedListener(textWatcher);
				autoCompleteText.setOnTouchListener(autoTextTouchListener);
				autoCompleteText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter adapter = new FilterableListAdapter(
						this, items);
				autoCompleteText.setAdapter(adapter);
				RelativeLayout.LayoutParams autoCompleteTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				autoCompleteTextParams.addRule(RelativeLayout.BELOW,
						labelText.getId());
				autoCompleteText.setLayoutParams(autoCompleteTextParams);
				layout.addView(autoCompleteText);

			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Route Map Text")) {

				fromLatLng = null;
				toLatLng = null;
				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(fieldIdBase + i);
				View rview = inflater1.inflate(R.layout.routemap_txt, null);
				routeMapLayout.addView(rview);
				fromText = (EditText) routeMapLayout
						.findViewById(R.id.fromText);
				toText = (EditText) routeMapLayout.findViewById(R.id.toText);
				routeText = (EditText) routeMapLayout
						.findViewById(R.id.showRouteText);
				routeText.setOnTouchListener(routeTextTouchListener);
				routeText.setTag("");
				fromLatView = (TextView) routeMapLayout
						.findViewById(R.id.f_Lat);
				fromLngView = (TextView) routeMapLayout
						.findViewById(R.id.f_Lng);
				toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
				toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
				fromText.setTypeface(typeface);
				toText.setTypeface(typeface);
				routeText.setTypeface(typeface);
				fromText.setOnClickListener(fromClickListener);
				toText.setOnClickListener(toClickListener);
				fromLayout = (LinearLayout) routeMapLayout
						.findViewById(R.id.fromL);
				toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
				showRouteButton = (Button) routeMapLayout
						.findViewById(R.id.showBtn);
				fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
				toButton = (Button) toLayout.findViewById(R.id.toBtn);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					// Group route fields lock on Constants.sortCodeS only.
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						fromText.setEnabled(false);
						toText.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromLayout.setEnabled(false);
						toLayout.setEnabled(false);
						routeText.setEnabled(false);
						showRouteButton.setEnabled(false);
					}
					else{
						fromText.setEnabled(true);
						toText.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromLayout.setEnabled(true);
						toLayout.setEnabled(true);
						routeText.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}
				fromLayout.setOnClickListener(fromClickListener);
				toLayout.setOnClickListener(toClickListener);
				fromButton.setOnClickListener(fromButtonClickListener);
				toButton.setOnClickListener(toButtonClickListener);
				showRouteButton.setOnClickListener(showRouteClickListener);
				// Route defaults here are empty strings, and the route text and waypoint tag are
				// written in every mode, empty when nothing was saved.
				String ra = "";
				String fa_lat = "";
				String fa_lng = "";
				String ta_lat = "";
				String ta_lng = "";
				String wa = "";
				String fa = "";
				String ta = "";
				try {
					JSONObject obj = new JSONObject(
							savedValues
									.getString(fields.get(i).name));
					fa_lat = obj.getString("FA_LAT");
					fa_lng = obj.getString("FA_LNG");
					ta_lat = obj.getString("TA_LAT");
					ta_lng = obj.getString("TA_LNG");
					wa = obj.getString("WAYPOINTS");
					fa = obj.getString("FA");
					ta = obj.getString("TA");
					ra = obj.getString("RMT");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (fa.equalsIgnoreCase("")) {
					fromText.setText("");
				} else {
					fromText.setText(fa);
				}
				if (ta.equalsIgnoreCase("")) {
					toText.setText("");
				} else {
					toText.setText(ta);
				}

				fromLatView.setText(fa_lat);
				fromLngView.setText(fa_lng);
				toLatView.setText(ta_lat);
				toLngView.setText(ta_lng);
				routeText.setText(ra);
				routeText.setTag(wa);
				RelativeLayout.LayoutParams rmapParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rmapParams.addRule(RelativeLayout.BELOW, labelText.getId());
				routeMapLayout.setLayoutParams(rmapParams);
				layout.addView(routeMapLayout);

			} else if (String.valueOf(fields.get(i).code).equalsIgnoreCase(
					"Bar Code Scanner")) {

				RelativeLayout barcodeRel = new RelativeLayout(this);
				LayoutParams bcBelow = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				bcBelow.addRule(RelativeLayout.BELOW, (labelText.getId()));
				barcodeRel.setLayoutParams(bcBelow);
				Button bScan = new Button(this);
				bScan.setTextColor(Color.parseColor("#ffffff"));
				bScan.setBackgroundResource(R.drawable.buttonblue_new2);
				bScan.setText("Scan");
				bScan.setId(2846);
				bScan.setTextSize(16);
				bScan.setTypeface(typeface);
				bScan.setOnClickListener(scanClickListener);
				RelativeLayout.LayoutParams scanParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				scanParams.setMargins(5, 5, 0, 5);
				scanParams.addRule(RelativeLayout.CENTER_VERTICAL);
				scanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				bScan.setLayoutParams(scanParams);
				barcodeRel.addView(bScan);
				inputField = new EditText(this);
				inputField.setId(fieldIdBase + i);
				// The barcode input starts with the field's label text, not a saved value.
				if (fields.get(i).label.equalsIgnoreCase("")) {
					inputField.setText("");
				} else {
					inputField.setText(fields.get(i).label);
				}
				inputField.setBackgroundResource(R.drawable.barcode_new);
				inputField.setHint(fields.get(i).suffix);
				inputField.setTextSize(16);
				inputField.setTypeface(typeface);
				inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
				inputField.setSingleLine(true);
				inputField.setTextColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				
				fieldParams.addRule(RelativeLayout.CENTER_VERTICAL);
				fieldParams.addRule(RelativeLayout.RIGHT_OF, dotText.getId());
				fieldParams.addRule(RelativeLayout.LEFT_OF, bScan.getId());
				inputField.setLayoutParams(fieldParams);
				barcodeRel.addView(inputField);
				// In Edit or Clone mode, a field with displayType 0 and formData.source equal to
				// Constants.sortCodeS becomes read-only. Clickable, cursor and focus are switched
				// along with enabled so the field cannot be typed into.
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					}
					else{
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				layout.addView(barcodeRel);
			}
			else if ((String.valueOf(fields.get(i).code))
					.equalsIgnoreCase("Signature")) {
				
			RelativeLayout sigrel = new RelativeLayout(this);
			LayoutParams sigBelow = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sigBelow.addRule(RelativeLayout.BELOW, (labelText.getId()));
			sigrel.setLayoutParams(sigBelow);
			ImageView previewImage = new ImageView(this);
		
			previewImage.setId(fieldIdBase + i);
			previewImage.setTag("");
				previewImage.setVisibility(View.GONE);
				previewImage.setScaleType(ScaleType.CENTER_INSIDE);
				previewImage.setBackgroundResource(R.drawable.edit_bg);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					try {
						   // Group builders load saved pictures with ImageOperations.loadImage,
						   // while the top level and the restoring builder use bindSignatureView.
						   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"SIG").toString());
						} catch (Exception t) {
				            t.printStackTrace();
				        }
				}
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				sigrel.addView(previewImage);
				Button signatureButton = new Button(this);
				
				signatureButton.setBackgroundResource(R.drawable.signature_new);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					signatureButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(typeface);
				signatureButton.setOnClickListener(signatureClickListener);
				RelativeLayout.LayoutParams sigParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				sigParams.setMargins(0, 0, 0,5);
				sigParams.addRule(RelativeLayout.RIGHT_OF,
						previewImage.getId());
				signatureButton.setLayoutParams(sigParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						signatureButton.setEnabled(false);
					}
					else{
						signatureButton.setEnabled(true);
					}
				}
				sigrel.addView(signatureButton);
			
				layout.addView(sigrel);
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Image Upload")) {
				
				
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(imageUploadClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				
				layout.addView(imageRel);
			
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Camera")) {
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(cameraClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				layout.addView(imageRel);
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Dual Camera")) {
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(dualCameraClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				layout.addView(imageRel);
			}
			
			else {
				
				View filterButton = null;
				if (fields.get(i).maxLength != 0) {
					filterButton = ActionUtils.createActionView(this,
							fields.get(i).maxLength);
					filterButton.setOnClickListener(categoryClickListener);
					filterButton.setId(buttonIdBase + i);
					layout.addView(filterButton);
				}
				inputField = new EditText(this);
				// The required value is the length limit, as at the top level.
				if(fields.get(i).required!= 0){
					int maxLengthofEditText = fields.get(i).required;
					InputFilter[] fArray = new InputFilter[1]; 
					fArray[0] = new InputFilter.LengthFilter(maxLengthofEditText);
					inputField.setFilters(fArray );
				}
				if((fields.get(i).code).equalsIgnoreCase("Text")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("Number")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("OTP Verification")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					
				}
				else if (("zipcode/pincode").contains((fields.get(i).code))){
					
					inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("Alphanumeric")){
					
					if(fields.get(i).required!= 0){
						int maxLengthofEditText = fields.get(i).required;
						InputFilter[] fArray = new InputFilter[2]; 
						fArray[0] = alphanumFilter;
						fArray[1]= new InputFilter.LengthFilter(maxLengthofEditText);
						inputField.setFilters(fArray );
					}
					
					else{
					InputFilter[] fArray = new InputFilter[1];
					fArray[0] = alphanumFilter;
					inputField.setFilters(fArray );
					
					}
					
				}
			
				inputField.setId(fieldIdBase + i);
				
				// A non-empty label is used as the default text.
				if(fields.get(i).label.equalsIgnoreCase("")){
					inputField.setText("");
				}
				
				else{
			
				inputField.setText(fields.get(i).label);
				}
				inputField.setBackgroundResource(R.drawable.rtext_new);
				inputField.setPadding(15, 0, 0, 0);
				inputField.setHint(fields.get(i).suffix);
				inputField.setTextSize(16);
				inputField.setTypeface(typeface);
				inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
				inputField.setSingleLine(false);
				inputField.setTextColor(Color.parseColor("#ffffff"));
				inputField.addTextChangedListener(textWatcher);
				inputField.setOnTouchListener(autoTextTouchListener);
				RelativeLayout.LayoutParams inputFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				inputFieldParams.addRule(RelativeLayout.BELOW,
						labelText.getId());
				if (filterButton != null) {
					inputFieldParams.addRule(RelativeLayout.LEFT_OF,
							filterButton.getId());
				}
				inputField.setLayoutParams(inputFieldParams);
				
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.source.equalsIgnoreCase(Constants.sortCodeS)
							))){
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					}
					else{
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				layout.addView(inputField);
				
				// Hidden counter under the input, tagged with the limit as text, as at the top
				// level.
				TextView characterCounter = new TextView(this);
				characterCounter.setText((String.valueOf(fields.get(i).required))+" character left");
				characterCounter.setTag((String.valueOf(fields.get(i).required)));
				characterCounter.setTextSize(12);
				characterCounter.setPadding(0, 0, 5, 0);
				characterCounter.setTypeface(typeface, Typeface.ITALIC);
				characterCounter.setTextColor(Color.parseColor("#F0DC82"));
				RelativeLayout.LayoutParams ccounterparams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				ccounterparams.addRule(
						RelativeLayout.BELOW, inputField.getId());
				ccounterparams.addRule(RelativeLayout.RIGHT_OF,
						dotText.getId());
				characterCounter.setLayoutParams(ccounterparams);
				characterCounter.setGravity(Gravity.RIGHT);
				characterCounter.setVisibility(View.GONE);
				layout.addView(characterCounter);
				
				inputField.addTextChangedListener(new CharCounterWatcher(this,
						characterCounter, (byte) 0));
			}
		// Each row is added with its own params so the BELOW rules between rows hold.
		rootdLayout.addView(layout, layoutLayoutParams);
		}
		// Only the last EditText created is checked, and only a plain TYPE_CLASS_NUMBER without
		// flags matches; it gets the Done action and editorActionListener.
		if (inputField != null && inputField.getInputType() == android.text.InputType.TYPE_CLASS_NUMBER) {
			inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
			inputField.setOnEditorActionListener(editorActionListener);
		}
		((RelativeLayout) parentLayout.getChildAt(2)).addView(rootdLayout,
				rootdLayoutp);
	}


	/**
	 * Preview that receives gallery, camera and file-picker results in onActivityResult and the
	 * bitmap from onImageSaved; it must point at the field's preview before the picker starts.
	 */
	ImageView bitmapView;
	int requestIndex;
	AlertDialog locationDialog;
	public CharSequence[] locationChoices;
	/**
	 * Enabled state of bestProvider, GPS and network as read by updateCurrentLocation;
	 * buildFormJson uses the GPS and network flags to decide whether currentLocation counts.
	 */
	boolean isBestProviderEnabled;
	boolean hasGpsFix;
	boolean hasNetworkFix;
	private Location gpsLocation2;
	/**
	 * Holds "From" or "To" for a pending map pick; onActivityResult code 1 uses it to choose the
	 * endpoint.
	 */
	String imagePath;
	int fileRequestCode;
	/**
	 * Created on the first result with code 100 and given that result's path and URI.
	 */
	AttachmentOpener imageCropper;
	/**
	 * Last timestamp built by buildFormJson.
	 */
	private String currentDateTime;

	/**
	 * Single-choice dialog with no item preselected (-1); LocationOptionDialogClickListener
	 * handles the pick and the dialog is kept in locationDialog.
	 */
	protected final void showPickLocationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Pick Location By");

		builder.setSingleChoiceItems(locationChoices, -1,
				new LocationOptionDialogClickListener(this));

		// Show the dialog
		locationDialog = builder.create();
		locationDialog.show();
	}

	@Override
    protected void onResume() {
		super.onResume();
		// Each resume creates the update broadcast intent and registers location updates again
		// after onPause removed them.
		updateIntent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_UPDATE");

		
		updateCurrentLocation();
		if (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone")) {
			PreferenceStore.getBoolean2(FormActivity.this,
					Constants.formPageFirstLaunchKey,true).booleanValue();
		}
	}

	/**
	 * Builds the metadata stored as an attachment view's tag: Name from vals[0] when not empty,
	 * one timestamp, current latitude, longitude, accuracy and provider, and cell data from
	 * AppUtils.getTowerLocationInfo. The timestamp key is CT for one argument, UT when the second
	 * is "edit" in any case, ST for any other non-null second argument and CT when it is null.
	 * With no argument or a null vals[0] the try fails at once and the object comes back empty.
	 */
	JSONObject buildFormJson(String...vals) {
		JSONObject attachedImageJObject = new JSONObject();
		updateCurrentLocation();
		Badge towerLocationInfo = AppUtils.getTowerLocationInfo(getApplicationContext());
		// When neither flag is set, or no fix is known, the fields get 0, 0, "NA" and 0, so Lat,
		// Lng and AL are written as "0.0".
		if ((hasGpsFix || hasNetworkFix) && currentLocation != null) {
			currentLatitude = currentLocation.getLatitude();
			currentLongitude = currentLocation.getLongitude();
			currentProvider = currentLocation.getProvider();
			accuracy = currentLocation.getAccuracy();
		} else {
			currentLatitude = 0;
			currentLongitude = 0;
			currentProvider = "NA";
			accuracy = 0;
		}
		String lat = String.valueOf(currentLatitude);
		String lng = String.valueOf(currentLongitude);
		String al = Float.toString(accuracy);
		// Timestamps are local time in yyyyMMdd HHmmss form: eight date digits, a space and six
		// time digits.
		DateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
		Date today = new Date(System.currentTimeMillis());
		currentDateTime = df.format(today);
		try {
			if (!vals[0].equalsIgnoreCase("")) {
				attachedImageJObject.put("Name", vals[0]);
			}
			if(vals.length >1 && vals[1]!=null){
				if(vals[1].equalsIgnoreCase("edit")){
					attachedImageJObject.put("UT", currentDateTime);
				}
				else
				{
					attachedImageJObject.put("ST", currentDateTime);
				}
			}
			else{
				attachedImageJObject.put("CT", currentDateTime);
			}
			attachedImageJObject.put("Lat", lat);
			attachedImageJObject.put("Lng", lng);
			attachedImageJObject.put("AL", al);
			attachedImageJObject.put("LP", currentProvider);
			// cellId and lacId come from the count and total values of the returned Badge.
			attachedImageJObject.put("cellId", towerLocationInfo.count);
			attachedImageJObject.put("lacId", towerLocationInfo.total);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return attachedImageJObject;
	}

	/**
	 * Only RESULT_OK results are handled; cancelled pickers leave the form unchanged. The request
	 * code picks the branch, and each branch writes into whichever views bitmapView, clearButton,
	 * barcodeText or anchorView point at, so those must be set before the picker starts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Code 100 is a separate check before the main chain. A missing "bitmap-changed" extra
			// counts as changed; an unchanged image is only logged, and when data exists its URI
			// and path go to the lazily created AttachmentOpener.
			if (requestCode ==100) {
				if (imageCropper == null) {
					imageCropper = new AttachmentOpener(this);
				}
				boolean bitmapChanged = true;
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmapChanged = extras.getBoolean("bitmap-changed");
					}
				}
				if (!bitmapChanged) {
                    Log.w("No Change","User did not modify the image, but just clicked on 'Done' button");
				}
				if (data != null) {
					File selectedPhotoFile = new File(data.getData().toString());
					imageCropper.setFilePath(selectedPhotoFile.getAbsolutePath());
					imageCropper.setUri(data.getData());
				}

			}
			if (requestCode == 123456) {
				// A missing SCAN_RESULT extra gives null, which "" + null turns into the text
				// "null".
				String contents = data.getStringExtra("SCAN_RESULT");
				barcodeText.setText("" + contents);
				exitConfirmNeeded = true;
			} else if (requestCode == galleryRequestCode) {
				try {
					Uri selectedImageuri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImageuri,
							filePathColumn, null, null, null);
					String filePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
					Bitmap bitmapImage = null;
					File selectedFile = new File(filePath);
					// The extension is the text after the last dot, so "photo.png" gives "png"; a
					// name with no dot gives -1 and the whole name becomes the extension.
					int index = selectedFile.getName().lastIndexOf(".");
					String fileFormat = selectedFile.getName().substring(index + 1);
					String generatedName = AppUtils.generateUniqueId(FormActivity.this)
							+ "." + fileFormat;
					// Paths are joined by plain concatenation, so Constants.downloadDirectory must
					// end with a separator.
					File scannedFile = new File(Constants.downloadDirectory
							+ selectedFile.getName());
					if (!scannedFile.exists()) {
						AppUtils.copyFile(selectedFile.getParent() + File.separator, selectedFile
								.getName(), Constants.downloadDirectory, generatedName);
					}
					int orientation = AppUtils.getImageOrientation(filePath);
					bitmapImage = ImageOperations.loadOrientedBitmap(filePath, orientation);
					// An empty leftover copy with no decodable image is deleted and the user is
					// asked to choose another.
					if (bitmapImage == null && scannedFile.exists()
							&& scannedFile.length() == 0) {
						scannedFile.delete();
						Toast.makeText(this, "Invalid image.Pls select other one",
								Toast.LENGTH_LONG).show();
					} else {
						File renamedFile = new File(Constants.downloadDirectory + generatedName);
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);

						// The tag names the renamed copy when it exists, otherwise the original
						// file.
						if (renamedFile.exists()) {
							bitmapView.setTag(buildFormJson(renamedFile.getName()));
						} else {
							bitmapView.setTag(buildFormJson(selectedFile.getName()));
						}
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						bitmapView.setVisibility(View.VISIBLE);
						if (addPhotoButton != null) addPhotoButton.setVisibility(View.GONE);
						exitConfirmNeeded = true;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (requestCode == cameraRequestCode) {
				// Camera: the picture is read back from photoFile, set by openCamera, and turned
				// upright by its stored orientation before display; the tag records its file name.
				try {
					File photoFile = this.photoFile;
					int orientation = AppUtils.getImageOrientation(photoFile.getAbsolutePath());
					Bitmap bitmapImage = ImageOperations.loadOrientedBitmap(photoFile
							.getAbsolutePath(), orientation);
					if (bitmapImage == null) {
						Toast.makeText(this, "Error please try again..!", Toast.LENGTH_SHORT)
								.show();
					} else {
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);
						bitmapView.setTag(buildFormJson(photoFile.getName()));
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						bitmapView.setVisibility(View.VISIBLE);
						exitConfirmNeeded = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, "Error(" + ex.getMessage() + ") please try again..!",
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (requestCode == fileRequestCode) {
				// File picker: the path comes in the "filestring" extra, and the tag gets the name
				// after the last "/".
				try {
					selectedFilePath = data.getExtras().getString("filestring");
					String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/")+1, selectedFilePath.length());
					File selectedFile = new File(selectedFilePath);
					int orientation;
					Bitmap bitmapImage = null;
					orientation = AppUtils.getImageOrientation(selectedFile.getAbsolutePath());
					bitmapImage = ImageOperations.loadOrientedBitmap(selectedFile
							.getAbsolutePath(), orientation);
					if (bitmapImage == null) {
						  Toast.makeText(this, "Error please try again..!", Toast.LENGTH_SHORT)
						  .show();
					} else {
						bitmapView.setTag(buildFormJson(fileName));
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);
						bitmapView.setVisibility(View.VISIBLE);
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						exitConfirmNeeded = true;

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, "Error(" + ex.getMessage() + ") please try again..!",
							Toast.LENGTH_SHORT).show();
				}
			}else if(requestCode == 1){
				if(data!=null)
				{
					String lat = data.getStringExtra("Latitude");
					String lng = data.getStringExtra("Longitude");
					currentLatLng = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng));
					if(imagePath.equalsIgnoreCase("From"))
					{
						exitConfirmNeeded = true;
						fromLatLng = currentLatLng;
						fromLatView = (TextView) anchorView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView = (TextView) anchorView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromText = (EditText) anchorView.findViewById(R.id.fromText);
						fromText.setText(data.getStringExtra("Address"));
					}
					else if(imagePath.equalsIgnoreCase("To")){
						exitConfirmNeeded = true;
						toLatLng = currentLatLng;
						toLatView = (TextView) anchorView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView = (TextView) anchorView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toText = (EditText) anchorView.findViewById(R.id.toText);
						toText.setText(data.getStringExtra("Address"));
					}
				}
			} else if (requestCode == 55) {
				// Code 55 only refreshes the location.
				updateCurrentLocation();
			}
		}

	}

	/**
	 * Offers to open the system location settings; each button's listener receives the activity
	 * and the dialog.
	 */
	static void showEnableLocationDialog(FormActivity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(R.id.infoTxt))
				.setText("Please enable My Location source in System settings.");
		Button settingsButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		settingsButton.setText("View Settings");
		settingsButton.setOnClickListener(new OpenLocationSettingsClickListener(activity, dialog));
		Button notNowButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		notNowButton.setText("Not now");
		notNowButton.setOnClickListener(new DismissLocationDialogClickListener(activity, dialog));
		dialog.show();
	}

	/**
	 * Needs hasLocation with a location in currentLocation. It is copied into currentLatLng and
	 * the coordinate fields; without a network a toast explains why nothing happens, otherwise the
	 * loading dialog is shown and CurrentLocationAddressTask runs with a single empty argument.
	 */
	static void fetchCurrentLocationAddress(FormActivity activity) {
		if (activity.hasLocation) {
			activity.currentLatLng = new LatLng(activity.currentLocation.getLatitude(),
					activity.currentLocation.getLongitude());
			activity.currentLatitude = activity.currentLatLng.latitude;
			activity.currentLongitude = activity.currentLatLng.longitude;
			if (!AppUtils.isNetworkAvailable(activity.context)) {
				Toast.makeText(activity.context, "Internet connection not available to fetch current location",
						Toast.LENGTH_LONG).show();
			} else {
				activity.loadingDialog.setMessage("Loading. Please wait...");
				activity.loadingDialog.show();
				new CurrentLocationAddressTask(activity, (byte) 0).execute(new String[]{""});
			}
		} else {
			Toast.makeText(activity.context, "Cannot Determine Current Location", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Registers this activity's listener with every provider for updates with no minimum time or
	 * distance, then picks a starting location. With GPS and network both enabled and both last
	 * readings known, AppUtils.isBetterLocation chooses; otherwise the last GPS reading, then the
	 * last network reading. hasLocation is true only if one was found.
	 */
	private void updateCurrentLocation() {
		SharedPreferences sharedPreferences = getSharedPreferences("TODOLAPreferenceFile",
				MODE_PRIVATE);
		// The parsed values are not used; updates below are requested with no minimum time or distance
		String nearFlag = sharedPreferences.getString("NearestDistance", Constants.zeroStringM);
		// parseFloat and parseInt still throw if a stored value is not a number.
		Float.parseFloat(nearFlag);
		String scanFlag = sharedPreferences.getString("Minimum Time", Constants.zeroStringN);
		Integer.parseInt(scanFlag);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (locationListener == null) {
			locationListener = new CustomLocationListener(this);
		}
		// The criteria ask for fine accuracy and medium power and allow cost; bestProvider is the
		// best enabled provider for them, or null.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		bestProvider = locationManager.getBestProvider(criteria, true);
		hasLocation = false;
		if (bestProvider != null) {
			try {
				// Each provider check is wrapped; a failure is logged and the flag keeps its
				// previous value.
				isBestProviderEnabled = locationManager.isProviderEnabled(bestProvider);
			} catch (Exception ex) {
				logException("GetLocationValues", ex.toString());
			}
		} else
			isBestProviderEnabled = false;
		try {
			hasGpsFix = locationManager.isProviderEnabled(gpsProvider);
		} catch (Exception ex) {
			logException("GetLocationValues", ex.toString());
		}
		try {
			hasNetworkFix = locationManager.isProviderEnabled(networkProvider);
		} catch (Exception ex) {
			logException("GetLocationValues", ex.toString());
		}
		// Updates are requested from every provider the manager knows, all going to the same
		// listener.
		List<String> providerList = locationManager.getAllProviders();
		for (String provider : providerList) {
			locationManager.requestLocationUpdates(provider, 0L, 0.0F, locationListener);
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsLocation = locationManager.getLastKnownLocation(provider);
			}else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				gpsLocation2 = locationManager.getLastKnownLocation(provider);
			}
		}
		if(hasGpsFix && hasNetworkFix && gpsLocation!=null && gpsLocation2!=null){
			getApplicationContext();
			if(AppUtils.isBetterLocation(gpsLocation, gpsLocation2)){
				currentLocation = gpsLocation;
				hasLocation = true;
			}else{
				currentLocation = gpsLocation2;
				hasLocation = true;
			}
		}
		// Fallbacks: the GPS last reading first, then network; each also requests updates from
		// that provider again.
		if (!hasLocation && hasGpsFix) {
			locationManager.requestLocationUpdates(gpsProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(gpsProvider);
			if (currentLocation != null)
				hasLocation = true;
		}
		if (!hasLocation && hasNetworkFix) {
			locationManager.requestLocationUpdates(networkProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(networkProvider);
			if (currentLocation != null)
				hasLocation = true;
		}
		if (hasLocation) {
			logger.logAction("TaskList", "GetLocationValues",
					"Fetching the current location at page startup(which can be the last known location)",
					currentLocation.getLatitude(), currentLocation.getLongitude(),
					currentLocation.getProvider(), currentLocation.getAccuracy());
		} else {
			logger.logMessage("TaskList - GetLocationValues - Location not available");
		}
	}

	/**
	 * Stops location updates whenever the activity is no longer visible; updateCurrentLocation in
	 * onResume registers them again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (locationListener != null) {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			} else {
				locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}
		}
		logger
				.logMessage("Task Entry Page - onStop() - onStop() is called. Unregistering the location listeners");
	}


	Button actionButton3;
	CheckBox checkBox2;
	Spinner spinner;
	private String dateValue;
	
	// Collects the values of every row of the group into a JSON array, one object per row.
	// Returns null when a required field is left empty.
	JSONArray addGroups(int selectedGroup, RelativeLayout groupingLayout) {
		// Rows in each block are read by position: child j of a block must be the row of field j
		// in this group's list, as both block builders create them. A visible (status not 0)
		// required (active 1) field that is empty stops everything: it gets focus, a toast names
		// it by suffix, and null is returned. An empty grouping layout gives an empty array.
		List<FormField> field = fieldBuilder.getFormFieldsByGroup(formId, selectedGroup);
		JSONArray groupsArray = new JSONArray();
		String vLabel = "", fValue = "";
		// Checkbox ids for a Choice field are read from the first checkbox of its row, because the
		// rows were numbered from a shared counter. Each field has room for at most 100 options
		// before ids overlap.
		int chkBoxBaseId = 1500;
		if(groupingLayout.getChildCount() != 0) {
			for(int i = 0; i < groupingLayout.getChildCount(); i++) {
				// One JSON object collects the values of one block.
				JSONObject groupFormObj = new JSONObject();
				View linLayout = groupingLayout.getChildAt(i);
				ViewGroup viewGroup = (ViewGroup) linLayout;
				
				for(int j = 0; j < viewGroup.getChildCount(); j++) {
					String s1 = String.valueOf(field.get(j).code);
					// Custom Option Search: for JSON options the stored value is the map lookup of
					// the shown text, otherwise the text itself.
					if(s1.equalsIgnoreCase("Custom Option Search")) {
						String s2 = field.get(j).label;
						String sp[] = null;
						boolean isJson = false;
						JSONObject obj_p_options = null;
						try {
							s2 = s2.replace("\\", "");
							s2 = s2.replace("  \"","\"");
							s2 = s2.replace(" \"","\"");
							obj_p_options = new JSONObject(s2);
							s2 = s2.replace("{", "");
							s2 = s2.replace("}", "");
							sp = s2.split("\",\"");
							int spLen = sp.length;
							sp  = s2.split("\",\"");
							for(int sp_i = 0; sp_i < spLen; sp_i++) {
								String sp_1 = sp[sp_i];
								sp_1 = sp_1.split(":")[1];
								sp_1 = sp_1.replace("\"", "");
								sp[sp_i] = sp_1;
							}
							isJson = true;
						} catch (JSONException je) {
							sp = s2.split(",");
							if(sp.length > 2) {
								sp = s2.split(",");
							}
						}
						if(sp.length != 0) {
							int id = fieldIdBase + j;
							// Controls are looked up inside the block because the same ids repeat
							// in every block.
							vLabel = ((FilterAutoCompleteView) linLayout.findViewById(id)).getText().toString(); 
							if(field.get(j).active == 1) {
								if(vLabel.equalsIgnoreCase("")) {
									if(field.get(j).status != 0) {
										((FilterAutoCompleteView) linLayout.findViewById(id)).requestFocus();
										Toast.makeText(getApplicationContext(), 
												field.get(j).suffix + " is not allowed empty.", Toast.LENGTH_LONG).show();
										return null;
									}
								}
							}
							try {
								// AppUtils.jsonToMap fills the map from the option object and the
								// shown text is the lookup key; a text not found gives null, and
								// put with null leaves the key out of the object.
								if(isJson == true) {
									Map<String, String> map = new HashMap<String, String>();
									AppUtils.jsonToMap(obj_p_options, map);
									groupFormObj.put(field.get(j).name, map.get(vLabel));
								} else {
									groupFormObj.put(field.get(j).name, vLabel);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
 						} 
					} else if(String.valueOf(field.get(j).code).equalsIgnoreCase("Option")) {
						String s2 = field.get(j).label;
						String sp[] = null;
						boolean isJson = false;
						JSONObject obj_p_options = null;
						try {
							s2 = s2.replace("\\", "");
							s2 = s2.replace("  \"","\"");
							s2 = s2.replace(" \"","\"");
							obj_p_options = new JSONObject(s2);
							s2 = s2.replace("{", "");
							s2 = s2.replace("}", "");
							sp = s2.split("\",\"");
							int spLen = sp.length;
							sp  = s2.split("\",\"");
							for(int sp_i = 0; sp_i < spLen; sp_i++) {
								String sp_1 = sp[sp_i];
								sp_1 = sp_1.split(":")[1];
								sp_1 = sp_1.replace("\"", "");
								sp[sp_i] = sp_1;
							}
							isJson = true;
						} catch (JSONException je) {
							sp = s2.split(",");
							if(sp.length > 2) {
								sp = s2.split(",");
							}
						}
						if(sp.length != 0) {
							// More than two options means the field was built as a spinner, two or
							// fewer as a radio group, matching the block builders.
							if(sp.length > 2) {
								int id = fieldIdBase + j;
								spinner = (Spinner) linLayout.findViewById(id);
								vLabel = spinner.getSelectedItem().toString();
								if(field.get(j).active == 1) {
									if(vLabel.equalsIgnoreCase("")) {
										if(field.get(j).status != 0) {
											spinner.setFocusable(true);
											spinner.setFocusableInTouchMode(true);
											spinner.requestFocus();
											Toast.makeText(getApplicationContext(), field.get(j).suffix + 
													" is not allowed empty.", Toast.LENGTH_LONG).show();
											spinner.setFocusable(true);
											spinner.setFocusableInTouchMode(true);
											return null;
										}
									}
								}
								try {
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										groupFormObj.put(field.get(j).name, map.get(vLabel));
									} else {
										groupFormObj.put(field.get(j).name, vLabel);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								int id = fieldIdBase + j;
								RadioGroup radioGroup = (RadioGroup) linLayout.findViewById(id);
								RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(
										radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
								String radioText = (String) radioButton.getText();
								if(field.get(j).active == 1) {
									if(radioText.equalsIgnoreCase("")) {
										if(field.get(j).status != 0) {
											radioButton.requestFocus();
											Toast.makeText(getApplicationContext(), field.get(j).suffix
													+ " is not allowed empty", Toast.LENGTH_LONG).show();
											return null;
										}
									}
								}
								try {
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										groupFormObj.put(field.get(j).name, map.get(radioText));
									} else {
										groupFormObj.put(field.get(j).name, radioText);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					} else if(field.get(j).code.equalsIgnoreCase("Date")) {
						// Date: the placeholder "DD-MMM-YYYY" or an empty text fails a required,
						// visible field; an optional placeholder is stored as "0". The text then
						// goes through AppUtils.parseDate and is stored as a string.
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						dateValue = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							if ((dateValue.contains("DD-MMM-YYYY")) || (dateValue.equalsIgnoreCase(""))) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						} else {
							if(dateValue.contains("DD-MMM-YYYY")) {
								dateValue = "0";
							}
						}
						try {
							groupFormObj.put(field.get(j).name, String.valueOf(AppUtils.parseDate(dateValue)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("DateTime")) {
						// DateTime checks only for empty text and stores AppUtils.parseDateTime of
						// it.
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						lastQuery = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							if (lastQuery.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, AppUtils.parseDateTime(lastQuery));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Time")) {
						// Time: "HH:MM" counts as empty; an optional placeholder is stored as an
						// empty string.
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						lastQuery = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							if ((lastQuery.equalsIgnoreCase("HH:MM")) || (lastQuery.equalsIgnoreCase(""))) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						} else {
							if(lastQuery.equalsIgnoreCase("HH:MM")) {
								lastQuery = "";
							}
						}
						try {
							groupFormObj.put(field.get(j).name, lastQuery);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Choice")) {
						// Choice: the ticked boxes' texts, turned into keys for JSON options, are
						// joined with commas, and none ticked gives "". With base 1600 and three
						// options, ids 1600, 1601 and 1602 are checked.
						try {
							String s2 = field.get(j).label;
							String sp[] = null;
							boolean isJson = false;
							JSONObject obj_p_options = null;
							try {
								s2 = s2.replace("\\", "");
								s2 = s2.replace("  \"","\"");
								s2 = s2.replace(" \"","\"");
								obj_p_options = new JSONObject(s2);
								s2 = s2.replace("{", "");
								s2 = s2.replace("}", "");
								sp = s2.split("\",\"");
								int spLen = sp.length;
								sp  = s2.split("\",\"");
								for(int sp_i = 0; sp_i < spLen; sp_i++) {
									String sp_1 = sp[sp_i];
									sp_1 = sp_1.split(":")[1];
									sp_1 = sp_1.replace("\"", "");
									sp[sp_i] = sp_1;
								}
								isJson = true;
							} catch (JSONException je) {
								sp = s2.split(",");
							}
							// The first checkbox of this row gives the base its ids were numbered from.
							chkBoxBaseId = ((ViewGroup) ((ViewGroup) ((ViewGroup) viewGroup.getChildAt(j)).getChildAt(2)).getChildAt(0)).getChildAt(0).getId();
							ArrayList<String> arrayList = new ArrayList<String>();
							int len = sp.length;
							for(int k = 0; k < len; k++) {
								checkBox2 = (CheckBox) linLayout.findViewById(chkBoxBaseId + k);
								if(checkBox2.isChecked()) {
									String checkedString = checkBox2.getText().toString();
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										arrayList.add(map.get(checkedString));
									} else {
										arrayList.add(checkedString);
									}
								}
							}
							// This runs whether or not any box was checked; the next Choice field
							// reads its own base from its row.
							chkBoxBaseId = chkBoxBaseId + 100;
							String arrayListString = "";
							if(arrayList.size() != 0) {
								arrayListString = AppUtils.join(arrayList, ","); 
							}
							// checkBox2 is the last box examined, so a required empty Choice field
							// focuses that one.
							if(field.get(j).active == 1) {
								if(arrayListString.equalsIgnoreCase("")) {
									if(field.get(j).status != 0) {
										checkBox2.setFocusable(true);
										checkBox2.setFocusableInTouchMode(true);
										checkBox2.requestFocus();
										Toast.makeText(getApplicationContext(), field.get(j).suffix +
												" is not allowed empty", Toast.LENGTH_LONG).show();
										checkBox2.setFocusable(false);
										checkBox2.setFocusableInTouchMode(false);
										return null;
									} 
								}
							}
							try {
								groupFormObj.put(field.get(j).name, arrayListString);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Route Map Text")) {
						// Route Map Text stores a nested object with the from and to coordinates
						// read back from the coordinate views, the waypoint tag, both address
						// texts and the route text; only the route text is required.
						int id = fieldIdBase + j;
						View view = linLayout.findViewById(id);
						EditText distanceTxt = (EditText) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.showRouteText);
						String distance = distanceTxt.getText().toString();
						String waypoints = distanceTxt.getTag().toString();
						String A_from = ((EditText) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.fromText)).getText().toString();
						String A_to = ((EditText) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.toText)).getText().toString();
						String fa_lat = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.f_Lat)).getText().toString();
						String fa_lng = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.f_Lng)).getText().toString();
						String ta_lat = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.t_Lat)).getText().toString();
						String ta_lng = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.t_Lng)).getText().toString();
						if(field.get(j).active == 1) {
							if(distance.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									distanceTxt.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix + 
											" RouteMapText is not allowed empty", Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							JSONObject routeMapObj = new JSONObject();
							routeMapObj.put("FA_LAT", fa_lat);
							routeMapObj.put("FA_LNG", fa_lng);
							routeMapObj.put("TA_LAT", ta_lat);
							routeMapObj.put("TA_LNG", ta_lng);
							routeMapObj.put("WAYPOINTS", waypoints);
							routeMapObj.put("FA", A_from);
							routeMapObj.put("TA", A_to);
							routeMapObj.put("RMT", distance);
							groupFormObj.put(field.get(j).name, routeMapObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						fValue = distance;
					} else if(field.get(j).code.equalsIgnoreCase("Auto Text")) {
						// Auto Text is stored as typed and is not checked as required.
						int id = fieldIdBase + j;
						AutoCompleteTextView autoTxt = (AutoCompleteTextView) linLayout.findViewById(id);
						fValue = autoTxt.getText().toString();
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Bar Code Scanner")) {
						int id = fieldIdBase + j;
						EditText barCodeScan = (EditText) linLayout.findViewById(id);
						fValue = barCodeScan.getText().toString();
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									((EditText) linLayout.findViewById(id)).requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix 
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Signature")) {
						// Signature: the tag is the JSONObject from buildFormJson, or text that is
						// parsed instead; the starting "" tag fails to parse, leaving obj null and
						// the value empty. The stored value is the Name entry, and the whole
						// metadata object goes under the name plus "SIG".
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									// The button to focus is the preview's sibling at index 1,
									// where the builders add it right after the preview.
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Signature");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "SIG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Image Upload")) {
						// Image Upload, Camera and Dual Camera follow the Signature steps, storing
						// the metadata under the name plus "IMG" and passing their own kind to
						// processImage.
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Image Upload");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Camera")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Camera");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Dual Camera")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Dual Camera");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Text") 
							|| field.get(j).code.equalsIgnoreCase("Number") || 
							field.get(j).code.equalsIgnoreCase("Alphanumeric")) {
						// Plain text codes are stored as typed after the required check.
						int id = fieldIdBase + j;
						EditText editText = (EditText) linLayout.findViewById(id);
						fValue = editText.getText().toString();
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									((EditText) linLayout.findViewById(id)).requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix + " is not allowed empty"
											, Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} 
				// One object per block, in block order.
				groupsArray.put(groupFormObj);
			}
		} return groupsArray;
	}


  /**
   * Text set by onLocationUpdated: briefly the coordinates, then "Unknown", before a
   * reverse-geocode task may run.
   */
  String formJsonText;
  /**
   * iconLeft and cancelButton are the views onImageSaved(byte[], String) writes to; they must
   * point at a field's preview and button before that result arrives.
   */
  ImageView iconLeft;
  private int screenWidth;
  Button cancelButton;

  // Drops the pending-change state, so that nothing asks to confirm leaving a finished form.
  final void resetForm()
  {
    this.dataChanged = false;
    this.exitConfirmNeeded = false;
  }

  /**
   * Asks whether to assign this form to a task; Sure goes to TaskTypeCheckClickListener and Never
   * mind to ExitAfterBroadcastClickListener, each given the dialog.
   */
  protected final void showAssignDialog()
  {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setContentView(R.layout.autoupdateconfirmation);
    TextView infoText = (TextView)dialog.findViewById(R.id.infoTxt);
    infoText.setText("Are you sure, you want to assign this form to any task?");
    Button sureButton = (Button)dialog.findViewById(R.id.updateYesBtn);
    sureButton.setText("Sure");
    View.OnClickListener clickListener = new TaskTypeCheckClickListener(this, dialog);
    sureButton.setOnClickListener(clickListener);
    Button neverMindButton = (Button)dialog.findViewById(R.id.updateNoBtn);
    neverMindButton.setText("Never mind");
    View.OnClickListener cancelClickListener = new ExitAfterBroadcastClickListener(this, dialog);
    neverMindButton.setOnClickListener(cancelClickListener);
    dialog.show();
  }

  // Sends all stored forms to the server as one JSON request.
  static void syncForms(FormActivity activity)
  {
    // The pending flag is cleared before sending, whatever the outcome; only a failure to start
    // the request sets AppState.syncFailed.
    AppState.formsPendingSync = false;
    if (activity.formDao == null) {
      activity.formDao = new FormItemDao();
    }
    // Every stored form is sent, not only this one, as {"Forms": [...]} with one toJson object
    // each; a form that fails to convert adds a null entry.
    ArrayList forms = FormItemDao.getAllFormItems();
    JSONArray formArray = new JSONArray();
    JSONObject request = new JSONObject();
    for (int i = 0; i < forms.size(); i++) {
      formArray.put(toJson((Location2)forms.get(i)));
    }
    try {
      request.put("Forms", formArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      URI uri = URI.create("https://enterprise.formsync.example/app/WSCreateForm.do");
      // Any exception while creating or starting the task is logged through logException and marks
      // the sync as failed.
      new D2SAsyncTasks(activity, uri, request).syncFormsToServer(activity);
    } catch (Exception e) {
      e.printStackTrace();
      activity.logException("SyncTasksFromAdminPortal", e.toString());
      AppState.syncFailed = true;
    }
  }

  /**
   * Maps a stored form record to the field names of the sync request; Date goes through
   * AppUtils.dateIntToString. Any JSONException gives null instead of a partial object.
   */
  private static JSONObject toJson(Location2 location)
  {
    JSONObject result = new JSONObject();
    try
    {
      result.put("MobileFormID", location.formItemId);
      result.put("FormTypeID", location.formTypeId);
      result.put("FormData", location.formData);
      result.put("TaskID", location.taskId);
      result.put("Date", AppUtils.dateIntToString(location.date));
      result.put("Time", location.time);
      result.put("Latitude", location.latitude);
      result.put("Longitude", location.longitude);
      result.put("Address", location.address);
      result.put("SyncStatus", location.syncStatus);
      result.put("ReadStatus", location.readStatus);
      result.put("source", location.source);
      result.put("assigned", location.assigned);
      result.put("formBackendId", location.formBackendId);
      result.put("taskTypeId", location.taskTypeId);
    } catch (JSONException e) {
      result = null;
    }

    return result;
  }

  protected final void openTaskList()
  {
    // Sets AppState.formAssignMode before opening the task list with "Action Status" 1 and "Filter
    // Type" 6. The intent is created once and reused; a launch failure is only logged.
    AppState.formAssignMode = true;
    if (this.shareIntent == null) {
      this.shareIntent = new Intent(this, TestToDoList.class);
    }
    this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.shareIntent.putExtra("Action Status", 1);
    this.shareIntent.putExtra("Filter Type", 6);
    this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(this.shareIntent);
      overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    } catch (Exception e) {
      Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> testToDoListIntent");
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Removes location updates, fetching the LocationManager if none was stored, and dismisses the
    // loading dialog so it does not outlive the visible activity.
    super.onPause();
    if (this.locationListener != null) {
      if (this.locationManager != null) {
        this.locationManager.removeUpdates(this.locationListener);
      } else {
        this.locationManager = ((LocationManager)getSystemService(Context.LOCATION_SERVICE));
        this.locationManager.removeUpdates(this.locationListener);
      }
    }
    if (this.loadingDialog != null) this.loadingDialog.dismiss();

    this.logger.logMessage("Task ListDashboard - onPause() - onPause() is called. Unregistering the location listeners");
  }

  /**
   * Asks before cancelling the form; Sure uses DialogCloseFinishClickListener and Not now
   * DialogOnlyDismissClickListener.
   */
  protected final void showCancelDialog()
  {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setContentView(R.layout.autoupdateconfirmation);
    TextView infoText = (TextView)dialog.findViewById(R.id.infoTxt);
    infoText.setText("Are you sure, you  want to cancel this form ?");
    Button sureButton = (Button)dialog.findViewById(R.id.updateYesBtn);
    sureButton.setText("Sure");
    View.OnClickListener clickListener = new DialogCloseFinishClickListener(this, dialog);
    sureButton.setOnClickListener(clickListener);
    Button notNowButton = (Button)dialog.findViewById(R.id.updateNoBtn);
    notNowButton.setText("Not now");
    View.OnClickListener cancelClickListener = new DialogOnlyDismissClickListener(this, dialog);
    notNowButton.setOnClickListener(cancelClickListener);
    dialog.show();
  }

  @Override
  public final void onRouteFound(Route route, TravelMode travelMode) {
    ArrayList steps = new ArrayList();
    steps.clear();
    // With at least one step, the route description and the step coordinates are written into the
    // showRouteText view inside anchorView, which must be the route layout that asked for the
    // route; the text is the content and the coordinates the tag, which addGroups and the restore
    // code read. The endpoints are then cleared for the next request, and no steps gives a centred
    // toast.
    if (route.getSteps().size() != 0) {
      this.exitConfirmNeeded = true;
      steps = (ArrayList)route.getSteps();
      this.routeText = ((EditText)this.anchorView.findViewById(R.id.showRouteText));
      this.routeText.setOnTouchListener(this.routeTextTouchListener);
      this.routeText.setText(buildRouteText(steps, route));
      this.routeText.setTag(buildRouteCoords(steps));
      this.fromLatLng = null;
      this.toLatLng = null;
    } else {
      Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", Toast.LENGTH_SHORT);
      // Gravity 17 is CENTER.
      toast.setGravity(17, 0, 0);
      toast.show();
    }
  }

  /**
   * Joins each step's start and end as "lat,lng|lat,lng|" and drops the final "|", so two steps
   * give "a,b|c,d|c,d|e,f". An empty list would fail on substring(0, -1); onRouteFound calls it
   * only when steps exist.
   */
  private static String buildRouteCoords(ArrayList steps) {
    String result = "";
    int i = 0;
    while (i < steps.size()) {
      LatLng start = ((RouteStep)steps.get(i)).getStartLatLng();
      LatLng end = ((RouteStep)steps.get(i)).getEndLatLng();
      result = result + start.latitude + "," + start.longitude + "|" + end.latitude + "," + end.longitude + "|";

      i++;
    }

    return result.substring(0, result.length() - 1);
  }

  @Override
  public final void onRouteFailed() {
    Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", Toast.LENGTH_SHORT);
    toast.setGravity(17, 0, 0);
    toast.show();
  }

  /**
   * The text reads "Start's from :" plus the from address, a blank line, numbered steps such as
   * "1. 5m Turn left" each followed by a blank line, "Arrive at : " plus the to address, and a
   * closing line with the route's mode and summary.
   */
  private String buildRouteText(ArrayList steps, Route route) {
    // The endpoint names are read from the fromText and toText fields in anchorView, which must
    // already be inflated.
    String result = "Start's from :" + ((EditText)this.anchorView.findViewById(R.id.fromText)).getText().toString();
    String mainText = "Arrive at : " + ((EditText)this.anchorView.findViewById(R.id.toText)).getText().toString();
    String stepText = "";
    int i = 0;
    while (i < steps.size()) {
      stepText = stepText + (i + 1) + ". " + ((RouteStep)steps.get(i)).getDuration() + "m " + ((RouteStep)steps.get(i)).getInstructions() + "\n\n";

      i++;
    }

    mainText = result + "\n\n" + stepText + mainText;
    mainText = mainText + "\n\nOn driving,need to travel " + route.getMode() + " (about " + route.getSummary() + ")";

    return mainText;
  }

  @Override
  public final void onLocationUpdated(Location location)
  {
    // An update replaces currentLocation only when AppUtils.isBetterLocation prefers it; it is
    // then logged and, with a network connection, ReverseGeocodeTask starts. A null update clears
    // hasLocation.
    if (location != null) {
      getApplicationContext();
      if (AppUtils.isBetterLocation(location, this.currentLocation))
      {
        this.currentLocation = location;
        this.hasLocation = true;
        this.logger.logAction("TaskEntry", "SetCurrentLocation", "Location update available from the provider", this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getProvider(), this.currentLocation.getAccuracy());

        this.formJsonText = (this.currentLocation.getLatitude() + "," + this.currentLocation.getLongitude());
        this.formJsonText = "Unknown";
        if (AppUtils.isNetworkConnected(this.context))
           new ReverseGeocodeTask(this, (byte) 0).execute(new String[] { "" });
      }
    }
    else {
      this.hasLocation = false;
      this.logger.logMessage("TaskEntry - SetCurrentLocation - Location not available");
    }
  }

  final void logException(String namespace, String exception)
  {
    // Adds the current position, provider and accuracy to the log line when a location is known,
    // otherwise logs the text alone.
    if (this.currentLocation != null)
      this.logger.logAction("TaskEntry", namespace, "Writing log in case of exception. Exception is " + exception, this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getProvider(), this.currentLocation.getAccuracy());
    else
      this.logger.logMessage("TaskEntry - " + namespace + " - Writing log in case of exception. Exception is " + exception);
  }

  @Override
  public final void onPanelOpened()
  {
  }

  @Override
  public final void setPanelVisible(boolean visiblity)
  {
  }

  /**
   * Builds the form for formId: the header shows the type's name plus " Entry", formId is stored
   * for grouping lookups, fieldList is loaded and fill_fields runs only when there are fields.
   * onCreate calls it for Edit, Clone and single-type Add.
   */
  @Override
  public final void setPanelState(int formId) {
    FormTypeDao formTypeDao = new FormTypeDao();
    this.headerText.setText(formTypeDao.getFormTypeName(String.valueOf(formId)) + " Entry");
    // screenWidth takes the value of AppProcessUtils.getPanelHeight for the default display.
    this.screenWidth = AppProcessUtils.getPanelHeight(getWindowManager().getDefaultDisplay());
    this.formId = formId;

    if (this.fieldBuilder == null) this.fieldBuilder = new FormFieldDao();
    this.fieldList = this.fieldBuilder.getFormFieldsByFormType(this.formId);
    if (this.fieldList.size() != 0)
       try {
                fill_fields();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
  }

  @Override
  public final void onPanelClosed() {
    // Closing the panel finishes the activity.
    finish();
  }

  @Override
  public final void onImageSaved(byte[] img, String actualPath) {
    // Shows a saved picture in iconLeft, decoded from its bytes, and tags it with buildFormJson
    // metadata whose Name is actualPath.
    this.cancelButton.setBackgroundResource(R.drawable.replacebtn_new);
    this.iconLeft.setVisibility(View.VISIBLE);
    this.iconLeft.refreshDrawableState();
    this.iconLeft.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));

    this.iconLeft.setTag(buildFormJson(new String[] { actualPath }));
    System.out.println(this.iconLeft.getTag());
  }

  @Override
  public final void onImageSaved(Bitmap img, String imagePath) {
    // Shows a saved bitmap in bitmapView, hides addPhotoButton when set and marks the form as
    // changed; the view's tag is left as it was.
    this.exitConfirmNeeded = true;
    if (this.clearButton != null) this.clearButton.setBackgroundResource(R.drawable.replacebtn_new);
    this.bitmapView.setVisibility(View.VISIBLE);
    if (this.addPhotoButton != null) this.addPhotoButton.setVisibility(View.GONE);
    this.bitmapView.refreshDrawableState();
    this.bitmapView.setImageBitmap(img);
  }


    /**
     * Literal codes, JSON keys and separators used by the restoring addFieldRows below; they hold
     * the same values the other builders write inline.
     */
    private static final String EMPTY_STRING = "";
    private static final String NUMBER = "Number";
    private static final String TEXT = "Text";
    private static final String CUSTOM_RESTRICTION = "Custom Option Search";
    private static final String AUTO_TEXT = "Auto Text";
    private static final String CHOICE = "Choice";
    private static final String TIME = "Time";
    private static final String DATE_TIME = "DateTime";
    private static final String DATE = "Date";
    private static final String OPTION = "Option";
    private static final String BAR_CODE_SCANNER = "Bar Code Scanner";
    private static final String SCAN = "Scan";
    private static final String EDIT = "Edit";
    private static final String CLONE = "Clone";
    private static final String FIELD_NAME = "fieldName";
    private static final String IMG_SUFFIX = "IMG";
    private static final String EDIT_OTHER_FIELD_DATA = "editOtherFieldData";
    private static final String SIG_SUFFIX = "SIG";
    private static final String SIGNATURE = "Signature";
    private static final String CAMERA = "Camera";
    private static final String DUAL_CAMERA = "Dual Camera";
    private static final String IMAGE_UPLOAD = "Image Upload";
    private static final String ROUTE_MAP_TEXT = "Route Map Text";
    private static final String WAYPOINTS = "WAYPOINTS";
    private static final String JSON_KEY_TA = "TA";
    private static final String JSON_KEY_FA = "FA";
    private static final String JSON_KEY_TA_LNG = "TA_LNG";
    private static final String JSON_KEY_TA_LAT = "TA_LAT";
    private static final String JSON_KEY_FA_LNG = "FA_LNG";
    private static final String JSON_KEY_FA_LAT = "FA_LAT";
    private static final String JSON_KEY_RMT = "RMT";
    private static final String REMOVE_BACKSLASH = "\\";
    private static final String COMMA = ",";
    private static final String OPEN_CURLY_BRACE = "{";
    private static final String CLOSE_CURLY_BRACE = "}";
    private static final String QUOTE = "\"";
    private static final String MULTI_OPTION_SEPARATOR = "\",\"";
    private static final String ENTER = " character left";
    private static final String COLON = ":";
    private static final String OTHERS = "Others";
    private static final String MOBILE = "SI";
    private static final int BARCODE_SCANNER_VIEW_ID = 2846;
    private static final String CHARACTER_COUNT_COLOR = "#F0DC82";
    private static final String INPUT_TEXT_COLOR = "#ffffff";
    /**
     * Advanced by 100 after each Choice field restored without error; the restore lookups
     * themselves use the base saved in multiCheckId.
     */
    int checkedIdBase;
    Button formButton;
    ImageView formImageView;
    int formNumber;

    /**
     * Rebuilds one grouping block per saved JSON object, filling each control from that object
     * instead of savedValues. Block, row and control ids follow the scheme of addFieldRows(View,
     * int), and each block gets the nfirstbox background. If an element is not an object the error
     * is logged and inputObject keeps the previous block's object, so that block repeats its
     * values.
     */
    private void addFieldRows(int formGroup, View groupView, JSONArray formValues) {
        JSONObject inputObject = new JSONObject();
        ViewGroup formLayout = (ViewGroup) groupView;
        if (fieldBuilder == null) {
            fieldBuilder = new FormFieldDao();
        }
        ArrayList<FormField> sectionFields = fieldBuilder.getFormFieldsByGroup(formId, formGroup);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < formValues.length(); i++) {

            try {
                inputObject = formValues.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout sectionLayout = new RelativeLayout(this);
            sectionLayout.setBackgroundResource(R.drawable.nfirstbox);
            sectionLayout.setPadding(20, 20, 20, 20);
            RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Blocks are appended to the grouping row's third child, the container created by
            // fill_fields.
            ViewGroup row = (ViewGroup) formLayout.getChildAt(2);

            if (row.getChildCount() == 0) {
                sectionLayout.setId(700);
            } else {
                sectionLayout.setId(row.getChildAt(row.getChildCount() - 1).getId() + 1);
                layouParams.addRule(RelativeLayout.BELOW, row.getChildAt(row.getChildCount() - 1).getId());
            }

            for (int j = 0; j < sectionFields.size(); j++) {
                FormField field = sectionFields.get(j);
                this.currentRow = new RelativeLayout(this);
                // Rows use 62000 + j in every block and are stacked BELOW the previous row's id.
                this.currentRow.setId(62000 + j);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (field.status == 0) {
                    this.currentRow.setVisibility(View.GONE);
                } else {
                    this.currentRow.setVisibility(View.VISIBLE);
                    params.setMargins(0, this.marginTop, 0, 0);
                }

                if (j != 0) {
                    params.addRule(RelativeLayout.BELOW, (j - 1) + 62000);
                }

                TextView fieldLabel = new TextView(this);
                fieldLabel.setId(this.labelIdBase + j);
                fieldLabel.setText(field.suffix);

                // active 1 adds the orange required marker to the label.
                if (field.active == 1) {
                    fieldLabel.setText(Html.fromHtml(fieldLabel.getText().toString() + "<font color='#FF9900'>(*)</font>"));
                }
                fieldLabel.setTextColor(Color.parseColor("#ffffff"));
                fieldLabel.setTypeface(this.typeface);
                fieldLabel.setTextSize(16.0f);
                fieldLabel.setPadding(5, 0, 0, 10);

                RelativeLayout.LayoutParams labelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {
                }

                fieldLabel.setLayoutParams(labelparams);
                currentRow.addView(fieldLabel);

                TextView colonTextView = new TextView(this);
                colonTextView.setId(this.mediumDelay + j);
                colonTextView.setText(" : ");
                colonTextView.setTextColor(Color.parseColor("#ffffff"));
                colonTextView.setTypeface(this.typeface);
                colonTextView.setTextSize(16.0f);

                RelativeLayout.LayoutParams colonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {
                }
                colonParams.addRule(RelativeLayout.RIGHT_OF, fieldLabel.getId());
                colonTextView.setLayoutParams(colonParams);
                currentRow.addView(colonTextView);

                // Auto Text and Custom Option Search are both built by AutoCompleteFactory here,
                // fed by the block's saved object and formData.source.
                if ((String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {

                    FilterAutoCompleteView autoCompleteView = AutoCompleteFactory.createAutoComplete(this, this.fieldIdBase + j, fieldLabel.getId(),
                            sectionFields.get(j), this.formMode, this.formData.source, inputObject, this.typeface);

                    this.currentRow.addView(autoCompleteView);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(OPTION)) {
                    /** Option */
                    boolean isJson = false;

                    // Option parsing matches the other group builder: JSON labels are parsed as a
                    // test, then display values are cut out between the first and second colon of
                    // each pair.
                    String[] options = new String[0];
                    String optionJson = sectionFields.get(j).label;
                    optionJson = optionJson.replace(REMOVE_BACKSLASH, EMPTY_STRING);
                    optionJson = optionJson.replace("  \"", QUOTE);
                    optionJson = optionJson.replace(" \"", QUOTE);
                    JSONObject inputOptions = null;
                    // Options come either as a JSON object of key/value pairs or as a comma separated list
                    try {
                        inputOptions = new JSONObject(optionJson);
                        isJson = true;
                        String optionPairs = optionJson.replace(OPEN_CURLY_BRACE, EMPTY_STRING);
                        optionPairs = optionPairs.replace(CLOSE_CURLY_BRACE, EMPTY_STRING);
                        options = new String[optionPairs.split(MULTI_OPTION_SEPARATOR).length];
                        String[] temp = optionPairs.split(MULTI_OPTION_SEPARATOR);
                        for (int k = 0; k < options.length; k++) {
                            options[k] = temp[k].split(COLON)[1].replace(QUOTE, EMPTY_STRING);
                        }
                    } catch (JSONException e) {
                        options = optionJson.split(COMMA);
                    }

                    if (options.length != 0) {
                        // A spinner for more than two options and a radio group otherwise, as
                        // addGroups expects when reading them back.
                        if (options.length > 2) {
                            if (sectionFields.get(j).sortOrder == 1) {
                                optionJson += COMMA + OTHERS;
                                options = optionJson.split(COMMA);
                            }
                            Spinner spinner = ChoiceViewFactory.createSpinner(this,
                                    this.fieldIdBase + j, fieldLabel.getId(),
                                    sectionFields.get(j), this.formMode, this.formData.source,
                                    inputObject, options, isJson, optionJson);
                            if (sectionFields.get(j).sortOrder == 1) {
                                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, EMPTY_STRING));
                            }
                            spinner.setOnTouchListener(spinnerTouchListener);
                            this.currentRow.addView(spinner);
                        } else {
                            RelativeLayout radioLayout = ChoiceViewFactory.createRadioGroup(this,
                                    this.fieldIdBase + j, fieldLabel.getId(),
                                    sectionFields.get(j), this.formMode, this.formData.source,
                                    inputObject, options, inputOptions, isJson);
                            this.currentRow.addView(radioLayout);
                        }
                    }
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DATE)) {
                    /** Date */
                    Button dateButton = ButtonFactory.createButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode, EMPTY_STRING,
                            inputObject, this.typeface);
                    dateButton.setOnClickListener(this.dateClickListener);
                    this.currentRow.addView(dateButton);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DATE_TIME)) {
                    /** Date & Time */
                    if (this.dateTimePicker == null) {
                        this.dateTimePicker = new DateTimeDialog(this, this.dateSetListener2);
                        this.dateTimePicker.initialize();
                        this.dateTimePicker.setCalendar(Calendar.getInstance());
                    }
                    Button button = ButtonFactory.createDateButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode,
                            "M", this.savedValues, this.typeface);
                    button.setOnClickListener(this.dateTimeClickListener);
                    this.currentRow.addView(button);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(TIME)) {
                    /** Time */
                    Button timeButton = ButtonFactory2.createButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode, EMPTY_STRING, inputObject,
                            this.typeface);
                    timeButton.setOnClickListener(this.timeClickListener);
                    this.currentRow.addView(timeButton);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)) {
                    /** Choice */
                    this.currentRow.setBackgroundResource(R.drawable.containerpatch);
                    this.currentRow.setPadding(15, 15, 0, 15);
                    // Checkbox ids start at the shared checkboxIdBase, kept in multiCheckId before
                    // the base moves on by 100.
                    int multiCheckId = this.checkboxIdBase;
                    RelativeLayout multiRadioContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    containerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    multiRadioContainer.setLayoutParams(containerParams);
                    this.choiceLayout = new LinearLayout(this);
                    this.choiceLayout.setOrientation(LinearLayout.VERTICAL);
                    this.choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    String optionJson = sectionFields.get(j).label;
                    String[] options = new String[0];
                    try {
                        optionJson = optionJson.replace(REMOVE_BACKSLASH, EMPTY_STRING);
                        JSONObject inputOptions = new JSONObject(optionJson);
                        options = new String[inputOptions.names().length()];
                        for (int k = 0; k < inputOptions.names().length(); k++) {
                            options[k] = inputOptions.getString(inputOptions.names().get(k).toString());
                        }
                    } catch (JSONException e) {
                        options = optionJson.split(COMMA);
                    }
                    Arrays.sort(options);
                    for (int k = 0; k < options.length; k++) {
                        Log.d("CheckBoxCHeck", options[k]);
                        CheckBox checkBox = new CheckBox(this);

                        // In Edit or Clone mode, displayType 0 combined with formData.source equal
                        // to Constants.sortCodeS or "SI" makes the checkbox read-only. The other
                        // field types check only Constants.sortCodeS.
                        if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                            if (sectionFields.get(j).displayType == 0
                                    && (this.formData.source.equalsIgnoreCase(Constants.sortCodeS)
                                    || this.formData.source.equalsIgnoreCase(MOBILE))) {
                                checkBox.setEnabled(false);
                            } else {
                                checkBox.setEnabled(true);
                            }
                        }
                        checkBox.setId(multiCheckId + k);
                        checkBox.setTextColor(Color.WHITE);
                        checkBox.setButtonDrawable(R.drawable.checkbox_selector);
                        checkBox.setText(options[k]);
                        this.choiceLayout.addView(checkBox);
                    }
                    this.checkboxIdBase += 100;

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        // The checkboxes are looked up from the same base used to create them
                        // above.
                        int checkedId = multiCheckId;

                        try {
                            String checkedOptions = inputObject.getString(sectionFields.get(j).name).toString();
                            String[] checkedOption = checkedOptions.split(COMMA);

                            // Every saved entry is compared with every option, ignoring spaces and
                            // case, and a match ticks the box at checkedId plus the option's
                            // index.
                            for (int k = 0; k < checkedOption.length; k++) {
                                for (int l = 0; l < options.length; l++) {
                                    if (options[l].replace(" ", EMPTY_STRING).equalsIgnoreCase(checkedOption[k].toString().replace(" ", EMPTY_STRING))) {
                                        ((CheckBox) this.choiceLayout.findViewById(checkedId + l)).setChecked(true);
                                    }
                                }
                            }
                            this.checkedIdBase += 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    multiRadioContainer.addView(this.choiceLayout);
                    this.currentRow.addView(multiRadioContainer);
                } else if ((sectionFields.get(j).code.equalsIgnoreCase(AUTO_TEXT))) {
                    /** AutoText */
                    this.currentRow.setPadding(15, 0, 0, 20);
                    this.autoCompleteText = new AutoCompleteTextView(this);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.autoCompleteText.setEnabled(false);
                        } else {
                            this.autoCompleteText.setEnabled(true);
                        }
                    }
                    // Suggestions are the trimmed comma items of the label, sorted.
                    String[] autoCompleteList = sectionFields.get(j).label.split(COMMA);
                    for (int k = 0; k < autoCompleteList.length; k++) {
                        autoCompleteList[k] = autoCompleteList[k].trim();
                    }
                    Arrays.sort(autoCompleteList);
                    this.autoCompleteText.setId(this.fieldIdBase + j);
                    this.autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
                    this.autoCompleteText.setPadding(15, 0, 0, 0);
                    this.autoCompleteText.setHint(sectionFields.get(j).suffix);
                    this.autoCompleteText.setTextSize(16);
                    this.autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.autoCompleteText.setTypeface(this.typeface);
                    this.autoCompleteText.setSingleLine(true);
                    this.autoCompleteText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    this.autoCompleteText.setThreshold(1);
                    this.autoCompleteText.enoughToFilter();
                    this.autoCompleteText.setOnTouchListener(new AutocompleteOpenTouchListener(this));
                    this.autoCompleteText.addTextChangedListener(this.textWatcher);
                    // This touch listener replaces the one set just before it.
                    this.autoCompleteText.setOnTouchListener(this.autoTextTouchListener);
                    this.autoCompleteText.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    FilterableListAdapter adapter = new FilterableListAdapter(this, autoCompleteList);
                    this.autoCompleteText.setAdapter(adapter);
                    RelativeLayout.LayoutParams autotextparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    autotextparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    this.autoCompleteText.setLayoutParams(autotextparams);
                    this.currentRow.addView(autoCompleteText);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(ROUTE_MAP_TEXT)) {
                    /** Route Map */
                    fromLatLng = null;
                    toLatLng = null;
                    routeMapLayout = new RelativeLayout(this);
                    routeMapLayout.setId(this.fieldIdBase + j);
                    View routeLayout = inflater.inflate(R.layout.routemap_txt, null);

                    routeMapLayout.addView(routeLayout);
                    this.fromText = (EditText) routeMapLayout.findViewById(R.id.fromText);
                    this.toText = (EditText) routeMapLayout.findViewById(R.id.toText);
                    this.routeText = (EditText) routeMapLayout.findViewById(R.id.showRouteText);
                    this.routeText.setOnTouchListener(this.routeTextTouchListener);
                    this.fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
                    this.fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
                    this.toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
                    this.toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
                    this.fromText.setTypeface(this.typeface);
                    this.toText.setTypeface(this.typeface);
                    this.routeText.setTypeface(this.typeface);
                    this.fromText.setOnClickListener(this.fromClickListener);
                    this.toText.setOnClickListener(this.toClickListener);
                    this.fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
                    this.toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
                    this.showRouteButton = (Button) routeMapLayout.findViewById(R.id.showBtn);
                    this.fromButton = (Button) this.fromLayout.findViewById(R.id.fromBtn);
                    this.toButton = (Button) this.toLayout.findViewById(R.id.toBtn);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0
                                && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.fromText.setEnabled(false);
                            this.toText.setEnabled(false);
                            this.fromButton.setEnabled(false);
                            this.toButton.setEnabled(false);
                            this.fromLayout.setEnabled(false);
                            this.toLayout.setEnabled(false);
                            this.routeText.setEnabled(false);
                            this.showRouteButton.setEnabled(false);
                        } else {
                            this.fromText.setEnabled(true);
                            this.toText.setEnabled(true);
                            this.fromButton.setEnabled(true);
                            this.toButton.setEnabled(true);
                            this.fromLayout.setEnabled(true);
                            this.toLayout.setEnabled(true);
                            this.routeText.setEnabled(true);
                            this.showRouteButton.setEnabled(true);
                        }
                    }

                    this.fromLayout.setOnClickListener(this.fromClickListener);
                    this.toLayout.setOnClickListener(this.toClickListener);
                    this.fromButton.setOnClickListener(this.fromButtonClickListener);
                    this.toButton.setOnClickListener(this.toButtonClickListener);
                    this.showRouteButton.setOnClickListener(this.showRouteClickListener);

                    // Route values default to empty strings; a missing key in the saved object
                    // stops the reads at that key.
                    String routeJSON = EMPTY_STRING;
                    String faLatitude = EMPTY_STRING;
                    String faLongitude = EMPTY_STRING;
                    String taLatitude = EMPTY_STRING;
                    String taLongitude = EMPTY_STRING;
                    String waypoints = EMPTY_STRING;
                    String fromAddress = EMPTY_STRING;
                    String toAddress = EMPTY_STRING;
                    try {
                        JSONObject routeObject = new JSONObject(inputObject.getString(sectionFields.get(j).name));
                        faLatitude = routeObject.getString(JSON_KEY_FA_LAT);
                        faLongitude = routeObject.getString(JSON_KEY_FA_LNG);
                        taLatitude = routeObject.getString(JSON_KEY_TA_LAT);
                        taLongitude = routeObject.getString(JSON_KEY_TA_LNG);
                        waypoints = routeObject.getString(WAYPOINTS);
                        fromAddress = routeObject.getString(JSON_KEY_FA);
                        toAddress = routeObject.getString(JSON_KEY_TA);
                        routeJSON = routeObject.getString(JSON_KEY_RMT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (fromAddress.equalsIgnoreCase(EMPTY_STRING)) {
                        this.fromText.setText(EMPTY_STRING);
                    } else {
                        this.fromText.setText(fromAddress);
                    }

                    if (toAddress.equalsIgnoreCase(EMPTY_STRING)) {
                        this.toText.setText(EMPTY_STRING);
                    } else {
                        this.toText.setText(toAddress);
                    }

                    this.fromLatView.setText(faLatitude);
                    this.fromLngView.setText(faLongitude);
                    this.toLatView.setText(taLatitude);
                    this.toLngView.setText(taLongitude);

                    // The route text and its waypoint tag are restored only in Edit and Clone.
                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            this.routeText.setText(routeJSON);
                            this.routeText.setTag(waypoints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams routeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    routeparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    routeMapLayout.setLayoutParams(routeparams);
                    this.currentRow.addView(routeMapLayout);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(BAR_CODE_SCANNER)) {
                    /** Barcode Scanner */
                    RelativeLayout barcodeContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams barcodeContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    barcodeContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    barcodeContainer.setLayoutParams(barcodeContainerParams);
                    Button scanButton = new Button(this);
                    scanButton.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    scanButton.setBackgroundResource(R.drawable.buttonblue_new2);
                    scanButton.setText(SCAN);
                    scanButton.setId(BARCODE_SCANNER_VIEW_ID);
                    scanButton.setTextSize(16);
                    scanButton.setTypeface(this.typeface);
                    scanButton.setOnClickListener(this.scanClickListener);
                    RelativeLayout.LayoutParams barcodeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    barcodeButtonParams.setMargins(5, 5, 0, 5);
                    barcodeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    barcodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    scanButton.setLayoutParams(barcodeButtonParams);
                    barcodeContainer.addView(scanButton);
                    this.inputField = new EditText(this);
                    this.inputField.setId(this.fieldIdBase + j);

                    // The barcode input starts with the field's label text; no saved value is read
                    // for it here.
                    if (sectionFields.get(j).label.equalsIgnoreCase(EMPTY_STRING)) {
                        this.inputField.setText(EMPTY_STRING);
                    } else {
                        this.inputField.setText(sectionFields.get(j).label);
                    }
                    this.inputField.setBackgroundResource(R.drawable.barcode_new);
                    this.inputField.setHint(sectionFields.get(j).suffix);
                    this.inputField.setTextSize(16);
                    this.inputField.setTypeface(this.typeface);
                    this.inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.inputField.setSingleLine(true);
                    this.inputField.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    inputParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    inputParams.addRule(RelativeLayout.LEFT_OF, scanButton.getId());
                    this.inputField.setLayoutParams(inputParams);
                    barcodeContainer.addView(this.inputField);

                    if (formMode.equalsIgnoreCase(EDIT) || formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.inputField.setEnabled(false);
                            this.inputField.setClickable(false);
                            this.inputField.setCursorVisible(false);
                            this.inputField.setFocusable(false);
                        } else {
                            this.inputField.setEnabled(true);
                            this.inputField.setClickable(true);
                            this.inputField.setCursorVisible(true);
                            this.inputField.setFocusable(true);
                        }
                    }
                    this.currentRow.addView(barcodeContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(SIGNATURE)) {
                    /** Signature */
                    RelativeLayout signatureContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    signatureContainer.setLayoutParams(imageparams);

                    ImageView signature = new ImageView(this);
                    signature.setId(this.fieldIdBase + j);
                    signature.setTag(EMPTY_STRING);
                    signature.setVisibility(View.GONE);
                    signature.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    signature.setBackgroundResource(R.drawable.edit_bg);

                    // The saved signature for this block sits under the field name plus "SIG" in
                    // the block's own object.
                    if ((this.formMode.equalsIgnoreCase(EDIT)) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, signature, inputObject.getString(sectionFields.get(j).name + SIG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    signatureParams.setMargins(5, 5, 0, 5);
                    signature.setLayoutParams(signatureParams);
                    signatureContainer.addView(signature);
                    Button signatureUpload = new Button(this);
                    signatureUpload.setBackgroundResource(R.drawable.signature_new);

                    if ((signature.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        signatureUpload.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    signatureUpload.setId(2847);
                    signatureUpload.setTextSize(16);
                    signatureUpload.setTypeface(this.typeface);
                    signatureUpload.setOnClickListener(this.signatureClickListener);
                    RelativeLayout.LayoutParams signatureUploadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    signatureUploadParams.setMargins(0, 0, 0, 5);
                    signatureUploadParams.addRule(RelativeLayout.RIGHT_OF, signature.getId());
                    signatureUpload.setLayoutParams(signatureUploadParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            signatureUpload.setEnabled(false);
                        } else {
                            signatureUpload.setEnabled(true);
                        }
                    }
                    signatureContainer.addView(signatureUpload);
                    this.currentRow.addView(signatureContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(IMAGE_UPLOAD)) {
                    /** Image Upload */
                    RelativeLayout imageContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams imageContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    imageContainer.setLayoutParams(imageContainerParams);
                    ImageView uploadImage = new ImageView(this);
                    uploadImage.setOnClickListener(this.imageClickListener);
                    uploadImage.setId(this.fieldIdBase + j);
                    uploadImage.setTag(EMPTY_STRING);
                    uploadImage.setAdjustViewBounds(true);
                    uploadImage.setVisibility(View.GONE);
                    uploadImage.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams uploadImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    uploadImageParams.setMargins(5, 5, 0, 5);
                    uploadImage.setLayoutParams(uploadImageParams);

                    // Saved picture metadata for this block is under the field name plus "IMG".
                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, uploadImage, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    imageContainer.addView(uploadImage);
                    Button imageButton = new Button(this);
                    imageButton.setTextColor(Color.parseColor("#000000"));
                    imageButton.setBackgroundResource(R.drawable.addimage_new);
                    imageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    if ((uploadImage.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        imageButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    imageButton.setId(2848);
                    imageButton.setTextSize(16);
                    imageButton.setTypeface(this.typeface);
                    imageButton.setOnClickListener(this.imageUploadClickListener);
                    RelativeLayout.LayoutParams signatureImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    signatureImageParams.setMargins(5, 5, 0, 5);
                    signatureImageParams.addRule(RelativeLayout.RIGHT_OF, uploadImage.getId());
                    imageButton.setLayoutParams(signatureImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            imageButton.setEnabled(false);
                        } else {
                            imageButton.setEnabled(true);
                        }
                    }
                    imageContainer.addView(imageButton);
                    this.currentRow.addView(imageContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CAMERA)) {
                    /** Camera */
                    RelativeLayout cameraContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams cameraContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    cameraContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    cameraContainer.setLayoutParams(cameraContainerParams);
                    ImageView cameraImageView = new ImageView(this);
                    cameraImageView.setOnClickListener(this.imageClickListener);
                    cameraImageView.setId(this.fieldIdBase + j);
                    cameraImageView.setTag(EMPTY_STRING);
                    cameraImageView.setAdjustViewBounds(true);
                    cameraImageView.setVisibility(View.GONE);
                    cameraImageView.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams cameraImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    cameraImageParams.setMargins(5, 5, 0, 5);
                    cameraImageView.setLayoutParams(cameraImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, cameraImageView, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cameraContainer.addView(cameraImageView);
                    Button cameraButton = new Button(this);
                    cameraButton.setTextColor(Color.parseColor("#000000"));
                    cameraButton.setBackgroundResource(R.drawable.addimage_new);
                    cameraButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    if ((cameraImageView.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        cameraButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    cameraButton.setId(2848);
                    cameraButton.setTextSize(16);
                    cameraButton.setTypeface(this.typeface);
                    cameraButton.setOnClickListener(this.cameraClickListener);
                    RelativeLayout.LayoutParams cameraButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    cameraButtonParams.setMargins(5, 5, 0, 5);
                    cameraButtonParams.addRule(RelativeLayout.RIGHT_OF, cameraImageView.getId());
                    cameraButton.setLayoutParams(cameraButtonParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            cameraButton.setEnabled(false);
                        } else {
                            cameraButton.setEnabled(true);
                        }
                    }
                    cameraContainer.addView(cameraButton);
                    this.currentRow.addView(cameraContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DUAL_CAMERA)) {
                    /** Dual Camera */
                    RelativeLayout dualCameraContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams dualCameraContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    dualCameraContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    dualCameraContainer.setLayoutParams(dualCameraContainerParams);
                    ImageView dualCameraImageView = new ImageView(this);
                    dualCameraImageView.setOnClickListener(this.imageClickListener);
                    dualCameraImageView.setId(this.fieldIdBase + j);
                    dualCameraImageView.setTag(EMPTY_STRING);
                    dualCameraImageView.setAdjustViewBounds(true);
                    dualCameraImageView.setVisibility(View.GONE);
                    dualCameraImageView.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams dualCameraImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    dualCameraImageParams.setMargins(5, 5, 0, 5);
                    dualCameraImageView.setLayoutParams(dualCameraImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, dualCameraImageView, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dualCameraContainer.addView(dualCameraImageView);
                    Button dualCameraButton = new Button(this);
                    dualCameraButton.setTextColor(Color.parseColor("#000000"));
                    dualCameraButton.setBackgroundResource(R.drawable.addimage_new);
                    dualCameraButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    if ((dualCameraImageView.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        dualCameraButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    dualCameraButton.setId(2848);
                    dualCameraButton.setTextSize(16);
                    dualCameraButton.setTypeface(this.typeface);
                    dualCameraButton.setOnClickListener(this.dualCameraClickListener);
                    RelativeLayout.LayoutParams dualCameraButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    dualCameraButtonParams.setMargins(5, 5, 0, 5);
                    dualCameraButtonParams.addRule(RelativeLayout.RIGHT_OF, dualCameraImageView.getId());
                    dualCameraButton.setLayoutParams(dualCameraButtonParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            dualCameraButton.setEnabled(false);
                        } else {
                            dualCameraButton.setEnabled(true);
                        }
                    }
                    dualCameraContainer.addView(dualCameraButton);
                    this.currentRow.addView(dualCameraContainer);
                } else {
                    /** Text/Number */
                    View quickActionView = null;
                    if (sectionFields.get(j).maxLength != 0) {
                        quickActionView = ActionUtils.createActionView(this, sectionFields.get(j).maxLength);
                        quickActionView.setOnClickListener(this.categoryClickListener);
                        quickActionView.setId(this.buttonIdBase + j);
                        this.currentRow.addView(quickActionView);
                    }

                    this.inputField = new EditText(this);

                    // The required value is the length limit, as in the other builders.
                    if (sectionFields.get(j).required != 0) {
                        int inputLimit = sectionFields.get(j).required;
                        InputFilter[] inputFilterArray = new InputFilter[1];
                        inputFilterArray[0] = new InputFilter.LengthFilter(inputLimit);
                        this.inputField.setFilters(inputFilterArray);
                    }
                    if (sectionFields.get(j).code.equalsIgnoreCase(TEXT)) {
                        this.inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (sectionFields.get(j).code.equalsIgnoreCase(NUMBER)) {
                        this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        this.inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                    this.inputField.setId(this.fieldIdBase + j);

                    if (sectionFields.get(j).label.equalsIgnoreCase(EMPTY_STRING)) {
                        this.inputField.setText(EMPTY_STRING);
                    } else {
                        this.inputField.setText(sectionFields.get(j).label);
                    }
                    this.inputField.setBackgroundResource(R.drawable.rtext_new);
                    this.inputField.setPadding(15, 0, 0, 0);
                    this.inputField.setHint(sectionFields.get(j).suffix);
                    this.inputField.setTextSize(16);
                    this.inputField.setTypeface(this.typeface);
                    this.inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.inputField.setSingleLine(false);
                    this.inputField.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            Log.d(EDIT_OTHER_FIELD_DATA, inputObject.toString());
                            Log.d(FIELD_NAME, sectionFields.get(j).name);
                            Log.d("editOtherFieldData-1", inputObject.getString(sectionFields.get(j).name).toString());
                            this.inputField.setText(inputObject.getString(sectionFields.get(j).name).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    inputParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    if (quickActionView != null) {
                        inputParams.addRule(RelativeLayout.LEFT_OF, quickActionView.getId());
                    }
                    this.inputField.setLayoutParams(inputParams);

                    // In Edit or Clone mode, displayType 0 with formData.source equal to
                    // Constants.sortCodeS turns off editing, clicking, focus and the cursor. In
                    // other modes these are left at the EditText defaults.
                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0
                                && this.formData.source.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.inputField.setEnabled(false);
                            this.inputField.setClickable(false);
                            this.inputField.setCursorVisible(false);
                            this.inputField.setFocusable(false);
                        } else {
                            this.inputField.setEnabled(true);
                            this.inputField.setClickable(true);
                            this.inputField.setCursorVisible(true);
                            this.inputField.setFocusable(true);
                        }
                    }
                    this.currentRow.addView(inputField);
                    TextView characterCountView = new TextView(this);
                    characterCountView.setText(new StringBuilder(String.valueOf(String.valueOf(sectionFields.get(j).required))).append(ENTER).toString());
                    characterCountView.setTag(String.valueOf(sectionFields.get(j).required));
                    characterCountView.setTextSize(12);
                    characterCountView.setPadding(0, 0, 5, 0);
                    characterCountView.setTypeface(this.typeface, Typeface.ITALIC);
                    characterCountView.setTextColor(Color.parseColor(CHARACTER_COUNT_COLOR));
                    RelativeLayout.LayoutParams characterCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    characterCountParams.addRule(RelativeLayout.BELOW, this.inputField.getId());
                    characterCountParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    characterCountView.setLayoutParams(characterCountParams);
                    characterCountView.setGravity(Gravity.RIGHT);
                    characterCountView.setVisibility(View.GONE);
                    currentRow.addView(characterCountView);
                    this.inputField.addTextChangedListener(new CharCounterWatcher(this, characterCountView, (byte) 0));
                }
                sectionLayout.addView(currentRow, params);
            }

            // After each block, the last EditText gets the Done action and editorActionListener if
            // its type is plain TYPE_CLASS_NUMBER.
            if ((this.inputField != null) && (this.inputField.getInputType() == InputType.TYPE_CLASS_NUMBER)) {
                this.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.inputField.setOnEditorActionListener(this.editorActionListener);
            }
            ((RelativeLayout) formLayout.getChildAt(2)).addView(sectionLayout, layouParams);
        }
    }



	@Override
	public final void onAddTaskSelected() {
	}

	@Override
	public final void onVisibilityChanged(boolean isVisible) {

	}

	/**
	 * Reports the result of sending a form: success shows a toast and broadcasts the form-update
	 * action, failure only shows a toast.
	 */
	@Override
	public final void onEnabledChanged(boolean isEnabled) {
		if (isEnabled == true) { // Upload succeeded

			Toast.makeText(getApplicationContext(), "Form added to server successfully", Toast.LENGTH_LONG)
					.show();

			Intent intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_UPDATE");
			sendBroadcast(intent);

		} else { // Upload failed

			Toast.makeText(getApplicationContext(), "Form added to server unsuccessfully", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public final void onSwipe(int arg) {
		// Only swipe code 4 is handled; it shows message 14 in Edit mode and 13 otherwise.
		if (arg == 4) {
			if (formMode != null && formMode.equals("Edit")) {
				AppUtils.showMessageDialog(this, 14);
			} else {
				AppUtils.showMessageDialog(this, 13);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes normally when no fields were loaded or nothing needs confirming; otherwise
		// showExitConfirmation opens and the default handling, which would close the activity, is
		// skipped. Any other key returns false without the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fieldList == null) {
				return super.onKeyDown(keyCode, event);
			} else if (fieldList.size() == 0) {
				return super.onKeyDown(keyCode, event);
			} else {
				if (exitConfirmNeeded)
					showExitConfirmation();
				else
					return super.onKeyDown(keyCode, event);
			}
		}

		return false;

	}

	/**
	 * Sure dismisses the dialog and finishes through DialogDismissAndFinishListener; Never mind
	 * only dismisses it.
	 */
	final void showExitConfirmation() {
		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setContentView(R.layout.autoupdateconfirmation);

		TextView txt = (TextView) dialog.findViewById(R.id.infoTxt);
		txt.setText("Do you want to Close this page,You may have chance to lose your typed data?");

		Button dialogYesBtn = (Button) dialog.findViewById(R.id.updateYesBtn);
		dialogYesBtn.setText("Sure");
		dialogYesBtn.setOnClickListener(new DialogDismissAndFinishListener(
				this, dialog));

		Button dialogNoBtn = (Button) dialog.findViewById(R.id.updateNoBtn);
		dialogNoBtn.setText("Never mind");
		dialogNoBtn
				.setOnClickListener(new DialogDismissOnlyListener(this, dialog));

		dialog.show();
	}

	protected final void updateDataChangedFlag() {

		Log.d("SetDataChangedFlag", String.valueOf(dataChanged));
		// Copies dataChanged into exitConfirmNeeded, so the confirmation need is also cleared when
		// nothing changed.
		if (!dataChanged) {
			exitConfirmNeeded = false;
		} else {
			exitConfirmNeeded = true;
		}

	}

	// [[START ImageHandling]] //

	int code;
	/**
	 * The image picker dialog last shown by showImagePicker.
	 */
	Dialog confirmDialog;

	/**
	 * Translucent picker dialog with a dimmed background. Its camera button gets cameraListener,
	 * its gallery button addressClickListener and its close image closeListener, all created in
	 * the constructor.
	 */
	public final void showImagePicker() {
		confirmDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		confirmDialog.setContentView(R.layout.pick_image);

		confirmDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		addButton = (Button) confirmDialog.findViewById(R.id.camera);
		editButton = (Button) confirmDialog.findViewById(R.id.gallery);
		closePicButton = (ImageView) confirmDialog.findViewById(R.id.closepicbtn);

		addButton.setOnClickListener(cameraListener);
		editButton.setOnClickListener(addressClickListener);
		closePicButton.setOnClickListener(closeListener);
		confirmDialog.show();
	}
}
