package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.Group;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.ui.quickaction.ActionMenu;
import com.lordero.taskease.ui.quickaction.PopupMenuItem;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.listeners.store.FormStore;
import com.lordero.taskease.locationaware.listeners.widget.FormWidget;
import com.lordero.taskease.locationaware.listeners.widget.FormWidgetListener;
import com.lordero.taskease.locationaware.listeners.Dialog.FormTypeDialog;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.FileSaver;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Form entry screen built from intent extras in Add, Edit or Clone mode. Click, touch and picker
 * handlers live in separate listener classes that call back into this activity and set its
 * package-visible fields.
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
	private String selectedFilePath;
	private String selectedFileName;
	int hourOfDay;
	int minuteOfHour;
	int dayOfMonth;
	int monthOfYear;
	int currentYear;
	int taskType;
	int formId;
	private int selectedFormId;
	int backendDbId;
	int locationId;
	File photoFile;
	boolean hasLocation;
	private String bestProvider;
	private CustomLocationListener locationListener;
	Location currentLocation;
	ProgressDialog loadingDialog;
	LatLng currentLatLng;
	double currentLatitude;
	double currentLongitude;
	private String currentProvider;
	private float accuracy;
	private Location gpsLocation;
	private Location networkLocation;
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
	private EditText barcodeText;
	EditText fromText;
	EditText toText;
	private Button showRouteButton;
	private LinearLayout toLayout;
	private LinearLayout fromLayout;
	String addressText;
	View anchorView;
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
	SwipeGestureDetector formListener;
	FormTaskReferenceDao taskReferenceDao;
	private RelativeLayout saveClearLayout;
	private int signatureWidth;
	private int signatureHeight;
	private int pendingStatus;
	View emptyView;
	String formMode;
	private FormTypeDialog formTypeDialog;
	private RelativeLayout customLayout;
	private TextView headerText;
	private Button okButton;
	private Button todoClearButton;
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
	boolean dataChanged = false;
	boolean exitConfirmNeeded = false;
	private final String requiredMarker;
	String currentValue;
	ArrayList fieldList;
	RelativeLayout currentRow;
	EditText inputField;
	int marginTop;
	int labelIdBase;
	int mediumDelay;
	int inputIdBase;
	int timeoutDelay;
	int maxDelay;
	private int buttonIdBase;
	int codeA;
	int codeB;
	public CharSequence[] fromLocationOptions;
	public CharSequence[] toLocationOptions;
	AlertDialog alertDialog;
	private String gpsProvider;
	private String networkProvider;
	boolean isLoaded;
	Button clearButton;
	private int maxInputLength;
	private int imageIdBase;
	private int signatureIdBase;
	private String lastQuery;
	private String lastAddress;
	int inputWidth;
	int inputHeight;
	int cameraRequestCode;
	int galleryRequestCode;
	int signatureRequestCode;
	String formString;
	JSONObject savedValues;
	boolean isCache;
	private ArrayList rowList;
	private View.OnClickListener dateTimeClickListener;
	private View.OnClickListener timeListener;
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
	private View.OnClickListener dateListener;
	private View.OnClickListener fromClickListener;
	private View.OnClickListener toClickListener;
	private View.OnClickListener shareClickListener;
	private View.OnClickListener closeListener;
	private View.OnClickListener fromButtonListener;
	private View.OnClickListener toButtonListener;
	private RadioGroup.OnCheckedChangeListener priorityChangeListener;
	private View.OnClickListener okButtonListener;
	private View.OnClickListener clearButtonListener;
	private TextView.OnEditorActionListener editorActionListener;
	private View.OnTouchListener formTouchListener;
	private View.OnClickListener showRouteListener;
	private View.OnClickListener groupBoxClickListener;
	private View.OnTouchListener routeTextTouchListener;
	View.OnTouchListener spinnerTouchListener;
	private TextWatcher textWatcher;
	private View.OnClickListener optionsClickListener;
	private View.OnTouchListener autoTextTouchListener;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;
	private View.OnClickListener selectAddressClickListener;
	private View.OnClickListener imageUploadClickListener;

	/**
	 * All listener objects are built here, before onCreate, and each holds this activity. They
	 * must not touch views until they fire, because views are only found in onCreate.
	 */
	public FormActivity()
	{
		// Held as HTML markup rather than plain text.
		requiredMarker = "<font color='#FF9900'>(*)</font>";
		currentValue = "0";
		fieldList = new ArrayList<>();
		currentRow = null;
		inputField = null;
		marginTop = 10;
		labelIdBase = 1000;
		mediumDelay = 2000;
		inputIdBase = 3000;
		timeoutDelay = 5000;
		maxDelay = 9000;
		buttonIdBase = 65000;
		codeA = 96775;
		codeB = 29462;
		// Public so the listener classes can read them.
		fromLocationOptions = new CharSequence[]{"My Location", "By Map", "By Address"};
		toLocationOptions = new CharSequence[]{"My Location", "By Map", "By Address"};
		alertDialog = null;
		// These equal the LocationManager GPS_PROVIDER and NETWORK_PROVIDER strings.
		gpsProvider = "gps";
		networkProvider = "network";
		isLoaded = false;
		clearButton = null;
		maxInputLength = 150;
		imageIdBase = 12000;
		signatureIdBase = 13000;
		lastQuery = "";
		lastAddress = "";
		inputWidth = 1500;
		inputHeight = 1500;
		// Request codes must stay distinct from each other so each result can be told apart.
		cameraRequestCode = 67890;
		galleryRequestCode = 67891;
		signatureRequestCode = 98760;
		formString = "";
		savedValues = new JSONObject();
		isCache = false;
		rowList = new ArrayList<>();
		dateTimeClickListener = new FormButtonClickListener(this);
		timeListener = new TimePickerClickListener(this);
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
		widgetListener = new WidgetChangeListener(this);
		alphanumFilter = new AlphanumericInputFilter(this);
		dateListener = new DatePickerClickListener(this);
		fromClickListener = new FromLocationClickListener(this);
		toClickListener = new ToLocationClickListener(this);
		shareClickListener = new ShowDocumentClickListener(this);
		closeListener = new DismissDialogClickListener(this);
		fromButtonListener = new FromLocationNestedClickListener(this);
		toButtonListener = new ToLocationNestedClickListener(this);
		priorityChangeListener = new RadioCheckedListener(this);
		okButtonListener = new SaveClickListener(this);
		clearButtonListener = new BackClickListener(this);
		editorActionListener = new EditorActionListener(this);
		formTouchListener = new RelativeFocusTouchListener(this);
		showRouteListener = new ShowRouteMapClickListener(this);
		groupBoxClickListener = new GroupBoxClickListener(this);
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
		activity.dataChanged = true;
	}

	/**
	 * Like setDataChanged, this only ever raises the flag. onCreate is the place that clears it.
	 */
	static void setExitConfirmNeeded(FormActivity activity)
	{
		activity.exitConfirmNeeded = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formscreen);
		// Both flags are reset on every create, so a recreated screen starts with no pending
		// change and no exit prompt.
		exitConfirmNeeded=false;
		dataChanged=false;
		
		formListener = new SwipeGestureDetector(this);
		final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		// The signature area is half the screen width by a quarter of the height, for example
		// 1080x1920 gives 540x480. The values are raw pixels.
		signatureWidth = defaultDisplay.getWidth() / 2;
		signatureHeight = defaultDisplay.getHeight() / 4;
		scrollView=(ScrollView)(findViewById(R.id.ScrollView01));
		// The scroll view takes focus ahead of its children, so a touch on it can pull focus away
		// from an input field. Focusable-in-touch-mode is needed for that, since plain focusable
		// does not take focus from touches.
		scrollView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new FocusOnTouchListener(this));
		helpOverlay=(TextView)(findViewById(R.id.doc_help_overlay));

		headerText = (TextView)findViewById(R.id.headerText);
		customLayout=(RelativeLayout)(findViewById(R.id.customLayout));
		saveClearLayout=(RelativeLayout)(findViewById(R.id.saveclearlayout));
		// setPadding takes pixels, so the 15 bottom padding does not scale with screen density.
		saveClearLayout.setPadding(0, 0, 0, 15);
		headerLayout=(RelativeLayout)(findViewById(R.id.linearLayout2));
		headerLayout.setOnTouchListener(new GestureForwardListener(this));
		okButton=(Button)(findViewById(R.id.ok_button));
		todoClearButton=(Button)(findViewById(R.id.todoClear));
		popupOptionsButton = (Button)(findViewById(R.id.popupOptionsBtn));
		
		// Asset paths are case-sensitive, so "overlay.TTF" must match the file name exactly. A
		// missing asset makes createFromAsset throw.
		typeface=Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		overlayFont=Typeface.createFromAsset(getAssets(), "Font/overlay.TTF");
		helpOverlay.setTypeface(overlayFont);
		headerText.setTypeface(typeface);
		okButton.setTypeface(typeface);
		todoClearButton.setTypeface(typeface);
		// These listeners were created in the constructor and are attached only now that the views
		// exist.
		okButton.setOnClickListener(okButtonListener );
		todoClearButton.setOnClickListener(clearButtonListener );
		popupOptionsButton.setOnClickListener(optionsClickListener);
		
		// Each menu item's click handler is its own class holding this activity.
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
				
		logger = FileLogger.getInstance();
		loadingDialog = new ProgressDialog(this);
		context=this;
		// The launching intent must carry extras. With none, getExtras returns null and the reads
		// below throw. Missing int keys read as 0, and a missing EntryStatus makes the mode checks
		// below throw.
		Bundle bundleObject = getIntent().getExtras();
		taskType = bundleObject.getInt("taskType");
		formMode = bundleObject.getString("EntryStatus");
		formId=bundleObject.getInt("formType");
		selectedFormId =bundleObject.getInt("SelectedFormId");
		// The backend id arrives as a string and is parsed only when present, so it stays 0
		// otherwise. A non-numeric value throws NumberFormatException.
		if(bundleObject.getString("backendDBId")!=null)
			backendDbId=Integer.parseInt(bundleObject.getString("backendDBId"));
		locationId=bundleObject.getInt("locID");
		// Registers this activity as the ImageSaveCallback for FileSaver.
		FileSaver.getInstance().register(this);
		if(fieldBuilder==null) 
			fieldBuilder = new FormFieldDao();

		// Modes are matched ignoring case. Any value other than Add, Edit or Clone leaves the
		// screen with no panel set.
		if(formMode.equalsIgnoreCase("Add"))
		{
			formData=new Location2();
			ArrayList formList=new ArrayList();
			new FormTypeDao();
			// A taskType of 0, which is also what a missing extra reads as, lists every form type
			// instead of filtering.
			if(taskType!=0)
				formList=FormTypeDao.getFormTypeViewsByTaskType(taskType);
			else
				formList=FormTypeDao.getAllFormTypes();
			// no form type is available for this task type
			if(formList.size()==0)
			{
				final Dialog confirmDialog=new Dialog(this);
				confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A color of 0 is fully transparent, so only the layout's own background shows.
				confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				confirmDialog.setContentView(R.layout.autoupdateconfirmation);
				// The dialog can't be cancelled, so OK is the only way out, and it also closes the
				// activity.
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
						// dismiss can throw IllegalArgumentException when the dialog's window is
						// no longer attached, and then finish is not reached.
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
			// With exactly one form type, the chooser is skipped and that type opens directly. The
			// zero case falls through both branches because the dialog above has already handled
			// it.
			if(formList.size()==1)
			{
				Group formTypeView=(Group)formList.get(0);
				setPanelState(formTypeView.id);
			}
			else if(formList.size() != 0)
			{
				// The activity is passed twice, once as the dialog's context and once as the
				// callback that receives the picked type.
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
				// Saved field values are kept as JSON text in formData.name. A null or malformed
				// string throws here, so setPanelState is skipped and the form stays empty; the
				// catch only logs.
				savedValues=new JSONObject(formData.name);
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
				// Clone takes copy() of the stored item, while Edit works on the item itself.
				// Apart from that, both paths are the same and both use formId from the extras.
				formData = FormItemDao.getFormItemById(selectedFormId).copy();
				savedValues=new JSONObject(formData.name);
				setPanelState(formId);
			}
			catch(Exception printExc)
			{
				printExc.printStackTrace();
			}
		}
	}
}
