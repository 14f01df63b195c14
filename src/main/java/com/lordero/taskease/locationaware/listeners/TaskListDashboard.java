package com.lordero.taskease.locationaware.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormTaskTypeDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.widget.popup.PopupMenuItem;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PairCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.ui.Dialog.NotesStartDialog2;
import com.lordero.taskease.locationaware.ui.Dialog.StartChoiceListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * The lint suppression covers the SimpleDateFormat built in onRangeChanged. The class implements
 * many callback interfaces so that D2SAsyncTasks and the helper listener classes, each constructed
 * with this activity, can call back into it. Several of those implementations have empty bodies.
 */
@SuppressLint("SimpleDateFormat")
public class TaskListDashboard extends Activity implements SwipeRefreshLayout.OnRefreshListener, StartChoiceListener, 
		LocationCallback, PanelCallback, PairCallback, FlagCallback, SearchPanelListener, ClearableCallback, QuickActionListener,
		SwipeListener{
	
	/**
	 * Passed to the NotesStartDialog2 constructor in onCreate as its initial text.
	 */
	private String emptyString = "";
	
	Intent categoryAddIntent, catListIntent, helpIntent, nearestIntent, settingsIntent, favoriteIntent;
	
	/**
	 * The count badge containers; refreshCounts hides each one whose count is zero.
	 */
	private RelativeLayout dueCountLayout, overdueCountLayout, dueLaterCountLayout, allCountLayout;
	/**
	 * These five DAOs supply the last-updated values that syncAdminData sends; that method
	 * recreates any of them that is null.
	 */
	private CustomFieldDao customFieldSync = new CustomFieldDao();
	private TaskCountQueries taskTypeSync = new TaskCountQueries();
	private FormFieldDao formFieldSync = new FormFieldDao();
	private FormTypeDao formTypeSync = new FormTypeDao();
	private FormTaskTypeDao formTaskTypeSync = new FormTaskTypeDao();	
	private TextView historyHelpText, menuHelpText;
	/**
	 * Built in onCreate after setContentView; onTouchEvent forwards every touch to it, and swipe
	 * results arrive in onSwipe.
	 */
	private SwipeGestureDetector gestureHandler;
	
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * actionState is "START" or "END" and selects which notes button is re-enabled and which notes
	 * type is sent. fromDate and toDate hold dates in the form AppUtils returns; they are passed
	 * through formatInformaticDate before being shown.
	 */
	String actionState, fromDate, toDate;
	SharedPreferences prefs;
	/**
	 * Static, so it keeps its last value across instances. hasNetworkPermissions fills it from the
	 * package info, and onCreate sends it with the version check.
	 */
	private static int appVersionCode = 0;
	
	Notification notification;
	NotificationManager notificationManager;
	Intent notificationIntent;
	PendingIntent notificationPendingIntent;
	
	/**
	 * Passed unchanged to dataLoader.setRecord at the end of onCreate.
	 */
	int syncMode = 0;
	int dueCount, overdueCount, dueLaterCount, allCount;

	/**
	 * MODE_ACTION is static, so it already holds 1 when this instance initializer runs; the screen
	 * therefore starts in the action view.
	 */
	private int selectedLocationId, actionStatus = MODE_ACTION;
	int filterType = 0;
	private final int tabIndexFirst = 0, tabIndexSecond = 1;
	/**
	 * The history status filter sent to the task list; selectStatusFilter overwrites it with the
	 * label the user picks.
	 */
	String taskStatusFilter = "Completed Tasks";
	private String todayDate;
	/**
	 * MODE_ACTION and MODE_HISTORY select the dashboard view through switchMode; the FILTER values
	 * are separate codes, distinct from the modes.
	 */
	static int MODE_ACTION = 1, MODE_HISTORY = 2, FILTER_DUE_TODAY = 3, FILTER_OVERDUE = 4, FILTER_DUE_LATER = 5, FILTER_VIEW_ALL = 6, FILTER_COMPLETED = 7, FILTER_PENDING = 8;
	
	Dialog infoDialog,  autoStartDialog;
	/**
	 * The spinner position maps directly to an index in this array, and selectStatusFilter stores
	 * the label text itself, so position 0 gives "All Tasks".
	 */
	private String [] statusLabels = new String[]{"All Tasks","Pending Tasks","Completed Tasks", "Reassigned Tasks"};
	/**
	 * Seeded once at the end of onCreate with the display-formatted date range, status filter and
	 * syncMode.
	 */
	TaskRecordHolder dataLoader = new TaskRecordHolder();
	
	Intent formListIntent, routeIntent, todoListIntent;
	private Intent todoEntryIntent;
	LocationManager locationManager;
	Location currentLocation;
	private CustomLocationListener locationTracker;
	/**
	 * Provider names are compared against what LocationManager reports; bestProvider is recomputed
	 * on every initLocationProviders call.
	 */
	private String gpsProviderName = "gps", networkProviderName = "network", bestProvider;
	private Location gpsLocation, networkLocation;
	boolean gpsEnabled, networkEnabled;
	/**
	 * Reset to false at the start of each initLocationProviders call and set again once any fix is
	 * found.
	 */
	private boolean bestProviderEnabled, locationAvailable = false;
	/**
	 * Minutes from the service start time to now, written by updateTimeWheel.
	 */
	Float elapsedMinutes = (float) 0;
	/**
	 * The wheel position in degrees, from 0 for none to 360 for the full service period.
	 */
	int progressDegrees = 0;
	Typeface typeface;
	private Typeface typefaceAlt;
	private JSONObject requestJson, timeJson;
	private ProgressDialog progressDialog;
	AlertDialog.Builder dialogBuilder;
	Dialog playServicesDialog;
	private AlertDialog confirmAlert = null;
	NotesStartDialog2 confirmDialog;
	RelativeLayout notesStartLayout, notesEndLayout;
	/**
	 * startTrip sets this after a failed location attempt. initLocationProviders shows the "No GPS
	 * Location" dialog once and clears it.
	 */
	boolean showLocationWarning = false;
	FileLogger logger;
	
	private SwipeRefreshLayout swipeRefresh; 
	private Button timeWheelButton, popupOptionsButton;
	Button notesStartButton, notesEndButton;
	ProgressWheel timeWheel;
	private Button actionButton, historyButton, submitButton, resetButton;
	private TextView notesStartText, notesEndText;
	private RelativeLayout contentLayout;
	private LinearLayout actionLayout, historyLayout;
	private RelativeLayout dueLayout, overdueLayout, dueLaterLayout, allTasksLayout, advancedLayout;
	private RelativeLayout header2Layout, header3Layout;
	private TextView dueText, overdueText, dueLaterText, allText, fromDateLabel, toDateLabel;
	private TextView dueCountView, overdueCountView, dueLaterCountView, allCountView, userEmailText;
	EditText fromDateEdit, toDateEdit;
	Spinner taskStatusSpinner;
	ArrayAdapter statusAdapter;
	private PopupMenuItem favoriteItem, taskListItem, formsItem, addCategoryItem, addTaskItem, categoryListItem, settingsItem, routeItem, notificationsItem, helpItem, quickTipsItem;
	ActionMenu actionMenu;
	
	/**
	 * Mirrors the notes-started preference read in onResume.
	 */
	private boolean serviceRunning; 
	
	Button lastWeekButton, lastMonthButton;
    /**
     * Set to today's date each time onCreateDialog builds a picker; onFromDateSet compares the
     * chosen date against this value.
     */
    int pickerYear, pickerMonth, pickerDay;
	
	/**
	 * The activity first handles a session-timeout relaunch. It then sets the layout and starts
	 * the config, version, admin-data, task and form syncs. After that it binds views, fonts,
	 * listeners and popup items, sets the one-week date range, schedules the repeating alarm and
	 * seeds dataLoader.
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	prefs = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
    	
    	// getExtras returns null when the launching intent carried no extras, so sessionTimeout
    	// stays false.
    	Bundle extras = getIntent().getExtras();
    	boolean sessionTimeout = false;
    	if(extras != null){
    		sessionTimeout = extras.getBoolean("NotificationFlag");
    	}
    	// When the screen is opened from a notification flag while the user is logged out, it
    	// registers the logout receiver, finishes and opens the login screen. The return skips all
    	// view setup, so no view fields are assigned on this path.
    	if(sessionTimeout && !prefs.getBoolean("Login Status", false)){
    		IntentFilter logoutFilter = new IntentFilter();
    		logoutFilter.addAction("com.package.ACTION_LOGOUT");
    		registerReceiver(logoutReceiver, logoutFilter);
    		finish();
    		Intent loginIntent = new Intent(this, RegistrationLoginPage.class);
    		// CLEAR_TOP removes any activities above an existing login screen in its task, and
    		// NEW_TASK lets the launch start a task if needed.
    		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(loginIntent);
    		return;
    	}
    	
    	setContentView(R.layout.dashboard_updated);
    	gestureHandler = new SwipeGestureDetector(this);

    	// Each server call is guarded by a connectivity check, and failures are logged through
    	// logException so onCreate continues.
    	if(AppUtils.isNetworkConnected(getApplicationContext())){
    		try {
    			String createUrl="https://portal.example/service/WSMobileClientRequestCntrl.do";
				URI uri = URI.create(createUrl);
				requestJson = new JSONObject();
				D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
    			d2SAsyncTasks.syncAppConfig();
    		} catch (Exception e) {
    			e.printStackTrace();
    			logException("WS_CUSTOM_READSYNC", e.toString());
    		}
    	}
    	
    	if(AppUtils.isNetworkConnected(getApplicationContext())){
    		try {
    			//Also reads the installed version code
    			hasNetworkPermissions();
    			// appVersionCode was just set by hasNetworkPermissions; if the package lookup
    			// threw NameNotFoundException it keeps its earlier value, 0 on first use.
    			String createUrl="https://portal.example/service/Checkversion.do";
				URI uri = URI.create(createUrl);
				requestJson = new JSONObject();
				requestJson.put("version", appVersionCode);
				D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
    			d2SAsyncTasks.checkForUpdate();
    		} catch (Exception e) {
    			Log.e("Exception", e.getMessage());
    			logException("WS_CUSTOM_READSYNC", e.toString());
    		}
    	}
    	// Fresh empty objects for the later requests. requestJson is shared: if syncAdminData runs
    	// below, it replaces this object, so syncTasks and the form sync send whatever
    	// syncAdminData last stored there.
    	requestJson = new JSONObject();
    	timeJson = new JSONObject();
    	// Created here so syncAdminData, the callbacks and onPause can show or dismiss one shared
    	// dialog.
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setMessage("Updating. Please wait...");
		// taskCounter supplies every number shown by refreshCounts, so it must exist before
		// onResume runs.
		taskCounter = new LocationDao(getApplicationContext());

		logger = FileLogger.getInstance();
		
		// Creates the database if missing and opens and closes it once; any failure is only
		// logged.
		try{
			LocationDatabase database = new LocationDatabase(this);
			database.createDatabaseIfMissing();
			database.openDatabase();
			database.closeDatabase();
		}catch(Exception e){
			logException("InitDatabase", e.toString());
		}

		// Constants.syncConfigOnLaunch is cleared before syncing, so later creations in the same
		// process skip this block unless something sets the flag again. The progress dialog shown
		// here is dismissed in onPanelOpened, or by syncAdminData's catch block if the request
		// fails.
		if(AppUtils.isNetworkConnected(getApplicationContext()) && Constants.syncConfigOnLaunch)
	    {
	    	Constants.syncConfigOnLaunch = false;
	    	if(progressDialog == null){
		    	progressDialog = new ProgressDialog(this);
		    }
		    progressDialog.setMessage("App configuration updating. Please wait...");
	    	progressDialog.show();
	    	syncAdminData();
	    	
	    }
		// Runs on every creation; it posts a "sync" notification, and the outcome is reported
		// through onVisibilityChanged.
		syncTasks();
		
		try {
			if(AppUtils.isNetworkConnected(getApplicationContext())){
				try {
					String createUrl="https://portal.example/service/WSReadForm.do";
					URI uri = URI.create(createUrl);
					D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
					d2SAsyncTasks.updateFormFromServer(this);
				} catch (Exception e) {
					e.printStackTrace();
					logException("SyncFormsFromAdminPortal", e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logException("SyncFormsFromAdminPortal", e.toString());
		}
		
    	prefsEditor = prefs.edit();
    	
    	// Both typefaces load the same font asset; typefaceAlt is applied only to the two help
    	// overlays.
    	typeface = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
    	typefaceAlt = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
    	dialogBuilder = new AlertDialog.Builder(this);
    	taskCounter = new LocationDao(getApplicationContext());
    	
    	swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
    	timeWheel = (ProgressWheel) findViewById(R.id.time_wheel);
    	timeWheel.setRimColor(Color.parseColor("#647f8b"));
    	timeWheel.setBarColor(Color.parseColor("#f8f8f8"));
    	timeWheel.resetTextColor();
    	// Converts 12 density-independent units to pixels, for example 24 px on a screen with
    	// density 2.0.
    	timeWheel.setTextSize(Math.round(12 * getResources().getDisplayMetrics().density));
    	timeWheelButton = (Button) findViewById(R.id.time_wheelBtn);
    	
    	userEmailText = (TextView) findViewById(R.id.userText);
    	userEmailText.setTextColor(Color.parseColor("#F79128"));
    	contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
    	dueText = (TextView) findViewById(R.id.dueText);
    	overdueText = (TextView) findViewById(R.id.overdueText);
    	dueLaterText = (TextView) findViewById(R.id.dueLaterText);
    	allText = (TextView) findViewById(R.id.allText);
    	fromDateLabel = (TextView) findViewById(R.id.fromDateLbl);
    	toDateLabel = (TextView) findViewById(R.id.toDateLbl);
    	resetButton = (Button) findViewById(R.id.resetButton);
    	advancedLayout = (RelativeLayout) findViewById(R.id.advtLayout);
    	popupOptionsButton = (Button) findViewById(R.id.popupOptionsBtn);
    	actionLayout = (LinearLayout) findViewById(R.id.actionParentLayout);
    	header3Layout = (RelativeLayout) findViewById(R.id.toHeader3);
    	header2Layout = (RelativeLayout) findViewById(R.id.toHeader2);
    	historyLayout = (LinearLayout) findViewById(R.id.historyParentLayout);
    	dueCountView = (TextView) findViewById(R.id.dueTasksCount);
    	overdueCountView = (TextView) findViewById(R.id.overdueTasksCount);
    	dueLaterCountView = (TextView) findViewById(R.id.dueLaterTasksCount);
    	allCountView = (TextView) findViewById(R.id.allTasksCount);
    	dueLayout = (RelativeLayout) findViewById(R.id.dueTasksLayout);
    	overdueLayout = (RelativeLayout) findViewById(R.id.overdueTasksLayout);
    	dueLaterLayout = (RelativeLayout) findViewById(R.id.futureDueTasksLayout);
    	allTasksLayout = (RelativeLayout) findViewById(R.id.allTasksLayout);
    	actionButton = (Button) findViewById(R.id.actionButton);
    	historyButton = (Button) findViewById(R.id.historyButton);
    	fromDateEdit = (EditText) findViewById(R.id.fromDateText);
    	toDateEdit = (EditText) findViewById(R.id.toDateText);
    	taskStatusSpinner = (Spinner) findViewById(R.id.taskStatusSpinner);
    	submitButton = (Button) findViewById(R.id.submitButton);
    	lastWeekButton = (Button) findViewById(R.id.lastWeekButton);
    	lastMonthButton = (Button) findViewById(R.id.lastMonthButton);
    	notesStartButton = (Button) findViewById(R.id.notesStartButton);
    	notesEndButton = (Button) findViewById(R.id.notesEndButton);
    	notesStartLayout = (RelativeLayout) findViewById(R.id.notesStartButtonlayout);
    	notesEndLayout = (RelativeLayout) findViewById(R.id.notesEndButtonlayout);
    	
    	historyHelpText = (TextView) findViewById(R.id.history_help_overlay);
    	menuHelpText = (TextView) findViewById(R.id.menu_help_overlay);
    	
    	// The adapter positions follow statusLabels, which selectStatusFilter relies on.
    	statusAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, statusLabels);
    	statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	taskStatusSpinner.setAdapter(statusAdapter);
    	dueCountLayout = (RelativeLayout) findViewById(R.id.dueTasksCountlayout);
    	overdueCountLayout = (RelativeLayout) findViewById(R.id.overdueTasksCountlayout);
    	dueLaterCountLayout = (RelativeLayout) findViewById(R.id.dueLaterTasksCountlayout);
    	allCountLayout = (RelativeLayout) findViewById(R.id.allTasksCountlayout);
    	notesEndText = (TextView) findViewById(R.id.notesendtext);
    	notesStartText = (TextView) findViewById(R.id.notesStarttext);
    	
    	historyHelpText.setTypeface(typefaceAlt);
    	menuHelpText.setTypeface(typefaceAlt);
    	dueText.setTypeface(typeface);
    	overdueText.setTypeface(typeface);
    	dueLaterText.setTypeface(typeface);
    	allText.setTypeface(typeface);
    	fromDateLabel.setTypeface(typeface);
    	toDateLabel.setTypeface(typeface);
    	dueCountView.setTypeface(typeface);
    	overdueCountView.setTypeface(typeface);
    	dueLaterCountView.setTypeface(typeface);
    	allCountView.setTypeface(typeface);
    	actionButton.setTypeface(typeface);
    	historyButton.setTypeface(typeface);
    	fromDateEdit.setTypeface(typeface);
    	toDateEdit.setTypeface(typeface);
    	lastWeekButton.setTypeface(typeface);
    	lastMonthButton.setTypeface(typeface);
    	notesStartButton.setTypeface(typeface);
    	notesEndButton.setTypeface(typeface);
    	userEmailText.setTypeface(typeface);
    	resetButton.setTypeface(typeface);
    	submitButton.setTypeface(typeface);
    	
    	// Read from the same preference file as prefs, defaulting to an empty string.
    	String emailText=getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).getString("User EmailId", "");
		userEmailText.setText(emailText);
    	
    	boolean serviceStarted = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE).getBoolean("TaskSyncServiceFlag", false);
        
     	// When the preference says the task sync service has not started, the service is started
     	// by action name. setPackage restricts that implicit intent to this app's own package.
     	if(!serviceStarted){
	        Intent serviceIntent = new Intent();
			serviceIntent.setAction(Constants.taskSyncServiceClassName);
			serviceIntent.setPackage(getPackageName());
			startService(serviceIntent);
     	}
    	 
    	// The listener fields are declared at the end of the class but are instance initializers,
    	// so they are already built when onCreate wires them here.
    	swipeRefresh.setOnRefreshListener(this);
    	popupOptionsButton.setOnClickListener(popupOptionsListener);
    	dueLayout.setOnClickListener(dueListener);
    	overdueLayout.setOnClickListener(overdueListener);
    	dueLaterLayout.setOnClickListener(futureListener);
    	allTasksLayout.setOnClickListener(allListener);
    	actionButton.setOnClickListener(actionListener);
    	historyButton.setOnClickListener(historyListener);
    	fromDateEdit.setOnClickListener(fromDateListener);
    	toDateEdit.setOnClickListener(toDateListener);
    	taskStatusSpinner.setOnItemSelectedListener(statusSpinnerListener);
    	submitButton.setOnClickListener(submitListener);
		lastWeekButton.setOnClickListener(lastWeekListener);
    	lastMonthButton.setOnClickListener(lastMonthListener);
    	resetButton.setOnClickListener(resetListener);
    	notesStartButton.setOnClickListener(notesStartListener);
    	notesEndButton.setOnClickListener(notesEndListener);
    	notesStartLayout.setOnClickListener(notesStartListener);
    	notesEndLayout.setOnClickListener(notesEndListener);
    	timeWheelButton.setOnClickListener(wheelListener);
		// The activity is passed both as context and as the StartChoiceListener; startTrip reuses
		// this one dialog instead of creating new ones.
		confirmDialog = new NotesStartDialog2(this, this, emptyString);
    	// Fills currentLocation before the user can start a trip; onResume calls it again because
    	// onPause and onStop remove the updates.
    	initLocationProviders();
    	
    	// Initialize PopupMenu items
    	
    	//Tasks on Route component
		routeItem = new PopupMenuItem();
		// Each popup item gets a title, an icon and a listener object built around this activity.
		routeItem.setTitle("Tasks on Route");
		routeItem.setIcon(getResources().getDrawable(R.drawable.popup_getroute));
		routeItem.setListener(new RouteIntentClickListener2(this));
    	
		//Favorite Tasks component
		favoriteItem = new PopupMenuItem();
		favoriteItem.setTitle("Favorite List");
		favoriteItem.setIcon(getResources().getDrawable(R.drawable.popup_favtasklist));
		favoriteItem.setListener(new FavoriteIntentClickListener(this));
    	
		//Add Task component
		addTaskItem = new PopupMenuItem();
		addTaskItem.setTitle("Add New Task");
		addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskItem.setListener(new AddTaskClickListener2(this));
		
		//Category List component
		categoryListItem = new PopupMenuItem();
		categoryListItem.setTitle("Category List");
		categoryListItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
		categoryListItem.setListener(new CategoryListClickListener3(this));
		
		//Form component
		formsItem = new PopupMenuItem();
		formsItem.setTitle("Forms");
		formsItem.setIcon(getResources().getDrawable(R.drawable.popup_form));
		formsItem.setListener(new FormsListClickListener3(this));
		
		//Tasks List component
		taskListItem = new PopupMenuItem();
		taskListItem.setTitle("Task List");
		taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListItem.setListener(new ToDoListClickListener2(this));
		
		//Add Category component
		addCategoryItem = new PopupMenuItem();
		addCategoryItem.setTitle("Add New Category");
		addCategoryItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addCategoryItem.setListener(new CategoryAddClickListener(this));
		
		//Notifications component
		notificationsItem = new PopupMenuItem();
		notificationsItem.setTitle("Notifications");
		notificationsItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
		notificationsItem.setListener(new DashboardNearestListener(this));
		
		//Settings component
		settingsItem = new PopupMenuItem();
		settingsItem.setTitle("Settings");
		settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsItem.setListener(new DashboardSettingsListener(this));
		
		//Help component
		helpItem = new PopupMenuItem();
		helpItem.setTitle("Help");
		helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		helpItem.setListener(new DashboardHelpListener(this));
		
		//Quick Tips component
		quickTipsItem = new PopupMenuItem();
		quickTipsItem.setTitle("Quick Tips");
		quickTipsItem.setIcon(getResources().getDrawable(R.drawable.popup_tips));
		quickTipsItem.setListener(new DashboardMenuHideListener(this));
    	
    	// Must run before dataLoader.setRecord below, which reads fromDate and toDate.
    	initDateFilters();
    	Intent iPing = new Intent(TaskListDashboard.this, AlarmReciverForService.class);
    	int pingId = 333999;
    	// The fixed request code with FLAG_UPDATE_CURRENT makes every creation reuse the same
    	// PendingIntent. setRepeating with an equal PendingIntent replaces the earlier alarm
    	// rather than adding a second one.
    	final PendingIntent pPingIntent = PendingIntent.getBroadcast(this.getApplicationContext(),
    			pingId, iPing, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	//initialize alarm service
    	long when = System.currentTimeMillis();
    	// Repeats every 300,000 ms (5 minutes); the first broadcast fires 180,000 ms (3 minutes)
    	// after now.
    	long interval = 5 * 60 * 1000;
    	long initialDelay = 3 * 60 * 1000;
    	long fireTime = when+initialDelay;
    	AlarmManager alarmManager = (AlarmManager) getSystemService(
    	Context.ALARM_SERVICE);
    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fireTime, interval, pPingIntent);
    	// Position 0 is "All Tasks" in statusLabels.
    	taskStatusSpinner.setSelection(0);
    	
    	dataLoader.setRecord(AppUtils.formatInformaticDate(fromDate), AppUtils.formatInformaticDate(toDate), taskStatusFilter, syncMode);
    	// Created up front so that onResume's isShowing check always has a dialog to query.
    	infoDialog = new Dialog(this);
    }
	
	/**
	 * Declared here but assigned in onCreate; field order in the class does not affect when it is
	 * usable.
	 */
	private LocationDao taskCounter;
	
	/**
	 * Sends the short-notes sync with its last-updated counter, then the custom read sync with
	 * five last-updated values read from the DAOs. Both requests replace the shared requestJson.
	 * An exception in the notes request is caught on its own, so the custom sync still runs. Any
	 * failure in the second part dismisses the progress dialog started by the caller.
	 */
	private void syncAdminData() {
		try{
    		if(AppUtils.isNetworkConnected(getApplicationContext())){
        		try {
        			String createUrl = "https://portal.example/service/shortNotesSyncMobile.htm";
					URI uri = URI.create(createUrl);
					SNotesTable sNotesTable = new SNotesTable();
					requestJson = new JSONObject();
					requestJson.put("snotesLastUpdatedCnt", sNotesTable.getLastUpdatedValue());
					D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
        			d2SAsyncTasks.syncShortNotes();
        		} catch (Exception e) {
        			e.printStackTrace();
        			logException("SyncNotesDataFromAdminPortal", e.toString());
        		}
        	}
			// Each DAO is recreated only if null, so the queries below never run on a missing
			// instance.
			if(customFieldSync == null)
			{
				customFieldSync = new CustomFieldDao();
			}
			if(taskTypeSync == null){
			taskTypeSync = new TaskCountQueries();
			 }
			if(formFieldSync == null){
				formFieldSync = new FormFieldDao();
			}
			if(formTypeSync == null){
				formTypeSync = new FormTypeDao();
			}
			if(formTaskTypeSync == null){
				formTaskTypeSync = new FormTaskTypeDao();
			}
			String createUrl="https://portal.example/service/WSCustomReadSync.do";
			URI uri = URI.create(createUrl);
			requestJson = new JSONObject();
			requestJson.put("TaskTypeLUV", taskTypeSync.getLastUpdatedValue());
			requestJson.put("CustomFieldLUV", customFieldSync.getMaxLastUpdatedValue());
			requestJson.put("FormFieldLUV", formFieldSync.getMaxFormFieldLastUpdated());
			requestJson.put("FormTypeLUV", formTypeSync.getMaxFormTypeLastUpdated());
			requestJson.put("FormTaskTypeLUV", formTaskTypeSync.getMaxFormTaskTypeLastUpdated());
			D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
			d2SAsyncTasks.syncShortNotesFromServer(this);
	    	
		} catch (Exception e) {
			e.printStackTrace();
			logException("WS_CUSTOM_READSYNC", e.toString());
			try
			{
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				    
				}
			}
			catch (IllegalArgumentException ex)
			{}
				
			catch (Exception ex)
			{}
		}
		
	}
	
	/**
	 * Changes only the end button and its layout; callers enable or disable the start button
	 * separately.
	 */
	private void setNotesButtonsEnabled(boolean isEnabled){
		notesEndButton.setEnabled(isEnabled);
		notesEndLayout.setEnabled(isEnabled);
	}	
		
	/**
	 * Sets the range from one week ago to today; the fields keep AppUtils' form while the text
	 * boxes show formatInformaticDate output.
	 */
	final void initDateFilters() {
		
		fromDate = AppUtils.getDateOneWeekAgo();
		toDate = AppUtils.getTodayDate();
		fromDateEdit.setText(AppUtils.formatInformaticDate(fromDate));
		toDateEdit.setText(AppUtils.formatInformaticDate(toDate));
	}	
	
	/**
	 * Same as initDateFilters but with a one-month range.
	 */
	final void initMonthDateFilters() {
		
		fromDate = AppUtils.getDateOneMonthAgo();
		toDate = AppUtils.getTodayDate();
		fromDateEdit.setText(AppUtils.formatInformaticDate(fromDate));
		toDateEdit.setText(AppUtils.formatInformaticDate(toDate));
	}
	    
    /**
     * Opens the task list with the current mode and filterType. The date range and status extras
     * are added only in MODE_HISTORY, so the action view sends neither. A failed launch is logged
     * and ignored.
     */
    protected final void openTaskList() {
    	Intent gotoTaskList;
    	gotoTaskList = new Intent(this, TestToDoList.class);
    	gotoTaskList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	gotoTaskList.putExtra("Action Status", actionStatus);
    	gotoTaskList.putExtra("Filter Type", filterType);
    	if(actionStatus == MODE_HISTORY)
    	{
    		gotoTaskList.putExtra("Filter From Date", fromDate);
    		gotoTaskList.putExtra("Filter To Date", toDate);
    		gotoTaskList.putExtra("Filter Task Status", taskStatusFilter);
    	}
    	try{
    		
    		startActivity(gotoTaskList);
    		overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    	}
    	catch(Exception e1){
    		Log.d("startActivity", "TaskListDashboard -> GoToTaskList -> intent "+e1.getMessage());
    		e1.printStackTrace();
    	}
    }
    
    //=================================================
    //============== Activity Callbacks ===============
    //=================================================
        
    @Override
    public void onResume() {
    	// On each resume, the screen refreshes location providers and loads service start and end
    	// times, from the server when online and from stored preferences otherwise. It refreshes
    	// counts, warns when no provider is enabled, registers receivers, restores the mode view
    	// and the notes button states, and checks Google Play Services.
    	super.onResume();
    	initLocationProviders();
		if(AppUtils.isNetworkConnected(getApplicationContext())){
			String createUrl="https://portal.example/service/readUserServiceStartEnd.htm";
			try {
				URI uri = URI.create(createUrl);
				D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, timeJson);
				d2SAsyncTasks.updateUserTimeFromServer(this);
			} catch (Exception e) {
				e.printStackTrace();
				logException("StartEndTime_Error", e.toString());
			}
		}else{
			// Offline, the stored times go straight to onPairChosen, which writes them onto the
			// notes buttons.
			onPairChosen(PreferenceStore.getString2(getApplicationContext(), Constants.serviceStartTimeKey), PreferenceStore.getString2(getApplicationContext(), Constants.serviceEndTimeKey));
		}
    	
    	
    	refreshCounts();
    	if(AppUtils.isNetworkConnected(getApplicationContext())){
    		// Shown only when online with both GPS and network providers off, and only if the
    		// previous info dialog is not already showing, so repeated resumes do not stack
    		// dialogs.
    		if(!gpsEnabled && !networkEnabled && !infoDialog.isShowing()){
    	    	infoDialog = new Dialog(this);
    			infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    			infoDialog.setContentView(R.layout.custom_dialog_layout);
    			TextView message = (TextView) infoDialog.findViewById(R.id.headerText1);
    			message.setText("No Provider available");
    			TextView txt = (TextView) infoDialog.findViewById(R.id.infoTxt1);
    			txt.setText("1) Turn On GPS Network \n2) Turn On Use Wireless \n     Networks");
    			Button dialogButton = (Button) infoDialog.findViewById(R.id.updateYesBtn1);
    			dialogButton.setText("Sure");
    			dialogButton.setOnClickListener(new LocationSettingsOpenListener(this));
    			Button dialogButton2 = (Button) infoDialog.findViewById(R.id.updateNoBtn1);
    			dialogButton2.setText("Never mind");
    			dialogButton2.setOnClickListener(new DialogButtonsEnableListener(this));
    			infoDialog.show();
    		}
    	}else{
    		
			Toast.makeText(getApplicationContext(), "Please Switch-ON internet to start the trip", 
				       Toast.LENGTH_SHORT).show();
    	}
    	
		// Registered on every resume and unregistered in onPause, so the two calls must stay
		// paired.
		IntentFilter filter = new IntentFilter("com.example.app.locationaware.e.ACTION_LOAD_FINISH");
		registerReceiver(loadFinishReceiver, filter);
		IntentFilter filter5 = new IntentFilter();
        filter5.addAction("com.package.ACTION_LOGOUT");
        // The flag keeps logoutReceiver registered at most once through onResume; onDestroy
        // unregisters it.
        if(!logoutReceiverRegistered){
            registerReceiver(logoutReceiver, filter5);
            logoutReceiverRegistered = true;
        }
    	switchMode(actionStatus);
    	serviceRunning = prefs.getBoolean(Constants.notesStartedStatusKey, false);
    	// When no trip is running, start is enabled and end is disabled; when one is running, end
    	// is enabled. The content layout is hidden in both cases.
    	if(!serviceRunning){
    		notesStartButton.setEnabled(true);
    		notesStartLayout.setEnabled(true);
    		setNotesButtonsEnabled(false);
    		contentLayout.setVisibility(View.GONE);
    	}else{
    		setNotesButtonsEnabled(true);
    		contentLayout.setVisibility(View.GONE);
    	}
    	
    	int googleServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
    	if (googleServicesStatus != ConnectionResult.SUCCESS) {
    		// Any earlier Play Services dialog is dismissed before a new one is built, so at most
    		// one is tracked in playServicesDialog. The "Never mind" button is hidden, leaving
    		// "Sure" as the only choice.
    		if(playServicesDialog != null && playServicesDialog.isShowing()){
    			playServicesDialog.dismiss();
    		}
    		final Dialog dialog = new Dialog(this);
    		playServicesDialog = dialog;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.autoupdateconfirmation);
			
			TextView txt = (TextView) dialog.findViewById(R.id.infoTxt);
			txt.setText("This app won't run without Google Play Services.Please install Google Play Services from Play Store.");
			Button dialogButton = (Button) dialog.findViewById(R.id.updateYesBtn);
			dialogButton.setText("Sure");
			dialogButton.setOnClickListener(new PlayServicesDialogListener(this, dialog));
			Button dialogButton2 = (Button) dialog.findViewById(R.id.updateNoBtn);
			dialogButton2.setText("Never mind");
			dialogButton2.setVisibility(View.GONE);
			dialog.show();
    	}else{
    		if(playServicesDialog != null && playServicesDialog.isShowing()){
    			playServicesDialog.dismiss();
    		}
    	}
    	
    	PreferenceStore.getBoolean2(this, "Is_Dashboard_Launch_First", true).booleanValue();
    }
    
    /**
     * Stores the label at the given position as the filter text, not the index.
     */
    protected final void selectStatusFilter(int position) {
    	taskStatusFilter = (String) statusAdapter.getItem(position);
    	
	}
    
    /**
     * Starts a trip only through the confirm dialog, and only when outside service hours or when
     * the Service_Auto_Enabled preference is not 1; otherwise it shows the "already in Service
     * Time" dialog. A network or provider problem returns at once.
     */
    final void startTrip() {
    	// Retries once after refreshing the location providers
    	boolean retried = false;
    	// The condition is re-checked on each pass, so if service hours begin between passes, the
    	// loop exits to the auto-start dialog.
    	while(!AppUtils.isWithinServiceHours(getApplicationContext())
    			|| prefs.getInt("Service_Auto_Enabled", 2) != 1){
    		if(!AppUtils.isNetworkConnected(getApplicationContext())){
    			Toast.makeText(getApplicationContext(), "Please Switch-ON internet to start the trip", 
    					Toast.LENGTH_SHORT).show();
    			return;
    		}
    		if(!gpsEnabled && !networkEnabled){
    			showInfoDialog("No Provider available", "1) Turn On GPS Network \n2) Turn On Use Wireless \n     Networks");
    			return;
    		}
    		// With a fix available, actionState becomes "START" before the dialog opens;
    		// setPanelVisible and onRangeChanged later read it to build and handle the request.
    		if(currentLocation != null){
    			actionState = "START";
    			confirmDialog.setNotesText("Do you want to start the trip?");
    			confirmDialog.setCancelable(false);
    			if(!confirmDialog.isShowing()){
    				confirmDialog.show();
    			}
    			return;
    		}
    		notesStartButton.setEnabled(true);
    		notesStartLayout.setEnabled(true);
    		initLocationProviders();
    		// Example with GPS enabled and no fix: pass one refreshes providers (the warning flag
    		// is still false), shows a toast, sets showLocationWarning and loops. Pass two
    		// refreshes again, so initLocationProviders shows the GPS dialog and clears the flag,
    		// and then retried ends the method. If a fix appears on pass two, the confirm dialog
    		// opens instead.
    		if(retried){
    			return;
    		}
    		Toast.makeText(getApplicationContext(), 
    				"Cannot determine your current location.So you are unable to start your trip.", Toast.LENGTH_SHORT).show();
    		showLocationWarning = true;
    		retried = true;
    	}
    	showAutoStartDialog("You are already in Service Time!");
    }
    
    /**
     * Id 0 builds the from-date picker and id 1 the to-date picker, both opening on today; any
     * other id returns null. Today's date is also saved in the picker fields for the validation in
     * onFromDateSet.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
    	
        // Get the calendar
        Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = null;
        
        switch (dialogId) {
        case 0:
            picker = new DatePickerDialog(this, fromDateSetListener, pickerYear, pickerMonth, pickerDay);
            picker.setIcon(R.drawable.ncalbtn);
            break;

        case 1:
            picker = new DatePickerDialog(this, toDateSetListener, pickerYear, pickerMonth, pickerDay);
            picker.setIcon(R.drawable.ncalbtn);
            break;
        }
        
        return picker;
    }
    
	/**
	 * The body runs only on versions older than Ice Cream Sandwich, where it sets the window type.
	 */
	@Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onAttachedToWindow();
            Window window = getWindow();
            window.setType(2004);
        }
    }
    
    /**
     * Back always goes through onBackPressed, whatever the notes-started flag is, and Home
     * finishes the activity. Both are reported as handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

		boolean result = true;
        switch ( keyCode ) 
        {
        case KeyEvent.KEYCODE_BACK:
    		if(!prefs.getBoolean(Constants.notesStartedStatusKey, false)){
    			onBackPressed();
    		}else{
    			onBackPressed();

    		}
            break;
            
        case KeyEvent.KEYCODE_HOME:
        	finish();
        	break;
            
        default:
        {
        	result = super.onKeyDown(keyCode, e);
        }
        break;
        }
        return result;
    }
    
    /**
     * Registers locationTracker for every provider with zero minimum time and distance, then
     * chooses currentLocation. When both GPS and network are enabled and both have last-known
     * fixes, AppUtils.isBetterLocation chooses between them. Otherwise GPS is tried first, then
     * network. If isProviderEnabled throws, the previous enabled value is kept and the error is
     * logged.
     */
    protected final void initLocationProviders() {
    	// The parsed values are not used
    	Float.parseFloat(prefs.getString("NearestDistance", Constants.defaultNearestDistance));
    	Integer.parseInt(prefs.getString("Minimum Time", Constants.defaultMinimumTime));
    	
    	locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	if(locationTracker == null){
    		locationTracker = new CustomLocationListener(this);
    		
    	}
    	
    	Criteria criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	criteria.setAltitudeRequired(false);
    	criteria.setBearingRequired(false);
    	criteria.setCostAllowed(true);
    	criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
    	bestProvider = locationManager.getBestProvider(criteria, true);
    	locationAvailable =false;
		
		if (bestProvider != null) {
			try {
				bestProviderEnabled = locationManager.isProviderEnabled(bestProvider);
			} catch(Exception e) {
				logException("GetLocationValues", e.toString());
			}
		} else {
			bestProviderEnabled = false;
		}
    	
    	try{
    		gpsEnabled = locationManager.isProviderEnabled(gpsProviderName);
    		
    	}catch (Exception e) {
    		logException("GetLocationValues", e.toString());
    	}
    	
    	try{
    		networkEnabled = locationManager.isProviderEnabled(networkProviderName);
    	}catch (Exception e) {
    		logException("GetLocationValues", e.toString());
    	}
     
    	// getAllProviders can include providers beyond gps and network; each one is registered,
    	// but only those two names set a last-known fix.
    	for(String provider : locationManager.getAllProviders()){
    		locationManager.requestLocationUpdates(provider, 0, 0, locationTracker);
			if(provider.equals("gps")){
				gpsLocation = locationManager.getLastKnownLocation(provider);
			}else if(provider.equals("network")){
				networkLocation = locationManager.getLastKnownLocation(provider);
			}
		}
		
		if(gpsEnabled && networkEnabled && gpsLocation!= null && networkLocation != null){
			if(AppUtils.isBetterLocation(gpsLocation, networkLocation)){
				currentLocation = gpsLocation;
				locationAvailable = true;
			}else{
				currentLocation = networkLocation;
				locationAvailable = true;
			}
		}
		
		// This fallback runs only when the comparison above did not set a location, so GPS wins
		// over network when both could supply one.
		if(!locationAvailable && gpsEnabled){
			locationManager.requestLocationUpdates(gpsProviderName, 0, 0, locationTracker);
			currentLocation = locationManager.getLastKnownLocation(gpsProviderName);
			if(currentLocation != null)
				locationAvailable = true;
			// showLocationWarning is set only by startTrip, so this dialog appears only after a
			// failed trip start, and just once because the flag is cleared.
			if(currentLocation == null && showLocationWarning){
				showInfoDialog("No GPS Location available", " 1) You may go Outdoor \n 2) Turn On Use Wireless Networks");
				showLocationWarning = false;
			}
		}
		if(!locationAvailable && networkEnabled){
			locationManager.requestLocationUpdates(networkProviderName, 0, 0, locationTracker);
			currentLocation = locationManager.getLastKnownLocation(networkProviderName);
			if(currentLocation != null)
				locationAvailable = true;
		}
		
		// currentLocation is non-null whenever locationAvailable is true here, so its fields can
		// be logged.
		if(locationAvailable){
			logger.logAction("TaskListDashboard", "GetLocationValues", "Fetching the current location at page startup(which can be the last known location)", 
					currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getProvider(), currentLocation.getAccuracy());
		}else{
			logger.logMessage("TaskListDashboard - GetLocationValues - Location not available");
		}
    }

    /**
     * Builds a new dialog on each call; both button listeners receive this dialog so they can act
     * on it.
     */
    final void showInfoDialog(String msgTitle, String msg){

		Dialog dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog2.setContentView(R.layout.custom_dialog_layout);
		TextView message = (TextView) dialog2.findViewById(R.id.headerText1);
		message.setText(msgTitle);
		TextView txt = (TextView) dialog2.findViewById(R.id.infoTxt1);
		txt.setText(msg);
		Button dialogButton = (Button) dialog2.findViewById(R.id.updateYesBtn1);
		dialogButton.setText("Sure");
		dialogButton.setOnClickListener(new InfoDialogConfirmListener(this, dialog2));
		Button dialogButton2 = (Button) dialog2.findViewById(R.id.updateNoBtn1);
		dialogButton2.setText("Never mind");
		dialogButton2.setOnClickListener(new InfoDialogCancelListener(this, dialog2));
		dialog2.show();
		dialogBuilder.setTitle(msgTitle);
	}

	/**
	 * Replaces currentLocation only when AppUtils.isBetterLocation prefers the new fix. A null
	 * update marks location unavailable but keeps the old currentLocation, which startTrip still
	 * checks.
	 */
	@Override
	public final void onLocationUpdated(Location location) {
		
		if(location!=null){
			if(AppUtils.isBetterLocation(location, currentLocation)){
				currentLocation = location;
				locationAvailable = true;
				logger.logAction("TaskDashBoard", "SetCurrentLocation", "Location update available from the provider", 
						currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getProvider(), currentLocation.getAccuracy());
			}
		}else{
			locationAvailable = false;
			logger.logMessage("TaskDashBoard - SetCurrentLocation - Location not available");
		}
	}
		
	/**
	 * Adds the coordinates, provider and accuracy to the log entry when a location is known;
	 * otherwise logs the message alone.
	 */
	private void logException(String callMethod, String exception) {
		if(currentLocation!=null){
			logger.logAction("TaskList", callMethod, "Writing log in case of exception. Exception is " + exception, 
					currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getProvider(), currentLocation.getAccuracy());
		}else{
			logger.logMessage("TaskList - " + callMethod + " - Writing log in case of exception. Exception is " + exception);
		}
		
	}
	
	@Override
	public final void onRangeChanged(int count, int range, boolean isSynched) {
		
		try
		{
			if (progressDialog != null && progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			    
			}
		}
		catch (IllegalArgumentException ex)
		{}
			
		catch (Exception ex)
		{}
		if(isSynched){
			Toast.makeText(getApplicationContext(),  "Update to Server successfull", 
				       Toast.LENGTH_LONG).show();
			
			
			if(actionState.equalsIgnoreCase("END")){
				
				if(logger == null){
					logger = FileLogger.getInstance();
				}
				
				logger.logMessage("Manual End");
				notesStartButton.setEnabled(true);
				notesStartLayout.setEnabled(true);
				setNotesButtonsEnabled(false);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(Constants.notesStartedStatusKey, false);
				editor.putBoolean("Auto_Service_Switch", false);
				editor.putBoolean("Service Status", false);
				editor.putBoolean("Service_Time", false);
				// Records whether the manual end happened inside service hours.
				editor.putBoolean("Manual_End_InTime_flag", AppUtils.isWithinServiceHours(getApplicationContext()));
				editor.putBoolean("Manual_Start_outTime_flag", true);
				editor.putBoolean("Service", false);
				// commit() writes synchronously, so the cleared flags are stored before the view
				// changes.
				editor.commit();
				contentLayout.setVisibility(View.GONE);
			}else{
				
				if(logger == null){
					logger = FileLogger.getInstance();
				}
				
				logger.logMessage("Manual Start");
				Date date3 = new Date();
				// The pattern gives a two-digit day, two-digit month and four-digit year with no
				// separators, stored under Constants.dateChangeKey.
				SimpleDateFormat RP = new SimpleDateFormat("ddMMyyyy");
				todayDate = RP.format(date3);
				setNotesButtonsEnabled(true);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(Constants.notesStartedStatusKey, true);
				editor.putBoolean("Start_Button", false);
				editor.putBoolean("Service", true);
				editor.putBoolean("Auto_Service_Switch", true);
				editor.putBoolean("Service Status", true);
				editor.putBoolean("Manual_Start_outTime_flag", AppUtils.isWithinServiceHours(getApplicationContext()));
				editor.putBoolean("Manual_End_InTime_flag", false);
				editor.putBoolean(Constants.oneTimeAutoEndFlagKey, false);
				editor.putString(Constants.dateChangeKey, todayDate);
				// Committed synchronously before the service is started below, so the service sees
				// the new flags.
				editor.commit();
				contentLayout.setVisibility(View.GONE);
				
				PreferenceStore.getBoolean2(getApplicationContext(), Constants.oneTimeLocationFlagKey, Boolean.valueOf(true));
				Intent serviceIntent = new Intent();
				serviceIntent.setAction(Constants.todoServiceClassName);
				serviceIntent.setPackage(getPackageName());
				startService(serviceIntent);
				AppUtils.uploadPendingLog(getApplicationContext());
			}
			updateTimeWheel();
		}else{
			Toast.makeText(getApplicationContext(),  "Update to Server unsuccessfull", 
				       Toast.LENGTH_LONG).show();
			if(actionState.equalsIgnoreCase("END")){
				notesEndButton.setEnabled(true);
				notesEndLayout.setEnabled(true);
			}else
			{
    			notesStartButton.setEnabled(true);
    			notesStartLayout.setEnabled(true);
			}
		}
	}

	@Override
	public final void onStartChanged(boolean bStart) {
		
	}

	
	@Override
	final public void onListChanged(ArrayList list, int type) {	
		
	}

	/**
	 * DatePicker months start at 0, hence month+1. The chosen date is kept only when
	 * dateStringToInt of the picker's stored date minus that of the chosen date is positive;
	 * otherwise a toast rejects it and fromDate is left unchanged.
	 */
	protected final void onFromDateSet(int year, int month, int day) {
		
		String fromDate2 = AppUtils.formatDateDmy(year, month+1, day);
		String toDate2 = AppUtils.formatDateDmy(pickerYear, pickerMonth+1, pickerDay);
		int comparisonVariance = AppUtils.dateStringToInt(toDate2) - AppUtils.dateStringToInt(fromDate2);
		if(comparisonVariance > 0)
		{
			fromDate = fromDate2;
			fromDateEdit.setText(AppUtils.formatInformaticDate(fromDate));
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Cannot set a current or future date", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The from date is read back from the text box, and the text "None" means no from date is set.
	 * The to date is rejected only when its value is less than the from date's, so a to date equal
	 * to the from date (difference 0) is accepted.
	 */
	final void onToDateSet(int year, int month, int day) {
		
		boolean isValid = false;
		String toDate2 = AppUtils.formatDateDmy(year, month+1, day);
		AppUtils.formatDateDmy(pickerYear, pickerMonth+1, pickerDay);
		String fromDateText = fromDateEdit.getText().toString();
		if(fromDateText.equalsIgnoreCase("None"))
		{
			Toast.makeText(getApplicationContext(), "Please set the Due Date First", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String fromDate2 = AppUtils.parseInformaticDate(fromDateText);
			if(AppUtils.dateStringToInt(toDate2) - AppUtils.dateStringToInt(fromDate2) < 0)
			{
				Toast.makeText(getApplicationContext(), "Cannot set a date Older than Due Date", Toast.LENGTH_SHORT).show();
			}
			else
			{
				isValid = true;
			}
		}
		if(isValid)
		{
			toDate = toDate2;
			toDateEdit.setText(AppUtils.formatInformaticDate(toDate));
		}
	}

	/**
	 * Works only in action mode. It reads four counts from taskCounter, and for each one it either
	 * hides the badge (count 0) or shows the number and switches the label icon to its active
	 * drawable. Callers in history mode get no update.
	 */
	public final void refreshCounts(){
		if( actionStatus == MODE_ACTION){
			actionStatus = MODE_ACTION;
			dueCount = taskCounter.countTodayTasks();
			overdueCount = taskCounter.countOverdueTasks();
			dueLaterCount = taskCounter.countTodayTasks2();
			allCount = taskCounter.countActiveLocations();
			if(dueCount != 0){
				dueCountLayout.setVisibility(View.VISIBLE);
				dueCountView.setText(String.valueOf(dueCount));
				dueText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.duetoday_active), null, null);
			}else{
				dueCountLayout.setVisibility(View.GONE); //Hide Counter Layout
			}
			if(overdueCount != 0){
				overdueCountLayout.setVisibility(View.VISIBLE);
				overdueCountView.setText(String.valueOf(overdueCount));
				overdueText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.duedate_active), null, null);
			}else{
				overdueCountLayout.setVisibility(View.GONE); //Hide Counter Layout
			}
			if(dueLaterCount != 0){
				dueLaterCountLayout.setVisibility(View.VISIBLE);
				dueLaterCountView.setText(String.valueOf(dueLaterCount));
				dueLaterText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.overdue_active), null, null);
			}else{
				dueLaterCountLayout.setVisibility(View.GONE); //Hide Counter Layout
			}
			if(allCount != 0){
				allCountLayout.setVisibility(View.VISIBLE);
				allCountView.setText(String.valueOf(allCount));
				allText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.show_all_active), null, null);
			}else{
				allCountLayout.setVisibility(View.GONE); //Hide Counter Layout
			}
		}
	}
	
	/**
	 * Action mode refreshes counts, shows the action layouts and notes buttons, and reapplies the
	 * stored service times through onPairChosen. History mode hides all of those and shows the
	 * filter layout. Any other value changes nothing.
	 */
	final void switchMode(int mode) {
		if(mode == TaskListDashboard.MODE_ACTION){
			actionStatus = MODE_ACTION;
				refreshCounts();
				actionButton.setBackgroundResource(R.drawable.action_active);
				historyButton.setBackgroundResource(R.drawable.history_inactive);
				actionLayout.setVisibility(View.VISIBLE);
				header2Layout.setVisibility(View.VISIBLE);
				header3Layout.setVisibility(View.VISIBLE);
				notesStartButton.setVisibility(View.VISIBLE);
				notesEndButton.setVisibility(View.VISIBLE);
				historyLayout.setVisibility(View.GONE);
				if(Constants.serviceStartTimeKey != null || Constants.serviceEndTimeKey != null){
					onPairChosen(PreferenceStore.getString2(getApplicationContext(), Constants.serviceStartTimeKey), PreferenceStore.getString2(getApplicationContext(), Constants.serviceEndTimeKey));
				}
		} else if (mode == TaskListDashboard.MODE_HISTORY){
			actionStatus = MODE_HISTORY;
				actionButton.setBackgroundResource(R.drawable.action_inactive);
				historyButton.setBackgroundResource(R.drawable.history_active);
				actionLayout.setVisibility(View.GONE);
				header2Layout.setVisibility(View.GONE);
				header3Layout.setVisibility(View.GONE);
				notesStartButton.setVisibility(View.GONE);
				notesEndButton.setVisibility(View.GONE);
				historyLayout.setVisibility(View.VISIBLE);
		}
	}
	    
    /**
     * Removes the location updates registered by initLocationProviders, fetching the manager first
     * if it was never set.
     */
    @Override
    protected void onStop(){
		
		super.onStop();
			if(locationTracker!=null){
				
				if(locationManager!= null){
					
					locationManager.removeUpdates(locationTracker);
				}else{
					locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
					locationManager.removeUpdates(locationTracker);				}
			}
		logger.logMessage("Task ListDashboard - onStop() - onStop() is called. Unregistering the location listeners");
	}
    
    /**
     * Closes the shared database, then unregisters logoutReceiver. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so this relies on the
     * registration made in onResume or on onCreate's early-exit path.
     */
    @Override
    protected void onDestroy()
    {
    	try{ 
    		LocationDatabase.closeDatabase();
    		}catch(Exception e){
    		e.printStackTrace();
    		}

    	super.onDestroy();
    	unregisterReceiver(logoutReceiver);
    }
	/**
	 * Unregisters the receiver registered in onResume, stops location updates, and dismisses the
	 * progress dialog so it does not outlive the paused window; dismissal errors are ignored.
	 */
	@Override
    public void onPause() {
    	super.onPause();
    	unregisterReceiver(loadFinishReceiver);
		if(locationTracker!=null){
			
			if(locationManager!= null){
				
				locationManager.removeUpdates(locationTracker);
			}else{
				locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationTracker);				}
		}
    	try
		{
			if (progressDialog != null && progressDialog.isShowing()) 
			{
				progressDialog.dismiss();	
		    }
		}
		catch (IllegalArgumentException ex)
		{}	
		catch (Exception ex)
		{}
		logger.logMessage("Task ListDashboard - onPause() - onPause() is called. Unregistering the location listeners");
    	
    }
    
    /**
     * The intent is created once and reused, and each call overwrites its extras. Category Id is
     * always 0 and FromClass names this screen. A failed launch is only logged.
     */
    final void openTodoEntry(String action, String searchLatitude, String searchLongitude, String searchLocationName) {

    	if(todoEntryIntent==null)
    	{
    		todoEntryIntent = new Intent();
    		todoEntryIntent.setClass(getApplicationContext(), ToDoEntry.class);
    	}
    	
    	todoEntryIntent.putExtra("Latitude", searchLatitude);
		todoEntryIntent.putExtra("Longitude", searchLongitude);
		todoEntryIntent.putExtra("Address", searchLocationName);
    	todoEntryIntent.putExtra("EntryStatus", action);
    	todoEntryIntent.putExtra("SelectedLocId", selectedLocationId);
    	todoEntryIntent.putExtra("Category Id", 0);
    	todoEntryIntent.putExtra("FromClass", "TaskListDashboard");
    	todoEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try
    	{
    	startActivity(todoEntryIntent);
		overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    	}
    	catch(Exception e1)
    	{
    		Log.d("startActivity", "TaskListDashboard -> CallTodoEntry -> todoEntry");
    		e1.printStackTrace();
    	}
    }

	/**
	 * true sends a start or end notes record, chosen by actionState ("S"/"Start" or "E"/"End"),
	 * with the current date and time. With no currentLocation it sends a Location whose latitude,
	 * longitude and accuracy are 0 and whose provider is null. Offline or false re-enables the
	 * button that was used. Errors dismiss the progress dialog.
	 */
	@Override
	public final void setPanelVisible(boolean state) {
		if(state){
			try{ 
				if(AppUtils.isNetworkConnected(getApplicationContext())){
	            	if(progressDialog != null){ 
	            		progressDialog.setMessage("Updating. Please wait...");
	            		progressDialog.show();
	            	}
	            	
	    			TaskRecord objHistory = new TaskRecord();
	    			objHistory.backendDbId = "0";
	    			
	    			if(actionState.equalsIgnoreCase("END")){
	    				objHistory.notes = "End";
	    				objHistory.notesType = "E";
	    			}else{
	    				objHistory.notes = "Start";
	    				objHistory.notesType = "S";
	    			}
	    			
	    			objHistory.taskTypeId = 0;
	    			objHistory.notesDate = AppUtils.getCurrentDate();
					objHistory.notesTime = AppUtils.getCurrentTime();
					
					
					if(currentLocation != null)
					{
						String createUrl="https://portal.example/service/updateNotesMobileService.htm";
						URI uri = URI.create(createUrl);
						D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, objHistory, currentLocation);
						d2SAsyncTasks.updateNotesToServer(this, currentLocation);
						Toast.makeText(getApplicationContext(),  "Updating the server with your location", 
							       Toast.LENGTH_LONG).show();
						
					}else{
						//When (location is not available)
						Location location = new Location((String) null);
						location.setLatitude(0);
						location.setLongitude(0);
						location.setAccuracy(0);
						String createUrl="https://portal.example/service/updateNotesMobileService.htm";
						URI uri = URI.create(createUrl);
						D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, objHistory, location);
						d2SAsyncTasks.updateNotesToServer(this, location);
						Toast.makeText(getApplicationContext(),  "Updating the server, but your location not available", 
							       Toast.LENGTH_LONG).show();
						
					}

				}else{
					Toast.makeText(getApplicationContext(),  "Internet not available to update the user location", 
						       Toast.LENGTH_SHORT).show();
					if(actionState.equalsIgnoreCase("END")){
						notesEndButton.setEnabled(true);
						notesEndLayout.setEnabled(true);
					}else
	    			{
	        			notesStartButton.setEnabled(true);
	        			notesStartLayout.setEnabled(true);
	    			}
					if(currentLocation != null){
						logger.logAction("TaskListDashboard", actionState + " Notes Update To Server", "Internet not available to update the user location", 
								currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getProvider(), currentLocation.getAccuracy());
					}else{
						logger.logMessage("TaskListDashboard - " + actionState + " Notes Update To Server - Internet not available to update the user location");
					}
				}
			}catch(Exception ex){
				
				ex.printStackTrace();
				logException("UpdateNotesToServer", ex.toString());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}else{
			if(actionState.equalsIgnoreCase("END")){
				notesEndButton.setEnabled(true);
				notesEndLayout.setEnabled(true);
			}else
			{
    			notesStartButton.setEnabled(true);
    			notesStartLayout.setEnabled(true);
			}
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.todo_dashboard_menu, menu);
        return true;
    }
	
	/**
	 * Only the sync item acts; every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.sync:
	            syncTasks();
	            break;
	        default:
	            break;
	    }

	    return true;
	}


	/**
	 * Posts the "sync" notification before the request; onVisibilityChanged later replaces it with
	 * the success or failure notification, since all three use the same id.
	 */
	final void syncTasks() {
		try{
			if(!AppUtils.isNetworkConnected(getApplicationContext())){
				Toast.makeText(getApplicationContext(), "Network disconnected.Please try again later!", Toast.LENGTH_SHORT).show();
    		}else{
    			showSyncNotification("sync");
    			try {
    				String createUrl="https://portal.example/service/request.htm";
    				URI uri = URI.create(createUrl);
    				D2SAsyncTasks d2SAsyncTasks= new D2SAsyncTasks(this, uri, requestJson);
    				d2SAsyncTasks.updateTaskFromServer(this);
    			} catch (Exception e) {
    				e.printStackTrace();
    				logException("SyncTasksFromAdminPortal", e.toString());
    			}
    		}
			
		} catch (Exception e) {
			e.printStackTrace();
			logException("SyncTasksFromAdminPortal", e.toString());
		}
	}

	/**
	 * Success posts the success notification, shows the sync status and refreshes counts; failure
	 * shows a toast and posts the unsync notification.
	 */
	@Override
	public final void onVisibilityChanged(boolean isSynced) {
		if(isSynced){
			
			showSyncNotification("syncSuccess");
			AppUtils.showSyncStatus(this);
			
            refreshCounts();
			
		}else{
			Toast.makeText(getApplicationContext(),  "Task sync unsuccessfull", 
				       Toast.LENGTH_LONG).show();
			showSyncNotification("unsync");
		}
	}

	/**
	 * Expects a "status" extra, because equalsIgnoreCase is called on it directly. "END" enables
	 * start and disables end; any other value enables end. Nothing happens while the notes buttons
	 * are not bound, as on onCreate's early-exit path.
	 */
	public final void handleStatusIntent(Intent statusIntent){
		String status = statusIntent.getStringExtra("status");
        if(notesStartButton != null){
            if(status.equalsIgnoreCase("END")){
            	notesStartButton.setEnabled(true);
            	notesStartLayout.setEnabled(true);
            	notesEndButton.setEnabled(false);
            	notesEndLayout.setEnabled(false);
            	contentLayout.setVisibility(View.GONE);
            }else{ //Here START State works
            	notesEndButton.setEnabled(true);
            	notesEndLayout.setEnabled(true);
            	contentLayout.setVisibility(View.GONE);
            }
		}
	}
	
	/**
	 * text1 is the start time and text2 the end time. In action mode they are written onto the
	 * notes buttons, which then hold the values updateTimeWheel parses as hours:minutes.
	 */
	@Override
	public final void onPairChosen(String text1, String text2) {
		Log.d("TaslListDashBoard", "Stime" + text1 + ","+ "Etime" + text2 );
		
		
		if(actionStatus == MODE_ACTION){
				prefs.getInt("Service_Auto_Enabled", 2);
	    		notesStartButton.setText(text1);
                notesEndButton.setText(text2);
				updateTimeWheel();
		}
	}
	//Wheel value: time left until the service end time
		final void updateTimeWheel(){
			// Runs on the UI thread; when called from the main thread it runs immediately. Only
			// when Service_Auto_Enabled is 1 and both the auto-switch and manual-start flags are
			// true does it compute progress; otherwise it shows 00:00 with the wheel at 0. Example
			// with start 09:00, end 18:00 and now 13:30: start 540, end 1080, now 810, elapsed
			// 270, remaining 270, which shows "04:30" at 50% (180 degrees).
			runOnUiThread(new Runnable() {
				  public void run() {
					
					String stime = notesStartButton.getText().toString();
					String etime = notesEndButton.getText().toString();
					if(prefs.getInt("Service_Auto_Enabled", 2) == 1 && prefs.getBoolean("Auto_Service_Switch", false) && prefs.getBoolean("Manual_Start_outTime_flag", false)){
						if(stime!=null && etime != null){
							// Each button text must contain a colon with numbers on both sides, or
							// parseFloat or the array index throws.
							float startMinutes = ((Float.parseFloat(stime.split(":")[0]))*60)+(Float.parseFloat(stime.split(":")[1]));
							float endMinutes = ((Float.parseFloat(etime.split(":")[0]))*60)+(Float.parseFloat(etime.split(":")[1]));
							// Hours and minutes are not zero-padded here, for example "9:5", which
							// still parses to 545 minutes.
							String currentTime = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY))+":"+(Calendar.getInstance().get(Calendar.MINUTE));
							elapsedMinutes = ((Float.parseFloat(currentTime.split(":")[0]))*60)+(Float.parseFloat(currentTime.split(":")[1])) - startMinutes;
							// Java's % keeps the sign, so after the end time (for example 30
							// minutes remaining as -30) minutesLeft is negative and the else
							// branch shows 00:00.
							int minutesLeft = (int) ((endMinutes-startMinutes-elapsedMinutes)%60);
							int hoursLeft = (int) ((endMinutes-startMinutes-elapsedMinutes)/60);
							if(minutesLeft >= 0 && hoursLeft >= 0){
								float percentageValue = (elapsedMinutes/(endMinutes-startMinutes))*100;
								progressDegrees=(int) ((percentageValue/100)*360);
								timeWheel.setProgress(progressDegrees);
								// Single digits are padded, so 4 hours shows as "04".
								String hourValue = hoursLeft > 9 ? String.valueOf(hoursLeft) : "0"+hoursLeft;
								String minuteValue = minutesLeft > 9 ? String.valueOf(minutesLeft) : "0"+minutesLeft;
								timeWheel.setText(hourValue + ":" + minuteValue + "\n" + "Hours left");
							}else{
								timeWheel.setText("00:00"+ "\n" + "Hours left");
								timeWheel.setProgress(0);
							}
						}
					}else{
						 timeWheel.setText("00:00"+ "\n" + "Hours left");
						timeWheel.setProgress(0);
					}
			  }
			 });
		}
	
	

	/**
	 * Ends the admin-data sync state: stops the swipe spinner, shows a toast and dismisses the
	 * progress dialog, ignoring any exception.
	 */
	@Override
	public final void onPanelOpened() {
		
		try
		{
			swipeRefresh.setRefreshing(false);
			Toast.makeText(this, "App configuration updated", Toast.LENGTH_SHORT).show();
			if (progressDialog != null && progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			}
			
		}
		catch (IllegalArgumentException ex)
		{}
		catch (Exception ex)
		{}
		
	}
	@Override
	public final void setPanelState(int state) {
		
		
	}
	@Override
	public final void onPauseChanged(boolean isPaused) {
		
	}

	@Override
	public final void onPanelClosed() {
		
	}
	
	@Override
	public final void onChoice(boolean isYes, int choice) {
		
		
	}

	/**
	 * Removes each permission the app requests from a set of three network permissions, and
	 * returns true only when none remain. Missing ones are logged. It returns false when the app
	 * requests no permissions at all. As a side effect it stores the installed version code in
	 * appVersionCode.
	 */
	private boolean hasNetworkPermissions(){
		Set<String> requiredPermissions = new HashSet<String>();
		requiredPermissions.add("android.permission.INTERNET");
		requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
		requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
		
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
			appVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) { 
			Log.e("Exception", e.getMessage());
		} 
		String[] permissions = packageInfo.requestedPermissions;
		
			
			if(permissions!=null){
				for(String perm : permissions){
					requiredPermissions.remove(perm);
					
				}
				
				if(requiredPermissions.size() == 0){
					return true;
				}else{	
					for(Iterator<String> mPermissions = requiredPermissions.iterator(); mPermissions.hasNext();){
						
						Log.e("No required permission", "required permission missing: "+ mPermissions.next());
					}
				}
			}
			Log.e("No internet permission","INTERNET/WIFI access required, but no permissions are found in Manifest.xml");
		
			return false;
	}
	
	/**
	 * Any change reported through this callback refreshes the count badges.
	 */
	@Override
	public final void onStopChanged(boolean isFlag) {
		refreshCounts();
	}

	/**
	 * The type picks the ticker and texts, and unknown types keep the "sync" texts. The fixed id
	 * 985 makes each call replace the previous notification. Only "syncSuccess" can add vibration
	 * or sound, chosen by AppUtils' ringer mode code and only when one of the alert settings is
	 * on.
	 */
	private void showSyncNotification(String type){
			
			notificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);	
			notificationIntent = new Intent();
			
			String ticketText = "Task Sync";
			String contentTitle = "Task synching...";
			String contentText = "Task sync from server to mobile";
			long when = System.currentTimeMillis();
			
			if(type.equalsIgnoreCase("sync")){
				ticketText = "Task Sync";
				contentTitle = "Task synching...";
				contentText = "Task sync from server to mobile";
			}else if(type.equalsIgnoreCase("syncSuccess")){
				ticketText = "Task Sync Successfully";
				contentTitle = "Task synced Successfully";
				contentText = "Task sync from server to mobile Successfully";
			}else if(type.equalsIgnoreCase("unsync")){
				ticketText = "Task Sync Un-Success";
				contentTitle = "Task synced Un-Successfully";
				contentText = "Task sync from server to mobile Un-Successfully";
			}

			// Request code 0 with an empty intent; tapping the notification carries no target.
			notificationPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
			
			notification = new Notification(android.R.drawable.stat_notify_sync, ticketText, when);
			notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, notificationPendingIntent);
			
			if(type.equalsIgnoreCase("syncSuccess")){
				if (Constants.soundAlertEnabled || Constants.vibrateAlertEnabled || Constants.notificationsEnabled)
				{
					if(AppUtils.getRingerModeCode(getApplicationContext()) == 2){
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}else if(AppUtils.getRingerModeCode(getApplicationContext()) == 3){
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}else {
					notification.defaults |= 0;
				}
				
			}else{
				notification.defaults |= 0;
			}
			notificationManager.notify(985, notification);
			
		}

	@Override
	public final void onEnabledChanged(boolean isFlag) {
	}

	@Override
	public final void onResumeChanged(boolean isFlag) {
		
	}
	/**
	 * Opens the entry screen in "Add" mode with empty latitude, longitude and address.
	 */
	@Override
	public final void onAddTaskSelected() {
		openTodoEntry("Add", "", "", "");
	}
	
	/**
	 * The gesture detector sees each event first, and the default handling still runs.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		gestureHandler.dispatchTouch(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Only swipe type 4 is handled, by showing AppUtils' message dialog 1.
	 */
	@Override
	public final void onSwipe(int type) {
		if(type == 4){
			AppUtils.showMessageDialog(this, 1);
		}
		
	}
	
	/**
	 * Sets the start and end banners. Yes with choice 1 gives neutral start and end-time end; yes
	 * otherwise gives start-time start and neutral end. No with choice 1 colors both; no otherwise
	 * gives neutral start and end-time end.
	 */
	@Override
	public final void onFlagIndexChanged(boolean isYes, int choice) {
		
        if(isYes){
			if(choice == 1){
				notesStartText.setBackgroundResource(R.drawable.neutral_banner);
				notesEndText.setBackgroundResource(R.drawable.endtime_banner);
			}else{
				notesStartText.setBackgroundResource(R.drawable.starttime_banner);
				notesEndText.setBackgroundResource(R.drawable.neutral_banner);
			}
		}else{
			if(choice == 1){
				notesStartText.setBackgroundResource(R.drawable.starttime_banner);
				notesEndText.setBackgroundResource(R.drawable.endtime_banner);
			}else{
				notesStartText.setBackgroundResource(R.drawable.neutral_banner);
				notesEndText.setBackgroundResource(R.drawable.endtime_banner);
			}
		}
	}
	
	/**
	 * Creates a new dialog on each call; the OK and cancel listeners receive this activity.
	 */
	protected final void showAutoStartDialog(String message){
		
		autoStartDialog = new Dialog(this);
		autoStartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		autoStartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		autoStartDialog.setContentView(R.layout.autostart_dialog);
		TextView messageEdit = (TextView) autoStartDialog.findViewById(R.id.autonotesEditText);
		messageEdit.setText(message);
		Button dialogButton = (Button) autoStartDialog.findViewById(R.id.autosubmitBtn);
		dialogButton.setText("Ok");
		dialogButton.setOnClickListener(new AutoStartDismissListener(this));		
		
		autoStartDialog.setOnCancelListener(new AutoStartCancelListener(this));

		autoStartDialog.show();
	}
	/**
	 * Needed for the double-back exit. In the history view, Back returns to action mode instead.
	 * Otherwise the first press sets this flag and a Handler clears it after 3000 ms, so a second
	 * press within that window calls the default back handling.
	 */
	boolean backPressedOnce = false;
	
	@Override
	public void onBackPressed() {
		if(backPressedOnce){
			super.onBackPressed();
		}else if (historyLayout.getVisibility() == View.VISIBLE) {
			switchMode(MODE_ACTION);
		}else{
		backPressedOnce = true;
		Toast.makeText(this, "Please click BACK again in 3 seconds to exit", Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backPressedOnce = false;
				
			}
		}, 3 * 1000);
		}
	}

	@Override
	public final void onCleared() {
		
		
	}
	
	/**
	 * Created with the activity, so it is the same object for every register and unregister call.
	 */
	private final BroadcastReceiver logoutReceiver = new FinishAndKillReceiver(this);
	private boolean logoutReceiverRegistered = false;
	
	/**
	 * These listener objects are built during instance construction, before onCreate attaches them
	 * to views.
	 */
	private final View.OnClickListener popupOptionsListener = new UtilityActionListener(this);

	private final View.OnClickListener submitListener = new ApplyFilterClickListener(this);

	
	private final View.OnClickListener actionListener = new DashboardViewModeListener(this);
	
	private final View.OnClickListener historyListener = new DashboardAltViewModeListener(this);
	
	private final View.OnClickListener dueListener = new DueTodayFilterListener(this);
	
	private final View.OnClickListener overdueListener = new OverdueFilterListener(this);
	
	private final View.OnClickListener futureListener = new DueLaterFilterListener(this);
	
	private final View.OnClickListener allListener = new ViewAllFilterListener(this);
	
	private final AdapterView.OnItemSelectedListener statusSpinnerListener = new SpinnerSelectionListener2(this);
	
	private final View.OnClickListener fromDateListener = new ShowFirstDialogListener(this);
	
	private final View.OnClickListener toDateListener = new ShowSecondDialogListener(this);
	
	private final View.OnClickListener lastWeekListener = new SelectLastWeekListener(this);
	
	private final View.OnClickListener lastMonthListener = new SelectLastMonthListener(this);
	
	private final View.OnClickListener resetListener = new RestoreFilterListener(this);
	
	/**
	 * The start view and its layout share one listener, as do the end view and its layout.
	 */
	private final View.OnClickListener notesStartListener = new ActionClickListener6(this);
	
	private final View.OnClickListener wheelListener = new RefreshClickListener3(this);
	
	private final View.OnClickListener notesEndListener = new EndTripClickListener(this);
	
	/**
	 * Passed to the DatePickerDialogs built in onCreateDialog for ids 0 and 1.
	 */
	private final DatePickerDialog.OnDateSetListener fromDateSetListener = new DateSetListener4(this);

	private final DatePickerDialog.OnDateSetListener toDateSetListener = new DateRangeSetListener(this);
	
	private final DialogInterface.OnClickListener dialogClickListener = new DismissDialogListener10(this);
	
	/**
	 * Registered in onResume and unregistered in onPause.
	 */
	private final BroadcastReceiver loadFinishReceiver = new LoadFinishReceiver(this);
	
	/**
	 * Swipe-to-refresh reruns syncAdminData when online. The spinner is stopped in onPanelOpened,
	 * or right away when offline.
	 */
	@Override
	public void onRefresh() {
		
		if(AppUtils.isNetworkConnected(getApplicationContext())){
			Toast.makeText(this, "App configuration updating. Please wait...", Toast.LENGTH_SHORT).show();
			syncAdminData();
		}else{
			Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
			swipeRefresh.setRefreshing(false);
		}
	}

}
