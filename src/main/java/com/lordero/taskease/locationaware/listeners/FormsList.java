/*
 * Shows stored form items in an expandable list grouped by date, by month or by form type id, with
 * a text filter, a multi-select action bar and location tracking. onCreate reads the task type,
 * location and backend ids from the launching intent, binds the views and listeners, and then
 * either filters or calls showForms. showForms either lets the user pick a task type or goes to
 * loadForms. loadForms clears the saved selection, queries the matching forms and hands them to
 * showFormsGroups, which binds the adapter that matches sortBy. The sortBy choice is saved to
 * preferences in onPause and read back in onCreate. Location updates start in onResume and stop in
 * onPause and onStop, and the three broadcast receivers live from onCreate to onDestroy.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;
import com.lordero.taskease.locationaware.adapters.ExpandableFormAdapter;
import com.lordero.taskease.locationaware.adapters.FormsListAdapter;
import com.lordero.taskease.locationaware.adapters.FormsListAdapter2;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.ui.Dialog.FormTypeDialog;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FormsList extends Activity implements ExpandableListView.OnChildClickListener,
		LocationCallback, FlagCallback, PanelCallback, QuickActionListener, SwipeListener {

	protected final int modeAll = 0;
	protected final int modeDate = 1;
	protected final int modeMonth = 2;
	protected final int modeFormType = 4;

	/**
	 * Index order matches selectedSortIndex in the sort dialog, and each label equals a sortBy
	 * value compared in showFormsGroups and applyFilter.
	 */
	String[] sortOptions = { "Date", "Month","Forms Type" };
	AlertDialog sortDialog = null;
	/**
	 * Holds the autoboxed view ids of tapped children; toggled in onChildClick and emptied in
	 * loadForms so it matches the SelectStatus rows cleared in the database.
	 */
	ArrayList selectedIds = new ArrayList();

	/**
	 * Forms currently listed; loadForms replaces and reverses it, and onChildClick edits its
	 * entries in place so the adapters see new read and select states.
	 */
	ArrayList formsData = new ArrayList();
	int pendingCount = 0;
	Intent formIntent;
	Intent syncIntent;
	Intent mapIntent;
	Intent settingsIntent;
	private Intent toDoEntryIntent;
	Intent dashboardIntent, favoriteIntent, routeIntent, todoIntent;
	Intent testToDoListIntent;
	Intent reportIntent;
	Intent loginIntent;
	Intent formListIntent;
	Intent logoutIntent;
	FormsListAdapter dateAdapter;
	FormsListAdapter2 monthAdapter;
	ExpandableFormAdapter formTypeAdapter;

	private TextView addFormHelp,sortHelp,addHelp;
	Button appLogoButton;
	ImageButton searchButton;
	private ImageView centerAddIcon;
	ImageView filterSeparator, searchSeparator;
	ImageButton addTaskButton,filterButton;
	private LinearLayout headerLayout;
	private ExpandableListView formsListView;
	private RelativeLayout centerButtonLayout;
	private TextView addTaskLabel;
	TextView sortLabel;
	EditText filterInput;
	int filterMode = 0;

	/**
	 * Stays 1 until showForms auto-selects the single choice; after that an empty result shows the
	 * "No more item's to view" toast instead of staying silent.
	 */
	int firstLoad = 1;
	private LocationManager locationManager;
	private boolean gpsEnabled;
	private boolean networkEnabled;
	private boolean hasLocation = false;
	private boolean bestProviderEnabled;
	/**
	 * These equal the values of LocationManager.GPS_PROVIDER and NETWORK_PROVIDER, which
	 * startLocationUpdates also compares against.
	 */
	private String gpsProvider = "gps";
	private String bestProvider;
	private String networkProvider = "network";
	private CustomLocationListener locationListener;
	private Location currentLocation;
	private Location gpsLocation;
	private Location networkLocation;
	private FormFieldDao formsHelper;
	protected static Location2 currentForm;
	private SearchListDialog filterDialog;
	FormItemDao formsRepo;
	FormTaskReferenceDao formsByTaskRepo;
	private SwipeGestureDetector touchHandler;
	private FormTypeDialog progressDialog;
	/**
	 * Always one of the three sortOptions labels; any other value makes showFormsGroups bind no
	 * adapter.
	 */
	String sortBy = "Date";
	/**
	 * Passed as the checked item of the sort dialog; as a static it is shared by every instance of
	 * this activity.
	 */
	static int selectedSortIndex;
	int locId, taskTypeId;
	int selectedLocId, selectedChildId, selectedCount;
	/**
	 * Parsed from the "backendDBId" string extra; a nonzero value makes loadForms query by backend
	 * id instead of by location.
	 */
	int backendDbId;
	private int categoryId;
	private PopupMenuItem favoritesItem,dashboardItem,helpItem, notificationsItem, addTaskItem, taskListItem,
			settingsItem, addCategoryItem, categoryListItem,routeItem,quickTipsItem;
	ActionMenu actionMenu;
	private FileLogger logger;
	private Typeface defaultFont, headerFont, boldFont;
	Location2 pendingForm = null;
	Button optionsButton;
	private Button secondaryButton;
	LinearLayout scrollLayout;
	private LinearLayout editLayout, deleteLayout, cloneLayout, reassignLayout, attachLayout;
	static Location2 selectedForm;
	/**
	 * onPanelClosed reads and clears this; when it is true only the progress dialog closes,
	 * otherwise the activity finishes.
	 */
	boolean dismissPending = false;
	int selectedFilter = 0;
	String formStatus = "0";
	private TaskCountQueries taskCounts = new TaskCountQueries();

	/**
	 * Both actions are registered in onCreate with their receivers and unregistered in onDestroy.
	 */
	private static final String FORCE_SYNC_ACTION = "com.lordero.taskease.locationaware.e.ACTION_FORM_UPDATE";
	private static final String RESET_TIMER_ACTION = "com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED";

	/**
	 * Registered in onCreate for the logout action and unregistered in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new FinishReceiver(this);

	/**
	 * Lifecycle entry that builds the screen; sortBy is read from preferences before any loading,
	 * so the first grouping uses the saved choice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formslist);
		touchHandler = new SwipeGestureDetector(this);
		logger = FileLogger.getInstance();
		defaultFont = Typeface.createFromAsset(getAssets(),"Font/HelveticaLT.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		headerFont = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		sortBy = PreferenceStore.getStringWithDefault(getApplicationContext(), Constants.formListSortChoiceKey,"Date");

		// backendDBId arrives as a string: if it is absent or empty the id stays 0, and a
		// non-numeric value throws NumberFormatException, which is caught so the activity still
		// opens with default ids. Missing int extras read as 0.
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getString("backendDBId") != null
						&& !getIntent().getExtras().getString("backendDBId").equalsIgnoreCase("")) {
					backendDbId = Integer.parseInt(getIntent().getExtras().getString("backendDBId"));
				}
				taskTypeId = getIntent().getExtras().getInt("taskTypeID");
				locId = getIntent().getExtras().getInt("LocID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		scrollLayout = (LinearLayout) findViewById(R.id.my_scrollview);
		addFormHelp = (TextView) findViewById(R.id.addform_help_overlay);
		sortHelp = (TextView) findViewById(R.id.sort_help_overlay);
		addHelp = (TextView) findViewById(R.id.add_help_overlay);
		filterButton = (ImageButton) findViewById(R.id.newfilterBtn);
		addTaskLabel = (TextView) findViewById(R.id.add_taskTxt);
		sortLabel = (TextView) findViewById(R.id.spinner_entry);
		editLayout = (LinearLayout) findViewById(R.id.edit_lay);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_lay);
		cloneLayout = (LinearLayout) findViewById(R.id.clone_lay);
		attachLayout = (LinearLayout) findViewById(R.id.attach_lay);
		reassignLayout = (LinearLayout) findViewById(R.id.reassign_lay);
		headerLayout = (LinearLayout) findViewById(R.id.headerText_lay);
		filterInput = (EditText) findViewById(R.id.todolistfilter);
		optionsButton = (Button) findViewById(R.id.popupOptionsBtn);
		centerAddIcon = (ImageView) findViewById(R.id.center_add);
		addTaskButton = (ImageButton) findViewById(R.id.addTaskBtn);
		appLogoButton = (Button) findViewById(R.id.appLogo);
		searchButton = (ImageButton) findViewById(R.id.searchHeader);
		filterSeparator = (ImageView) findViewById(R.id.filterHeaderSeparator);
		searchSeparator = (ImageView) findViewById(R.id.searchHeaderSeparator);
		centerButtonLayout = (RelativeLayout) findViewById(R.id.centerBtLayout);
		formsListView = (ExpandableListView) findViewById(R.id.testtodoList);

		// Places the group arrow near the right edge. For example, at 1080 px wide and density 3
		// it spans 1080-150=930 to 1080-30=1050. The relative setter exists only from API 18,
		// hence the version check.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		if (Build.VERSION.SDK_INT < 18) {
			formsListView.setIndicatorBounds(width
					- this.dpToPx(50), width
					- this.dpToPx(10));
		} else {
			formsListView.setIndicatorBoundsRelative(width
					- this.dpToPx(50), width
					- this.dpToPx(10));
		}
		this.registerForContextMenu(formsListView);
		setTitle("Form List");

		// Each popup entry pairs a title and icon with a listener object that holds this activity.
		routeItem = new PopupMenuItem();
		routeItem.setTitle("Tasks on Route");
		routeItem.setIcon(getResources()
				.getDrawable(R.drawable.popup_getroute));
		routeItem.setListener(new RouteIntentListener(this));

		favoritesItem = new PopupMenuItem();
		favoritesItem.setTitle("Favorite List");
		favoritesItem.setIcon(getResources().getDrawable(R.drawable.popup_favtasklist));
		favoritesItem.setListener(new FavoriteIntentListener(this));

		taskListItem = new PopupMenuItem();
		taskListItem.setTitle("Task List");
		taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListItem.setListener(new ToDoIntentListener(this));

		dashboardItem = new PopupMenuItem();
		dashboardItem.setTitle("Task List Dashboard");
		dashboardItem.setIcon(getResources().getDrawable(R.drawable.popup_taskdashboard));
		dashboardItem.setListener(new DashboardIntentListener(this));

		addTaskItem = new PopupMenuItem();
		addTaskItem.setTitle("Add New Task");
		addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskItem.setListener(new AddEntryListener(this));

		categoryListItem = new PopupMenuItem();
		categoryListItem.setTitle("Category List");
		categoryListItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
		categoryListItem.setListener(new OpenCategoryListListener2(this));

		addCategoryItem = new PopupMenuItem();
		addCategoryItem.setTitle("Add New Category");
		addCategoryItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addCategoryItem.setListener(new AddCategoryListener(this));

		notificationsItem = new PopupMenuItem();
		notificationsItem.setTitle("Notifications");
		notificationsItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
		notificationsItem.setListener(new OpenNearestListListener2(this));

		settingsItem = new PopupMenuItem();
		settingsItem.setTitle("Settings");
		settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsItem.setListener(new OpenSettingsListener(this));

		quickTipsItem = new PopupMenuItem();
		quickTipsItem.setTitle("Quick Tips");
		quickTipsItem.setIcon(getResources().getDrawable(R.drawable.popup_tips));

		helpItem = new PopupMenuItem();
		helpItem.setTitle("Help");
		helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		helpItem.setListener(new OpenHelpListener2(this));

		addFormHelp.setTypeface(headerFont);
		sortHelp.setTypeface(headerFont);
		addHelp.setTypeface(headerFont);
		filterInput.setTypeface(defaultFont);
		addTaskLabel.setTypeface(defaultFont);
		sortLabel.setTypeface(defaultFont);

		optionsButton.setOnClickListener(optionsClick);
		centerAddIcon.setOnClickListener(addClick);
		addTaskButton.setOnClickListener(addClick);
		filterButton.setOnClickListener(filterClick);
		headerLayout.setOnClickListener(headerClick);
		searchButton.setOnClickListener(searchClick);
		editLayout.setOnClickListener(editClick);
		deleteLayout.setOnClickListener(deleteClick);
		cloneLayout.setOnClickListener(cloneClick);
		attachLayout.setOnClickListener(attachClick);
		reassignLayout.setOnClickListener(reassignClick);
		filterInput.setOnEditorActionListener(editorActionListener);

		formsListView.setOnChildClickListener(this);

		// Each adapter is created empty and set in turn, so formTypeAdapter is the one left bound.
		// This matters to isSortAdapterBound and to the casts in onChildClick until
		// showFormsGroups rebinds.
		dateAdapter = new FormsListAdapter(this, new ArrayList(), new ArrayList<String>());
		formsListView.setAdapter(dateAdapter);
		monthAdapter = new FormsListAdapter2(this, new ArrayList(), new ArrayList<String>());
	    formsListView.setAdapter(monthAdapter);
		formTypeAdapter = new ExpandableFormAdapter(this, new ArrayList(), new ArrayList<String>());
		formsListView.setAdapter(formTypeAdapter);
		filterInput.addTextChangedListener(filterWatcher);
		// Text already in the filter box is applied to the adapter for sortBy; only an empty box
		// triggers a load through showForms.
		if (!filterInput.getText().toString().equalsIgnoreCase("")) {
			if (sortBy.equalsIgnoreCase("Date")) {
                dateAdapter.getFilter().filter(filterInput.getText().toString().toLowerCase());
            }  else if (sortBy.equalsIgnoreCase("Month")) {
                monthAdapter.getFilter().filter(filterInput.getText().toString().toLowerCase());
            } else if (sortBy.equalsIgnoreCase("Forms Type")) {
				formTypeAdapter.getFilter().filter(filterInput.getText().toString().toLowerCase());
			}
		} else {
			showForms();
		}
        // Each receiver registered here must be unregistered in onDestroy, because unregistering
        // one that was never registered throws IllegalArgumentException.
        this.registerReceiver(formUpdateReceiver,new IntentFilter(FORCE_SYNC_ACTION));
        this.registerReceiver(formAssignedReceiver,new IntentFilter(RESET_TIMER_ACTION));
		IntentFilter timeIntentFilter = new IntentFilter();
		timeIntentFilter.addAction("com.package.ACTION_LOGOUT");
		registerReceiver(logoutReceiver, timeIntentFilter);
	}

	/**
	 * Gives the swipe detector every touch first, then lets the default handling decide the return
	 * value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchHandler.dispatchTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Starts the sync task after every resume, not only the first.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		AppProcessUtils.startSyncTask(getApplicationContext());

	}

	/**
	 * Location updates restart on every resume because onPause removes them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startLocationUpdates();
		boolean isFirstLaunch = PreferenceStore.getBoolean2(FormsList.this,Constants.formListFirstLaunchKey, true);
		if (isFirstLaunch) {
			formsListView.getCount();
		}
	}

	/**
	 * Registers the shared listener with every provider at 0 ms and 0 m so each fix is delivered,
	 * and caches the last gps and network fixes. It then picks currentLocation: when both
	 * providers are enabled and both have fixes, AppUtils.isBetterLocation chooses between them.
	 * Otherwise it tries the gps fix, then the network fix, and logs the result.
	 */
	private void startLocationUpdates() {
		SharedPreferences prefs = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		float nearestDistance = Float.parseFloat(prefs.getString("NearestDistance", Constants.zeroStringM));
		int minimumTime = Integer.parseInt(prefs.getString("Minimum Time", Constants.zeroStringN));

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The single listener instance is reused so removeUpdates in onPause and onStop removes
		// exactly what was registered.
		if (locationListener == null)
			locationListener = new CustomLocationListener(this);
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		crit.setAltitudeRequired(false);
		crit.setBearingRequired(false);
		crit.setCostAllowed(true);
		crit.setPowerRequirement(Criteria.POWER_MEDIUM);
		// The true flag limits the choice to enabled providers, so a null result means none fits
		// the criteria; that case sets bestProviderEnabled to false.
		bestProvider = locationManager.getBestProvider(crit, true);
		// Reset before choosing so a fix from an earlier resume cannot skip the gps and network
		// fallbacks below.
		hasLocation = false;
		if (bestProvider != null) {
			try {
				bestProviderEnabled = locationManager.isProviderEnabled(bestProvider);
			} catch (Exception e) {
				logLocationError("GetLocationValues", e.toString());
			}
		} else {
			bestProviderEnabled = false;
		}
		// Each provider check has its own try so a failure on one still lets the others run;
		// failures are logged with the current fix when one exists.
		try {
			gpsEnabled = locationManager.isProviderEnabled(gpsProvider);
		} catch (Exception e) {
			logLocationError("GetLocationValues", e.toString());
		}
		try {
			networkEnabled = locationManager.isProviderEnabled(networkProvider);
		} catch (Exception e) {
			logLocationError("GetLocationValues", e.toString());
		}
		List<String> providers = locationManager.getAllProviders();
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, 0L, 0.0F, locationListener);
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsLocation = locationManager.getLastKnownLocation(provider);
			} else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				Location networkLoc = locationManager.getLastKnownLocation(provider);
				networkLocation = networkLoc;
			}
		}

		if (gpsEnabled && networkEnabled && gpsLocation != null && networkLocation != null) {
			if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
				currentLocation = gpsLocation;
				hasLocation = true;
			} else {
				currentLocation = networkLocation;
				hasLocation = true;
			}
		}
		if (!hasLocation) {
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(gpsProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(gpsProvider);
				if (currentLocation != null) {
					hasLocation = true;
				}

			}
		}
		if (!hasLocation) {
			if (networkEnabled) {
				locationManager.requestLocationUpdates(networkProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(networkProvider);
				if (currentLocation != null) {
					hasLocation = true;
				}
			}
		}
		if (hasLocation) {
			logger.logAction("TaskList", "GetLocationValues",

			"Fetching the current location at page startup(which can be the last known location)",

			currentLocation.getLatitude(),

			currentLocation.getLongitude(), currentLocation.getProvider(),
					currentLocation.getAccuracy());
		} else {
			logger.logMessage("TaskList"
					+ " - GetLocationValues - Location not available");
		}
	}

	/**
	 * Removes location updates even when locationManager was never set, by fetching the service
	 * first.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (locationListener != null) {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			} else {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}

		}
		logger.logMessage("Task List" + " - onStop() - onStop() is called. Unregistering the location listeners");
	}

	/**
	 * Releases the three receivers registered in onCreate, keeping the registration pairs
	 * balanced.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        this.unregisterReceiver(formUpdateReceiver);
        this.unregisterReceiver(formAssignedReceiver);
		unregisterReceiver(logoutReceiver);

	}

	/**
	 * Dismisses the sort dialog so it does not outlive the window, stops location updates, and
	 * saves sortBy so onCreate can restore the grouping.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (sortDialog != null) {
			sortDialog.dismiss();
		}
		if (locationListener != null) {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			} else {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}

		}
		PreferenceStore.putString(getApplicationContext(),
				Constants.formListSortChoiceKey, sortBy);
		logger.logMessage("Task List" + " - onPause() - 0nPause() is called. Unregistering the location listeners");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.todo_list_menu, menu);
		return true;
	}

	/**
	 * The help entry reuses the confirmation layout with its second button hidden; every item,
	 * handled or not, returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.help:
			Dialog dialog = new Dialog(FormsList.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.autoupdateconfirmation);

			TextView infoMessage = (TextView) dialog
					.findViewById(R.id.infoTxt);
			infoMessage.setText("Long-Press on an Item to Edit or Delete it.");
			Button yesButton = (Button) dialog
					.findViewById(R.id.updateYesBtn);
			yesButton.setText("Ok");
			yesButton.setOnClickListener(new DismissDialogListener4(FormsList.this,dialog));

			Button noButton = (Button) dialog
					.findViewById(R.id.updateNoBtn);
			noButton.setVisibility(View.GONE);

			dialog.show();

		    break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Each sort setter only changes sortBy and calls applyFilter. For example, choosing Month with
	 * filter text "abc" while formTypeAdapter is bound regroups through showFormsGroups, which
	 * then filters monthAdapter with "abc".
	 */
	void sortByDate() {
		sortBy = "Date";
		applyFilter();
	}

	void sortByMonth() {
		sortBy = "Month";
		applyFilter();
	}

	void sortByFormType() {
		sortBy = "Forms Type";
		applyFilter();
	}

	// Asks for confirmation before deleting the last tapped form
	void confirmDeleteSelectedForm() {
		// The readStatus change here stays in memory and is not written back to the repository.
		selectedForm = formsRepo.getFormItemById(selectedChildId);
		selectedForm.readStatus = 1;
		selectedLocId = selectedForm.formItemId;
		// The dialog appears only when forms are listed; the Sure and Not now buttons each get a
		// listener holding this activity and the dialog.
		if (formsData.size() != 0) {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.autoupdateconfirmation);
			TextView infoMessage = (TextView) dialog.findViewById(R.id.infoTxt);
			infoMessage.setText("Are you sure,Do you want to delete this Form ?");
			Button yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
			yesButton.setText("Sure");
			yesButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
			Button noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
			noButton.setText("Not now");
			noButton.setOnClickListener(new CancelDeleteListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * The dialog is kept in sortDialog so onPause can dismiss it.
	 */
	void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView title = new TextView(this);
		title.setText("Filter By");
		title.setBackgroundResource(R.drawable.title_barr);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20.0F);
		builder.setCustomTitle(title);
		builder.setIcon(R.drawable.sort_icon);
		builder.setSingleChoiceItems(sortOptions, selectedSortIndex, sortChoiceListener);
		sortDialog = builder.create();
		sortDialog.show();
	}

	/**
	 * Reloads with whatever task type is currently selected; 0 means all forms.
	 */
	final void reload() {
		loadForms( taskTypeId);
	}

	/**
	 * Sets AppState.isSaving before launching; the intent is created once and reused, and a failed
	 * start is only logged.
	 */
	protected final void openTestToDoList() {
		AppState.isSaving = true;
		if (testToDoListIntent == null) {
			testToDoListIntent = new Intent(FormsList.this,TestToDoList.class);
		}
		testToDoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		testToDoListIntent.putExtra("Action Status", 1);
		testToDoListIntent.putExtra("Filter Type", 6);
		try {
			startActivity(testToDoListIntent);
			overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		} catch (Exception e1) {
			Log.d("startActivity",
					"FavoriteList ---> GenerateActionItems ----> testToDoListIntent");
		}
	}

	/**
	 * The intent is cached, so each call overwrites the previous extras. The second put of
	 * taskTypeIdAltKey replaces the 0, so the extra carries taskTypeId. Request code 1 identifies
	 * this launch in results.
	 */
	void openToDoEntry(final String editStatus,
			final String pLatitude, final String pLongitude,
			final String pAddress) {
		if (toDoEntryIntent == null) {
			toDoEntryIntent = new Intent();
			toDoEntryIntent.setClass(getApplicationContext(),ToDoEntry.class);
		}
		toDoEntryIntent.putExtra("Latitude", pLatitude);
		toDoEntryIntent.putExtra("Longitude", pLongitude);
		toDoEntryIntent.putExtra("Address", pAddress);
		toDoEntryIntent.putExtra("EntryStatus", editStatus);
		toDoEntryIntent.putExtra("SelectedLocId", selectedLocId);
		toDoEntryIntent.putExtra(Constants.taskTypeIdAltKey, 0);
		toDoEntryIntent.putExtra("Category Id", categoryId);
		toDoEntryIntent.putExtra(Constants.taskTypeIdAltKey, taskTypeId);
		toDoEntryIntent.putExtra("FromClass", "TestToDoList");
		startActivityForResult(toDoEntryIntent, 1);
		overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
	}

	/**
	 * Sends backendDbId as a string under the same "backendDBId" key that onCreate parses.
	 */
	protected final void openNewForm() {
		Intent toDoEntry = new Intent(this,FormActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("locID", locId);
		extras.putInt("taskType", taskTypeId);
		extras.putString("backendDBId", String.valueOf(backendDbId));
		extras.putString("EntryStatus", "Add");
		toDoEntry.putExtras(extras);
		startActivity(toDoEntry);
	}

	protected final void openForm(int taskType, int formType, int selectedFormid,String entryStatus) {
		Intent fillform = new Intent(this,FormActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("taskType", taskType);
		extras.putInt("formType", formType);
		extras.putInt("SelectedFormId", selectedFormid);
		extras.putString("EntryStatus", entryStatus);
		fillform.putExtras(extras);
		startActivity(fillform);
	}

	/**
	 * Chooses the first data set to show. With a backend id or location id, it loads those forms
	 * directly. Otherwise it asks for task counts for the distinct ids of all forms and appends a
	 * "View all forms" entry with id 0. If only that entry exists, the first load selects id 0
	 * automatically through setPanelState. With more entries a chooser dialog opens; for example,
	 * ids 3 and 7 give "3,7" and three choices.
	 */
	final void showForms() {
		if (formsRepo == null) {
			formsRepo = new FormItemDao();
		}
		formsData = formsRepo.getAllFormItems();
		// With no forms at all, the list and search controls are hidden and the centered add
		// button is shown; the toast is skipped on the very first load.
		if (formsData.size() == 0) {
			if (firstLoad == 0) {
				Toast.makeText(FormsList.this, "No more item's to view...",
						Toast.LENGTH_SHORT).show();
			}
			filterButton.setVisibility(View.GONE);
			sortLabel.setVisibility(View.INVISIBLE);
			searchSeparator.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.VISIBLE);
			formsListView.setVisibility(View.GONE);
		} else {

			filterButton.setVisibility(View.VISIBLE);
			sortLabel.setVisibility(View.VISIBLE);
			searchSeparator.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			formsListView.setVisibility(View.VISIBLE);
			centerButtonLayout.setVisibility(View.GONE);

			ArrayList tasks = formsData;
			if (backendDbId > 0) {
				loadFormsFor( taskTypeId, backendDbId);
			} else if (backendDbId == 0 && locId > 0) {
				loadFormsFor( taskTypeId, backendDbId);
			} else {
				ArrayList projects = new ArrayList();
				ArrayList taskTypeIds = AppUtils.getDistinctItemIds(tasks);
				String taskTypeIdsCommaDelimited = AppUtils.joinWithSeparator(taskTypeIds, ",");
				projects = new TaskCountQueries().getTaskCountsByTypeIds(	taskTypeIdsCommaDelimited, 0);

				Project viewAll = new Project();
				viewAll.id = 0;
				viewAll.name = "View all forms";
				projects.add(viewAll);

				if (projects.size() != 0) {
					if (projects.size() == 1) {
						if (firstLoad == 1) {
							firstLoad = 0;
							Project project = (Project) projects.get(0);
							setPanelState( project.id);
						} else {
							Toast.makeText(FormsList.this,
									"No more item's to view...",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						filterDialog = new SearchListDialog(this, this,projects);
						filterDialog.setTitleText("Filter Forms By TaskType");
						filterDialog.show();
					}
				} else {
					showFormsGroups(tasks);
				}
			}
		}
	}

	/**
	 * Builds group keys from the chosen field: the date string, the month-year string, or
	 * formTypeId as text. A HashSet removes duplicates and the keys are sorted as strings, so type
	 * ids 2 and 10 sort as "10","2". The matching adapter receives the forms and keys, is rebound,
	 * and has its first group expanded.
	 */
	void showFormsGroups(ArrayList tasklist) {

		if (formsHelper == null) {
			formsHelper = new FormFieldDao();
		}
		if (tasklist.size() != 0) {
		    if (sortBy.equalsIgnoreCase("Date")) {
				filterButton.setVisibility(View.VISIBLE);
				sortLabel.setVisibility(View.VISIBLE);
				centerButtonLayout.setVisibility(View.GONE);
				formsListView.setVisibility(View.VISIBLE);
				ArrayList dateArrayList = new ArrayList<String>();
				dateArrayList.clear();
				for (int i = 0; i < tasklist.size(); i++) {
					Location2 item = (Location2) tasklist.get(i);
					dateArrayList.add(AppUtils.dateIntToString(item.date));
				}
				Set<String> uniqueDateSet = new HashSet<String>(dateArrayList);
				ArrayList uniqueList = new ArrayList<String>(uniqueDateSet);
				Collections.sort(uniqueList);
				dateAdapter.replaceData(tasklist, uniqueList);
				formsListView.setAdapter(dateAdapter);
				formsListView.invalidateViews();
				// Expansion is guarded because expandGroup needs at least one group.
				if (formsListView.getExpandableListAdapter().getGroupCount() > 0) {
					formsListView.expandGroup(0);
				}
			} else if (sortBy.equalsIgnoreCase("Month")) {
				filterButton.setVisibility(View.VISIBLE);
				sortLabel.setVisibility(View.VISIBLE);
				centerButtonLayout.setVisibility(View.GONE);
				formsListView.setVisibility(View.VISIBLE);
				ArrayList dateArrayList = new ArrayList<String>();
				dateArrayList.clear();
				for (int i = 0; i < tasklist.size(); i++) {
					Location2 item = (Location2) tasklist.get(i);
					dateArrayList.add(AppUtils.monthYearIntToString(Integer.valueOf(item.date)));
				}
				Set<String> uniqueDateSet = new HashSet<String>(dateArrayList);
				ArrayList uniqueList = new ArrayList<String>(uniqueDateSet);
				Collections.sort(uniqueList);
				monthAdapter.replaceData(tasklist, uniqueList);
                formsListView.setAdapter(monthAdapter);
                formsListView.invalidateViews();
				if (formsListView.getExpandableListAdapter().getGroupCount() > 0) {
					formsListView.expandGroup(0);
				}
			}  else if (sortBy.equalsIgnoreCase("Forms Type")) {
				filterButton.setVisibility(View.VISIBLE);
				sortLabel.setVisibility(View.VISIBLE);
				centerButtonLayout.setVisibility(View.GONE);
				formsListView.setVisibility(View.VISIBLE);
				ArrayList dateArrayList = new ArrayList<String>();
				dateArrayList.clear();
				for (int i = 0; i < tasklist.size(); i++) {
					Location2 item = (Location2) tasklist.get(i);
					dateArrayList.add(String.valueOf(item.formTypeId));
				}
				Set<String> uniqueDateSet = new HashSet<String>(dateArrayList);
				ArrayList uniqueList = new ArrayList<String>(uniqueDateSet);
				Collections.sort(uniqueList);
				formTypeAdapter.replaceData(tasklist, uniqueList);
				formsListView.setAdapter(formTypeAdapter);
				formsListView.invalidateViews();
				if (formsListView.getExpandableListAdapter().getGroupCount() > 0) {
					formsListView.expandGroup(0);
				}
			}
			registerForContextMenu(formsListView);
		} else {
			sortLabel.setVisibility(View.INVISIBLE);
			filterButton.setVisibility(View.INVISIBLE);
			secondaryButton.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.VISIBLE);
			formsListView.setVisibility(View.GONE);
		}

		// Rebinding loses any earlier filtering, so the current filter text is applied again to
		// the adapter just bound.
		if (!filterInput.getText().toString().equalsIgnoreCase("")) {
			if (sortBy.equalsIgnoreCase("Date")) {
				dateAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			}  else if (sortBy.equalsIgnoreCase("Month")) {
				monthAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			} else if (sortBy.equalsIgnoreCase("Forms Type")) {
				formTypeAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			}
		}
	}

	protected final void applyFilter() {
		// Empty search text triggers a full reload through loadForms. Otherwise the list is
		// regrouped only when the bound adapter does not match sortBy; if it matches, only that
		// adapter is filtered.
		if (filterInput.getText().toString().equalsIgnoreCase("")) {
			loadForms( taskTypeId);
		} else if (formsData.size() != 0 && !isSortAdapterBound()) {
			showFormsGroups(formsData);
		} else {
			if (sortBy.equalsIgnoreCase("Date")) {
				dateAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			}  else if (sortBy.equalsIgnoreCase("Month")) {
				monthAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			}  else if (sortBy.equalsIgnoreCase("Forms Type")) {
				formTypeAdapter.getFilter().filter(
						filterInput.getText().toString().toLowerCase());
			}
		}
	}

	/**
	 * Kept as a separate entry point that behaves exactly like applyFilter.
	 */
	protected final void refreshList() {
		applyFilter();
	}

	/**
	 * Compares by identity with the adapter expected for sortBy. An unknown sortBy returns true,
	 * so applyFilter goes straight to filtering, which then matches no adapter.
	 */
	private boolean isSortAdapterBound() {
		Object bound = formsListView.getExpandableListAdapter();
		if (sortBy.equalsIgnoreCase("Date")) {
			return bound == dateAdapter;
		} else if (sortBy.equalsIgnoreCase("Month")) {
			return bound == monthAdapter;
		} else if (sortBy.equalsIgnoreCase("Forms Type")) {
			return bound == formTypeAdapter;
		}
		return true;
	}

	@Override
	public final void onPanelOpened() {
	}

	@Override
	public final void onPanelClosed() {
		if (dismissPending) {
			dismissPending = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Toggles the tapped form in the selection. One selection enables all actions; more than one
	 * greys out and disables edit, clone, reassign and attach but leaves delete; none hides the
	 * bar. The new select state and readStatus=1 are saved and, on success, copied into formsData
	 * and pushed to the bound adapter. The cast is chosen by sortBy, so the bound adapter must
	 * match it. Returns true to consume the click.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child view id is used as the form item id in the lookups below.
		this.selectedChildId = v.getId();
		// Toggle the tapped form in the selection
		int updatedSelectStatus = 0;
		if (!selectedIds.contains(selectedChildId)) {
			selectedIds.add(selectedChildId);
			updatedSelectStatus = 1;
		} else {
			// Removes by Integer value; passing the bare int would remove by index instead.
			selectedIds.remove(Integer.valueOf(selectedChildId));
		}
		selectedCount = selectedIds.size();

		if (selectedCount == 1) {
			scrollLayout.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			attachLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			reassignLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			editLayout.setClickable(true);
			cloneLayout.setClickable(true);
			reassignLayout.setClickable(true);
			attachLayout.setClickable(true);

		} else if (selectedCount > 1) {
			scrollLayout.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_select);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_select);
			reassignLayout.setBackgroundResource(R.drawable.imagebtn_select);
			attachLayout.setBackgroundResource(R.drawable.imagebtn_select);
			editLayout.setClickable(false);
			cloneLayout.setClickable(false);
			reassignLayout.setClickable(false);
			attachLayout.setClickable(false);
		} else if (selectedCount == 0) {
			hideActionButtons();
		}

		if (formsRepo == null) {
			formsRepo = new FormItemDao();
		}
		Location2 item = formsRepo.getFormItemById(selectedChildId);
		item.selectStatus = updatedSelectStatus;
		item.readStatus = 1;
		boolean updateStatus = formsRepo.updateFormItem(item);
		if (updateStatus) {
			Iterator<Location2> itr = formsData.iterator();
			while (itr.hasNext()) {
				Location2 item1 = (Location2) itr.next();
				if (item1.formItemId == selectedChildId) {
					item1.readStatus = 1;
					item1.selectStatus = updatedSelectStatus;
					break;
				}
			}
			if (sortBy.equalsIgnoreCase("Date")) {
				((FormsListAdapter) formsListView.getExpandableListAdapter())
						.setRecords(formsData);
				((FormsListAdapter) formsListView.getExpandableListAdapter())
						.notifyDataSetChanged();

			}  else if (sortBy.equalsIgnoreCase("Month")) {

				((FormsListAdapter2) formsListView.getExpandableListAdapter()).setItems(formsData);
				((FormsListAdapter2) formsListView.getExpandableListAdapter()).notifyDataSetChanged();
			}
			else if (sortBy.equalsIgnoreCase("Forms Type")) {

				((ExpandableFormAdapter) formsListView
						.getExpandableListAdapter()).setItems(formsData);
				((ExpandableFormAdapter) formsListView
						.getExpandableListAdapter()).notifyDataSetChanged();

			}
		}
		return true;
	}

	/**
	 * Restores the single-selection look and clickability so the bar is consistent the next time
	 * it appears.
	 */
	private void hideActionButtons() {
		scrollLayout.setVisibility(View.GONE);
		deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		cloneLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		attachLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		reassignLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		editLayout.setClickable(true);
		cloneLayout.setClickable(true);
		reassignLayout.setClickable(true);
		attachLayout.setClickable(true);
	}

	/**
	 * A fix replaces currentLocation only when AppUtils.isBetterLocation prefers it. A null fix
	 * clears hasLocation but keeps the last location object.
	 */
	@Override
	public final void onLocationUpdated(final Location pLocation) {
		if (pLocation != null) {
			if (AppUtils.isBetterLocation(pLocation, currentLocation)) {
				currentLocation = pLocation;
				hasLocation = true;
                logger.logAction("TaskList", "SetCurrentLocation", "Location update available from the provider",

						currentLocation.getLatitude(), currentLocation.getLongitude(),

						currentLocation.getProvider(), currentLocation.getAccuracy());
			}
		} else {
			hasLocation = false;
			logger.logMessage("TaskList" + " - SetCurrentLocation - Location not available");
		}
	}

	/**
	 * Adds coordinates, provider and accuracy to the log entry when a fix exists; otherwise it
	 * logs plain text.
	 */
	private void logLocationError(final String pMethod, final String pReason) {
		if (currentLocation != null) {
			logger.logAction(
					"TaskList",
					pMethod,
					"Writing log in case of exception. Exception is " + pReason,
					currentLocation.getLatitude(), currentLocation.getLongitude(),
					currentLocation.getProvider(), currentLocation.getAccuracy());
		} else {
			logger.logMessage("TaskList" + " - " + pMethod
					+ " - Writing log in case of exception. Exception is "
					+ pReason);
		}
	}

	@Override
	public final void setPanelVisible(final boolean pVisible) {
	}

	/**
	 * Stores the chosen task type and reloads; id 0 loads every form.
	 */
	@Override
	public final void setPanelState(int pTaskTypeId) {
		this.taskTypeId = pTaskTypeId;
		loadForms(this.taskTypeId);
	}

	/**
	 * Stores both ids before loading, because loadForms reads backendDbId from the field.
	 */
	private void loadFormsFor(int pTaskTypeId, int pBackendDbId) {
		this.taskTypeId = pTaskTypeId;
		this.backendDbId = pBackendDbId;
		loadForms(this.taskTypeId);
	}

	/**
	 * Resets every SelectStatus=1 row in FormItemTbl to 0, then clears selectedIds and the action
	 * bar, so the database, memory and UI agree before the new data arrives. Task type 0 loads all
	 * forms. Otherwise it queries by backend id when one is set, or else by location.
	 */
	private void loadForms(int taskType) {
		// Clear the stored selection before reloading
		ContentValues values = new ContentValues();
		values.put("SelectStatus", Integer.valueOf(0));
		LocationDatabase.openDatabase();
		LocationDatabase.updateRows("FormItemTbl", values, "SelectStatus= 1", null);
		LocationDatabase.closeDatabase();
		selectedIds.clear();
		hideActionButtons();
		if (taskCounts == null) {
			taskCounts = new TaskCountQueries();
		}
		if (formsData == null) {
			formsData = new ArrayList();
		}
		if (taskType == 0) {
			formsData = formsRepo.getAllFormItems();
		} else {
			Log.v("formlist page", "taskTypeSer >>");
			formsByTaskRepo = new FormTaskReferenceDao();
			if (backendDbId != 0) {
				formsData = formsByTaskRepo.getFormsByTaskTypeAndBackendId(taskType, backendDbId);
			} else {
				formsData = formsByTaskRepo.getFormsByTaskTypeAndLocation(taskType, locId);
			}
		}
		if (formsData.size() == 0) {
			sortLabel.setVisibility(View.INVISIBLE);
			filterButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchSeparator.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.VISIBLE);
			formsListView.setVisibility(View.GONE);
		} else {
			sortLabel.setVisibility(View.VISIBLE);
			// Falls back to "All forms" when the task type has no name, which covers id 0.
			if (taskCounts.getTaskTypeName(taskType) == null) {
				sortLabel.setText("All forms");
			} else {
				sortLabel.setText(" " + taskCounts.getTaskTypeName(taskType) + " ");
			}
			filterButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			searchSeparator.setVisibility(View.VISIBLE);
			formsListView.setVisibility(View.VISIBLE);
			centerButtonLayout.setVisibility(View.GONE);
			// Reverses the repository order in place before grouping, for example [A,B,C] becomes
			// [C,B,A].
			Collections.reverse(formsData);
			showFormsGroups(formsData);
		}
	}

	/**
	 * Reapplies sorting and filtering only when the view becomes visible.
	 */
	@Override
	public final void onVisibilityChanged(final boolean pIsVisible) {
		if (pIsVisible) {
			applyFilter();
		}

	}

	/**
	 * A successful server add reloads the list; a failure only shows a toast.
	 */
	@Override
	public final void onEnabledChanged(final boolean pIsEnabled) {
		if (pIsEnabled) {
			Toast.makeText(getApplicationContext(), "Form added to server successfully",Toast.LENGTH_LONG).show();
			reload();
		} else {
			Toast.makeText(getApplicationContext(), "Form added to server unsuccessfully",Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Opens the task entry screen in Add mode with empty coordinates and address.
	 */
	@Override
	public final void onAddTaskSelected() {
		openToDoEntry("Add", "", "", "");

	}

	@Override
	public final void onSwipe(final int pSwipeDirection) {
		if (pSwipeDirection == 4) {
			AppUtils.showMessageDialog(FormsList.this, 3);
		}

	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the truncating cast; for example, 50 dp at
	 * density 1.5 gives 75.5, which becomes 75.
	 */
	private int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Runs on every focus change with absolute bounds from width-50dp to width-5dp, replacing the
	 * bounds set in onCreate.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		formsListView.setIndicatorBounds(width
				- this.dpToPx(50), width
				- this.dpToPx(5));
	}

    /**
     * Field initializers run when the object is constructed, before onCreate, so these listeners
     * already exist when onCreate attaches them; each holds this activity.
     */
    private View.OnClickListener addClick = new AddFormClickListener(this);
    private View.OnClickListener headerClick = new HeaderClickListener(this);
    private View.OnClickListener filterClick = new FilterClickListener(this);
    private View.OnClickListener editClick = new EditFormClickListener(this);
    private View.OnClickListener deleteClick = new DeleteClickListener(this);
    private View.OnClickListener attachClick = new AttachClickListener(this);
    private View.OnClickListener cloneClick = new CloneClickListener(this);
    private View.OnClickListener reassignClick = new ReassignClickListener(this);
    private TextView.OnEditorActionListener editorActionListener = new FilterEditorActionListener(this);
    private View.OnClickListener searchClick = new SearchToggleListener2(this);
    private View.OnClickListener optionsClick = new OptionsClickListener(this);
    private TextWatcher filterWatcher = new FilterTextWatcher(this);
	/**
	 * Given to the single-choice list in showSortDialog.
	 */
	DialogInterface.OnClickListener sortChoiceListener = new SortChoiceListener(this);

    /**
     * Created here and registered in onCreate against the update and assigned actions.
     */
    private BroadcastReceiver formUpdateReceiver = new RefreshReceiver(this);
    private BroadcastReceiver formAssignedReceiver = new TaskUpdateReceiver(this);
}
