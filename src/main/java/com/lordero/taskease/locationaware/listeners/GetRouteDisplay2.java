/*
 * Shows a map on which the user sets a start and an end marker, asks for a route between them,
 * draws it with the tasks found near it, and switches between the map, a list of route steps and a
 * list of those tasks. Markers are placed by onSearchAddress, the point pickers or the launch
 * extras. drawRoute or requestRouteIfReady then calls GoogleDirections.requestRoute, and the
 * result comes back through onRouteFound or onRouteFailed. onRouteFound hands the tasks from
 * RouteTaskFinder to onResultsReady, which stores them in taskList for showNearestList. Device
 * location arrives from loadLocationProviders and onLocationUpdated, and accelerometer and
 * magnetic readings feed a compass heading. Notes, status and delete requests go to the server
 * through D2SAsyncTasks, and their results return through the callback methods; records are kept
 * locally for resending when offline.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.adapters.PlacemarkAdapter;
import com.lordero.taskease.locationaware.adapters.TodoListAdapter;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.MapCallback;
import com.lordero.taskease.locationaware.callback.ResultsCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.callback.ValueCharListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.directions.google.GoogleDirections;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.routing.map.RouteTaskFinder;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.LowPassFilter;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.locationaware.utils.TaskDistanceComparator;
import com.lordero.taskease.locationaware.utils.ThresholdHolder;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteStep;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements every callback interface itself, and each listener object below is built
 * with a reference to it. Helper classes can therefore report straight back into this instance and
 * change its package-visible fields.
 */
public class GetRouteDisplay2 extends FragmentActivity implements SensorEventListener,
LocationListener, DirectionsListener, ValueCharListener, LocationCallback, ResultsCallback, IndexCallback, MapCallback, SearchPanelListener, RouteCallback, QuickActionListener, SwipeListener {
	/**
	 * Static, so the value is shared by every instance. It is the preselected row of the map-view
	 * dialog: 0 is "Street View" and 1 is "Satellite View", matching mapViewChoices.
	 */
	static int mapViewType;
	/**
	 * Preselected row of the route-mode dialog, read from the "DrivingMode" preference in
	 * onCreate. 0 matches "Driving" in routeModeChoices and 1 matches "Walking".
	 */
	static int drivingMode;
	/**
	 * Preselected row of the route-colour dialog, read from the "RouteColor" preference. It only
	 * chooses the highlighted entry; the colour actually drawn is routeColor, set in
	 * loadRouteMode.
	 */
	static int routeColorIndex;
	/**
	 * Set to 1 by showNearestList when the task list is on screen and back to 0 by onKeyDown when
	 * the back key returns to the map layout.
	 */
	static int listMode = 0;
	/**
	 * Static and shared. showRouteOverlay sets it to true and hidePopupPanel sets it to false. The
	 * point handlers call showRouteOverlay only while it is false.
	 */
	private static boolean isPanelHidden = true;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause. The calls must stay
	 * paired, because the lock keeps the screen on for as long as it is held.
	 */
	private static PowerManager.WakeLock wakeLock = null;
	View compassView = null;
	/**
	 * The location the compass uses for magnetic declination. onStart seeds it from lastLocation
	 * or from a fixed fallback point.
	 */
	private static Location currentLocation = null;
	/**
	 * Built in onLocationChanged. While it is null, onSensorChanged reports the magnetic heading
	 * without any declination added.
	 */
	private static GeomagneticField geomagneticField = null;
	private static double compassAzimuth = 0.0;
	/**
	 * Low-pass-filtered accelerometer readings. They persist between sensor events, so each new
	 * reading is smoothed against the previous ones.
	 */
	private static final float[] accelerometerValues = new float[3];
	/**
	 * Low-pass-filtered magnetic readings, kept between events in the same way as the
	 * accelerometer values.
	 */
	private static final float[] magneticValues = new float[3];
	/**
	 * A 3x3 rotation matrix stored as 9 floats, filled by SensorManager.getRotationMatrix from the
	 * two filtered vectors.
	 */
	private static final float[] rotationMatrix = new float[9];
	/**
	 * Azimuth, pitch and roll in radians from SensorManager.getOrientation. Only index 0, the
	 * azimuth, is used.
	 */
	private static final float[] orientationValues = new float[3];
	private static float[] filteredValues = new float[3];
	private static SensorManager sensorManager = null;
	private static List sensorList = null;
	private static Sensor accelerometerSensor = null;
	private static Sensor magneticSensor = null;
	/**
	 * Guards onSensorChanged. An event that arrives while another is still being processed is
	 * dropped instead of waiting.
	 */
	private static final AtomicBoolean sensorBusy = new AtomicBoolean(false);
	private TextView headerText;
	/**
	 * fromLatitude and fromLongitude hold the device position. The start and end pairs hold points
	 * picked on the map, stored before the reverse geocoding tasks are started.
	 */
	double fromLatitude, fromLongitude, startLatitude, startLongitude, endLatitude, endLongitude;
	/**
	 * The coordinates last copied into the from fields. onLocationUpdated compares new fixes
	 * against them to skip fixes with the same coordinates.
	 */
	private double lastLatitude, lastLongitude;
	/**
	 * Copied from the text boxes by drawRoute when a request is sent. buildRouteList uses them as
	 * the first and last rows of the step list.
	 */
	private String fromAddress, toAddress;
	ListView nearList;
	GoogleMap map;
	LatLng fromLatLng;
	Marker fromMarker;
	Marker toMarker;
	/**
	 * A search radius passed to RouteTaskFinder and RadiusSelector, despite the name. onCreate
	 * sets it to 2 and onValueChanged replaces it.
	 */
	float zoomLevel;
	/**
	 * The unit paired with zoomLevel. onCreate sets it to 'K' and onValueChanged replaces it.
	 */
	char distanceUnit;
	private Animation popupShowAnimation;
	private Animation popupHideAnimation;
	private LocationManager locationManager;
	TravelMode travelMode;
	CharSequence[] addressChoices;
	private CustomLocationListener locationListener;
	View actionPopupView;
	/**
	 * Null until onResultsReady first runs after a route. It then holds the tasks found along the
	 * route, and showNearestList sorts it in place.
	 */
	ArrayList taskList;
	String searchText;
	private String bestProviderName;
	private Button popupOptionsButton;
	Button nearListButton, mapButton, clearButton;
	private Button returnButton;
	Button routeButton;
	/**
	 * Filled by loadLocationProviders, which uses them to decide which last known fix becomes
	 * lastLocation.
	 */
	boolean gpsEnabled, networkEnabled, bestProviderEnabled;
	private AlertDialog currentDialog;
	ProgressDialog loadingDialog;
	private ProgressDialog notesDialog;
	private TodoListAdapter nearListAdapter;
	private TaskRecord currentTask;
	LocationDao taskDataStore;
	/**
	 * Copied from the selected task in the Edit context action and passed as extras to the task
	 * entry screen.
	 */
	int categoryId, selectedLocId, taskTypeIdAlt;
	private int routeColor;
	TransparentPanel popupPanel;
	AlertDialog.Builder alertBuilder;
	private AlertDialog.Builder dialogBuilder;
	EditText fromText, toText;
	private Button fromButton, toButton, goButton, startNavigationButton;
	RelativeLayout directionsLayout;
	RelativeLayout compassLayout;
	ListView directionsList;
	private ArrayList favoriteTasks;
	NotesHistoryDialog2 notesDialogEditor;
	Intent dashboardIntent, taskListIntent, addTaskIntent, intentBa, categoryIntent, settingsIntent, formsIntent, helpIntent, favoritesIntent, notificationsIntent;
	Intent catListIntent;
	private PopupMenuItem favoriteItem, taskDashboardItem, addTaskItem, categoryListItem, settingsItem, addCategoryItem, notificationsItem, helpItem, taskListItem, formsItem, quickTipsItem;
	ActionMenu actionMenu;
	private Typeface boldTypeface, overlayTypeface, typeface;
	Button distanceButton, clearMarkersButton, tasksOnRouteButton, directionsModeButton;
	ProgressDialog routeCalcDialog;
	private TaskDistanceComparator taskComparator;
	private TextView clearMarkerHelpOverlay, directionHelpOverlay, nearestHelpOverlay;
	private TextView clearMarkerHelpSecond, directionHelpSecond, nearestHelpSecond, radiusHelpSecond;
	private SwipeGestureDetector touchDetector;
	LinearLayout menuLayout;
	Button goDownButton;
	private Button colorButton, modeButton, viewButton, infoButton;
	Button mapModeButton;
	private TextView infoText, viewText, modeText, colorText;
	private SNotesTable sNotesTable;
	private FavoriteQueries favoriteStore;
	private int selectedDay, selectedMonth, selectedYear;
	private Location gpsLocation, networkLocation;
	private ResendTable resendTable;
	private Tag deletedTag;
	String deletedTaskId;
	Button showInButton, showOutButton;
	CalendarHelper locationHelper;
	NotesDialog notesEditor;
	View listItemView;
	FileLogger logger;
	private TravelMode routeMode;
	private Route routeResult;
	Location lastLocation;
	private ArrayList savedNotes;
	private Bundle launchExtras;
	private LinearLayout colorLayout, modeLayout, viewLayout, infoLayout;
	View overlayView;
	/**
	 * Null until a route has been drawn. showTasksOnRoute and showMapRouteLayout test it to tell
	 * whether a route exists.
	 */
	private List routePoints = null;
	/**
	 * The notes entry index last reported to onListChanged. -1 means none has been reported yet.
	 */
	private int noteSelectedIndex = -1;
	private ArrayList notesList = new ArrayList();
	private ImageView fromMarkerIcon = null;
	private ImageView toMarkerIcon = null;
	private String[] mapTypeLabels = new String[2];
	AlertDialog routeAlert = null;
	private AlertDialog confirmDialog = null;
	/**
	 * True when the last drawn route had at least one step, in which case the directions list has
	 * been filled.
	 */
	boolean hasDirections = false;
	private String gpsProviderName = "gps";
	private String networkProviderName = "network";
	/**
	 * A one-shot flag. The next drawRoute call clears it and, for that call only, leaves the popup
	 * panel open.
	 */
	boolean skipRouteRedraw = false;
	private boolean addressAttached = false;
	boolean routeDisplayMode = false;
	/**
	 * Tells address lookups which point they are for. The pickers set exactly one of the two flags
	 * before starting a geocode, and showAddressResults reads isStartPointLookup to title its
	 * dialog.
	 */
	boolean isStartPointLookup = false;
	boolean isEndPointLookup = false;
	boolean addressLookupPending = false;
	boolean pendingPanelHide = false;
	/**
	 * Cleared by refreshCurrentLocation whenever a location is available.
	 */
	boolean needsCameraReset = false;
	boolean locationFound = false;
	/**
	 * Allows only one directions request in flight. Only onRouteFound and onRouteFailed clear it,
	 * so until one of them runs, every new route request is ignored.
	 */
	boolean routeRequestPending = false;
	/**
	 * Row order matters: the choice listeners receive a row index, so reordering these arrays
	 * changes what each index means.
	 */
	String[] pointChoices = {"My Location", "Point on Map"};
	CharSequence[] mapViewChoices = { "Street View", "Satellite View" };
	CharSequence[] routeModeChoices = { "Driving", "Walking" };
	/**
	 * The routeColorIndex dialog rows. A stored index has to stay within the bounds of
	 * RouteColors.colors for loadRouteMode to accept it.
	 */
	CharSequence[] routeColorChoices = { "Green", "Yellow", "Black", "Blue", "Gray", "Dark Gray", "Light Gray", "Cyan", "Magenta", "Red", "White" };
	/**
	 * Item ids the context menu listener must use. onContextItemSelected also handles the literal
	 * id 6 for adding notes.
	 */
	private final int CONTEXT_EDIT = 0, CONTEXT_DELETE = 1, CONTEXT_MARK_DONE = 2, CONTEXT_MARK_UNDONE = 3, CONTEXT_SOURCE = 4, CONTEXT_DESTINATION = 5;
	/**
	 * Item ids for the options menu. onPrepareOptionsMenu gives each item its own group, numbered
	 * one below its id.
	 */
	private final int MENU_DIRECTIONS = 1, MENU_INFO = 2, MENU_MAP_VIEW = 3, MENU_MY_LOCATION = 4, MENU_MODE = 5, MENU_COLOR = 6;
	/**
	 * Replaced in onResume by the calendar id from locationHelper. While it equals "0", saveTask
	 * and computeTaskAmount make no reminder or event calls.
	 */
	String userId = "0";
	protected boolean isRefreshing = true;
	protected boolean isUpdateSuccess = false;
	protected int refreshInterval = 2000;
	final Handler handler = new Handler();
	/**
	 * Registered in onResume for the "com.package.ACTION_LOGOUT" broadcast and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new LogoutReceiver(this);
	/**
	 * Set once the receiver is registered, so later onResume calls do not register it again.
	 */
	private boolean networkReceiverRegistered = false;
	final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Each listener below keeps a reference to this activity. onCreate attaches most of them to
	 * views and to the map.
	 */
	private View.OnClickListener addressClickListener = new AddressClickListener(this);
	private DialogInterface.OnClickListener startPointDialogListener = new MapTypeListener(this);
	private DialogInterface.OnClickListener modeDialogListener = new DrivingModeListener(this);
	private DialogInterface.OnClickListener colorDialogListener = new RouteColorListener(this);
	private AdapterView.OnItemClickListener nearListItemClickListener = new RouteItemClickListener(this);
	private View.OnClickListener taskActionClickListener = new ViewSelectListener(this);
	private View.OnClickListener taskStatusClickListener = new ActionClickListener3(this);
	private View.OnClickListener taskNotesClickListener = new RouteDisplayClickListener2(this);
	private View.OnCreateContextMenuListener contextMenuListener = new RouteContextMenuListener(this);
	private View.OnClickListener fromClickListener = new RouteAccessorClickListener(this);
	private View.OnClickListener toClickListener = new RouteAccessorClickListener2(this);
	private View.OnClickListener goClickListener = new GoClickListener(this);
	private View.OnClickListener routeClickListener = new RouteRefreshClickListener(this);
	private View.OnClickListener popupOptionsClickListener = new ActivityResultClickListener(this);
	private View.OnClickListener showInClickListener = new RouteUpdateClickListener(this);
	private View.OnClickListener showOutClickListener = new ListShowClickListener(this);
	private View.OnClickListener mapModeClickListener = new MapRouteToggleClickListener(this);
	private View.OnClickListener infoClickListener = new InfoClickListener(this);
	private View.OnClickListener viewClickListener = new RouteStepClickListener(this);
	private View.OnClickListener modeClickListener = new ModeClickListener(this);
	private View.OnClickListener colorClickListener = new ColorClickListener(this);
	private View.OnClickListener goDownClickListener = new DetailsToggleClickListener(this);
	private View.OnClickListener nearListClickListener = new RouteViewClickListener(this);
	private View.OnClickListener mapClickListener = new MapButtonClickListener(this);
	private View.OnClickListener startNavClickListener = new StartNavigationClickListener(this);
	private View.OnClickListener modeButtonClickListener = new ShowRouteClickListener(this);
	private View.OnClickListener returnClickListener = new CloseClickListener(this);
	private View.OnClickListener clearClickListener = new RouteReloadClickListener(this);
	private View.OnClickListener distanceClickListener = new RouteViewClickListener2(this);
	private GoogleMap.OnMarkerDragListener markerDragListener = new RouteMarkerDragListener(this);
	private GoogleMap.OnMapClickListener mapTapListener = new RouteMapClickListener2(this);
	View.OnTouchListener touchListener = new RouteTouchListener(this);
	private GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);
	private GoogleMap.InfoWindowAdapter infoWindowAdapter = new RouteInfoWindowAdapter(this);

	/**
	 * Static setters for use by the listener classes, which hold a reference to an instance and
	 * set its flags through these.
	 */
	static void setSkipRouteRedraw(GetRouteDisplay2 display) {
		display.skipRouteRedraw = true;
	}

	/**
	 * Marks that an address lookup has been started, the same flag searchAddressLookup sets.
	 */
	static void setAddressLookupPending(GetRouteDisplay2 display) {
		display.addressLookupPending = true;
	}

	/**
	 * Requests that onMapReady reopen the panel once the map reports it is ready.
	 */
	static void setPendingPanelHide(GetRouteDisplay2 display) {
		display.pendingPanelHide = true;
	}

	/**
	 * Rebuilds the menu on every call, with one item per group. findItem below looks up item ids 1
	 * to 6, not group numbers; group 3 holds "My Location" (id 4), which is hidden in route mode.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops items from piling up, since this method runs each time the menu is
		// about to show.
		menu.clear();
		menu.add(0, MENU_DIRECTIONS, 0, "Directions");
		menu.add(1, MENU_INFO, 1, "Info");
		menu.add(2, MENU_MAP_VIEW, 2, "Change View");
		menu.add(3, MENU_MY_LOCATION, 3, "My Location");
		menu.add(4, MENU_MODE, 4, "Change Mode");
		menu.add(5, MENU_COLOR, 5, "Change Color");
		// Visibility and icons change only in route display mode; otherwise the items keep their
		// default visibility and get no icons.
		if (routeDisplayMode) {
			menu.setGroupVisible(0, true);
			menu.setGroupVisible(1, true);
			menu.setGroupVisible(2, true);
			menu.setGroupVisible(3, false);
			menu.setGroupVisible(4, true);
			menu.setGroupVisible(5, true);
			menu.findItem(1).setIcon(R.drawable.ngetroute);
			menu.findItem(2).setIcon(R.drawable.info_new_tray);
			menu.findItem(3).setIcon(R.drawable.change_view1);
			menu.findItem(5).setIcon(R.drawable.change_mode);
			menu.findItem(6).setIcon(R.drawable.change_color2);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MENU_MY_LOCATION has no case and falls to default. Every item still returns true, so
		// nothing else sees the selection.
		switch (item.getItemId()) {
		case MENU_DIRECTIONS:
			showRouteOverlay();
			break;
		case MENU_INFO:
			showInfoDialogWithSwipe();
			break;
		case MENU_MAP_VIEW:
			showMapViewDialog();
			break;
		case MENU_MODE:
			showRouteModeDialog();
			break;
		case MENU_COLOR:
			showRouteColorDialog();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * A map type of 2 is GoogleMap.MAP_TYPE_SATELLITE and preselects row 1, "Satellite View". Any
	 * other type preselects row 0. For example, a normal map (type 1) opens with "Street View"
	 * checked.
	 */
	final void showMapViewDialog() {
		if (map.getMapType() == 2) {
			mapViewType = 1;
		} else {
			mapViewType = 0;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView message = new TextView(this);
		message.setText("Select map view");
		message.setBackgroundResource(R.drawable.title_barr);
		message.setGravity(Gravity.CENTER);
		message.setTextColor(Color.WHITE);
		message.setTextSize(20);
		builder.setCustomTitle(message);
		builder.setSingleChoiceItems(mapViewChoices, mapViewType,
				startPointDialogListener);
		// The dialog is stored in currentDialog so onPause can dismiss it before the window goes
		// away.
		currentDialog = builder.create();
		currentDialog.show();
	}

	/**
	 * Opens with the row for the current drivingMode checked. modeDialogListener handles the
	 * choice.
	 */
	final void showRouteModeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.drive_new_tray);
		TextView message = new TextView(this);
		message.setText("Select route mode");
		message.setBackgroundResource(R.drawable.title_barr);
		message.setGravity(Gravity.CENTER);
		message.setTextColor(Color.WHITE);
		message.setTextSize(20);
		builder.setCustomTitle(message);
		builder.setSingleChoiceItems(routeModeChoices, drivingMode,
				modeDialogListener);
		currentDialog = builder.create();
		currentDialog.show();
	}

	/**
	 * Opens with the row for the current routeColorIndex checked. colorDialogListener handles the
	 * choice.
	 */
	final void showRouteColorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.color_new_tray);
		TextView message = new TextView(this);
		message.setText("Select route color");
		message.setBackgroundResource(R.drawable.title_barr);
		message.setGravity(Gravity.CENTER);
		message.setTextColor(Color.WHITE);
		message.setTextSize(20);
		builder.setCustomTitle(message);
		builder.setSingleChoiceItems(routeColorChoices, routeColorIndex,
				colorDialogListener);
		currentDialog = builder.create();
		currentDialog.show();
	}

	/**
	 * The clicked control sits four levels below the list row, whose view id is the task id.
	 * Changing the row layout's nesting depth breaks this lookup.
	 */
	protected final void onNotesHistoryClick(View itemView) {
		View entryView = (View) itemView.getParent().getParent().getParent().getParent();
		int taskId=entryView.getId();
		try {
			// The progress dialog stays up until onListChanged receives the history and dismisses
			// it. The catch block below dismisses it if building the request fails.
			notesDialog.setMessage("Retrieving notes history for this task. Please wait...");
			notesDialog.show();
			JSONObject jsonObject = new JSONObject();
			// currentTask must be set before the request goes out, because onListChanged later
			// reads its backend id and passes it to the notes editor.
			currentTask = LocationDao.loadLocAware(taskId);
			jsonObject.put("taskID", currentTask.backendDbId);
			URI uri = URI.create("https://enterprise.tasks.example/app/readTaskNotesHistory.htm");
			new D2SAsyncTasks(GetRouteDisplay2.this, uri, jsonObject).getNotesHistoryFromServer(GetRouteDisplay2.this, taskId);
		} catch (JSONException e) {
            notesDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Unable to process the request now. Please try again later.", Toast.LENGTH_LONG).show();
            logTaskError("GetNotesHistory", e.toString());
		}
	}
	/**
	 * Finds the task id through the same four-parent walk as onNotesHistoryClick. On success the
	 * cached list row is updated with a favourite flag of 0.
	 */
	protected final void onRemoveFavoriteClick(View itemView) {
		View entryView = (View) itemView.getParent().getParent().getParent().getParent();
		int taskId=entryView.getId();
		// Only creates the instance when missing; the add and remove calls themselves are static.
		if (favoriteStore == null) {
			favoriteStore = new FavoriteQueries();
		}
		if (FavoriteQueries.removeFavorite((long) taskId)) {
			Toast.makeText(this.getApplicationContext(), "REMOVED FAVORITE", Toast.LENGTH_SHORT).show();
			updateTaskFavorite(taskId, 0);
		} else {
			Toast.makeText(this.getApplicationContext(), "REMOVE FAVORITE FAILED!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * addFavorite returns a long, and any value above 0 counts as success. The cached row then
	 * gets a favourite flag of 1.
	 */
	protected final void onAddFavoriteClick(View itemView) {
		View entryView = (View) itemView.getParent().getParent().getParent().getParent();
		int taskId=entryView.getId();
    	if (favoriteStore == null) {
			favoriteStore = new FavoriteQueries();
		}
		if (FavoriteQueries.addFavorite(taskId) > 0L)
	    {
		    Toast.makeText(this.getApplicationContext(), "ADD FAVORITE", Toast.LENGTH_SHORT).show();
			updateTaskFavorite(taskId, 1);
	    } else {
	    	Toast.makeText(this.getApplicationContext(), "ADD FAVORITE FAILED!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Changes only the first record whose id matches; if none matches, the list stays as it is.
	 * The adapter is refreshed either way, and taskList must be non-null here.
	 */
	private void updateTaskFavorite(int taskID, int favoriteFlag) {
		int i = 0;
		while (true) {
			if (i >= taskList.size()) break;
			if (((TaskRecord) taskList.get(i)).id == taskID) {
				((TaskRecord) taskList.get(i)).favoriteFlag = favoriteFlag;
				break;
			}
			i++;
		}
		if (nearListAdapter != null) {
			nearListAdapter.setRows(taskList);
			nearListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Shown by drawRoute and requestRouteIfReady when fewer than two markers exist.
	 * ColorDrawable(0) makes the window background transparent, so only the layout is visible.
	 */
	final void showInfoDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.info_routemap);
		((TextView) dialog.findViewById(R.id.infotitle)).setText("Info");
		((TextView) dialog.findViewById(R.id.infobody))
				.setText("# Pick 'From' & 'To' Locations on Map and click 'Show Route' to get route directions.");
		Button okButton = (Button) dialog.findViewById(R.id.infook);
		okButton.setText("Ok");
		okButton.setOnClickListener(new CancelDialogListener2(this, dialog));
		dialog.show();
	}

	/**
	 * Reached from the Info menu item. It differs from showInfoDialog only in its extra line about
	 * long pressing and its close listener.
	 */
	final void showInfoDialogWithSwipe() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.info_routemap);
		((TextView) dialog.findViewById(R.id.infotitle)).setText("Info");
		((TextView) dialog.findViewById(R.id.infobody))
				.setText("# Pick 'From' & 'To' Locations on Map and click 'Show Route' to get route directions.\n\n# Long Press on the Map to move the markers.");
		Button okButton = (Button) dialog.findViewById(R.id.infook);
		okButton.setText("Ok");
		okButton.setOnClickListener(new CloseDialogListener2(this, dialog));
		dialog.show();
	}

	/**
	 * alertBuilder is shared with showEndPointPicker, so the title, icon and items set here
	 * replace whatever the last picker left on it.
	 */
	static void showStartPointPicker(GetRouteDisplay2 display) {
		TextView title = new TextView(display);
		title.setText("Pick Start Point");
		title.setBackgroundResource(R.drawable.title_barr);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		display.alertBuilder.setCustomTitle(title);
		// If text is present, the method geocodes it. If the box is empty, it instead offers the
		// choice of the current location or a point on the map.
		if (!display.fromText.getText().toString().equalsIgnoreCase("")) {
			if (!isValidAddress(display.fromText.getText().toString())) {
				Toast.makeText(display.getApplicationContext(), "Please enter a valid address to search", Toast.LENGTH_LONG).show();
			} else if (!AppUtils.isNetworkConnected(display.getApplicationContext())) {
				Toast.makeText(display.getApplicationContext(), "Internet connection not available", Toast.LENGTH_LONG).show();
			} else {
				// Setting the start flag and clearing the end flag tells showAddressResults and
				// the later selection handling that the result is for the start point.
				display.isStartPointLookup = true;
				display.isEndPointLookup = false;
				// Encode spaces and strip line breaks for the address search
				String address = Uri.encode(display.fromText.getText().toString().replaceAll("\n", "")
						.replaceAll("\t", ""));
				display.loadingDialog.show();
				new GeocodeAddressTask(display, (byte) 0).execute(new String[] { address });
			}
		} else {
			// A preselected index of -1 means no row is checked. routeAlert is stored so onPause
			// can dismiss the dialog.
			String[] pointChoices = display.pointChoices;
			display.alertBuilder.setIcon(R.drawable.nmapgreenbtn);
			display.alertBuilder.setSingleChoiceItems(pointChoices, -1, new StartPointChoiceListener(display, pointChoices));
			display.routeAlert = display.alertBuilder.create();
			display.routeAlert.show();
		}
	}

	/**
	 * Mirrors showStartPointPicker for the 'to' box, using the red icon and the end-point flags.
	 */
	static void showEndPointPicker(GetRouteDisplay2 display) {
		TextView title = new TextView(display);
		title.setText("Pick End Point");
		title.setBackgroundResource(R.drawable.title_barr);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		display.alertBuilder.setCustomTitle(title);
		if (!display.toText.getText().toString().equalsIgnoreCase("")) {
			if (!isValidAddress(display.toText.getText().toString())) {
				Toast.makeText(display.getApplicationContext(), "Please enter a valid address to search", Toast.LENGTH_LONG).show();
			} else if (!AppUtils.isNetworkConnected(display.getApplicationContext())) {
				Toast.makeText(display.getApplicationContext(), "Internet connection not available", Toast.LENGTH_LONG).show();
			} else {
				// Only the end flag is set, so results from this lookup are treated as the end
				// point.
				display.isStartPointLookup = false;
				display.isEndPointLookup = true;
				// Encode spaces and strip line breaks for the address search
				String address = Uri.encode(display.toText.getText().toString().replaceAll("\n", "")
						.replaceAll("\t", ""));
				display.loadingDialog.show();
				new GeocodeAddressTask(display, (byte) 0).execute(new String[] { address });
			}
		} else {
			String[] pointChoices = display.pointChoices;
			display.alertBuilder.setIcon(R.drawable.nmapredbtn);
			display.alertBuilder.setSingleChoiceItems(pointChoices, -1, new EndPointChoiceListener(display, pointChoices));
			display.routeAlert = display.alertBuilder.create();
			display.routeAlert.show();
		}
	}

	/**
	 * The whole string must consist of letters, digits, whitespace and the characters - , . # to
	 * pass. For example, "12 Main St., #4" passes and "Main St & 5th" fails because of the '&'. An
	 * empty string also matches, but both callers check for emptiness first.
	 */
	private static boolean isValidAddress(String s) {
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9-,.#\\s\\n\\t]*$");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}

	/**
	 * The labels follow the order of results, so the chosen index maps straight back to its
	 * Place.
	 */
	static void showAddressResults(GetRouteDisplay2 display, List results) {
		// Builds one label per result from Place.name. If the list is empty, the dialog opens with
		// no rows.
		CharSequence[] addresses = new CharSequence[results.size()];
		for (int i = 0; i < results.size(); i++) {
			addresses[i] = ((Place) results.get(i)).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(display);
		// The start icon and title are chosen only when the start flag is set; in every other case
		// the dialog is labelled as the end point.
		if (display.isStartPointLookup) {
			builder.setTitle("Start Point");
			builder.setIcon(R.drawable.nmapgreenbtn);
		} else {
			builder.setTitle("End Point");
			builder.setIcon(R.drawable.nmapredbtn);
		}
		builder.setSingleChoiceItems(addresses, -1, new AddressResultListener(display, results, addresses));
		builder.create().show();
	}

	/**
	 * If the panel flag is false, the panel is reopened first. The coordinates are stored on the
	 * activity before the reverse geocoding task starts, and the task itself receives only an
	 * empty string.
	 */
	public final void onStartPointSelected(LatLng startPoint) {
		if (!isPanelHidden) {
			showRouteOverlay();
		}
		// A null point skips the lookup, so only the panel step above runs.
		if (startPoint != null) {
			startLatitude = startPoint.latitude;
			startLongitude = startPoint.longitude;
			loadingDialog.show();
			new ReverseGeocodeStartTask(this, (byte)0).execute(new String[] { "" });
		}
	}

	/**
	 * The end-point counterpart of onStartPointSelected, storing into endLatitude and
	 * endLongitude.
	 */
	public final void onEndPointSelected(LatLng endPoint) {
		if (!isPanelHidden) {
			showRouteOverlay();
		}
		if (endPoint != null) {
			endLatitude = endPoint.latitude;
			endLongitude = endPoint.longitude;
			loadingDialog.show();
			new ReverseGeocodeEndTask(this, (byte)0).execute(new String[] { "" });
		}
	}

	/**
	 * Requests the route between the 'from' and 'to' markers.
	 */
    protected final void drawRoute() {
		// A null marker makes getPosition throw, which the catch below swallows. With no 'from'
		// marker the list stays empty, and with no 'to' marker it holds one point.
		List fromNToPoints = new ArrayList();
		try {
		    fromNToPoints.add(fromMarker.getPosition());
		    fromNToPoints.add(toMarker.getPosition());
		} catch (Exception e1) {
			e1.printStackTrace();	
		}
		// Example: with only a 'from' marker the size is 1, so the info dialog asks for both
		// points and the request below is skipped.
		if(fromNToPoints.size()==0 || fromNToPoints.size()==1)
		{
			showInfoDialog();
		}else if(fromNToPoints.size()==2 )
		{
		   // skipRouteRedraw is consumed here, so only the first drawRoute after it is set keeps
		   // the panel open.
		   if(skipRouteRedraw)
		   {
			 skipRouteRedraw = false;
		   }else
			{
				hidePopupPanel();  
			}
		}
		  // The pending flag stops a second request while one is in flight. onRouteFound or
		  // onRouteFailed dismisses the loading dialog shown here.
		  if (!routeRequestPending && fromNToPoints.size()!=0 && fromNToPoints.size()!=1) {
				routeRequestPending = true;
				loadingDialog.show();
				// The addresses are snapshotted at request time, so edits made while the request
				// runs do not change the step list that buildRouteList builds.
				fromAddress = fromText.getText().toString();
				toAddress = toText.getText().toString();
				GoogleDirections googleDirections = new GoogleDirections();
				googleDirections.requestRoute((LatLng) fromNToPoints.get(0),(LatLng) fromNToPoints.get(1), travelMode, GetRouteDisplay2.this);
			}

	}

	/**
	 * The OK and Cancel handling is left to the two listener classes, which receive the dialog so
	 * they can close it.
	 */
	static void showEnableLocationDialog(GetRouteDisplay2 display) {
		Dialog dialog = new Dialog(display);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(R.id.infoTxt))
				.setText("Please enable a My Location source in System settings.");
		Button okButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		okButton.setText("OK");
		okButton.setOnClickListener(new EnableLocationOkListener(display, dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new EnableLocationCancelListener(display, dialog));
		dialog.show();
	}

	/**
	 * Does nothing until a location fix exists. Both branches use fromLatitude and fromLongitude,
	 * the device position, so "TO" also puts the end marker at the current location. Any value
	 * other than "FROM", compared without case, means the end marker.
	 */
	protected final void onSearchAddress(String s) {
		if (lastLocation != null) {
		fromLatLng = new LatLng(fromLatitude, fromLongitude);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(fromLatLng, 13));
		// Reuses an existing marker instead of adding a second one, then starts reverse geocoding
		// for that point through the matching selection handler.
		if (s.equalsIgnoreCase("FROM")) {
		    if (fromMarker != null) {
		    	fromMarker.setPosition(fromLatLng);
		    } else {
		        fromMarker = map.addMarker(new MarkerOptions().position(fromLatLng).snippet("FROM").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapgreen)));
		    }
		    onStartPointSelected(fromLatLng);
		} else {
		    if (toMarker != null) {
		    	toMarker.setPosition(fromLatLng);
		    } else {
		    	toMarker = map.addMarker(new MarkerOptions().position(fromLatLng).snippet("TO").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
		    }
		    onEndPointSelected(fromLatLng);
		}
		}
	}

	/**
	 * Finds the place searched.
	 */
	protected final void searchAddressLookup(String s) {
		// The pending flag is set before the task starts. The catch only handles failures thrown
		// while the task is being started, and shows a toast only for one specific message.
		addressLookupPending=true;
        String address = Uri.encode(s.replaceAll("\n", "").replaceAll("\t", ""));
		try {
			loadingDialog.show();
			new GeocodeLocationTask(this, (byte) 0).execute(new String[] { address });

		} catch (Exception e) {
			logTaskError("getLatLong",e.toString());
			if (e.getMessage().equalsIgnoreCase(
					"Unable to parse response from server")) {
				Toast.makeText(getApplicationContext(),"Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Hides the popup panel.
	 */
	protected final void hidePopupPanel() {
		// Sets the panel flag to false and plays the hide animation; PopupHideAnimationListener,
		// attached in onCreate, receives the animation's events. Whatever the number of markers,
		// the route button ends up hidden.
		isPanelHidden = false;
		popupPanel.startAnimation(popupHideAnimation);
		List points = new ArrayList();
		
		try {
			points.add(fromMarker.getPosition());
			points.add(toMarker.getPosition());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (points.size() == 0||points.size()==1) 
		{
			routeButton.setVisibility(View.GONE);
		}else if(points.size()==2)
		{
			routeButton.setVisibility(View.GONE); 
		}
	}

	/**
	 * Shows the popup panel.
	 */
	final void showRouteOverlay() {
		// The panel is made visible before the show animation starts, so the animation plays on a
		// view that is already laid out.
		isPanelHidden = true;
		routeButton.setVisibility(View.GONE);
		popupPanel.setVisibility(View.VISIBLE);
		popupPanel.startAnimation(popupShowAnimation);
	}

	/**
	 * Unregisters the receiver that onResume registered.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(networkReceiver);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testgetroutemap_updated);
		// onTouchEvent feeds touches to this detector, and swipes reach onSwipe.
		touchDetector = new SwipeGestureDetector(this);
		getApplicationContext();
		logger = FileLogger.getInstance();
		sNotesTable = new SNotesTable();
		// All three typefaces load the same font asset; bold buttons and help overlays use
		// separate fields.
		boldTypeface = Typeface.createFromAsset(this.getAssets(),
				"Font/HelveticaLT.ttf");
		overlayTypeface = Typeface.createFromAsset(this.getAssets(),
				"Font/HelveticaLT.ttf");
		typeface = Typeface.createFromAsset(this.getAssets(),
				"Font/HelveticaLT.ttf");
		// Supplies the calendar id read in onResume and the reminder and event calls used when
		// tasks change.
		locationHelper = HelperProvider.getOrCreateHelper(getApplicationContext(),this);	
		mapTypeLabels[0] = "StreetView";
		mapTypeLabels[1] = "SatelliteView";
		currentTask = new TaskRecord();
		taskDataStore= new LocationDao(getApplicationContext());
		loadingDialog = new ProgressDialog(this);
		routeCalcDialog=new ProgressDialog(this);
		notesDialog=new ProgressDialog(this);
		alertBuilder = new AlertDialog.Builder(this);
		dialogBuilder = new AlertDialog.Builder(this);
		taskComparator=new TaskDistanceComparator();
		// The same preference file is read by loadRouteMode and loadLocationProviders. These two
		// values only preselect rows in the mode and colour dialogs.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);
		routeColorIndex = sharedPreferences.getInt("RouteColor", 0);
		drivingMode = sharedPreferences.getInt("DrivingMode", 0);
		loadingDialog.setMessage("Loading. Please wait...");
		routeCalcDialog.setMessage("Calculating Tasks on Route. Please wait...");
		popupOptionsButton = (Button) findViewById(R.id.popupOptionsBtn);
		headerText=(TextView)findViewById(R.id.headerText);
		clearMarkerHelpOverlay=(TextView)findViewById(R.id.clear_marker_help_overlay);
		directionHelpOverlay=(TextView)findViewById(R.id.direction_help_overlay);
		nearestHelpOverlay=(TextView)findViewById(R.id.nearest_Task_help_overlay);
		
		clearMarkerHelpSecond=(TextView)findViewById(R.id.clear_marker_help_overlay_sec);
		directionHelpSecond=(TextView)findViewById(R.id.direction_help_overlay_sec);
		nearestHelpSecond=(TextView)findViewById(R.id.nearest_Task_help_overlay_sec);
		radiusHelpSecond=(TextView)findViewById(R.id.radius_help_overlay_sec);
		fromMarkerIcon = (ImageView)findViewById(R.id.drag1);
		toMarkerIcon = (ImageView)findViewById(R.id.drag2);
		routeButton = (Button) findViewById(R.id.route_Btn);
		returnButton = (Button) findViewById(R.id.returnbtn);	
		nearListButton = (Button) findViewById(R.id.Nlist_Btn);
		clearButton = (Button) findViewById(R.id.clear_button);
		mapButton = (Button) findViewById(R.id.map_Btn);   
		nearList = (ListView)findViewById(R.id.nearList);
		// All map interaction is routed here: taps, marker drags, info window clicks and info
		// window content go to their listener classes.
		map= ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
		map.setOnMapClickListener(mapTapListener);
		map.setOnMarkerDragListener(markerDragListener);
		map.setOnInfoWindowClickListener(infoWindowClickListener);
		map.setInfoWindowAdapter(infoWindowAdapter);
		startNavigationButton = (Button) findViewById(R.id.startNavigation);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setCompassEnabled(true);
		compassView = findViewById(R.id.compass);
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The wake lock is only created here; onResume acquires it.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		distanceButton=(Button)findViewById(R.id.distanceselection);
		clearMarkersButton=(Button)findViewById(R.id.clearMarkers);
		tasksOnRouteButton=(Button)findViewById(R.id.tasksOnRoute);	
		directionsModeButton = (Button) findViewById(R.id.directionsMode);
		directionsLayout = (RelativeLayout) findViewById(R.id.directionsListLayout);
		compassLayout = (RelativeLayout) findViewById(R.id.compassLayout);
		directionsList = (ListView) findViewById(R.id.directionsList);

		// Set listeners
		routeButton.setOnClickListener(routeClickListener);
		// The same handler serves both the clear button and the clear-markers button. Likewise,
		// the near-list button and the tasks-on-route button share nearListClickListener.
		popupOptionsButton.setOnClickListener(popupOptionsClickListener);
		nearList.setOnItemClickListener(nearListItemClickListener);
		nearList.setOnCreateContextMenuListener(contextMenuListener);
		nearListButton.setOnClickListener(nearListClickListener);
		mapButton.setOnClickListener(mapClickListener);
		returnButton.setOnClickListener(returnClickListener);
		clearButton.setOnClickListener(clearClickListener);
		distanceButton.setOnClickListener(distanceClickListener);
		clearMarkersButton.setOnClickListener(clearClickListener);
		tasksOnRouteButton.setOnClickListener(nearListClickListener);    	
		directionsModeButton.setOnClickListener(modeButtonClickListener);
		startNavigationButton.setOnClickListener(startNavClickListener);
        showInButton = (Button) this.findViewById(R.id.maindownbutton_showin);
        showOutButton = (Button) this.findViewById(R.id.maindownbutton_showout);
        
        showInButton.setOnClickListener(showInClickListener);
        showOutButton.setOnClickListener(showOutClickListener);
        menuLayout = (LinearLayout) findViewById(R.id.menulayout);
   	 	goDownButton = (Button) this.findViewById(R.id.godownsubbutton_show);
        goDownButton.setOnClickListener(goDownClickListener);
        
        infoButton = (Button) this.findViewById(R.id.info);
        viewButton = (Button) this.findViewById(R.id.view);
        modeButton = (Button) this.findViewById(R.id.mode);
        colorButton = (Button) this.findViewById(R.id.color);
        infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
        viewLayout = (LinearLayout) this.findViewById(R.id.view_layout);
        modeLayout = (LinearLayout) this.findViewById(R.id.mode_layout);
        colorLayout = (LinearLayout) this.findViewById(R.id.color_layout);
        infoText = (TextView) this.findViewById(R.id.info_text);
        viewText = (TextView) this.findViewById(R.id.view_text);
        modeText = (TextView) this.findViewById(R.id.mode_text);
        colorText = (TextView) this.findViewById(R.id.color_text);
        
        // Each of the four bottom menu entries responds through its button, its layout and its
        // label, so a tap anywhere on an entry has the same effect.
        infoButton.setOnClickListener(infoClickListener);
        viewButton.setOnClickListener(viewClickListener);
        modeButton.setOnClickListener(modeClickListener);
        colorButton.setOnClickListener(colorClickListener);
        infoLayout.setOnClickListener(infoClickListener);
        viewLayout.setOnClickListener(viewClickListener);
        modeLayout.setOnClickListener(modeClickListener);
        colorLayout.setOnClickListener(colorClickListener);
        infoText.setOnClickListener(infoClickListener);
        viewText.setOnClickListener(viewClickListener);
        modeText.setOnClickListener(modeClickListener);
        colorText.setOnClickListener(colorClickListener);
        mapModeButton=(Button)findViewById(R.id.mapdirectionmode);
        mapModeButton.setOnClickListener(mapModeClickListener);
        showInButton.setVisibility(View.VISIBLE);
		// Initialize pop up panel
		popupPanel = (TransparentPanel) findViewById(R.id.popup_window);
		popupPanel.setVisibility(View.GONE);
		popupShowAnimation = AnimationUtils.loadAnimation(this,R.anim.popup_show);
		popupHideAnimation = AnimationUtils.loadAnimation(this,R.anim.popup_hide);
		// Receives the hide animation's events for the popup panel.
		popupHideAnimation.setAnimationListener(new PopupHideAnimationListener(this));
		// Initialize popup panel controls
		fromText = (EditText) findViewById(R.id.fromText);
		toText = (EditText) findViewById(R.id.toText);
		LinearLayout fromLinearLayout = (LinearLayout) findViewById(R.id.fromL);
		LinearLayout toLinearLayout = (LinearLayout) findViewById(R.id.toL);
		// The whole row and the button beside it share one listener, so either opens the same
		// picker.
		fromLinearLayout.setOnClickListener(fromClickListener);
		toLinearLayout.setOnClickListener(toClickListener);
		goButton = (Button) findViewById(R.id.goBtn);
		fromButton = (Button) findViewById(R.id.fromBtn);
		toButton = (Button) findViewById(R.id.toBtn);
		fromButton.setOnClickListener(fromClickListener);
		toButton.setOnClickListener(toClickListener);
		goButton.setOnClickListener(goClickListener);
		headerText.setTypeface(boldTypeface);
		returnButton.setTypeface(boldTypeface);	
		nearListButton.setTypeface(boldTypeface);
		mapButton.setTypeface(boldTypeface);	
		routeButton.setTypeface(boldTypeface);	
		clearButton.setTypeface(boldTypeface);	
		goButton.setTypeface(boldTypeface);	
		startNavigationButton.setTypeface(boldTypeface);
		fromButton.setTypeface(boldTypeface);
		toButton.setTypeface(boldTypeface);
        clearMarkerHelpOverlay.setTypeface(overlayTypeface);
        directionHelpOverlay.setTypeface(overlayTypeface);
        nearestHelpOverlay.setTypeface(overlayTypeface);
        
		clearMarkerHelpSecond.setTypeface(overlayTypeface);
        directionHelpSecond.setTypeface(overlayTypeface);
        nearestHelpSecond.setTypeface(overlayTypeface);
        radiusHelpSecond.setTypeface(overlayTypeface);
		// The launching intent must carry these extras. A missing boolean key reads as false.
		launchExtras = getIntent().getExtras();
		routeDisplayMode = launchExtras.getBoolean("RouteDiaplay");
		addressAttached = launchExtras.getBoolean("Address Attached");
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setCompassEnabled(true);
		map.stopAnimation();

		// Route mode needs the travel mode and colour, and the candidate tasks, loaded before any
		// route is requested; it also opens the point panel straight away.
		if (routeDisplayMode) {
			setTitle("Get Tasks' on Route");
			returnButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
			loadRouteMode();
			loadFavoriteTasks();
			showRouteOverlay();
			routeButton.setVisibility(View.GONE);
		} 
		// Must run before refreshCurrentLocation below, because it sets lastLocation.
		loadLocationProviders();
		// The popup menu entries are built with their titles, icons and click handlers.
		addCategoryItem = new PopupMenuItem();
        addCategoryItem.setTitle("Add New Category");
        addCategoryItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
        addCategoryItem.setClickListener(new AddCategoryListener2(this));
		favoriteItem = new PopupMenuItem();
        favoriteItem.setTitle("Favorite List");
        favoriteItem.setIcon(getResources().getDrawable(R.drawable.popup_favtasklist));
        favoriteItem.setClickListener(new FavoritesListener(this));
	    addTaskItem = new PopupMenuItem();
        addTaskItem.setTitle("Add New Task");
        addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
        addTaskItem.setClickListener(new AddToDoListener(this));       
        categoryListItem = new PopupMenuItem();
        categoryListItem.setTitle("Category List");
        categoryListItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
        categoryListItem.setClickListener(new CategoryListListener(this));
        taskDashboardItem = new PopupMenuItem();
        taskDashboardItem.setTitle("Task List Dashboard");
        taskDashboardItem.setIcon(getResources().getDrawable(R.drawable.popup_taskdashboard));
        taskDashboardItem.setClickListener(new TaskDashboardListener(this));
        notificationsItem = new PopupMenuItem();
        notificationsItem.setTitle("Notifications");
        notificationsItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
        notificationsItem.setClickListener(new NearestListListener(this));
        settingsItem = new PopupMenuItem();
        settingsItem.setTitle("Settings");
        settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
        settingsItem.setClickListener(new SettingsListener(this));
        
        helpItem = new PopupMenuItem();
        helpItem.setTitle("Help");
        helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
        helpItem.setClickListener(new HelpListener(this));
        quickTipsItem = new PopupMenuItem();
        quickTipsItem.setTitle("Quick Tips");
        quickTipsItem.setIcon(getResources().getDrawable(R.drawable.popup_tips));
        
        formsItem = new PopupMenuItem();
        formsItem.setTitle("Forms");
        formsItem.setIcon(getResources().getDrawable(R.drawable.popup_form));
        formsItem.setClickListener(new FormsListListener(this));
        taskListItem = new PopupMenuItem();
        taskListItem.setTitle("Task List");
        taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
        taskListItem.setClickListener(new ToDoListListener(this));
        // Copies lastLocation into the from fields, which onSearchAddress("FROM") then uses to
        // place the start marker at the device position.
        refreshCurrentLocation();
        if (lastLocation!=null) 
        {
          fromLatitude=lastLocation.getLatitude();
          fromLongitude=lastLocation.getLongitude();
          onSearchAddress("FROM");
          returnButton.setVisibility(View.GONE);
		}
        else{
        	Toast.makeText(getApplicationContext(),"Cannot Determine Current Location", Toast.LENGTH_SHORT).show();
        }
        
		// Opening with an attached address puts the end marker on the stored task's position and
		// titles the 'to' box with the task title.
		if (addressAttached)
		{
		    currentTask = LocationDao.loadLocAware(launchExtras.getInt("SelectedLocId"));
		    isStartPointLookup=false;
		    isEndPointLookup = true;
		    addressLookupPending = true;
		    toText.setText(currentTask.title);
		    // fromLatLng is reused as a temporary here, so afterwards it holds the task position
		    // rather than the device position.
		    fromLatLng = new LatLng(currentTask.latitude, currentTask.longitude);
		    if (toMarker != null) 
            {
		    	toMarker.setPosition(fromLatLng);
            } else {
            	toMarker = map.addMarker(new MarkerOptions().position(fromLatLng).snippet("TO").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
            }
		    returnButton.setVisibility(View.GONE);
		}
		// The radius defaults are assigned after the layout is set, and before any route is
		// requested.
		showMapRouteLayout();
		zoomLevel=2;
		distanceUnit='K';
	}

    
    /**
     * The map view: the distance button appears only when a route has been drawn, and the map
     * fragment is visible while both lists are hidden.
     */
    final void showMapRouteLayout() {
        if (routePoints != null) {
        	distanceButton.setVisibility(View.VISIBLE);
            } else {
            	distanceButton.setVisibility(View.GONE);
            }
        compassView.setVisibility(View.VISIBLE);
        compassLayout.setVisibility(View.VISIBLE);
		directionsLayout.setVisibility(View.GONE);
		directionsList.setVisibility(View.GONE);
		nearList.setVisibility(View.GONE);
		mapButton.setVisibility(View.GONE);
		((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mapView)).getView().setVisibility(View.VISIBLE);
		nearListButton.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);
		routeButton.setVisibility(View.GONE);
		clearMarkersButton.setVisibility(View.VISIBLE);
		tasksOnRouteButton.setVisibility(View.VISIBLE);
		directionsList.setVisibility(View.GONE);
		directionsLayout.setVisibility(View.GONE);
		nearList.setVisibility(View.GONE);
        
    }

	/**
	 * The opposite of showMapRouteLayout: it hides the map and compass, shows the step list and
	 * offers the map button as the way back.
	 */
	static void showDirectionsLayout(GetRouteDisplay2 display) {
		display.compassView.setVisibility(View.GONE);
		display.compassLayout.setVisibility(View.GONE);
		display.distanceButton.setVisibility(View.GONE);
		display.directionsLayout.setVisibility(View.VISIBLE);
		display.directionsList.setVisibility(View.VISIBLE);
		display.clearButton.setVisibility(View.GONE);
		((SupportMapFragment) display.getSupportFragmentManager().findFragmentById(R.id.mapView)).getView().setVisibility(View.GONE);
		display.nearListButton.setVisibility(View.GONE);
		display.nearList.setVisibility(View.GONE);
		display.mapButton.setVisibility(View.VISIBLE);
		display.routeButton.setVisibility(View.GONE);
		display.clearMarkersButton.setVisibility(View.INVISIBLE);
		display.tasksOnRouteButton.setVisibility(View.VISIBLE);
		display.directionsList.setVisibility(View.VISIBLE);
		display.directionsLayout.setVisibility(View.VISIBLE);
		display.nearList.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only on the first resume of this instance; the flag is never
		// reset, and onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        if (!networkReceiverRegistered) {
            registerReceiver(networkReceiver, filter);
            networkReceiverRegistered = true;
        }
		// Balanced by the release in onPause, so the screen stays on only while this screen is in
		// the foreground.
		wakeLock.acquire();
		userId=locationHelper.getCalendarId();
		// Location updates are removed in onPause, so they are requested again on every resume.
		loadLocationProviders();
		// Only after a route has produced results. refreshTaskMarkers replaces taskList again
		// through onResultsReady, so the list that showNearestList shows is the one recomputed
		// from the stored route.
		if(taskList!=null)
		{
		  taskList = filterFavorites(taskList);
		  refreshTaskMarkers();
		  showNearestList();
		}
		PreferenceStore.getBoolean2(this, "Is_RoutePage_Launch_First", true).booleanValue();
	}

	/**
	 * Keeps a task only if LocationDao.getAllLocations() contains it, by equals, and its id is
	 * non-zero. For example, ids 5 and 0 that are both stored give a list with only 5. An empty
	 * input returns null, not an empty list.
	 */
	private ArrayList filterFavorites(ArrayList<TaskRecord> tasks) {
		if (tasks.size() != 0) {
			ArrayList filteredtasks = new ArrayList();
			for (int i = 0; i < tasks.size(); i++) {
				TaskRecord task = tasks.get(i);
				boolean isFavorite = LocationDao.getAllLocations().contains(task);
				if ((isFavorite ? task.id : 0) != 0) {
					filteredtasks.add(tasks.get(i));
				}								
			}
			return filteredtasks;
		} else {
			return null;
		}
	}
	/**
	 * Request code 55 reloads the providers and the device position; any other code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if(requestCode==55)
			{
			  loadLocationProviders();
			  refreshCurrentLocation();
			}
    }
	
	/**
	 * Writes "Updated Flag" = "2" into this activity's own intent and returns it with RESULT_OK,
	 * so the calling screen can see that tasks changed.
	 */
	protected final void markResultAsUpdated()
	{
		Intent intent=getIntent();
		intent.putExtra("Updated Flag","2");
		setResult(RESULT_OK,intent);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = true;
		// The menu position indexes the current adapter, which holds the sorted taskList, so the
		// task is the row the user long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		TaskRecord task = (TaskRecord) nearList.getAdapter().getItem(position);
		switch (item.getItemId()) {
			// Records the task's ids on the activity and opens the entry screen in "Edit" mode
			// with empty coordinates and address.
			case CONTEXT_EDIT:
				if(taskList.size()!=0)
				{
				  markResultAsUpdated();
				  selectedLocId = task.id;
				  taskTypeIdAlt = task.taskTypeId;
				  categoryId = task.locationId;
                  openToDoEntry("Edit", "", "", "");
				}
				break;
			// Deletion happens only if the user confirms; PlaceSelectListener handles "Yes" and
			// OkDialogListener handles "No".
			case CONTEXT_DELETE:
				if(taskList.size()!=0)
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setMessage("Are you sure,Do you want to delete this Form ?");
					alert.setCancelable(false);
					alert.setPositiveButton("Yes",new PlaceSelectListener(this,task));
					alert.setNegativeButton("No",new OkDialogListener(this));
					AlertDialog alert1 = alert.create();
					alert1.setTitle("Choose Option");
					alert1.setIcon(R.drawable.delete);
					alert1.show();
				}
				break;
			// groupId 1 is the completed state, the same value onRouteReady stores when a status
			// counts as completed. The record is saved before the row icon changes.
			case CONTEXT_MARK_DONE:
				if(taskList.size()!=0)
				{
				   // Passing the row's current view as the convertView lets the adapter rebind
				   // that same row, so the icon change shows without rebuilding the list.
				   View view = nearList.getAdapter().getView(position, info.targetView, null);
				   task.groupId = 1;
				   LocationDao.updateLocAware(task);
				   ImageView imageView = (ImageView) view.findViewById(R.id.taskdone);
				   imageView.setBackgroundResource(R.drawable.nworkdone);
				   markResultAsUpdated();
					
					// Server-sourced tasks also get their status updated on the server
					if (task.source.equalsIgnoreCase(Constants.sortCodeS)&&(AppUtils.isNetworkConnected(getApplicationContext()))){
						// Only tasks whose source equals Constants.sortCodeS are sent to the
						// server, and only when online. Without a fix, a location of 0, 0 with
						// accuracy 0 is sent in place of the device position.
						if(lastLocation!=null)
						{
					 	 updateTaskStatus(task.backendDbId, task.groupId, lastLocation);
					 	 Toast.makeText(getApplicationContext(), "Updating the server with your location", Toast.LENGTH_LONG).show();
						}
						else
						{
						 Location nullLocation=new Location((String)null);
						 nullLocation.setLatitude(0);
						 nullLocation.setLongitude(0);
						 nullLocation.setAccuracy(0);
					 	 updateTaskStatus(task.backendDbId, task.groupId, nullLocation);
					 	 Toast.makeText(getApplicationContext(), "Updating the server, but your location not available", Toast.LENGTH_LONG).show();
						}
					}				
				}
				break;
			// groupId 0 reopens the task. The not-done icon appears only when
			// AppUtils.isDueDatePassed reports the due date has passed; otherwise the icon is
			// cleared.
			case CONTEXT_MARK_UNDONE:
				if (taskList.size() != 0) {
					View itemView = nearList.getAdapter().getView(position,info.targetView, null);
					task.groupId = 0;
					LocationDao.updateLocAware(task);
					ImageView doneImage = (ImageView) itemView.findViewById(R.id.taskdone);
					if (AppUtils.isDueDatePassed(task.category,task.priority)) 
					{
						doneImage.setBackgroundResource(R.drawable.nworknotdone);
					} else {
						doneImage.setBackgroundResource(0);
					}
					markResultAsUpdated();
					// Server-sourced tasks also get their status updated on the server
					if (task.source.equalsIgnoreCase(Constants.sortCodeS)&&(AppUtils.isNetworkConnected(this.getApplicationContext()))){
						if(lastLocation!=null)
						{
					 	 updateTaskStatus(task.backendDbId, task.groupId, lastLocation);
					 	 Toast.makeText(getApplicationContext(), "Updating the server with your location", Toast.LENGTH_LONG).show();
						}
						else
						{
						 Location nullLocation=new Location((String)null);
						 nullLocation.setLatitude(0);
						 nullLocation.setLongitude(0);
						 nullLocation.setAccuracy(0);
					 	 updateTaskStatus(task.backendDbId, task.groupId, nullLocation);
					 	 Toast.makeText(getApplicationContext(), "Updating the server, but your location not available", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			case CONTEXT_SOURCE:
				Toast.makeText(getApplicationContext(), "Source", Toast.LENGTH_LONG).show();
				break;
				case CONTEXT_DESTINATION:
					Toast.makeText(getApplicationContext(), "Destination", Toast.LENGTH_LONG).show();
					break;
			// The literal id 6 adds notes. A backend id of "0" marks a task that has no server
			// record, so notes are refused for it.
			case 6:
				if (taskList.size() != 0) {
					listItemView = nearList.getAdapter().getView(position,info.targetView, null);
					// The notes dialog is created once and then reset and retargeted on later
					// uses, rather than rebuilt.
					if (!task.backendDbId.equalsIgnoreCase("0")) {
						if (notesEditor == null) {
							notesEditor = new NotesDialog(this,"Add", "", task, this);
						} else {
							notesEditor.clearNotes();
							notesEditor.setTaskId(task.id);
							notesEditor.setMode("Add");
							notesEditor.setNotes("");
						}
						notesEditor.show();
					} else {
						Toast.makeText(this.getApplicationContext(),"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Returning false for unknown items lets other handlers process them.
			default:
				consumed = false;
				break;	
		}
		return consumed;
	}

	/**
	 * A static bridge so the listener classes can open the entry screen through a given instance.
	 */
	static void launchToDoEntry(GetRouteDisplay2 display, String status, String latitude, String longitude, String address) {
		display.openToDoEntry(status, latitude, longitude, address);
	}

    private void openToDoEntry(String status, String latitude, String longitude, String address) { 
    	// The intent is created once and reused, so each call overwrites its extras before
    	// launching.
    	if (intentBa == null) {
    		intentBa = new Intent();
    		intentBa.setClass(getApplicationContext(),ToDoEntry.class);
		}
		intentBa.putExtra("Latitude", latitude);
		intentBa.putExtra("Longitude", longitude);
		intentBa.putExtra("Address", address);
		intentBa.putExtra("EntryStatus", status);
		intentBa.putExtra("SelectedLocId", selectedLocId);
	    intentBa.putExtra(Constants.taskTypeIdAltKey, taskTypeIdAlt);
	    intentBa.putExtra("Category Id", categoryId);
	    intentBa.putExtra("FromClass", "GetRouteDisplay2");
	    // NEW_TASK is set on the intent before launching. A failed launch is only logged.
	    intentBa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.startActivity(intentBa);
			overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity","GetRouteDisplay ---> GenerateActionItems ----> todoEntry");

		}   
}

	/**
	 * Acts only when a calendar id is set and the task has both an event id and a reminder id; the
	 * reminder is deleted before the event is updated.
	 */
	public final void saveTask(TaskRecord task) {
		if (!userId.equalsIgnoreCase("0") && task.eventId != 0&& task.reminderId != 0) {
		 locationHelper.deleteReminder(task);
		 locationHelper.updateEvent(task);
		}
	}	
	/**
	 * With the flag true (onRouteReady passes true when the status does not count as completed), a
	 * reminder is added when the task has none, and its id is returned. With the flag false, an
	 * existing reminder is deleted and 0 is returned, unless the deletion fails, which keeps the
	 * old id. In all other cases, including a calendar id of "0", the result is 0.
	 */
	private int computeTaskAmount(TaskRecord task, boolean isStatusMarkedAsCompletedFlag) {
		int reminderId = 0;
		if (isStatusMarkedAsCompletedFlag) {
			if (!userId.equalsIgnoreCase("0") && task.reminderId == 0) {
				reminderId = locationHelper.addReminder(task);
			}
		} else if (!userId.equalsIgnoreCase("0") && task.reminderId != 0&& !locationHelper.deleteReminder(task)) {
			reminderId = task.reminderId;
		}
		return reminderId;
	}

	/***
	 * Delete the task Information in the server.
	 * 
	 * @param taskID
	 */
	protected final void deleteTask(String taskID) {
			// An id of "0" is skipped. When online, the request is posted and the method returns;
			// the outcome arrives in onResumeChanged.
			if(!taskID.equalsIgnoreCase("0"))
			{
				if (AppUtils.isNetworkConnected(this
						.getApplicationContext())) {
					try {
						JSONObject jObject = new JSONObject();
						jObject.put("TaskIDs", String.valueOf(taskID));
	
						URI uri = URI.create("https://enterprise.tasks.example/app/WSDeleteTask.do");
						new D2SAsyncTasks(this, uri, jObject).syncNotesForTask(
								this, "delete");
						return;
					} catch (JSONException e) {
					}
				}
				// Reached when offline or when building the JSON fails. The delete is then queued
				// locally.
				showDeleteTaskError();
			}
	}
	
	/**
	 * Queues a delete for resending as a Tag record. The task id goes into the color field and is
	 * taken from deletedTaskId, not from the id passed to deleteTask, so that field has to be set
	 * beforehand.
	 */
	private void showDeleteTaskError() {
		if (deletedTag == null) {
			deletedTag = new Tag();
		}
		deletedTag.name = "DeletedTask";
		deletedTag.color = String.valueOf(deletedTaskId);
		deletedTag.count = 0;
		if (resendTable == null) {
			resendTable = new ResendTable();
		}
		// insertResend returning 1 or more counts as stored; otherwise nothing is shown.
		if (ResendTable.insertResend(deletedTag) >= 1) {
			Toast.makeText(getApplicationContext(),
					"Notes Saved in local", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Removes only the first record with the id.
	 */
	static void removeTaskFromList(GetRouteDisplay2 display, int taskId) {
		for (TaskRecord task : (ArrayList<TaskRecord>) display.taskList) {
			if (task.id == taskId) {
				// Breaking right after the removal keeps the for-each iterator from being advanced
				// over the modified list, which would throw ConcurrentModificationException.
				display.taskList.remove(task);
				break;
			}
		}
	}

	/**
	 * The current radius and unit are loaded into the selector before it is anchored to the view.
	 */
	static void showRadiusSelector(GetRouteDisplay2 display, View view) {
		RadiusSelector selector = new RadiusSelector(view);
		selector.show2();
		selector.updateDistance(display.zoomLevel, display.distanceUnit);
		selector.showAtAnchor();
	}

	protected final void clearRouteMarkers() {
		nearListButton.setVisibility(View.GONE);
		distanceButton.setVisibility(View.GONE);
		// map.clear() removes the route polyline and every marker. Nulling the references then
		// makes drawRoute see zero markers and ask for both points again.
		map.clear();
		fromMarker=null;
		toMarker=null;
		map.stopAnimation();
		fromText.setText("");
		toText.setText("");
		routeButton.setVisibility(View.GONE);
	}

	/**
	 * Only asks for confirmation; the "Sure" handling is in ConfirmActionListener, which receives
	 * the dialog so it can close it.
	 */
	protected final void showClearMarkersDialog() {
		Dialog dialog = new Dialog(this);   
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));  
		dialog.setContentView(R.layout.autoupdateconfirmation);
		TextView infoTxt = (TextView) dialog.findViewById(R.id.infoTxt);
		infoTxt.setText("Are you sure, You want to clear the markers ?");
		Button updateYesBtn = (Button) dialog.findViewById(R.id.updateYesBtn);
		updateYesBtn.setText("Sure");
		updateYesBtn.setOnClickListener(new ConfirmActionListener(GetRouteDisplay2.this,dialog));
		Button updateNoBtn = (Button) dialog.findViewById(R.id.updateNoBtn);
		updateNoBtn.setText("Not now");
		updateNoBtn.setOnClickListener(new DismissDialogListener6(this,dialog));
		dialog.show();

	}

	/**
	 * Initialize location providers
	 */
	private void loadLocationProviders() {
		// The two preference values are parsed but not kept.
		SharedPreferences sharedprefs = getSharedPreferences("TODOLAPreferenceFile",MODE_PRIVATE);
		Float.parseFloat(sharedprefs.getString("NearestDistance", Constants.zeroStringM));
		Integer.parseInt(sharedprefs.getString("Minimum Time", Constants.zeroStringN));
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationListener == null) {
			locationListener = new CustomLocationListener(this);
		}
		// Asks for the best enabled provider with fine accuracy and no altitude or bearing. The
		// answer only sets bestProviderEnabled.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		bestProviderName = locationManager.getBestProvider(criteria, true);
		// Reset on every call, so a fix found earlier does not count until the steps below find
		// one again.
		locationFound = false;
		if (bestProviderName != null) {
			try {
				bestProviderEnabled = locationManager.isProviderEnabled(bestProviderName);
			} catch (Exception ex) {
				logTaskError("GetLocationValues",ex.toString());
			}
		} else {
			bestProviderEnabled = false;
		}
		try {
			gpsEnabled = locationManager.isProviderEnabled(gpsProviderName);
		} catch (Exception ex) {
			logTaskError("GetLocationValues",ex.toString());
		}
		try {
			networkEnabled = locationManager.isProviderEnabled(networkProviderName);
			} catch (Exception ex) {
			logTaskError("GetLocationValues",ex.toString());
		}
		List<String> locationProviders = locationManager.getAllProviders();
		for (String provider : locationProviders) {
			// Every provider, enabled or not, feeds locationListener with no minimum time or
			// distance. The gps and network last known fixes are captured for the comparison
			// below.
			locationManager.requestLocationUpdates(provider, 0, 0,locationListener);
			if (provider.equals("gps")) {
				gpsLocation = locationManager.getLastKnownLocation(provider);
			} else if (provider.equals("network")) {
				networkLocation = locationManager.getLastKnownLocation(provider);
			}
		}
		// When both gps and network are enabled and both have a fix, AppUtils.isBetterLocation
		// chooses between them. Otherwise gps is tried first, then network.
		if (gpsEnabled && networkEnabled && (gpsLocation != null)&& (networkLocation != null)) {
			getApplicationContext();
			if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
				lastLocation = gpsLocation;
				locationFound = true;
			} else {
				lastLocation = networkLocation;
				locationFound = true;
			}
		}
		if (!locationFound && gpsEnabled) {
			locationManager.requestLocationUpdates(gpsProviderName, 0, 0,locationListener);
			lastLocation = locationManager.getLastKnownLocation(gpsProviderName);
			if (lastLocation != null) {
				locationFound = true;
			}
		}
		if (!locationFound && networkEnabled) {
			locationManager.requestLocationUpdates(networkProviderName, 0, 0,locationListener);
			lastLocation = locationManager.getLastKnownLocation(networkProviderName);
			if (lastLocation != null) {
				locationFound = true;
			}
		}
		// Both outcomes are written to the file log; a found fix is logged with its coordinates,
		// provider and accuracy.
		if(locationFound)
		{			
			logger.logAction("TaskList", "GetLocationValues","Fetching the current location at page startup(which can be the last known location)",lastLocation.getLatitude(), lastLocation.getLongitude(),lastLocation.getProvider(), lastLocation.getAccuracy());
		}
		else
		{
		  logger.logMessage("TaskList - GetLocationValues - Location not available");
		}

	}


	/**
	 * A static bridge so listener classes can refresh the position of a given instance.
	 */
	static void refreshCurrentLocation(GetRouteDisplay2 display) {
		display.refreshCurrentLocation();
	}

	private void refreshCurrentLocation() {
		// With no fix, nothing changes and the from fields keep their last values.
		if (lastLocation != null) {
			LatLng location2 = new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude());
			fromLatitude = location2.latitude;
			fromLongitude = location2.longitude;
			needsCameraReset = false;
			fromLatLng = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());
		}
	}

	/**
	 * Shows the nearest tasks list and sets the text and visibility of the
	 * buttons.
	 */
	final void showNearestList() {
		// There are three cases: no route yet (null), a route with no tasks (empty, where only the
		// existing adapter is refreshed), or a list to show.
		if (taskList == null) {
			Toast.makeText(getApplicationContext(),
					"Route not yet drawn", Toast.LENGTH_LONG).show();
			
		} else if (taskList.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"No Tasks on this route", Toast.LENGTH_LONG).show();	
            if (nearListAdapter != null) {
            	nearListAdapter.notifyDataSetChanged();
            }
		} else {
           // Switches to the list view. The map, compass, directions and clear controls are
           // hidden, and the map button becomes the way back.
           listMode=1;
           setTitle("Nearest Locations List");
           compassView.setVisibility(View.GONE);
           compassLayout.setVisibility(View.GONE);
		   distanceButton.setVisibility(View.GONE);
           directionsLayout.setVisibility(View.GONE);
           directionsList.setVisibility(View.GONE);
           clearButton.setVisibility(View.GONE);
           ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mapView)).getView().setVisibility(View.GONE);
           nearListButton.setVisibility(View.GONE);
		   nearList.setVisibility(View.VISIBLE);
           mapButton.setVisibility(View.VISIBLE);
           routeButton.setVisibility(View.GONE);
           clearMarkersButton.setVisibility(View.INVISIBLE);
           tasksOnRouteButton.setVisibility(View.GONE);
           directionsList.setVisibility(View.GONE);
		   directionsLayout.setVisibility(View.GONE);
           nearList.setVisibility(View.VISIBLE);
		   // Sorting happens in place on taskList, so later index lookups such as
		   // onContextItemSelected see the same order as the list.
		   Collections.sort(taskList, taskComparator);
		   // A new adapter is built on every call, with click handlers for actions, address,
		   // status and notes on each row.
		   nearListAdapter = new TodoListAdapter(getApplicationContext(), taskList);
		   nearListAdapter.setClickListeners(taskActionClickListener, addressClickListener,taskStatusClickListener, taskNotesClickListener);
		   nearList.setAdapter(nearListAdapter);
		   nearList.setDividerHeight(0);
		}
	}

	/**
	 * A DrivingMode of 0 selects driving and any other value walking. RouteColor is an index into
	 * RouteColors.colors and must be within its bounds.
	 */
	final void loadRouteMode() {
		// WALKING is the default, replaced only by a stored 0.
		travelMode = TravelMode.WALKING;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);
		if (sharedPreferences.getInt("DrivingMode",0) == 0) {
			travelMode = TravelMode.DRIVING;
		}
		routeColor = sharedPreferences.getInt("RouteColor", 3);
		// The stored index is swapped for the colour value. For example, a stored 3, the default
		// when nothing is stored, becomes RouteColors.colors[3].
		routeColor = RouteColors.colors[routeColor];
	}

	/**
	 * Fills favoriteTasks, the candidate tasks that RouteTaskFinder searches along the route.
	 */
	final void loadFavoriteTasks() {
		new LocationDao(getApplicationContext());
		favoriteTasks = LocationDao.getAllLocations();		
	}

	/**
	 * Acts only in route display mode. Unlike drawRoute, it ignores skipRouteRedraw and does not
	 * snapshot the addresses, so the step list uses whatever addresses the last drawRoute
	 * recorded.
	 */
	static void requestRouteIfReady(GetRouteDisplay2 display) {
		if (display.routeDisplayMode) {
			List fromNToPoints = new ArrayList();
			try {
				fromNToPoints.add(display.fromMarker.getPosition());
				fromNToPoints.add(display.toMarker.getPosition());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (fromNToPoints.size() == 0 || fromNToPoints.size() == 1) {
				display.showInfoDialog();
			} else if (fromNToPoints.size() == 2) {
				display.hidePopupPanel();
			}
			// The request is skipped while another is pending or when fewer than two markers
			// exist.
			if (!display.routeRequestPending && fromNToPoints.size() != 0 && fromNToPoints.size() != 1) {
				display.routeRequestPending = true;
				display.loadingDialog.show();
				new GoogleDirections().requestRoute((LatLng) fromNToPoints.get(0), (LatLng) fromNToPoints.get(1),
						display.travelMode, display);
			}
		}
	}
	
	public final void showTasksOnRoute() {
		// Works only once a route exists; the search reuses routePoints and the current radius.
		if (routePoints != null) {
			routeCalcDialog.show();
			// A helper thread dismisses the progress dialog after 500 ms. The search below runs on
			// the calling thread and is not waited on by it.
			new Thread() {
		        public void run() {
		            try{
		               Thread.sleep(500);
		            }catch (Exception e) {
		            	logTaskError("showTasksOnRoute",e.toString());
		            }

		            routeCalcDialog.dismiss();
		        }
			 }.start();
			onResultsReady(RouteTaskFinder.findTasksAlongRoute(this, zoomLevel,
					distanceUnit, favoriteTasks, routePoints));

		} else {
			Toast.makeText(getApplicationContext(),
					"Route not yet drawn", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Requires routeResult to be non-null, since routePoints is rebuilt from it.
	 * onResume calls this only when taskList is set, and taskList is first set by onResultsReady
	 * after a route. The redraw matches onRouteFound but leaves routeRequestPending untouched.
	 */
	public final void refreshTaskMarkers() {
			// Reloads the candidates first, so tasks saved since the last route are searched too.
			loadFavoriteTasks();
			List fromNToPoints = new ArrayList();
			ArrayList routeList = new ArrayList();
			TaskRecord task;
			routePoints = new ArrayList();
			routeList.clear();
			fromNToPoints.clear();
			// With both markers present, the marker positions are added at both ends of the route
			// points, so the line reaches the markers exactly. Without them, the raw route points
			// are used.
			if(fromMarker!=null&&toMarker!=null)
		    {
               routePoints = insertRouteEndpoints(routeResult.getPoints());			
			}else
			 {
			  routePoints=routeResult.getPoints();	 
			 }
			// map.clear() removes every marker and line, so the route endpoints are re-added as
			// the first and last route points.
			map.clear();
			fromMarker = map.addMarker((new MarkerOptions()).position((LatLng) routePoints.get(0))
					.snippet("FROM").draggable(true)
		   .icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapgreen)));
			toMarker = map.addMarker((new MarkerOptions()).position((LatLng) routePoints.get(routePoints.size()-1))
					.snippet("TO").draggable(true)
		   .icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
			// When the route has steps, the step list and mode labels are refreshed; when it has
			// none, hasDirections is set to false and the old step list stays.
			int size = routeResult.getSteps().size();
			if (routeResult.getSteps().size() != 0) {
				ArrayList routeSteps = buildRouteList((ArrayList) routeResult
						.getSteps());
				TextView routeOverview = (TextView) findViewById(R.id.distText);
				ImageView modeImage = (ImageView) findViewById(R.id.modeImage);
				TextView modeTextView = (TextView) findViewById(R.id.modeLbl);
				routeOverview.setText(routeResult.getMode() + " (about "
						+ routeResult.getSummary() + ")");
				if (travelMode == TravelMode.DRIVING) {
					modeImage.setBackgroundResource(R.drawable.drive_new_tray);
					modeButton.setBackgroundResource(R.drawable.drive_new_tray);
					modeTextView.setText("Driving");
				} else {
					modeImage.setBackgroundResource(R.drawable.walk_new_tray);
					modeButton.setBackgroundResource(R.drawable.walk_new_tray);
					modeTextView.setText("Walking");
				}
				hasDirections = true;
				PlacemarkAdapter placemarkAdapter = new PlacemarkAdapter(getApplicationContext(),
						routeSteps);
				directionsList.setAdapter(placemarkAdapter);

			} else {
				hasDirections = false;
			}
			// Each task near the route gets a highlight marker, titled with its description and
			// with its title as the snippet.
			ArrayList routeTasks = RouteTaskFinder.findTasksAlongRoute(this, zoomLevel,
					distanceUnit, favoriteTasks, routePoints);
			for (Iterator iterator = routeTasks.iterator(); iterator
					.hasNext();) {

				task = (TaskRecord) iterator.next();
				LatLng point = new LatLng(task.latitude, task.longitude);
				map.addMarker((new MarkerOptions())
						.position(point)
						.title(task.description)
						.snippet(task.title)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.nhighlight)));
			}
			onResultsReady(routeTasks);
			// The polyline is drawn after the markers, 3 px wide in the colour chosen in
			// loadRouteMode.
			map.addPolyline((new PolylineOptions()).addAll(routePoints).width(3).color(routeColor));
			LatLng loc = new LatLng(
					(fromMarker.getPosition().latitude - (fromMarker
							.getPosition().latitude - toMarker.getPosition().latitude / 2)),
					(fromMarker.getPosition().longitude - (fromMarker
							.getPosition().longitude - toMarker.getPosition().longitude / 2)));
			// The camera is framed on the two endpoint markers only, with 40 px padding, so route
			// parts outside them may fall off screen.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(fromMarker.getPosition());
			builder.include(toMarker.getPosition());
			LatLngBounds bounds = builder.build();
			int width=40;
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width);
			map.moveCamera(cu);
			map.animateCamera(cu);
			map.stopAnimation();	
	}
	// Inserts origin and destination points
	private List insertRouteEndpoints(List o_routePoints) {
		// Example: route points [A, B, C] with markers F and T give [F, A, B, C, T]. If a marker
		// is null, the exception is swallowed and the partial list is returned; for example, a
		// null 'from' marker gives an empty list. Both callers check the markers before calling.
		List startEndPoints = new ArrayList();
		startEndPoints.clear();
		try {
			startEndPoints.add(0, fromMarker.getPosition());
			for (int i = 0; i < o_routePoints.size(); i++) {
				startEndPoints.add(i + 1, o_routePoints.get(i));
			}
			startEndPoints.add(o_routePoints.size() + 1, toMarker.getPosition());	
		} catch (Exception e) {
	    }
		return startEndPoints;
	}

	/**
	 * Handles route retrieved event.
	 */
	@Override
	public final void onRouteFound(Route routeResult, TravelMode _routeMode) {
		// The result is stored so refreshTaskMarkers can redraw the same route later without a new
		// request.
		loadingDialog.dismiss();
		this.routeResult = routeResult;
		routeMode = _routeMode;
		// This local list shadows the field; the field is set through onResultsReady below.
		ArrayList taskList = new ArrayList();
		List fromNToPoints = new ArrayList();
		routePoints = new ArrayList();
		taskList.clear();
		fromNToPoints.clear();
		routePoints.clear();
		// As in refreshTaskMarkers, the marker positions become the first and last points, so the
		// markers re-added below keep their places.
		if(fromMarker!=null&&toMarker!=null)
	    {
          routePoints = insertRouteEndpoints(this.routeResult.getPoints());			
		}else
		 {
		  routePoints=this.routeResult.getPoints();	 
		 }
		map.clear();
		fromMarker = map.addMarker((new MarkerOptions()).position((LatLng) routePoints.get(0))
				.snippet("FROM").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapgreen)));
		toMarker = map.addMarker((new MarkerOptions()).position((LatLng) routePoints.get(routePoints.size()-1))
				.snippet("TO").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.nmapred)));
		int size = this.routeResult.getSteps().size();
		// The mode labels follow the travel mode passed with this result, not the travelMode
		// field.
		if (routeResult.getSteps().size() != 0) {
			ArrayList routeSteps = buildRouteList((ArrayList) routeResult
					.getSteps());
			TextView routeOverview = (TextView) findViewById(R.id.distText);
			ImageView modeImage = (ImageView) findViewById(R.id.modeImage);
			TextView modeTextView = (TextView) findViewById(R.id.modeLbl);
			routeOverview.setText(routeResult.getMode() + " (about "
					+ routeResult.getSummary() + ")");
			if (_routeMode == TravelMode.DRIVING) {
				modeImage.setBackgroundResource(R.drawable.drive_new_tray);
				modeButton.setBackgroundResource(R.drawable.drive_new_tray);
				modeTextView.setText("Driving");
			} else {
				modeImage.setBackgroundResource(R.drawable.walk_new_tray);
				modeButton.setBackgroundResource(R.drawable.walk_new_tray);
				modeTextView.setText("Walking");
			}
			hasDirections = true;
			PlacemarkAdapter placemarkAdapter = new PlacemarkAdapter(getApplicationContext(),
					routeSteps);
			directionsList.setAdapter(placemarkAdapter);

		} else {
			hasDirections = false;
		}
		// Searches favoriteTasks within zoomLevel and distanceUnit of the route points.
		taskList = RouteTaskFinder.findTasksAlongRoute(this, zoomLevel,
				distanceUnit, favoriteTasks, routePoints);
		TaskRecord task;
		for (Iterator iterator = taskList.iterator(); iterator
				.hasNext();) {

			task = (TaskRecord) iterator.next();
			LatLng point = new LatLng(task.latitude, task.longitude);
			map.addMarker((new MarkerOptions())
					.position(point)
					.title("Tasks : "+task.description)
					.snippet(task.title)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.nhighlight)));
		}
		// Hands the found tasks to onResultsReady, which stores them in taskList, before the line
		// and camera are updated.
		onResultsReady(taskList);
		map.addPolyline((new PolylineOptions()).addAll(routePoints).width(3).color(routeColor));
		LatLng loc = new LatLng(
				(fromMarker.getPosition().latitude - (fromMarker
						.getPosition().latitude - toMarker.getPosition().latitude / 2)),
				(fromMarker.getPosition().longitude - (fromMarker
						.getPosition().longitude - toMarker.getPosition().longitude / 2)));
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(fromMarker.getPosition());
		builder.include(toMarker.getPosition());
		LatLngBounds bounds = builder.build();
		int width=40;
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width);
		map.moveCamera(cu);
		map.animateCamera(cu);
		map.stopAnimation();
		// Cleared only after the map is fully redrawn, so a new request cannot start while this
		// result is still being drawn.
		routeRequestPending = false;
		distanceButton.setVisibility(View.VISIBLE);
		routeButton.setVisibility(View.GONE);
	}

	/**
	 * Wraps the steps with two rows at the ends: a 'from' row (index 1, distance 0) before them
	 * and a 'to' row (index 2, distance 0) after them. For example, 3 steps give 5 rows. The
	 * steps' own indexes are left as they are.
	 */
	private ArrayList buildRouteList(ArrayList routeSteps) {
		RouteStep fromStep = new RouteStep();
		fromStep.setInstructions(fromAddress);
		fromStep.setDistance(0.0);
		fromStep.setIndex(1);
		RouteStep toStep = new RouteStep();
		toStep.setInstructions(toAddress);
		toStep.setDistance(0.0);
		toStep.setIndex(2);
		ArrayList modRouteSteps = new ArrayList();
		modRouteSteps.add(fromStep);
		for (int i = 0; i < routeSteps.size(); i++) {
			modRouteSteps.add((RouteStep) routeSteps.get(i));
		}
		modRouteSteps.add(toStep);
		return modRouteSteps;
	}

	/**
	 * Handles the retrieved route failure event.
	 */
	@Override
	public final void onRouteFailed() {
		// Clears the pending flag so the user can ask again; the markers and any earlier route
		// line stay on the map.
		loadingDialog.dismiss();
		Toast toast = Toast.makeText(getApplicationContext(),
				"Route Not Available", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		routeRequestPending = false;
		routeButton.setVisibility(View.GONE);
	}

	@Override
	public final void onResultsReady(ArrayList taskList) {
		// The list passed in is stored, not copied, so later sorting and edits change the caller's
		// list too.
		this.taskList = taskList;
		loadingDialog.dismiss();
		routeButton.setVisibility(View.GONE);
		this.taskList.size();
		// The button becomes visible and clickable and is relabelled, giving the way into
		// showNearestList.
		nearListButton.setVisibility(View.VISIBLE);
		nearListButton.setClickable(true);
		nearListButton.setText("Tasks' on Route");
	}

	@Override
	public final void onLocationUpdated(Location newLocation) {
		if(newLocation!=null)
		{
			getApplicationContext();
			// A fix is accepted only if AppUtils.isBetterLocation prefers it over the current
			// lastLocation.
			if(AppUtils.isBetterLocation(newLocation, lastLocation)){
				lastLocation = newLocation;
				locationFound=true;
				// The from fields change only when latitude or longitude differs from the values
				// last copied. For example, a better fix at the same point updates lastLocation
				// but not fromLatLng.
				if (lastLatitude != newLocation.getLatitude()) {
       		       fromLatLng = new LatLng(newLocation.getLatitude(),newLocation.getLongitude());
	    		   fromLatitude = lastLocation.getLatitude();
	    		   fromLongitude = lastLocation.getLongitude();
	    		   lastLatitude = fromLatitude;
	    		   lastLongitude = fromLongitude;
		        } else {
	            if (lastLongitude != newLocation.getLongitude()) {
	            	fromLatLng = new LatLng(newLocation.getLatitude(),
      				newLocation.getLongitude());
	             	fromLatitude = lastLocation.getLatitude();
	    		    fromLongitude = lastLocation.getLongitude();
	    		    lastLatitude = fromLatitude;
	    		    lastLongitude = fromLongitude;
	    		}
		}
		}
		}
		else
		{
		  // A null update marks the location as not found but keeps lastLocation.
		  locationFound=false;
		}
	}
	
	@Override
	public final void onPointLabeled(GeoPoint endPoint, String s) {
		if (!isPanelHidden) {
			showRouteOverlay();
		}
		if (endPoint != null) {
			// GeoPoint stores microdegrees, so dividing by 1e6 gives degrees; for example,
			// 12345678 becomes 12.345678. Despite its parameter name, this point becomes the
			// start.
			startLatitude = endPoint.getLatitudeE6() / 1e6;
			startLongitude = endPoint.getLongitudeE6() / 1e6;
			loadingDialog.show();
			new ReverseGeocodeStartTask(this, (byte)0).execute(new String[] { "" });
		}
	}
	
	@Override
	public final void onPointSelected(GeoPoint endPoint) {
		if (!isPanelHidden) {
			showRouteOverlay();
		}
		if (endPoint != null) {
			// Same conversion as onPointLabeled, but into the end coordinates, followed by
			// end-point reverse geocoding.
			endLatitude = endPoint.getLatitudeE6() / 1e6;
			endLongitude = endPoint.getLongitudeE6() / 1e6;
			loadingDialog.show();
			new ReverseGeocodeEndTask(this, (byte)0).execute(new String[] { "" });
		}
	}

	
	public final void showAddressPicker() {
		AlertDialog.Builder addressAlert = new AlertDialog.Builder(this);
		TextView routeModeTextView = new TextView(this);
		routeModeTextView.setText("Pick an Address");
		routeModeTextView.setBackgroundResource(R.drawable.title_barr);
		routeModeTextView.setGravity(Gravity.CENTER);
		routeModeTextView.setTextColor(Color.WHITE);
		routeModeTextView.setTextSize(20);
		addressAlert.setCustomTitle(routeModeTextView);
		// addressChoices must be filled before this is called; AddressPickListener handles the
		// picked row.
		addressAlert.setSingleChoiceItems(addressChoices, -1,
				new AddressPickListener(this));
		AlertDialog addressAlertBuilder = addressAlert.create();
		addressAlertBuilder.setIcon(R.drawable.android_icon);
		addressAlertBuilder.show();
	}

	@Override
	public void onPause() {
		super.onPause();
        // Releases the lock acquired in onResume.
        wakeLock.release();
		// Every dialog the screen may hold is dismissed, so none is left attached to a window that
		// is going away.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		 if (currentDialog != null) {
	            currentDialog.dismiss();
	        }
		if (routeAlert != null) {
			routeAlert.dismiss();
		}
		if (routeCalcDialog!=null) {
			routeCalcDialog.dismiss();
		}
		if (notesDialog != null) {
			notesDialog.dismiss();
		}

		// If onStop has already cleared locationManager, a fresh one is fetched so the listener
		// can still be removed.
		if (locationListener != null) {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			} else {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}
		}
		logger.logMessage("GetRoutePage - onPause() - onPause() is called. Unregistering the location listeners");
	}

	@Override
	public final void onMapReady() {
		// Acts only when setPendingPanelHide requested it, and clears the request so it runs once.
		if (pendingPanelHide) {
			showRouteOverlay();
			routeButton.setVisibility(View.GONE);
			pendingPanelHide = false;
		}
	}

	@Override
	public final void onMapMoved(int x, int y) {
		new ArrayList().clear();
	}

	/**
	 * The next route search uses the new radius and unit.
	 */
	@Override
	public final void onValueChanged(float value, char unit) {
		zoomLevel = value;
		distanceUnit = unit;
	}

	@Override
    public void onStart() {
        super.onStart();
        try {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The first sensor of each type is used. A device without one leaves that field unset.
            if ((sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)).size() > 0) {
                accelerometerSensor = (Sensor) sensorList.get(0);
            }
            if ((sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD)).size() > 0) {
                magneticSensor = (Sensor) sensorList.get(0);
            }
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception ex) {
            // Any failure unregisters both sensors and returns, which also skips seeding the
            // compass location below.
            logTaskError("onStart()", ex.toString());
            try {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this,accelerometerSensor);
                    sensorManager.unregisterListener(this, magneticSensor);
                    sensorManager = null;
                }
            } catch (Exception ex1) {
                logTaskError("onStart()",ex1.toString());
            }
            return;
        }
        try {
            // Fallback location used until a real fix is available
            Location configuredLocation = new Location((String) null);
            configuredLocation.setLatitude(13.089999);
            configuredLocation.setLongitude(80.243824);
            configuredLocation.setAltitude(1.0);
            try {
                // lastLocation is used when present; otherwise the fixed fallback point above is
                // used.
                if (lastLocation != null) {
                    currentLocation = lastLocation;
                } else {
                    currentLocation = configuredLocation;
                }
            } catch (Exception ex) {
                currentLocation = configuredLocation;
                logTaskError("onStart()", ex.toString());
            }
            // Called directly to build the geomagnetic field, so headings include declination
            // before the first location update arrives.
            onLocationChanged(currentLocation);
        } catch (Exception ex) {
            logTaskError("onStart()", ex.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each step is wrapped separately so one failure does not stop the others.
        try {
            sensorManager.unregisterListener(this, accelerometerSensor);
        } catch (Exception ex1) {
        }
        try {
            sensorManager.unregisterListener(this, magneticSensor);
        } catch (Exception ex2) {
        }
        try {
            sensorManager = null;
            try {
                if (locationListener != null) {
                    if (locationManager != null) {
                        locationManager.removeUpdates(locationListener);
                    } else {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        locationManager.removeUpdates(locationListener);
                    }
                }
            } catch (Exception ex4) {
            }
            // Nulling both managers makes onStart and onPause fetch them again.
            locationManager = null;
        } catch (Exception ex3) {
        }
    }

	@Override
	public void onSensorChanged(SensorEvent event) {
        // compareAndSet lets only one event through at a time; any event arriving meanwhile is
        // skipped rather than queued.
        if (sensorBusy.compareAndSet(false, true)) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each reading is smoothed against the stored vector of the same sensor, and the
                // result is copied back into that vector for the next event.
                filteredValues = LowPassFilter.applyLowPass(event.values,accelerometerValues);
                accelerometerValues[0] = filteredValues[0];
                accelerometerValues[1] = filteredValues[1];
                accelerometerValues[2] = filteredValues[2];
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                filteredValues = LowPassFilter.applyLowPass(event.values,magneticValues);
                magneticValues[0] = filteredValues[0];
                magneticValues[1] = filteredValues[1];
                magneticValues[2] = filteredValues[2];
            }
            // Built from the latest filtered values of both sensors, even though only one of them
            // changed in this event.
            SensorManager.getRotationMatrix(rotationMatrix, null,accelerometerValues, magneticValues);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
            // The azimuth comes out in radians between -π and π and is turned into degrees.
            compassAzimuth = Math.toDegrees(orientationValues[0]);
            // Adding the declination turns the magnetic heading into a true-north heading.
            if (geomagneticField != null) {
                compassAzimuth += geomagneticField.getDeclination();
            }
            // Example: an azimuth of -0.5236 rad is -30°, plus a declination of 2 gives -28, which
            // becomes 332.
            if (compassAzimuth < 0) {
                compassAzimuth += 360;
            }
            // The heading is published as a whole number of degrees.
            ThresholdHolder.setThreshold((int) compassAzimuth);
            // The flag is released before the redraw request, so the next event can be processed
            // while the view updates.
            sensorBusy.set(false);
            // postInvalidate may be called from any thread; it schedules the compass view to
            // redraw.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER|| event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                if (compassView != null) {
                    compassView.postInvalidate();
                }
            }
        }
    }
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location is refused outright.
		if (location == null) {
            throw new NullPointerException();
        }
        currentLocation = location;
        // The field uses latitude, longitude, altitude in metres and the current time, as
        // GeomagneticField requires. onSensorChanged reads its declination.
        geomagneticField = new GeomagneticField((float) currentLocation
                .getLatitude(), (float) currentLocation.getLongitude(),
                (float) currentLocation.getAltitude(), System
                        .currentTimeMillis());
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Sends the task's stored record together with the given location; offline it only shows a
	 * toast.
	 */
	private void updateServerLocation(int taskId, Location currentLocation) {
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();

		} else {
			TaskRecord saveTask = LocationDao.loadLocAware(taskId);
			URI uri = URI.create("https://enterprise.tasks.example/app/updateNotesMobileService.htm");
			new D2SAsyncTasks(this, uri, saveTask, currentLocation)
					.updateNotesToServer(GetRouteDisplay2.this, currentLocation);
		}
	}
	/**
	 * Sends the server task id, the new status and the location; offline it only shows a toast.
	 */
	private void updateTaskStatus(String serverTaskId, int serverTaskStatus,
			Location currentLocation) {
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();

		} else {
			URI uri = URI
					.create("https://enterprise.tasks.example/app/taskStatusUpdateMobileService.htm");
			new D2SAsyncTasks(GetRouteDisplay2.this, uri, serverTaskId, serverTaskStatus, currentLocation)
					.updateTaskStatusToServer(GetRouteDisplay2.this,
							currentLocation);
		}
	}
	@Override
	public final void onRouteReady(String s, String taskNotes, int serverTaskStatus,
			int taskId) {
		// Records whether the server could not be reached, so the cached row can be marked
		// unsynced.
		boolean isInternetErrorFlag = false;
		// Any notes result marks the screen's result as updated, even for a mode that is neither
		// "Add" nor "Edit".
		markResultAsUpdated();
		if (s.equalsIgnoreCase("Add") || s.equalsIgnoreCase("Edit")) {
			TaskRecord saveTask = LocationDao.loadLocAware(taskId);
			saveTask.notes = taskNotes;
			saveTask.notesDate = AppUtils.getCurrentDate();
			saveTask.notesTime = AppUtils.getCurrentTime();
			saveTask.snotesId = serverTaskStatus;
			if (sNotesTable == null) {
				sNotesTable = new SNotesTable();
			}
			// SNotesTable maps the status id to a code. "C" and "M" are both treated as completed.
			String statusCode = SNotesTable.getMobStatus(serverTaskStatus);
			if (statusCode.equalsIgnoreCase("C")||statusCode.equalsIgnoreCase("M")) {
				loadCalendarDate();
				// Calendar.MONTH counts from 0, hence the +1; for example, a month index of 2 is
				// passed as 3.
				String completedDate = AppUtils.formatDateDmy(selectedYear,selectedMonth + 1, selectedDay);
				saveTask.groupId = 1;
				saveTask.completedDate = completedDate;
				saveTask.reminderId = computeTaskAmount(saveTask, false);
			} else {
				// Any other status reopens the task, with a completed date of "0".
				saveTask.groupId = 0;
				saveTask.completedDate = "0";
				saveTask.reminderId = computeTaskAmount(saveTask, true);
			}
			// The server is contacted only if the local save succeeded. Offline, the record is
			// marked unsynced and the note is queued for later sending.
			boolean isUpdated=LocationDao.updateLocAware(saveTask);
			if(isUpdated)// The server is only updated when the local record was updated
			{
				if (AppUtils.isNetworkConnected(this
						.getApplicationContext())) {
					 if(lastLocation!=null)
					 {
					  updateServerLocation(taskId, lastLocation);
					  Toast.makeText(getApplicationContext(), "Updating the server with your location", Toast.LENGTH_LONG).show();
					 }
					 else
					 {
					  Location nullLocation=new Location((String)null);
					  nullLocation.setLatitude(0);
					  nullLocation.setLongitude(0);
					  nullLocation.setAccuracy(0);
					  updateServerLocation(taskId, nullLocation);
					  Toast.makeText(getApplicationContext(), "Updating the server, but your location not available", Toast.LENGTH_LONG).show();
					 }
				} else {
					isInternetErrorFlag = true;
					// Mark the task as not synced so the notes can be sent later
					saveTask.syncStatus = 0;
					LocationDao.updateLocAware(saveTask);
					// lastLocation may be null here; it is passed on as it is.
					AppUtils.saveNoteUpdate(saveTask, lastLocation,
							getApplicationContext());
					Toast.makeText(getApplicationContext(), "Internet connection not available. Notes not updated to the server. Try sending it later.", Toast.LENGTH_LONG).show();
				}
			}
			// The cached list row is updated only after a successful local save, so the list never
			// shows a change the database lacks.
			if(isUpdated)
			{
			  updateTaskInList(taskId, taskNotes, serverTaskStatus,isInternetErrorFlag);
			}
		}
	}

	/**
	 * Stores today's date in the selected fields, with the month counted from 0.
	 */
	private void loadCalendarDate() {
		Calendar cal = Calendar.getInstance();

		selectedYear = cal.get(Calendar.YEAR);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Updates only the first matching row; if nothing matches, the adapter is still refreshed.
	 * taskList must be non-null.
	 */
	private void updateTaskInList(int taskId, String taskNotes,int serverTaskStatus, boolean isInternetErrorFlag) {
		for (int i = 0; i < taskList.size(); i++) {
			if (((TaskRecord) taskList.get(i)).id == taskId) {
				// An empty string keeps the existing notes, which is how onRangeChanged updates
				// status without touching the notes.
				if (!taskNotes.equalsIgnoreCase(""))
					((TaskRecord) taskList.get(i)).notes = taskNotes;

				// syncStatus 0 marks the row as not yet on the server, and 1 as sent.
				if (isInternetErrorFlag) {
					((TaskRecord) taskList.get(i)).syncStatus = 0;
				} else {
					((TaskRecord) taskList.get(i)).syncStatus = 1;
				}
				((TaskRecord) taskList.get(i)).snotesId = serverTaskStatus;

				if (sNotesTable == null) {
					sNotesTable = new SNotesTable();
				}
				String statusCode = SNotesTable.getMobStatus(serverTaskStatus);
				if (statusCode.equalsIgnoreCase("C")||statusCode.equalsIgnoreCase("M")) {
					// The completed fields mirror those onRouteReady saved, and reminderId is read
					// back from the database because that is where the computed id was stored.
					loadCalendarDate();
					String localizedCompletedDate = AppUtils.formatDateDmy(selectedYear,selectedMonth + 1, selectedDay);
					((TaskRecord) taskList.get(i)).groupId = 1;
					((TaskRecord) taskList.get(i)).completedDate = localizedCompletedDate;
					((TaskRecord) taskList.get(i)).reminderId = LocationDao.loadLocAware(taskId).reminderId;
				} else {
					((TaskRecord) taskList.get(i)).groupId = 0;
					((TaskRecord) taskList.get(i)).completedDate = "0";
					((TaskRecord) taskList.get(i)).reminderId = LocationDao.loadLocAware(taskId).reminderId;
				}
				break;
			}
		}
		if (nearListAdapter != null) {
			nearListAdapter.setRows(taskList);
			nearListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reports a server update result for a task. The database and the cached row are updated
	 * either way, with an empty notes string so the existing notes stay.
	 */
	@Override
	public final void onRangeChanged(int serverTaskId, int serverTaskStatus, boolean isSuccess) {
		if (isSuccess) {
			isUpdateSuccess = true;
			TaskRecord saveTask = LocationDao.loadLocAware(serverTaskId);
			saveTask.syncStatus = 1;
			LocationDao.updateLocAware(saveTask);
			updateTaskInList(serverTaskId, "", serverTaskStatus, false);
			Toast.makeText(getApplicationContext(),
					"Update to Server successfull", Toast.LENGTH_LONG).show();
		} else {
			isUpdateSuccess = false;
			TaskRecord saveTask = LocationDao.loadLocAware(serverTaskId);
			saveTask.syncStatus = 0;
			LocationDao.updateLocAware(saveTask);
			// On failure, the note update is queued for resending as well as being marked
			// unsynced.
			AppUtils.saveNoteUpdate(saveTask, lastLocation,
					getApplicationContext());
			updateTaskInList(serverTaskId, "", serverTaskStatus, true);
			Toast.makeText(getApplicationContext(),
					"Update to Server unsuccessfull", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public final void onStopChanged(boolean isSuccess) {

	}

	@Override
	public final void onListChanged(ArrayList notesList, int noteSelectedIndex) {
		// The progress dialog shown when the history was requested is dismissed first.
		notesDialog.dismiss();
		isUpdateSuccess = false;
		this.notesList.clear();
		this.noteSelectedIndex = noteSelectedIndex;
		
		// Online, the server list is used. Offline, notes queued for resending are read back and
		// filtered to the current task.
		if(AppUtils.isNetworkConnected(getApplicationContext())){
			this.notesList = notesList;
		}else{
                    if (resendTable == null) {
                        resendTable = new ResendTable();
                    }
                    if (savedNotes == null) {
                        savedNotes = new ArrayList();
                    }
                    savedNotes = ResendTable.getNewResends();
                    this.notesList = parseNotes(savedNotes);
		}
		ArrayList orignotesList=this.notesList;
		// currentTask was set when the history was requested; a backend id of "0" means notes
		// cannot be added for it.
		if(!currentTask.backendDbId.equalsIgnoreCase("0")){
            // The history dialog is created once; later calls reset it and retarget it at the
            // current task.
            if (notesDialogEditor == null) {
                notesDialogEditor = new NotesHistoryDialog2(this, "Add", currentTask, this, this);
                notesDialogEditor.loadHistory(orignotesList);
                notesDialogEditor.refreshHistory();
            } else {
                NotesHistoryDialog2.reset();
                notesDialogEditor.setStatusId(currentTask.id);
                notesDialogEditor.setTaskKey("Add");
                notesDialogEditor.setTask(currentTask);
                notesDialogEditor.loadHistory(orignotesList);
                notesDialogEditor.refreshHistory();
            }
            notesDialogEditor.show();
		}else{
			Toast.makeText(this.getApplicationContext(),"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Each queued Tag keeps its note as JSON in its color field. Only entries whose taskID equals
	 * the current task's backend id are kept; for example, with backend id "42", an entry with
	 * "taskID":"42" is kept and all others are skipped.
	 */
	private ArrayList parseNotes(ArrayList taggedLists) {
		ArrayList modifiedLists = new ArrayList();
		for (Iterator iterator = taggedLists.iterator(); iterator.hasNext();) {
			Tag tag1 = (Tag) iterator.next();
			try {
				  // Saved notes are stored as JSON; keep only those of the current task
				  JSONObject serverNotesObject = new JSONObject(tag1.color);
				  if (serverNotesObject.getString("taskID").equalsIgnoreCase(currentTask.backendDbId)) {
					   // Each note is mapped into a Contact: name holds the text, phone the date,
					   // email the time and type the status id, with photo set to "Me".
					   Contact contact = new Contact();
				       contact.photo = "Me";
				       contact.id = 0;
				       contact.name = serverNotesObject.getString("notes");
				       contact.phone=serverNotesObject.getString("notesUpdatedDate");
				       contact.email=serverNotesObject.getString("notesUpdatedTime");
				       contact.type=Integer.parseInt(serverNotesObject.getString("snotesId"));
				       modifiedLists.add(contact);
				  }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return modifiedLists;
	}
	/**
	 * Only reports the outcome of a server update to the user.
	 */
	@Override
	public final void onStartChanged(boolean isUpdateSuccess) {
		if (isUpdateSuccess) {
			Toast.makeText(getApplicationContext(),"Update to Server successfull", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(),"Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A static bridge so helper classes can log through a given instance.
	 */
	static void logError(GetRouteDisplay2 display, String methodName, String errorMsg) {
		display.logTaskError(methodName, errorMsg);
	}
	
	/**
	 * When a fix exists, the error is logged with the coordinates, provider and accuracy;
	 * otherwise only the message is written.
	 */
	private void logTaskError(String methodName, String errorMsg) {
		if (lastLocation != null) {
			logger.logAction("Tasks On Route Page", methodName,
					"Writing log in case of exception. Exception is "
							+ errorMsg, lastLocation.getLatitude(),
					lastLocation.getLongitude(),
					lastLocation.getProvider(), lastLocation.getAccuracy());
		} else {
			logger.logMessage("Tasks On Route Page" + " - " + methodName
					+ " - "
					+ "Writing log in case of exception. Exception is "
					+ errorMsg);
		}
	}

	@Override
	public final void onPauseChanged(boolean flag) {
	}

	@Override
	public final void onFlagIndexChanged(boolean updateFlag, int updCount) {
	}

	/**
	 * Receives the delete result. A failure queues the delete through showDeleteTaskError so it
	 * can be resent.
	 */
	@Override
	public final void onResumeChanged(boolean isSuccess) {
		if (isSuccess) {
			Toast.makeText(getApplicationContext(),"Task Deleted Successully", Toast.LENGTH_SHORT).show();
		} else {
			showDeleteTaskError();
		}
	}

	/**
	 * A null popup view is ignored.
	 */
	protected final void hideActionPopup() {
		if (actionPopupView != null) {
			actionPopupView.setVisibility(View.GONE);
		}
	}

	/**
	 * Works like onNotesHistoryClick but receives the task id directly, and empties the old notes
	 * list first.
	 */
	@Override
	public final void onIndexSelected(int taskId) {
		notesList.clear();
		try {
			notesDialog.setMessage("Retrieving notes history for this task. Please wait...");
			notesDialog.show();
			JSONObject jsonObject = new JSONObject();
			// Ensures the data store exists before the task is loaded by id.
			if (taskDataStore == null) {
				taskDataStore = new LocationDao(getApplicationContext());
			}
			currentTask = LocationDao.loadLocAware(taskId);
			jsonObject.put("taskID", currentTask.backendDbId);
			URI uri = URI.create("https://enterprise.tasks.example/app/readTaskNotesHistory.htm");
			new D2SAsyncTasks(this, uri, jsonObject).getNotesHistoryFromServer(this, taskId);
		} catch (JSONException e) {
			Log.e("Exception", e.getMessage());
			notesDialog.dismiss();
			Toast.makeText(getApplicationContext(), "Unable to process the request now. Please try again later.", Toast.LENGTH_LONG).show();
			logTaskError("GetNotesHistory", e.toString());
		}
	}

	public final void openDestinationNavigation() {
		// The trimmed destination text is put into a navigation URI as its query and opened in
		// another app.
		if (!toText.getText().toString().trim().equalsIgnoreCase("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("google.navigation:q=" + toText.getText().toString().trim()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "Please pick destination location.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens the entry screen in "Add" mode with empty coordinates and address, reusing the shared
	 * intent.
	 */
	@Override
	public final void onAddTaskSelected()
	{
		if(intentBa==null)
		{
			intentBa = new Intent(this,ToDoEntry.class);
		}
		  intentBa.putExtra("Latitude", "");
	      intentBa.putExtra("Longitude", "");
	      intentBa.putExtra("Address", "");
	      intentBa.putExtra("EntryStatus", "Add");
	      intentBa.putExtra("FromClass", "GetRouteDisplay2");
	      intentBa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      try {
	       this.startActivity(intentBa);
	       overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		    } catch (Exception e) {
			Log.d("startActivity","GetRouteDisplay ---> GenerateActionItems ----> todoEntry");

		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the swipe detector first, then to the default handling.
        touchDetector.dispatchTouch(event);
        return super.onTouchEvent(event);
    }

	/**
	 * Detect the swipe event and show Forms List page
	 * @param swipeEvent
	 */
	@Override
    public final void onSwipe(int swipeEvent) {
        // Only swipe code 4 is handled; it shows message dialog 6.
        switch (swipeEvent) {
            case 4:
            	AppUtils.showMessageDialog(GetRouteDisplay2.this, 6);
            break;
    }
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{  boolean result=false;
	    	// Back resets both mode buttons and then decides by the directions layout: if visible
	    	// (0), it returns to the map layout and reloads the mode and candidates; if gone (8),
	    	// it finishes; if invisible, default handling applies.
	    	if (keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		mapModeButton.setBackgroundResource(R.drawable.mapinactive_new);
	    		directionsModeButton.setBackgroundResource(R.drawable.routeactive_new);
	        	if(directionsLayout.getVisibility() == 0)
	    		{
	    			listMode=0;
	    			setTitle("Get Tasks' on Route");
	    			showMapRouteLayout();
	    			loadRouteMode();
	    			loadFavoriteTasks();
	                
	    		}else if(directionsLayout.getVisibility() == 8)
	    		{
	    			finish();
	    		}
	        	else
                {
                   result =  super.onKeyDown(keyCode, event);
                }
	    	}
	    	// Keys other than back return false without being passed to the superclass.
	    	return result;
}
}
