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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.data.model.Status;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog;
import com.lordero.taskease.locationaware.adapters.PlacemarkAdapter;
import com.lordero.taskease.locationaware.adapters.TodoListAdapter;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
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
import com.lordero.taskease.locationaware.overlay.RouteMarkerOverlay;
import com.lordero.taskease.locationaware.routing.map.RouteOverlay;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.LowPassFilter;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetRouteDisplay displays the directions of the route between the addresses or
 * points selected by the user. It shows the directions on both text form and
 * map view and supports street and satellite mode. The nearest tasks on the
 * route are listed with distance and the details of the nearest tasks can be
 * edited as well. It provides options to change the color, mode(driving or
 * walking) and starting and ending points of the route.
 */
public class GetRouteDisplay2Original extends MapActivity implements SensorEventListener, LocationListener, DirectionsListener,
		ValueCharListener, LocationCallback, ResultsCallback, MapCallback, SearchPanelListener, RouteCallback {

	/** The start marker drag image. */
	private ImageView dragStartView = null;

	/** The end marker drag image. */
	private ImageView dragEndView = null;

	/** The options array for the route source. */
	String[] sourceOptions = { "My Location", "Point on Map" };

	/** The array of options for the map views. */
	CharSequence[] viewOptions = { "Street View", "Satellite View" };

	/** The array of options for driving and walking modes. */
	CharSequence[] modeOptions = { "Driving", "Walking" };

	/** The array of options for the different route colors. */
	CharSequence[] colorOptions = { "Green", "Yellow", "Black", "Blue", "Gray", "Dark Gray", "Light Gray", "Cyan",
			"Magenta", "Red", "White" };

	/** The addresses list from the address picker . */
	CharSequence[] addressItems;

	/** List view of the tasks on the route. */
	ListView nearTaskList;

	/** Constants for each view index. */
	private final int viewStreetIndex = 0;

	/** The view satellite index. */
	private final int viewSatelliteIndex = 1;

	/** The mode driving index. */
	private final int modeDrivingIndex = 2;

	/** The mode walking index. */
	private final int modeWalkingIndex = 3;

	/** The color green index. */
	private final int colorGreenIndex = 4;

	/** The color yellow index. */
	private final int colorYellowIndex = 5;

	/** The color black index. */
	private final int colorBlackIndex = 2;

	/** The color blue index. */
	private final int colorBlueIndex = 1;

	/** The color gray index. */
	private final int colorGrayIndex = 3;

	/** The color dark gray index. */
	private final int colorDarkGrayIndex = 4;

	/** The color light gray index. */
	private final int colorLightGrayIndex = 5;

	/** The color cyan index. */
	private final int colorCyanIndex = 6;

	/** The view names. */
	private String[] viewNames = new String[2];

	/** The view index. */
	static int mapViewIndex;

	/** The driving mode index. */
	static int drivingModeIndex;

	/** The route color index. */
	static int routeColorIndex;

	/** The list display state: 1 while the tasks on route list is shown. */
	static int routeListState = 0;

	/** The user id. */
	String userId = "0";

	/** The current task. */
	private TaskRecord currentTask;

	/** Whether the directions panel is open. */
	private static boolean isPanelOpen = true;

	/** The wake lock. */
	private static PowerManager.WakeLock wakeLock = null;

	/** View displaying the compass. */
	View compassView = null;

	/** The last sensor location. */
	private static Location lastSensorLocation = null;

	/** The geomagnetic field. */
	private static GeomagneticField geomagneticField = null;

	/** The azimuth degrees. */
	private static double azimuthDegrees = 0;

	/** The accelerometer values. */
	private static final float[] accelerometerValues = new float[3];

	/** The magnetometer values. */
	private static final float[] magnetometerValues = new float[3];

	/** The rotation matrix. */
	private static final float[] rotationMatrix = new float[9];

	/** The orientation values. */
	private static final float[] orientationValues = new float[3];

	/** The filteredvalues. */
	private static float[] filteredvalues = new float[3];

	/** The sensor manager. */
	private static SensorManager sensorManager = null;

	/** The sensor list. */
	private static List sensorList = null;

	/** The accelerometer. */
	private static Sensor accelerometer = null;

	/** The magnetic sensor. */
	private static Sensor magneticSensor = null;

	/** The is sensor busy. */
	private static final AtomicBoolean isSensorBusy = new AtomicBoolean(false);

	/** The resume enabled flag. */
	protected boolean isResumeEnabled = true;

	/** Set after a successful notes update so that the notes history is fetched again. */
	protected boolean isApplicationUpdating = false;

	/** The refresh interval ms. */
	protected int refreshIntervalMs = 2000;

	/** The ui handler. */
	final Handler uiHandler = new Handler();

	/** The receiver of the logout action. */
	private BroadcastReceiver receiver = new LogoutReceiver(this);
	private boolean receiverRegistered = false;

	/** Runnable that reschedules itself on the ui handler. */
	final Runnable routeRunnable = new Runnable() {
		public void run() {
			uiHandler.postDelayed(this, refreshIntervalMs);
		}
	};

	/** The listview click listener. */
	private View.OnClickListener listTaskClick = new NearItemClick(this);

	/** The choice listener for the view options in the popup menu. */
	private DialogInterface.OnClickListener viewChoice = new ViewChoiceListener(this);

	/** The choice listener for the mode options in the popup menu. */
	private DialogInterface.OnClickListener modeChoice = new ModeChoiceListener(this);

	/** The choice listener for the color options in the popup menu. */
	private DialogInterface.OnClickListener colorChoice = new ColorChoiceListener(this);

	/** The route result. */
	private Route routeResult;

	/** The listener for the directions list item, item click. */
	private AdapterView.OnItemClickListener nearItemClick = new NearItemDirections(this);

	/** The listener for the directions button of the directions list item. */
	private View.OnClickListener nearItemDirections = new NearItemEdit(this);

	/** The listener for the edit button of the directions list item. */
	private View.OnClickListener nearItemEdit = new NearItemMap(this);

	/** The listener for the map button of the directions list item. */
	private View.OnClickListener nearItemMap = new OriginalClickListener(this);

	/** The context menu listener. */
	private View.OnCreateContextMenuListener contextMenuListener = new ContextMenuListener(this);

	/** The from click listener. */
	private View.OnClickListener fromClickListener = new FromClickListener(this);

	/** The to click listener. */
	private View.OnClickListener toClickListener = new ToClickListener(this);

	/** The go click listener. */
	private View.OnClickListener goClickListener = new RefreshRouteListener(this);

	/** The route click listener. */
	private View.OnClickListener routeClickListener = new RouteActionListener(this);

	/** The options click listener. */
	private View.OnClickListener optionsClickListener = new ActionMenuListener(this);

	/** The listener on the view and hide directions list button. */
	private View.OnClickListener nlistClickListener = new NlistClickListener(this);

	/** The map click listener. */
	private View.OnClickListener mapClickListener = new ResetModeListener(this);

	/** The listener for the directions mode button. */
	private View.OnClickListener directionsClickListener = new DirectionsModeClickListener(this);

	/** The back button click listener. */
	private View.OnClickListener returnClickListener = new ReturnClickListener(this);

	/** The clear button click listener. */
	private View.OnClickListener clearClickListener = new ClearClickListener(this);

	/** The distance click listener. */
	private View.OnClickListener distanceClickListener = new DistanceClickListener(this);

	/** Map view. */
	MapView mapView = null;

	/** The from and to addresses. */
	private String fromAddress, toAddress;

	/** The is start point. */
	boolean isStartPoint;

	/** The from selected location. */
	boolean fromSelectedLocation;

	/** The address lookup. */
	boolean addressLookup;

	/** The has route. */
	boolean hasRoute = false;

	/** Whether a route request is in progress. */
	boolean routeRequested;

	/** Map controller to animate. */
	MapController mapController;

	/** Overlay for the selected route points. */
	RouteMarkerOverlay routeOverlay;

	/** Overlay drawing the route and the tasks on it. */
	RouteOverlay taskOverlay;

	/** The current geo point. */
	GeoPoint currentGeoPoint;

	/** The current point. */
	private GeoPoint currentPoint;

	/** The pending refresh. */
	boolean pendingRefresh;

	/** The route cleared flag. */
	boolean routeCleared;

	/** The route color. */
	private int routeColor;

	/** The marker drawable for the nearest tasks on the map. */
	private Drawable markerDrawable;

	/** The busy spinner while loading. */
	ProgressDialog loadingDialog;

	/** The busy spinner while calculating the tasks on the route. */
	ProgressDialog calcDialog;

	/** The busy spinner while loading the notes history. */
	private ProgressDialog notesDialog;

	/** The nearest tasks adapter. */
	private TodoListAdapter nearAdapter;

	/** The travel mode. */
	TravelMode travelMode;

	/** The list of all tasks in the data base. */
	private ArrayList allTasks;

	/** The result list after filtering the tasks on the route. */
	ArrayList routeTasks;

	/** The list string. */
	String listString;

	/** The map intent. */
	Intent mapIntent;

	/** The list intent. */
	Intent listIntent;

	/** The dashboard intent. */
	Intent dashboardIntent;

	/** The entry intent. */
	Intent entryIntent;

	/** The settings intent. */
	Intent settingsIntent;

	/** The category intent. */
	Intent categoryIntent;

	/** The favorite intent. */
	Intent favoriteIntent;

	/** The notification intent. */
	Intent notificationIntent;

	/** The help intent. */
	Intent helpIntent;

	/** The forms intent. */
	Intent formsIntent;

	/** The latitude of the point selected by long press. */
	double longPressLat;

	/** The longitude of the point selected by long press. */
	double longPressLng;

	/** The latitude of the labeled point. */
	double pointLat;

	/** The longitude of the labeled point. */
	double pointLng;

	/** The from edit text box. */
	EditText fromEdit;

	/** The to edit text box. */
	EditText toEdit;

	/** The last lat. */
	private double lastLat;

	/** The last lng. */
	private double lastLng;

	/** The current latitude. */
	double currentLat;

	/** The current longitude. */
	double currentLng;

	/** The current location. */
	Location currentLocation;

	/** Whether the current location is known. */
	boolean locationKnown = false;

	/** The address attached. */
	private boolean addressAttached = false;

	/** The route display mode. */
	boolean routeDisplayMode = false;

	/** The intent extras. */
	private Bundle extras;

	/** the near list button. */
	Button nlistButton;

	/** The clear button. */
	Button clearButton;

	/** The map button. */
	Button mapButton;

	/** The return button. */
	private Button returnButton;

	/** The get route button. */
	Button routeButton;

	/** The location manager. */
	private LocationManager locationManager;

	/** The custom location listener. */
	private CustomLocationListener locationUpdater;

	/** The optionspanel. */
	private TransparentPanel popupPanel;

	/** The from button. */
	private Button fromButton;

	/** The to button. */
	private Button toButton;

	/** The go button. */
	private Button goButton;

	/** The locationmanager best provider. */
	private String bestProvider;

	/** The is best provider enabled. */
	boolean bestProviderEnabled;

	/** The options button. */
	private Button optionsButton;

	/** The header text. */
	private TextView headerText;

	/** The options adapter. */
	private OptionsAdapter optionsAdapter;

	/** The options builder. */
	private AlertDialog.Builder optionsBuilder;

	/** The gps provider string. */
	private String gpsProvider = LocationManager.GPS_PROVIDER;

	/** The network provider string. */
	private String networkProvider = LocationManager.NETWORK_PROVIDER;

	/** The gps enabled. */
	boolean gpsEnabled;

	/** The network enabled. */
	boolean networkEnabled;

	/** The from builder. */
	AlertDialog.Builder fromBuilder;

	/** The info dialog. */
	private AlertDialog infoDialog;

	/** The from and to choices dialog. */
	private AlertDialog sourceDialog = null;

	/** The options dialog. */
	private AlertDialog optionsDialog = null;

	/** The skip next refresh. */
	boolean skipNextRefresh;

	/** The directions list layout. */
	RelativeLayout directionsListLayout;

	/** The compass layout. */
	RelativeLayout compassLayout;

	/** The directions list. */
	ListView directionsList;

	/** The distance comparator. */
	private TaskDistanceComparator distanceComparator;

	/** The last known gps location. */
	private Location gpsLocation;

	/** The last known network location. */
	private Location networkLocation;

	/** The show animation. */
	private Animation showAnim;

	/** The hide animation. */
	private Animation hideAnim;

	/** The favorite item in popup menu. */
	PopupMenuItem favoriteListItem;

	/** The popup menu item for the task list dashboard. */
	PopupMenuItem taskDashboardItem;

	/** The popup menu item for the add task. */
	PopupMenuItem addTaskItem;

	/** The popup menu item for the category list. */
	private PopupMenuItem categoryListItem;

	/** The popup menu item for the settings. */
	PopupMenuItem settingsItem;

	/** The popup menu item to add category. */
	private PopupMenuItem addCategoryItem;

	/** The popup menu item for the notifications. */
	PopupMenuItem notificationsItem;

	/** The popup menu item for the help. */
	PopupMenuItem helpItem;

	/** The popup menu item for the task list. */
	PopupMenuItem taskListItem;

	/** The popup menu item for the forms. */
	PopupMenuItem formsItem;

	/** The popup menu. */
	ActionMenu popupMenu;

	/** The bold font for the typeface objects. */
	Typeface boldFont;

	/** The orbitron font. */
	private Typeface orbitronFont;

	/** The logger. */
	FileLogger logger;

	/** The calendar helper. */
	CalendarHelper locationHelper;

	/** The selected loc id. */
	int selectedLocId;

	/** The selected task id. */
	int selectedTaskId;

	/** The selected category id. */
	int selectedCategoryId;

	/** The id of the task to be deleted. */
	String taskIdText;

	/** The distance button. */
	Button distanceButton;

	/** The tasks on route button. */
	Button tasksOnRouteButton;

	/** The clear markers button. */
	Button clearMarkersButton;

	/** The directions mode button. */
	Button directionsModeButton;

	/** The map mode button. */
	Button mapModeButton;

	/** The record of a deleted task kept for resending. */
	private Tag deletedTaskRecord;
	private ResendTable noteDao;
	private FavoriteQueries favoriteDao;
	private SNotesTable sNotesTable;
	private int monthOfYear;
	private int dayOfMonth;
	private int yearNow;
	LocationDao taskDao;

	/** The selected distance value passed to the route overlay. */
	float markerScale;

	/** The unit of the selected distance value. */
	char markerChar;

	/** The travel mode of the found route. */
	private TravelMode routeModeSelected;

	NotesDialog notesEntryDialog;
	View taskToken;
	NotesHistoryDialog historyDialog;
	private int historyTaskId = -1;
	private ArrayList historyNotes = new ArrayList();

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {

		menu.clear();

		menu.add(0, 1, 0, "Directions");
		menu.add(1, 2, 1, "Info");
		menu.add(2, 3, 2, "Change View");
		menu.add(3, 4, 3, "My Location");
		menu.add(4, 5, 4, "Change Mode");
		menu.add(5, 6, 5, "Change Color");

		if (routeDisplayMode == true) {
			menu.setGroupVisible(0, true);
			menu.setGroupVisible(1, true);
			menu.setGroupVisible(2, true);
			menu.setGroupVisible(3, false);
			menu.setGroupVisible(4, true);
			menu.setGroupVisible(5, true);

			menu.findItem(1).setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.ngetroute);
			menu.findItem(2).setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.info_new_tray);
			menu.findItem(3).setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_view1);
			menu.findItem(5).setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_mode);
			menu.findItem(6).setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_color2);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case 1:
			// Get Directions
			showPanel();
			break;

		case 2:
			// Help
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.info_new_tray);
			dialog.setTitle("Info");
			dialog.setMessage("# Pick 'From' & 'To' Locations on Map and click 'Show Route' to get route directions.\n\n"
					+ "# Long Press on the Map to move the markers.");
			dialog.setNegativeButton("OK", new InfoOkListener2(this));

			infoDialog = dialog.create();
			infoDialog.show();

			break;

		case 3:
			// Change View
			if (mapView.isSatellite() == true) {
				mapViewIndex = viewSatelliteIndex;
			} else
				mapViewIndex = viewStreetIndex;

			dialog = new AlertDialog.Builder(this);

			dialog.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_view1);
			dialog.setTitle("Select a Map View");
			dialog.setSingleChoiceItems(viewOptions, mapViewIndex, viewChoice);

			infoDialog = dialog.create();
			infoDialog.show();
			break;

		case 5:
			// Change Mode
			dialog = new AlertDialog.Builder(this);

			dialog.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_mode);
			dialog.setTitle("Select a Route Mode");
			dialog.setSingleChoiceItems(modeOptions, drivingModeIndex, modeChoice);

			infoDialog = dialog.create();
			infoDialog.show();
			break;

		case 6:
			// Change Color
			dialog = new AlertDialog.Builder(this);

			dialog.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.change_color2);
			dialog.setTitle("Select Route Color");
			dialog.setSingleChoiceItems(colorOptions, routeColorIndex, colorChoice);

			infoDialog = dialog.create();
			infoDialog.show();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Shows the notes history for the selected task.
	 * 
	 * @param view
	 *            The clicked view.
	 */
	final protected void showNotesHistory(final View view) {
		final View listItem = (View) (view.getParent().getParent().getParent().getParent());
		final int id = listItem.getId();

		if (this.historyTaskId == id && this.historyTaskId != -1 && !this.isApplicationUpdating) {
			this.showHistoryDialog(this.historyNotes);
		} else if (AppUtils.isNetworkConnected(getApplicationContext())) {
			try {
				this.notesDialog
						.setMessage("Retrieving notes history for this task. Please wait...");
				this.notesDialog.show();

				final JSONObject object = new JSONObject();
				final TaskRecord task = LocationDao.loadLocAware(id);
				object.put("taskID", task.backendDbId);
				final URI path = URI
						.create("https://enterprise.tasks.example/app/readTaskNotesHistory.htm");

				final D2SAsyncTasks updateTask = new D2SAsyncTasks(this, path, object);

				updateTask.getNotesHistoryFromServer(this, id);

			} catch (final JSONException jsonExcept) {
				this.notesDialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						"Unable to process the request now. Please try again later.",
						Toast.LENGTH_LONG).show();
				logRouteError("GetNotesHistory", jsonExcept.toString());
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"No Internet connectivity to get notes history. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes the favorite from the favorite list.
	 * 
	 * @param view
	 *            The clicked view.
	 */
	final protected void removeFavorite(final View view) {
		final View listItem = (View) (view.getParent().getParent().getParent().getParent());
		final int id = listItem.getId();

		if (this.favoriteDao == null) {
			this.favoriteDao = new FavoriteQueries();
		}
		final boolean retFlag = FavoriteQueries.removeFavorite((long) id);

		if (retFlag) {
			Toast.makeText(getApplicationContext(), "REMOVED FAVORITE", Toast.LENGTH_SHORT).show();
			this.setFavoriteFlag(id, 0);
		} else {
			Toast.makeText(getApplicationContext(), "REMOVE FAVORITE FAILED!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Adds the favorite to the favorite list.
	 * 
	 * @param view
	 *            The clicked view.
	 */
	final protected void addFavorite(final View view) {
		final View listItem = (View) (view.getParent().getParent().getParent().getParent());
		final int id = listItem.getId();

		if (this.favoriteDao == null) {
			this.favoriteDao = new FavoriteQueries();
		}
		final long retFlag = FavoriteQueries.addFavorite(id);

		if (retFlag > 0) {
			Toast.makeText(getApplicationContext(), "ADD FAVORITE", Toast.LENGTH_SHORT).show();
			this.setFavoriteFlag(id, 1);
		} else {
			Toast.makeText(getApplicationContext(), "ADD FAVORITE FAILED!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Iterates through the list of tasks and sets or resets the favorite flag of the task.
	 * 
	 * @param taskId
	 *            The id of the task which has to be iterated.
	 * @param flag
	 *            The favorite flag value.
	 */
	private void setFavoriteFlag(final int taskId, final int flag) {
		for (final TaskRecord task : (ArrayList<TaskRecord>) this.routeTasks) {
			if (task.id == taskId) {
				task.favoriteFlag = flag;
				break;
			}
		}
		if (this.nearAdapter != null) {
			this.nearAdapter.setRows(this.routeTasks);
			this.nearAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the dialog which displays the tasks's notes history.
	 * 
	 * @param notesHistory
	 *            The notes history.
	 */
	private void showHistoryDialog(final ArrayList notesHistory) {
		if (this.historyDialog == null) {
			this.historyDialog = new NotesHistoryDialog(this);
		}

		this.historyDialog.setItems(notesHistory);
		this.historyDialog.refresh();

		this.historyDialog.show();
	}

	/**
	 * Shows the information dialog.
	 */
	final void showInfoDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.info_new_tray);
		dialog.setTitle("Info");
		dialog.setMessage("# Pick 'From' & 'To' Locations on Map and click 'Show Route' to get route directions.");
		dialog.setNegativeButton("OK", new InfoOkListener(this));

		this.infoDialog = dialog.create();
		this.infoDialog.show();
	}

	/**
	 * Checks whether the address contains only letters, digits, whitespace and the characters
	 * '-', ',', '.' and '#'.
	 */
	static boolean isValidAddress(final String address) {
		return Pattern.compile("^[a-zA-Z0-9-,.#\\s\\n\\t]*$").matcher(address).matches();
	}

	/**
	 * Shows a picker of the found places for the start or the end point.
	 */
	static void showPlaceChoices(final GetRouteDisplay2Original original, final List places) {
		final CharSequence[] items = new CharSequence[places.size()];
		for (int i = 0; i < places.size(); i++) {
			items[i] = ((Place) places.get(i)).name;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(original);
		if (original.isStartPoint) {
			builder.setTitle("Start Point");
			builder.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.nmapgreenbtn);
		} else {
			builder.setTitle("End Point");
			builder.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.nmapredbtn);
		}
		builder.setSingleChoiceItems(items, -1, new PlaceChoiceListener(original, places, items));
		builder.create().show();
	}

	/**
	 * Draw route. If the points are not the start and end points, then it shows an information
	 * dialog. If both points are set, the panel is hidden unless the skip flag is set. The route
	 * is then requested.
	 */
	final protected void drawRoute() {

		final List pointList = this.routeOverlay.getSelectedPoints();

		// Display the error dialog
		if (pointList.size() == 0 || pointList.size() == 1) {
			showInfoDialog();
		} else if (pointList.size() == 2) {

			if (this.skipNextRefresh == false) {
				hideDirections();
			}
			this.skipNextRefresh = false;
		}

		if (this.routeRequested == false) {
			// Get the route from the directions provider
			if (pointList.size() != 0 && pointList.size() != 1) {

				// Prevent multiple requests
				this.routeRequested = true;
				loadingDialog.show();

				// Remember the from & to addresses
				fromAddress = fromEdit.getText().toString();
				toAddress = toEdit.getText().toString();

				GoogleDirections _googleDirections = new GoogleDirections();
				_googleDirections.requestRoute((GeoPoint) pointList.get(0),
						(GeoPoint) pointList.get(1), travelMode, this);
			}
		}

	}

	/**
	 * Shows the address picker for the start point.
	 * 
	 * @param items
	 *            The addresses list.
	 */
	final protected void showFromChoices(final String[] items) {
		this.fromBuilder.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.nmapgreenbtn);
		this.fromBuilder.setSingleChoiceItems(items, -1, new FromChoiceListener(this, items));

		this.sourceDialog = this.fromBuilder.create();
		this.sourceDialog.show();
	}

	/**
	 * Shows the address picker for the end point.
	 * 
	 * @param items
	 *            The addresses list.
	 */
	final protected void showToChoices(final String[] items) {
		this.fromBuilder.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.nmapredbtn);
		this.fromBuilder.setSingleChoiceItems(items, -1, new ToChoiceListener(this, items));

		this.sourceDialog = this.fromBuilder.create();
		this.sourceDialog.show();
	}

	/**
	 * Shows a dialog asking the user to enable a location source.
	 */
	static void showLocationSourceDialog(final GetRouteDisplay2Original original) {
		final Dialog dialog = new Dialog(original);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(com.lordero.taskease.locationaware.listeners.R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(com.lordero.taskease.locationaware.listeners.R.id.infoTxt))
				.setText("Please enable a My Location source in System settings.");
		final Button okButton = (Button) dialog.findViewById(com.lordero.taskease.locationaware.listeners.R.id.updateYesBtn);
		okButton.setText("OK");
		okButton.setOnClickListener(new LocationSettingsOkListener(original, dialog));
		final Button cancelButton = (Button) dialog.findViewById(com.lordero.taskease.locationaware.listeners.R.id.updateNoBtn);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new CancelDialogListener3(original, dialog));
		dialog.show();
	}

	/**
	 * Sets the appropriate marker for the current position. The point from or to is verified as
	 * the from and to points are set accordingly.
	 * 
	 * @param point
	 *            Indicates which point is set.
	 */
	final protected void showCurrentMarker(final String point) {

		OverlayItem overlayItem;
		if (currentLocation != null) {

			currentGeoPoint = new GeoPoint((int) (currentLat * 1e6), (int) (currentLng * 1e6));

			// Remove if a currentpos overlay exists
			if (point.equalsIgnoreCase("FROM")) {
				overlayItem = new OverlayItem(currentGeoPoint, "Current Position1",
						"I am in Current Position");
				if (this.routeOverlay.hasItemTitled("1")) {
					this.routeOverlay.removeItem(overlayItem);
				}
			} else {
				overlayItem = new OverlayItem(currentGeoPoint, "Current Position2",
						"I am in Current Position");
				if (this.routeOverlay.hasItemTitled("2")) {
					this.routeOverlay.removeItem(overlayItem);
				}
			}

			Drawable placemark;
			// Get the next placemark drawable
			if (point.equalsIgnoreCase("FROM")) {
				placemark = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nmapgreen);
			} else {
				placemark = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nmapred);
			}
			placemark.setBounds(0, 0, placemark.getIntrinsicWidth(), placemark.getIntrinsicHeight());

			// Create overlay item & add to the route overlay
			OverlayItem.setState(placemark, 1);
			overlayItem.setMarker(placemark);
			final List listOfOverlays = this.mapView.getOverlays();
			this.routeOverlay.addItem(overlayItem);
			if (!listOfOverlays.contains(this.routeOverlay)) {
				listOfOverlays.add(this.routeOverlay);
			}

			// Center and zoom to my current location
			this.mapController.animateTo(currentGeoPoint);
			this.mapController.setZoom(18);
		}
	}

	/**
	 * Geocodes the entered address.
	 * 
	 * @param address
	 *            The address to be geocoded.
	 */
	final protected void geocodeAddress(final String address) {
		// Set the flag to indicate the source of the call
		addressLookup = true;
		// Get the latitude/longitude for the location
		String formattedAddress = Uri.encode(address.replaceAll("\n", "")
				.replaceAll("\t", ""));

		try {
			loadingDialog.show();

			// Start the lookup procedure and return immediately
			LookupTask lookupTask = new LookupTask(this, (byte) 0);
			lookupTask.execute(new String[] { formattedAddress });
		} catch (Exception geocodeException) {
			logRouteError("getLatLong", geocodeException.toString());
			if(geocodeException.getMessage().equalsIgnoreCase("Unable to parse response from server")){
				Toast.makeText(getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Hides the directions panel.
	 */
	final protected void hideDirections() {
		isPanelOpen = false;
		this.popupPanel.startAnimation(this.hideAnim);
		this.popupPanel.setVisibility(View.GONE);
		List pointList = this.routeOverlay.getSelectedPoints();

		if (pointList.size() == 0 || pointList.size() == 1) {
			this.routeButton.setVisibility(View.GONE);
		} else if (pointList.size() == 2) {
			this.routeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the panel.
	 */
	private void showPanel() {
		isPanelOpen = true;

		// Hide the route button and show the directions panel
		this.routeButton.setVisibility(View.GONE);
		this.popupPanel.setVisibility(View.VISIBLE);

		this.popupPanel.startAnimation(this.showAnim);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		unregisterReceiver(this.receiver);
	}

	/**
	 * Initializes the view. When an address is attached, the selected task is used as the end
	 * point of the route.
	 * 
	 * @param savedInstanceState
	 *            Contains the saved state of the view.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.lordero.taskease.locationaware.listeners.R.layout.testgetroutemap);
		getApplicationContext();
		logger = FileLogger.getInstance();
		this.sNotesTable = new SNotesTable();
		this.boldFont = Typeface.createFromAsset(getAssets(),
				"Font/TradeGothicLTStd-Bold.otf");
		orbitronFont = Typeface.createFromAsset(getAssets(),
				"Font/orbitron-bold.otf");
		locationHelper = HelperProvider.getOrCreateHelper(getApplicationContext(), this);
		/** Initialize the view name array */
		viewNames[viewStreetIndex] = "StreetView";
		viewNames[viewSatelliteIndex] = "SatelliteView";

		// Initiate current task.
		this.currentTask = new TaskRecord();
		taskDao = new LocationDao(getApplicationContext());
		this.loadingDialog = new ProgressDialog(this);
		this.calcDialog = new ProgressDialog(this);
		this.notesDialog = new ProgressDialog(this);

		this.fromBuilder = new AlertDialog.Builder(this);
		this.optionsBuilder = new AlertDialog.Builder(this);

		// Instantiate comparator object
		this.distanceComparator = new TaskDistanceComparator();

		final SharedPreferences pref = getSharedPreferences("TODOLAPreferenceFile", 1);

		/* Get the view & color */

		routeColorIndex = pref.getInt("RouteColor", 0);
		drivingModeIndex = pref.getInt("DrivingMode", 0);

		this.loadingDialog.setMessage("Loading. Please wait...");
		this.calcDialog.setMessage("Calculating Tasks on Route. Please wait...");

		this.optionsButton = (Button) findViewById(
				com.lordero.taskease.locationaware.listeners.R.id.popupOptionsBtn);
		this.headerText = (TextView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.headerText);
		this.dragStartView = (ImageView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.drag1);
		this.dragEndView = (ImageView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.drag2);
		this.routeButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.route_Btn);
		this.returnButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.returnbtn);
		this.nlistButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.Nlist_Btn);
		this.clearButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.clear_button);
		this.mapButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.map_Btn);
		this.nearTaskList = (ListView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.nearList);
		this.mapView = (MapView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.mapView);
		compassView = findViewById(com.lordero.taskease.locationaware.listeners.R.id.compass);

		// Create the wake lock.
		final PowerManager powerMngr = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerMngr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		this.distanceButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.distanceselection);
		this.clearMarkersButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.clearMarkers);
		this.tasksOnRouteButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.tasksOnRoute);
		this.directionsModeButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.directionsMode);
		this.mapModeButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.mapMode);

		this.mapView.setBuiltInZoomControls(true);
		registerForContextMenu(this.mapView);

		this.directionsListLayout = (RelativeLayout) findViewById(com.lordero.taskease.locationaware.listeners.R.id.directionsListLayout);
		this.compassLayout = (RelativeLayout) findViewById(com.lordero.taskease.locationaware.listeners.R.id.compassLayout);
		this.directionsList = (ListView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.directionsList);

		// Route button
		this.routeButton.setOnClickListener(this.routeClickListener);

		// Options button
		this.optionsButton.setOnClickListener(this.optionsClickListener);

		// List the near items
		this.nearTaskList.setOnItemClickListener(this.nearItemClick);
		this.nearTaskList.setOnCreateContextMenuListener(this.contextMenuListener);

		// Show/Hide route list button
		this.nlistButton.setOnClickListener(this.nlistClickListener);

		// Show/Hide map button
		this.mapButton.setOnClickListener(this.mapClickListener);

		// Return button
		this.returnButton.setOnClickListener(this.returnClickListener);

		// Clear button
		this.clearButton.setOnClickListener(this.clearClickListener);

		// Distance button
		this.distanceButton.setOnClickListener(this.distanceClickListener);

		// Clear markers button
		this.clearMarkersButton.setOnClickListener(this.clearClickListener);

		// Tasks on Route button
		this.tasksOnRouteButton.setOnClickListener(this.nlistClickListener);

		// Directions mode button
		this.directionsModeButton.setOnClickListener(this.directionsClickListener);

		// Map mode button
		this.mapModeButton.setOnClickListener(this.mapClickListener);

		// Options panel
		this.popupPanel = (TransparentPanel) findViewById(com.lordero.taskease.locationaware.listeners.R.id.popup_window);
		this.popupPanel.setVisibility(View.GONE);

		// Initialize the animations
		this.showAnim = AnimationUtils.loadAnimation(this, com.lordero.taskease.locationaware.listeners.R.anim.popup_show);
		this.hideAnim = AnimationUtils.loadAnimation(this, com.lordero.taskease.locationaware.listeners.R.anim.popup_hide);

		// Set the from & to labels
		fromEdit = (EditText) findViewById(com.lordero.taskease.locationaware.listeners.R.id.fromText);
		toEdit = (EditText) findViewById(com.lordero.taskease.locationaware.listeners.R.id.toText);

		// Click the from & to
		final LinearLayout fromLayout = (LinearLayout) findViewById(com.lordero.taskease.locationaware.listeners.R.id.fromL);
		final LinearLayout toLayout = (LinearLayout) findViewById(com.lordero.taskease.locationaware.listeners.R.id.toL);
		fromLayout.setOnClickListener(this.fromClickListener);
		toLayout.setOnClickListener(this.toClickListener);

		// Buttons inside the options panel
		this.goButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.goBtn);
		this.fromButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.fromBtn);
		this.toButton = (Button) findViewById(com.lordero.taskease.locationaware.listeners.R.id.toBtn);

		// Click handlers
		this.fromButton.setOnClickListener(this.fromClickListener);
		this.toButton.setOnClickListener(this.toClickListener);
		this.goButton.setOnClickListener(this.goClickListener);

		// Typeface
		this.headerText.setTypeface(this.boldFont);
		this.returnButton.setTypeface(this.boldFont);
		this.nlistButton.setTypeface(this.boldFont);
		this.mapButton.setTypeface(this.boldFont);

		// Typeface
		this.routeButton.setTypeface(this.boldFont);
		this.clearButton.setTypeface(this.boldFont);
		this.goButton.setTypeface(this.boldFont);
		this.fromButton.setTypeface(this.boldFont);
		this.toButton.setTypeface(this.boldFont);

		// Check whether this is a normal or tasks on route flow.
		this.extras = getIntent().getExtras();
		this.routeDisplayMode = this.extras.getBoolean("RouteDiaplay");
		this.addressAttached = this.extras.getBoolean("Address Attached");

		/** Initialize the Map */
		this.mapView.displayZoomControls(true);
		this.mapController = this.mapView.getController();
		this.markerDrawable = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nhighlight);
		this.markerDrawable.setBounds(0, 0, this.markerDrawable.getIntrinsicWidth(),
				this.markerDrawable.getIntrinsicHeight());

		this.mapView.invalidate();

		if (this.routeDisplayMode == true) {
			this.setTitle("Get Tasks' on Route");
			this.returnButton.setVisibility(View.GONE);
			this.clearButton.setVisibility(View.VISIBLE);

			this.routeOverlay = null;

			this.routeOverlay = new RouteMarkerOverlay(this, getApplicationContext(),
					this.markerDrawable, this.dragStartView, this.dragEndView);

			this.mapView.getOverlays().add(this.routeOverlay);

			loadRouteMode();
			// Method to get all tasks and load it into arraylist
			loadTasks();
			// Show the panel
			showPanel();
			// Hide the route button
			this.routeButton.setVisibility(View.GONE);
		}

		// Get the initial locations
		loadLocationProviders();

		this.addCategoryItem = new PopupMenuItem();
		this.addCategoryItem.setTitle("Add New Category");
		this.addCategoryItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_add));
		this.addCategoryItem.setListener(new AddCategoryMenuListener(this));

		this.favoriteListItem = new PopupMenuItem();
		this.favoriteListItem.setTitle("Favorite List");
		this.favoriteListItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_favtasklist));
		this.favoriteListItem.setListener(new FavoriteListMenuListener(this));

		this.addTaskItem = new PopupMenuItem();
		this.addTaskItem.setTitle("Add New Task");
		this.addTaskItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_add));
		this.addTaskItem.setListener(new AddTaskMenuListener(this));

		this.categoryListItem = new PopupMenuItem();
		this.categoryListItem.setTitle("Category List");
		this.categoryListItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_catlist));
		this.categoryListItem.setListener(new CategoryListMenuListener(this));

		this.taskDashboardItem = new PopupMenuItem();
		this.taskDashboardItem.setTitle("Task List Dashboard");
		this.taskDashboardItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_taskdashboard));
		this.taskDashboardItem.setListener(new DashboardMenuListener(this));

		this.notificationsItem = new PopupMenuItem();
		this.notificationsItem.setTitle("Notifications");
		this.notificationsItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_notification));
		this.notificationsItem.setListener(new NotificationsMenuListener(this));

		this.settingsItem = new PopupMenuItem();
		this.settingsItem.setTitle("Settings");
		this.settingsItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_settings));
		this.settingsItem.setListener(new SettingsMenuListener(this));

		this.formsItem = new PopupMenuItem();
		this.formsItem.setTitle("Forms");
		this.formsItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_tasklist));
		this.formsItem.setListener(new FormsMenuListener(this));

		this.helpItem = new PopupMenuItem();
		this.helpItem.setTitle("Help");
		this.helpItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_help));
		this.helpItem.setListener(new HelpMenuListener(this));

		this.taskListItem = new PopupMenuItem();
		this.taskListItem.setTitle("Task List");
		this.taskListItem.setIcon(this.getResources().getDrawable(
				com.lordero.taskease.locationaware.listeners.R.drawable.popup_tasklist));
		this.taskListItem.setListener(new TaskListMenuListener(this));

		if (this.routeOverlay == null) {
			this.routeOverlay = new RouteMarkerOverlay(this, getApplicationContext(),
					this.markerDrawable, this.dragStartView, this.dragEndView);
		}

		updateCurrentPoint();

		if (currentLocation != null) {
			// Initialize the current top pane values
			currentLat = currentLocation.getLatitude();
			currentLng = currentLocation.getLongitude();

			// Sets the current position marker & centers it
			showCurrentMarker("FROM");
			this.returnButton.setVisibility(View.GONE);

		} else {
			// No location found, cannot calculate the route
			Toast.makeText(getApplicationContext(), "Cannot Determine Current Location",
					Toast.LENGTH_SHORT).show();
		}

		if (this.addressAttached) {

			this.currentTask = LocationDao.loadLocAware(this.extras.getInt("SelectedLocId"));

			this.isStartPoint = false;
			this.fromSelectedLocation = true;
			this.addressLookup = true;
			// Sets the to address
			this.toEdit.setText(this.currentTask.title);

			// Sets the selected position marker & centers it
			this.currentGeoPoint = new GeoPoint((int) (this.currentTask.latitude * 1e6),
					(int) (this.currentTask.longitude * 1e6));

			// Remove if a to position overlay exists
			OverlayItem overlayItem = new OverlayItem(this.currentGeoPoint, "To Position 2",
					"To Location");
			if (this.routeOverlay.hasItemTitled("2")) {
				this.routeOverlay.removeItem(overlayItem);
			}

			Drawable placemark;

			// Get to position marker drawable
			placemark = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nmapred);
			placemark.setBounds(0, 0, placemark.getIntrinsicWidth(), placemark.getIntrinsicHeight());

			// Create overlay item for the task location & add to the route overlay
			OverlayItem.setState(placemark, 1);
			overlayItem.setMarker(placemark);
			final List listOfOverlays = this.mapView.getOverlays();
			this.routeOverlay.addItem(overlayItem);
			if (!listOfOverlays.contains(this.routeOverlay)) {
				listOfOverlays.add(this.routeOverlay);
			}

			// Center and zoom to the selected location
			this.mapController.animateTo(this.currentGeoPoint);
			this.mapController.setZoom(18);
			this.returnButton.setVisibility(View.GONE);

		}

		setPanelVisibility();

		// Initialize the selected distance value and its unit
		this.markerScale = 2.0f;
		this.markerChar = 'K';
	}

	/**
	 * Shows the map with the compass and hides the list panels.
	 */
	final void setPanelVisibility() {

		if (taskOverlay != null) {
			this.distanceButton.setVisibility(View.VISIBLE);
		} else {
			this.distanceButton.setVisibility(View.GONE);
		}

		compassView.setVisibility(View.VISIBLE);
		this.compassLayout.setVisibility(View.VISIBLE);
		this.directionsListLayout.setVisibility(View.GONE);
		this.directionsList.setVisibility(View.GONE);
		this.nearTaskList.setVisibility(View.GONE);
		this.mapButton.setVisibility(View.GONE);
		this.mapView.setVisibility(View.VISIBLE);
		this.nlistButton.setVisibility(View.VISIBLE);
		this.clearButton.setVisibility(View.VISIBLE);
		this.routeButton.setVisibility(View.GONE);
		this.mapModeButton.setVisibility(View.GONE);
		this.directionsModeButton.setVisibility(View.VISIBLE);
		this.clearMarkersButton.setVisibility(View.VISIBLE);
		this.tasksOnRouteButton.setVisibility(View.VISIBLE);
		this.directionsList.setVisibility(View.GONE);
		this.directionsListLayout.setVisibility(View.GONE);
		this.nearTaskList.setVisibility(View.GONE);
	}

	/**
	 * Changes the layout panels visibility to display the list of directions.
	 */
	static void showDirectionsList(final GetRouteDisplay2Original original) {
		original.compassView.setVisibility(View.GONE);
		original.compassLayout.setVisibility(View.GONE);
		original.distanceButton.setVisibility(View.GONE);
		original.directionsListLayout.setVisibility(View.VISIBLE);
		original.directionsList.setVisibility(View.VISIBLE);
		original.clearButton.setVisibility(View.GONE);
		original.mapView.setVisibility(View.GONE);
		original.nlistButton.setVisibility(View.GONE);
		original.nearTaskList.setVisibility(View.GONE);
		original.mapButton.setVisibility(View.VISIBLE);
		original.routeButton.setVisibility(View.GONE);
		original.mapModeButton.setVisibility(View.VISIBLE);
		original.directionsModeButton.setVisibility(View.GONE);
		original.clearMarkersButton.setVisibility(View.INVISIBLE);
		original.tasksOnRouteButton.setVisibility(View.VISIBLE);
		original.directionsList.setVisibility(View.VISIBLE);
		original.directionsListLayout.setVisibility(View.VISIBLE);
		original.nearTaskList.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {

		super.onResume();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.package.ACTION_LOGOUT");
		if (!this.receiverRegistered) {
			this.registerReceiver(this.receiver, filter);
			this.receiverRegistered = true;
		}

		wakeLock.acquire();
		userId = locationHelper.getCalendarId();
		loadLocationProviders();

		if (routeTasks != null) {
			routeTasks = filterFavorites(routeTasks);
			rebuildRouteOverlay();
			showNearList();
		}

	}

	/**
	 * Keeps only the tasks which are still stored in the database.
	 */
	private ArrayList filterFavorites(ArrayList allTasks) {
		if (allTasks.size() != 0) {
			ArrayList<TaskRecord> updateArr = new ArrayList<TaskRecord>();
			for (int index = 0; index < allTasks.size(); index++) {
				final TaskRecord task = (TaskRecord) allTasks.get(index);
				int favFlag;
				if (LocationDao.getAllLocations().contains(task)) {
					favFlag = task.id;
				} else {
					favFlag = 0;
				}
				if (favFlag != 0) {
					updateArr.add((TaskRecord) allTasks.get(index));
				}

			}
			return updateArr;
		}
		return null;
	}

	@Override
	public void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {

		super.onActivityResult(requestCode, responseCode, intent);
		if (requestCode == 55) {
			loadLocationProviders();
			updateCurrentPoint();
		}
	}

	/**
	 * Sets the update flag to '2' when a particular task is either edited by the user, or marked
	 * as done.
	 */
	protected final void markResultUpdated() {
		final Intent result = getIntent();
		result.putExtra("Updated Flag", String.valueOf(2));
		setResult(RESULT_OK, result);
	}

	/**
	 * The action to be performed when a user selects an item from the context menu.
	 * 
	 * @param item
	 *            The menu item selected by the user.
	 * @return true, if handled
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final ListView listView = this.nearTaskList;
		final TaskRecord todoRecord = (TaskRecord) listView.getAdapter().getItem(info.position);

		boolean retValue;

		switch (item.getItemId()) {
		case 0:

			// Edit the selected record
			if (this.routeTasks.size() != 0) {
				markResultUpdated();
				this.selectedLocId = todoRecord.id;
				this.selectedTaskId = todoRecord.taskTypeId;
				this.selectedCategoryId = todoRecord.locationId;
				openTodoEntry("Edit", "", "", "");
			}
			retValue = true;
			break;

		case 1:
			// delete context menu item
			if (this.routeTasks.size() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure,Do you want to delete this Form ?");

				builder.setCancelable(false);
				builder.setPositiveButton("Yes", new DeleteYesListener(this, todoRecord));
				builder.setNegativeButton("No", new DeleteNoListener(this));
				AlertDialog alert = builder.create();
				alert.setTitle("Choose Option");
				alert.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.delete);
				alert.show();
			}
			retValue = true;
			break;

		case 2:
			if (this.routeTasks.size() != 0) {
				final View taskToken = listView.getAdapter().getView(info.position, info.targetView,
						null);
				todoRecord.groupId = 1;

				LocationDao.updateLocAware(todoRecord);

				final ImageView taskDone = (ImageView) taskToken
						.findViewById(com.lordero.taskease.locationaware.listeners.R.id.taskdone);
				taskDone.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.nworkdone);

				markResultUpdated();
				/**
				 * Synchronize the status with the server when connected.
				 */
				if (todoRecord.source
						.equalsIgnoreCase(Constants.sortCodeS)
						&& AppUtils.isNetworkConnected(getApplicationContext())) {
					if (currentLocation != null) {
						this.pushStatusUpdate(todoRecord.backendDbId, todoRecord.groupId,
								currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server with your location", Toast.LENGTH_LONG)
								.show();
					} else {

						final Location myLoc = new Location((String) null);
						myLoc.setLatitude(0.0);
						myLoc.setLongitude(0.0);
						myLoc.setAccuracy(0.0f);

						this.pushStatusUpdate(todoRecord.backendDbId, todoRecord.groupId, myLoc);
						Toast.makeText(getApplicationContext(),
								"Updating the server, but your location not available",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			retValue = true;
			break;

		case 3:
			if (this.routeTasks.size() != 0) {

				final View taskToken = listView.getAdapter().getView(info.position, info.targetView,
						null);
				todoRecord.groupId = 0;

				LocationDao.updateLocAware(todoRecord);

				final ImageView taskDone = (ImageView) taskToken
						.findViewById(com.lordero.taskease.locationaware.listeners.R.id.taskdone);

				if (AppUtils.isDueDatePassed(todoRecord.category, todoRecord.priority)) {
					taskDone.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.nworknotdone);
				} else {
					taskDone.setBackgroundResource(0);
				}

				markResultUpdated();
				/**
				 * Synchronize the status with the server when connected.
				 */
				if (todoRecord.source
						.equalsIgnoreCase(Constants.sortCodeS)
						&& AppUtils.isNetworkConnected(getApplicationContext())) {
					if (currentLocation != null) {
						this.pushStatusUpdate(todoRecord.backendDbId, todoRecord.groupId,
								currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server with your location", Toast.LENGTH_LONG)
								.show();
					} else {
						final Location myLoc = new Location((String) null);
						myLoc.setLatitude(0.0);
						myLoc.setLongitude(0.0);
						myLoc.setAccuracy(0.0f);

						this.pushStatusUpdate(todoRecord.backendDbId, todoRecord.groupId, myLoc);
						Toast.makeText(getApplicationContext(),
								"Updating the server, but your location not available",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			retValue = true;
			break;

		case 4:
			Toast.makeText(getApplicationContext(), "Source", Toast.LENGTH_LONG).show();
			retValue = true;
			break;

		case 5:
			Toast.makeText(getApplicationContext(), "Destination", Toast.LENGTH_LONG).show();
			retValue = true;
			break;

		case 6:
			if (this.routeTasks.size() != 0) {
				this.taskToken = listView.getAdapter().getView(info.position, info.targetView,
						null);
				// Notes can only be added to tasks saved on the server
				if (!todoRecord.backendDbId.equalsIgnoreCase("0")) {
					if (this.notesEntryDialog == null) {
						this.notesEntryDialog = new NotesDialog(this, "Add", "", todoRecord, this);
					} else {
						this.notesEntryDialog.clearNotes();
						this.notesEntryDialog.setTaskId(todoRecord.id);
						this.notesEntryDialog.setMode("Add");
						this.notesEntryDialog.setNotes("");
					}
					this.notesEntryDialog.show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
							Toast.LENGTH_LONG).show();
				}
			}
			retValue = true;
			break;

		default:
			retValue = false;
			break;
		}

		return retValue;
	}

	/**
	 * Opens the task entry page through the static entry point.
	 */
	static void launchTodoEntry(final GetRouteDisplay2Original original, final String type,
			final String latitudeString, final String longitudeString, final String address) {
		original.openTodoEntry(type, latitudeString, longitudeString, address);
	}

	/**
	 * Opens the task entry page with the given values.
	 * 
	 * @param type
	 *            The status of the entry, either Add a new task or Edit an existing task.
	 * @param latitudeString
	 *            The latitude string
	 * @param longitudeString
	 *            The longitude string
	 * @param address
	 *            The address of the point being marked.
	 */
	private void openTodoEntry(final String type, final String latitudeString,
			final String longitudeString, final String address) {

		if (this.entryIntent == null) {
			this.entryIntent = new Intent();
			this.entryIntent.setClass(getApplicationContext(), ToDoEntry.class);
		}
		this.entryIntent.putExtra("Latitude", latitudeString);
		this.entryIntent.putExtra("Longitude", longitudeString);
		this.entryIntent.putExtra("Address", address);
		this.entryIntent.putExtra("EntryStatus", type);
		this.entryIntent.putExtra("SelectedLocId", this.selectedLocId);
		this.entryIntent.putExtra(Constants.taskTypeIdAltKey, this.selectedTaskId);
		this.entryIntent.putExtra("Category Id", this.selectedCategoryId);
		this.entryIntent.putExtra("FromClass", "GetRouteDisplay2");
		this.entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(this.entryIntent);
			overridePendingTransition(com.lordero.taskease.locationaware.listeners.R.anim.grow_from_middle,
					com.lordero.taskease.locationaware.listeners.R.anim.shrink_to_middle);

		} catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoEntry");
		}

	}

	/**
	 * Removes the calendar reminder and event of the task when both exist.
	 */
	public final void persistTask(final TaskRecord task) {

		if (!this.userId.equalsIgnoreCase("0") && task.eventId != 0 && task.reminderId != 0) {
			this.locationHelper.deleteReminder(task);
			this.locationHelper.deleteEvent(task);
		}
	}

	/**
	 * Adds or removes the calendar reminder of the task.
	 * 
	 * @param todoRecord
	 *            the task
	 * @param add
	 *            true to add a reminder, false to remove it
	 * @return the reminder id to store in the task
	 */
	private int computeTaskDistance(final TaskRecord todoRecord, final boolean add) {

		int retValue = 0;

		if (add) {
			if (!this.userId.equalsIgnoreCase("0")) {
				if (todoRecord.reminderId == 0) {
					retValue = this.locationHelper.addReminder(todoRecord);
				}
			}
		} else {
			if (!this.userId.equalsIgnoreCase("0")) {
				if (todoRecord.reminderId != 0) {
					if (!this.locationHelper.deleteReminder(todoRecord)) {
						retValue = todoRecord.reminderId;
					}
				}
			}
		}

		return retValue;
	}

	/**
	 * Deletes a task on the server, or stores it for resending when that is not possible.
	 */
	protected final void deleteTask(final String taskId) {
		if (!taskId.equalsIgnoreCase("0")) {
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				try {
					final JSONObject object = new JSONObject();
					object.put("TaskIDs", String.valueOf(taskId));

					final URI path = URI
							.create("https://enterprise.tasks.example/app/WSDeleteTask.do");
					final D2SAsyncTasks updateTask = new D2SAsyncTasks(this, path, object);
					updateTask.syncNotesForTask(this, "delete");

					return;
				} catch (final JSONException jsonExcept) {
					// Writing Task updates to Resend Table
					saveDeletedTask();
				}
			} else {
				// Writing Task updates to Resend Table
				saveDeletedTask();
			}
		}

	}

	/**
	 * Save deleted task.
	 */
	private void saveDeletedTask() {
		if (this.deletedTaskRecord == null) {
			this.deletedTaskRecord = new Tag();
		}
		this.deletedTaskRecord.name = "DeletedTask";

		this.deletedTaskRecord.color = String.valueOf(this.taskIdText);
		this.deletedTaskRecord.count = 0;

		if (this.noteDao == null) {
			this.noteDao = new ResendTable();
		}
		final long resendTaskId = ResendTable.insertResend(this.deletedTaskRecord);

		if (resendTaskId >= 1) {
			Toast.makeText(getApplicationContext(), "Notes Saved in local", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Removes the task with the given id from the tasks on the route.
	 */
	static void removeRouteTask(final GetRouteDisplay2Original original, final int taskId) {
		for (final TaskRecord task : (ArrayList<TaskRecord>) original.routeTasks) {
			if (task.id == taskId) {
				original.routeTasks.remove(task);
				break;
			}
		}
	}

	/**
	 * Shows the selected distance value on the given view.
	 */
	static void updateDistanceView(final GetRouteDisplay2Original original, final View view) {
		final RadiusSelector scaleView = new RadiusSelector(view);
		scaleView.show2();
		scaleView.updateDistance(original.markerScale, original.markerChar);
		scaleView.showAtAnchor();
	}

	/**
	 * Clears the map overlay and resets route.
	 */
	protected final void resetRoute() {
		this.nlistButton.setVisibility(View.GONE);
		this.distanceButton.setVisibility(View.GONE);
		this.mapView.getOverlays().clear();

		this.routeOverlay = new RouteMarkerOverlay(this, getApplicationContext(),
				this.markerDrawable, this.dragStartView, this.dragEndView);

		this.mapView.getOverlays().add(this.routeOverlay);

		this.mapView.invalidate();

		this.fromEdit.setText("");
		this.toEdit.setText("");

		this.routeButton.setVisibility(View.GONE);

		showPanel();
	}

	/**
	 * Asks the user to confirm clearing the markers on the map.
	 */
	protected final void confirmClearMarkers() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle("Clear Markers");
		dialog.setMessage("Do you want to clear the markers on the map?");
		dialog.setPositiveButton("Yes", new ClearYesListener(this));
		dialog.setNegativeButton("No", new ClearNoListener(this));
		dialog.create().show();
	}

	/**
	 * Registers the location listener for all providers and determines the current location
	 * from the last known gps and network locations.
	 */
	private void loadLocationProviders() {
		// Get the shared preferences
		final SharedPreferences pref = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		Float.parseFloat(pref.getString("NearestDistance",
				Constants.zeroStringM));
		Integer.parseInt(pref.getString("Minimum Time",
				Constants.zeroStringN));

		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (this.locationUpdater == null) {
			this.locationUpdater = new CustomLocationListener(this);
		}

		// Get all location criteria
		final Criteria _criteria = new Criteria();
		_criteria.setAccuracy(Criteria.ACCURACY_FINE);
		_criteria.setAltitudeRequired(false);
		_criteria.setBearingRequired(false);
		_criteria.setCostAllowed(true);
		_criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

		// Get the best location provider
		this.bestProvider = this.locationManager.getBestProvider(_criteria, true);

		this.locationKnown = false;

		// Best provider enabled ?
		if (this.bestProvider != null) {
			try {
				this.bestProviderEnabled = this.locationManager.isProviderEnabled(this.bestProvider);
			} catch (Exception parseException) {
				logRouteError("GetLocationValues", parseException.toString());
			}
		} else {
			this.bestProviderEnabled = false;
		}

		// GPS provider enabled ?
		try {
			this.gpsEnabled = this.locationManager.isProviderEnabled(this.gpsProvider);
		} catch (Exception parseException) {
			logRouteError("GetLocationValues", parseException.toString());
		}

		// Network provider enabled ?
		try {
			this.networkEnabled = this.locationManager.isProviderEnabled(this.networkProvider);
		} catch (Exception parseException) {
			logRouteError("GetLocationValues", parseException.toString());
		}

		// Get the last known locations
		final List<String> _providers = this.locationManager.getAllProviders();
		for (final String provider : _providers) {
			this.locationManager.requestLocationUpdates(provider, 0L, 0f, this.locationUpdater);

			if (provider.equals("gps")) {
				this.gpsLocation = this.locationManager.getLastKnownLocation(provider);
			} else if (provider.equals("network")) {
				this.networkLocation = this.locationManager.getLastKnownLocation(provider);
			}
		}

		if (this.gpsEnabled && this.networkEnabled && this.gpsLocation != null
				&& this.networkLocation != null) {
			getApplicationContext();
			if (AppUtils.isBetterLocation(this.gpsLocation, this.networkLocation)) {
				this.currentLocation = this.gpsLocation;
				this.locationKnown = true;
			} else {
				this.currentLocation = this.networkLocation;
				this.locationKnown = true;
			}
		}

		// Request gps locations
		if (!this.locationKnown && this.gpsEnabled) {
			this.locationManager.requestLocationUpdates(this.gpsProvider, 0L, 0f,
					this.locationUpdater);

			this.currentLocation = this.locationManager.getLastKnownLocation(this.gpsProvider);

			if (this.currentLocation != null) {
				this.locationKnown = true;
			}
		}

		// Request network locations
		if (!this.locationKnown && this.networkEnabled) {
			this.locationManager.requestLocationUpdates(this.networkProvider, 0L, 0f,
					this.locationUpdater);

			this.currentLocation = this.locationManager.getLastKnownLocation(this.networkProvider);

			if (this.currentLocation != null) {
				this.locationKnown = true;
			}
		}

		if (this.locationKnown) {
			logger.logAction(
					"TaskList",
					"GetLocationValues",
					"Fetching the current location at page startup(which can be the last known location)",
					this.currentLocation.getLatitude(), this.currentLocation.getLongitude(),
					this.currentLocation.getProvider(), this.currentLocation.getAccuracy());
		} else {
			logger.logMessage("TaskList - GetLocationValues - Location not available");
		}
	}

	/**
	 * Updates the current point and coordinates from the current location.
	 */
	void updateCurrentPoint() {
		if (currentLocation != null) {
			currentPoint = new GeoPoint((int) (currentLocation.getLatitude() * 1e6),
					(int) (currentLocation.getLongitude() * 1e6));

			// Get the current latitude and longitude values
			currentLat = currentPoint.getLatitudeE6() / 1E6;
			currentLng = currentPoint.getLongitudeE6() / 1E6;
			routeCleared = false;
			this.currentGeoPoint = new GeoPoint((int) (this.currentLocation.getLatitude() * 1e6),
					(int) (this.currentLocation.getLongitude() * 1e6));
		}
	}

	/**
	 * Builds and displays the nearest tasks list on the route.
	 */
	final void showNearList() {
		if (this.routeTasks == null) {
			Toast.makeText(getApplicationContext(), "Route not yet drawn", Toast.LENGTH_LONG)
					.show();
		} else if (this.routeTasks.size() == 0) {
			Toast.makeText(getApplicationContext(), "No Tasks on this route", Toast.LENGTH_LONG)
					.show();

			if (this.nearAdapter != null) {
				this.nearAdapter.notifyDataSetChanged();
			}
		} else {
			routeListState = 1;
			this.setTitle("Nearest Locations List");
			compassView.setVisibility(View.GONE);

			this.compassLayout.setVisibility(View.GONE);
			this.distanceButton.setVisibility(View.GONE);
			this.directionsListLayout.setVisibility(View.GONE);
			this.directionsList.setVisibility(View.GONE);
			this.clearButton.setVisibility(View.GONE);
			this.mapView.setVisibility(View.GONE);
			this.nlistButton.setVisibility(View.GONE);
			this.nearTaskList.setVisibility(View.VISIBLE);
			this.mapButton.setVisibility(View.VISIBLE);
			this.routeButton.setVisibility(View.GONE);
			this.mapModeButton.setVisibility(View.VISIBLE);
			this.directionsModeButton.setVisibility(View.INVISIBLE);
			this.clearMarkersButton.setVisibility(View.INVISIBLE);
			this.tasksOnRouteButton.setVisibility(View.GONE);
			this.directionsList.setVisibility(View.GONE);
			this.directionsListLayout.setVisibility(View.GONE);
			this.nearTaskList.setVisibility(View.VISIBLE);

			// Sort the task list according to its distance in ascending order
			Collections.sort(this.routeTasks, this.distanceComparator);

			this.nearAdapter = new TodoListAdapter(getApplicationContext(), this.routeTasks);
			this.nearAdapter.setClickListeners(this.nearItemDirections, this.listTaskClick, this.nearItemEdit,
					this.nearItemMap);
			this.nearTaskList.setAdapter(this.nearAdapter);
			this.nearTaskList.setDividerHeight(0);
		}
	}

	/**
	 * Loads the travel mode and the route color from shared preferences.
	 */
	final void loadRouteMode() {

		// Initialize the travel mode
		this.travelMode = TravelMode.WALKING;

		// Default driving mode value
		final SharedPreferences pref = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		if (pref.getInt("DrivingMode", 0) == 0) {
			this.travelMode = TravelMode.DRIVING;
		}
		// Default route color value
		this.routeColor = pref.getInt("RouteColor", 3);
		this.routeColor = RouteColors.colors[this.routeColor];
	}

	/**
	 * Loads all the tasks.
	 */
	final void loadTasks() {
		new LocationDao(getApplicationContext());
		this.allTasks = LocationDao.getAllLocations();
	}

	/**
	 * Requests the route between the selected points in the route display mode.
	 */
	static void requestRoute(final GetRouteDisplay2Original original) {
		if (original.routeDisplayMode) {
			final List pointList = original.routeOverlay.getSelectedPoints();
			if (pointList.size() == 0 || pointList.size() == 1) {
				original.showInfoDialog();
			} else if (pointList.size() == 2) {
				original.hideDirections();
			}
			if (!original.routeRequested && pointList.size() != 0 && pointList.size() != 1) {
				original.routeRequested = true;
				original.loadingDialog.show();
				new GoogleDirections().requestRoute((GeoPoint) pointList.get(0),
						(GeoPoint) pointList.get(1), original.travelMode, original);
			}
		}
	}

	/**
	 * Rebuilds the directions list and the route overlay from the last route result.
	 */
	public final void rebuildRouteOverlay() {
		loadTasks();
		final List pointList = new ArrayList();
		final List distanceList = new ArrayList();
		final ArrayList stepsList = new ArrayList();
		pointList.clear();
		stepsList.clear();
		distanceList.clear();

		List myPoints;

		// Get the selection list
		if (this.routeOverlay.getSelectedPoints().size() != 2) {
			myPoints = this.routeResult.getLegs();
		} else {
			myPoints = recreateRoutePoints(this.routeOverlay, this.routeResult.getLegs());
		}

		this.routeResult.getSteps().size();

		// Build the route steps
		if (this.routeResult.getSteps().size() != 0) {

			// Add the start & destination
			final ArrayList myRouteSteps = this.buildRouteSteps((ArrayList) this.routeResult.getSteps());

			// The header information values
			final TextView distTxt = (TextView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.distText);
			final ImageView imgDist = (ImageView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.modeImage);
			final TextView modeTxt = (TextView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.modeLbl);

			// Set the route distance & summary
			distTxt.setText(String.valueOf(this.routeResult.getMode()) + " (about "
					+ this.routeResult.getSummary() + ")");
			if (this.travelMode == TravelMode.DRIVING) {
				imgDist.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.driving);
				modeTxt.setText("Driving");
			} else {// Default to walking
				imgDist.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.walking);
				modeTxt.setText("Walking");
			}

			// Set the route available flag
			this.hasRoute = true;

			final PlacemarkAdapter adapter = new PlacemarkAdapter(getApplicationContext(),
					myRouteSteps);
			this.directionsList.setAdapter(adapter);
		} else {// Set the route available flag
			this.hasRoute = false;
		}

		// Clear any existing route overlay
		this.mapView.getOverlays().clear();

		// Get the placeholder marker drawable
		final Drawable placemark = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nhighlight);
		placemark.setBounds(0, 0, placemark.getIntrinsicWidth(), placemark.getIntrinsicHeight());

		// Create the route overlay
		this.taskOverlay = new RouteOverlay(myPoints, distanceList, placemark, this.mapView,
				this.allTasks, this.routeModeSelected, this, this.routeColor, this.markerScale, this.markerChar);

		// Add the overlays
		this.mapView.getOverlays().add(this.taskOverlay);
		this.mapView.getOverlays().add(this.routeOverlay);
		this.mapView.invalidate();

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Builds the route points list with the selected start point first and the selected end
	 * point last, around the leg points of the route.
	 * 
	 * @param routeOverlay
	 *            The route marker overlay.
	 * @param legPoints
	 *            The list of the obtained leg points.
	 * @return The reconstructed list of route points.
	 */
	private List recreateRoutePoints(final RouteMarkerOverlay routeOverlay,
			final List legPoints) {

		final List newList = new ArrayList();
		newList.clear();
		try {
			newList.add(0, (GeoPoint) routeOverlay.getSelectedPoints().get(0));

			// Process the route array
			for (int i = 0; i < legPoints.size(); i++) {
				newList.add(i + 1, (GeoPoint) legPoints.get(i));
			}

			// Add the user selected end point
			newList.add(legPoints.size() + 1, (GeoPoint) routeOverlay.getSelectedPoints().get(1));
			return newList;
		} catch (Exception rcsrException) {
			logRouteError("recreateRoutePointsList", rcsrException.toString());
		}

		return newList;
	}

	/**
	 * Draws the found route, fills the directions list and zooms the map to the route.
	 */
	@Override
	public final void onRouteFound(final Route route, final TravelMode mode) {
		this.routeResult = route;
		this.routeModeSelected = mode;

		final ArrayList pointList = new ArrayList();
		final List distanceList = new ArrayList();
		final List stepsList = new ArrayList();
		pointList.clear();
		distanceList.clear();
		stepsList.clear();

		List myPoints;
		// Get the selection list
		if (this.routeOverlay.getSelectedPoints().size() != 2) {
			myPoints = this.routeResult.getLegs();
		} else {
			myPoints = recreateRoutePoints(this.routeOverlay, this.routeResult.getLegs());
		}

		this.routeResult.getSteps().size();

		// Build the route steps
		if (route.getSteps().size() != 0) {
			// Add the start & destination
			final ArrayList myRouteSteps = this.buildRouteSteps((ArrayList) route.getSteps());

			// The header information values
			final TextView distTxt = (TextView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.distText);
			final ImageView imgDist = (ImageView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.modeImage);
			final TextView modeTxt = (TextView) findViewById(com.lordero.taskease.locationaware.listeners.R.id.modeLbl);

			// Set the route distance & summary
			distTxt.setText(String.valueOf(route.getMode()) + " (about " + route.getSummary() + ")");
			if (mode == TravelMode.DRIVING) {
				imgDist.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.driving);
				modeTxt.setText("Driving");
			} else {// Default to walking
				imgDist.setBackgroundResource(com.lordero.taskease.locationaware.listeners.R.drawable.walking);
				modeTxt.setText("Walking");
			}

			// Set the route available flag
			this.hasRoute = true;

			final PlacemarkAdapter adapter = new PlacemarkAdapter(getApplicationContext(),
					myRouteSteps);
			this.directionsList.setAdapter(adapter);
		} else {// Set the route available flag
			this.hasRoute = false;
		}

		// Clear any existing route overlay
		this.mapView.getOverlays().clear();

		// Get the placeholder marker drawable
		final Drawable placemark = getResources().getDrawable(com.lordero.taskease.locationaware.listeners.R.drawable.nhighlight);
		placemark.setBounds(0, 0, placemark.getIntrinsicWidth(), placemark.getIntrinsicHeight());

		// Create the route overlay
		this.taskOverlay = new RouteOverlay(myPoints, distanceList, placemark, this.mapView,
				this.allTasks, this.routeModeSelected, this, this.routeColor, this.markerScale, this.markerChar);

		// Add the overlays
		this.mapView.getOverlays().add(this.taskOverlay);
		this.mapView.getOverlays().add(this.routeOverlay);

		this.mapView.invalidate();

		// Show it to the entire view area
		this.mapController.zoomToSpan(this.routeOverlay.getLatSpanE6(),
				this.routeOverlay.getLonSpanE6());
		this.mapController
				.zoomToSpan(
						((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
								.getLatitudeE6() > ((GeoPoint) (this.routeOverlay.getSelectedPoints()
								.get(1))).getLatitudeE6()
								? ((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
										.getLatitudeE6()
										- ((GeoPoint) (this.routeOverlay.getSelectedPoints()
												.get(1))).getLatitudeE6()
								: ((GeoPoint) (this.routeOverlay.getSelectedPoints().get(1)))
										.getLatitudeE6()
										- ((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
												.getLatitudeE6(),
						((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
								.getLongitudeE6() > ((GeoPoint) (this.routeOverlay
								.getSelectedPoints().get(1))).getLongitudeE6()
								? ((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
										.getLongitudeE6()
										- ((GeoPoint) (this.routeOverlay.getSelectedPoints()
												.get(1))).getLongitudeE6()
								: ((GeoPoint) (this.routeOverlay.getSelectedPoints().get(1)))
										.getLongitudeE6()
										- ((GeoPoint) (this.routeOverlay.getSelectedPoints()
												.get(0))).getLongitudeE6());
		final GeoPoint midPoint = new GeoPoint(
				((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0))).getLatitudeE6()
						- (((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
								.getLatitudeE6() - ((GeoPoint) (this.routeOverlay
								.getSelectedPoints().get(1))).getLatitudeE6()) / 2,
				((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0))).getLongitudeE6()
						- (((GeoPoint) (this.routeOverlay.getSelectedPoints().get(0)))
								.getLongitudeE6() - ((GeoPoint) (this.routeOverlay
								.getSelectedPoints().get(1))).getLongitudeE6()) / 2);
		this.mapController.animateTo(midPoint);
		this.mapController.setCenter(midPoint);

		this.routeRequested = false;
		this.distanceButton.setVisibility(View.VISIBLE);
		// Hide the route button
		this.routeButton.setVisibility(View.GONE);

	}

	/**
	 * Builds the list of directions to display on the panel. The first line is the source
	 * address and the last line is the destination address entered by the user.
	 * 
	 * @param steps
	 *            the route steps
	 * 
	 * @return the array list
	 */
	private ArrayList buildRouteSteps(final ArrayList steps) {

		final RouteStep fromStep = new RouteStep();
		fromStep.setInstructions(this.fromAddress);
		fromStep.setDistance(0.0);
		fromStep.setIndex(1);

		final RouteStep toStep = new RouteStep();
		toStep.setInstructions(this.toAddress);
		toStep.setDistance(0.0);
		toStep.setIndex(2);

		final ArrayList routeSteps = new ArrayList();
		routeSteps.add(fromStep);

		// Put the remaining values
		for (int i = 0; i < steps.size(); i++) {
			routeSteps.add((RouteStep) steps.get(i));
		}

		// Add the destination
		routeSteps.add(toStep);

		return routeSteps;
	}

	@Override
	public final void onRouteFailed() {
		this.loadingDialog.dismiss();
		// Show a toast
		final Toast toast = Toast.makeText(getApplicationContext(), "Route Not Available",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		// Set the route requested status to false for subsequent retries
		this.routeRequested = false;
		// Hide the route button
		this.routeButton.setVisibility(View.GONE);
	}

	/**
	 * Stores the tasks found on the route and enables the tasks on route button.
	 */
	@Override
	public final void onResultsReady(final ArrayList nearestTasks) {

		this.routeTasks = nearestTasks;
		this.loadingDialog.dismiss();
		// Hide the route button
		this.routeButton.setVisibility(View.GONE);
		this.routeTasks.size();
		this.nlistButton.setVisibility(View.VISIBLE);
		this.nlistButton.setClickable(true);
		this.nlistButton.setText("Tasks' on Route");

	}

	/**
	 * Updates the current position when the new location is better than the current one and
	 * moves the map to it when the coordinates have changed.
	 */
	@Override
	public final void onLocationUpdated(final Location location) {
		if (location != null) {
			getApplicationContext();
			if (AppUtils.isBetterLocation(location, currentLocation)) {
				currentLocation = location;
				locationKnown = true;

				logger.logAction("Tasks On Route Page", "SetCurrentLocation",
						"Location update available from the provider",
						currentLocation.getLatitude(), currentLocation.getLongitude(),
						currentLocation.getProvider(), currentLocation.getAccuracy());

				if (lastLat == location.getLatitude()) {
					if (lastLng != location.getLongitude()) {
						currentGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
								(int) (location.getLongitude() * 1e6));

						mapController.animateTo(currentGeoPoint);
						currentLat = currentLocation.getLatitude();
						currentLng = currentLocation.getLongitude();
						lastLat = currentLat;
						lastLng = currentLng;
					}
				} else {
					currentGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));

					mapController.animateTo(currentGeoPoint);
					currentLat = currentLocation.getLatitude();
					currentLng = currentLocation.getLongitude();
					lastLat = currentLat;
					lastLng = currentLng;
				}
			}
		} else {
			locationKnown = false;

			logger.logMessage("Tasks On Route Page - SetCurrentLocation - Location not available");
		}
	}

	/**
	 * Opens the panel and starts the address lookup for the labeled point.
	 * 
	 * @param point
	 *            The GeoPoint indicating the item selected.
	 * @param displayString
	 *            The label of the point.
	 */
	@Override
	public final void onPointLabeled(final GeoPoint point, final String displayString) {

		// Show the panel
		if (isPanelOpen == false) {
			showPanel();
		}

		if (point != null) {

			// Get latitude and longitudes
			pointLat = point.getLatitudeE6() / 1E6;
			pointLng = point.getLongitudeE6() / 1E6;

			this.loadingDialog.show();

			// Start the lookup procedure and return immediately
			StartPointTask startPoint = new StartPointTask(GetRouteDisplay2Original.this, (byte) 0);
			startPoint.execute(new String[] { "" });
		}

	}

	/**
	 * Opens the panel and starts the address lookup for the selected point.
	 */
	@Override
	public final void onPointSelected(final GeoPoint point) {

		// Show the panel
		if (isPanelOpen == false) {
			showPanel();
		}

		if (point != null) {

			// Get latitude and longitudes
			longPressLat = point.getLatitudeE6() / 1E6;
			longPressLng = point.getLongitudeE6() / 1E6;

			this.loadingDialog.show();

			// Start the lookup procedure and return immediately
			EndPointTask endPointTask = new EndPointTask(GetRouteDisplay2Original.this, (byte) 0);
			endPointTask.execute(new String[] { "" });
		}
	}

	/**
	 * Shows an address picker dialog box.
	 */
	public final void showAddressPicker() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle("Pick an Address");
		dialog.setSingleChoiceItems(this.addressItems, -1, new LocationChoiceListener3(this));
		final AlertDialog _colorPicker = dialog.create();
		_colorPicker.setIcon(com.lordero.taskease.locationaware.listeners.R.drawable.android_icon);
		_colorPicker.show();
	}

	/**
	 * Releases the wake lock, dismisses the dialogs and unregisters the location listener.
	 */
	@Override
	public void onPause() {
		super.onPause();

		wakeLock.release();

		// Terminate the loading dialog
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}

		// Dismiss the info dialog if showing
		if (this.infoDialog != null) {
			this.infoDialog.dismiss();
		}

		// Dismiss the source dialog if showing
		if (this.sourceDialog != null) {
			this.sourceDialog.dismiss();
		}

		// Dismiss the calculation progress dialog if it is showing
		if (this.calcDialog != null) {
			this.calcDialog.dismiss();
		}

		// Dismiss the notes progress dialog if it is showing
		if (this.notesDialog != null) {
			this.notesDialog.dismiss();
		}

		if (this.locationUpdater != null) {
			if (this.locationManager != null) {
				this.locationManager.removeUpdates(this.locationUpdater);
			} else {
				this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				this.locationManager.removeUpdates(this.locationUpdater);
			}
		}

		logger.logMessage("GetRoutePage - onPause() - onPause() is called. Unregistering the location listeners");
	}

	/**
	 * Shows the panel when a refresh is pending.
	 */
	@Override
	public final void onMapReady() {
		if (this.pendingRefresh) {
			showPanel();
			// Hide the route button
			this.routeButton.setVisibility(View.GONE);
			this.pendingRefresh = false;
		}
	}

	/**
	 * Displays the options for fixing the start and end points at the touched position.
	 * 
	 * @param xOffset
	 *            The x position on the map.
	 * @param yOffset
	 *            The y position on the map.
	 */
	@Override
	public final void onMapMoved(final int xOffset, final int yOffset) {

		final ArrayList statusArrayList = new ArrayList();
		statusArrayList.clear();

		if (this.routeOverlay.getSelectedPoints().size() == 0) {
			final Status js_from = new Status();
			js_from.id = 1;
			js_from.name = "Fix Starting Point Here";
			statusArrayList.add(js_from);

			final Status dueSoon = new Status();
			dueSoon.id = 2;
			dueSoon.name = "Fix Ending Point Here";
			statusArrayList.add(dueSoon);
		} else if (this.routeOverlay.getSelectedPoints().size() == 1) {
			if (this.routeOverlay.hasItemTitled("1")) {
				final Status js_from = new Status();
				js_from.id = 1;
				js_from.name = "Fix Starting Point Here";
				statusArrayList.add(js_from);
			} else if (this.routeOverlay.hasItemTitled("2")) {
				final Status statusObj = new Status();
				statusObj.id = 2;
				statusObj.name = "Fix Ending Point Here";
				statusArrayList.add(statusObj);
			}
		} else if (this.routeOverlay.getSelectedPoints().size() == 2) {
			final Status js_from = new Status();
			js_from.id = 1;
			js_from.name = "Fix Starting Point Here";
			statusArrayList.add(js_from);

			final Status js_to = new Status();
			js_to.id = 2;
			js_to.name = "Fix Ending Point Here";
			statusArrayList.add(js_to);
		}

		// Get the latitude and longitude for the touch point
		final GeoPoint p = this.mapView.getProjection().fromPixels(xOffset, yOffset);

		final double lati = p.getLatitudeE6() / 1E6;
		final double longi = p.getLongitudeE6() / 1E6;

		this.optionsAdapter = new OptionsAdapter(this, getApplicationContext(), statusArrayList);
		this.optionsBuilder.setTitle("Options");
		this.optionsBuilder
				.setSingleChoiceItems(this.optionsAdapter, -1, new OptionsChoiceListener(this,
						statusArrayList, lati, longi));

		this.optionsDialog = this.optionsBuilder.create();
		this.optionsDialog.show();
	}

	/**
	 * Stores the selected distance value and its unit.
	 */
	@Override
	public final void onValueChanged(final float value, final char unit) {
		this.markerScale = value;
		this.markerChar = unit;
	}

	/**
	 * Registers the compass sensors and initializes the geomagnetic field from the current or a
	 * default location.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Get an instance of the SensorManager
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			// Get updates from the accelerometer and magnetic fields
			sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			// Use the accelerometer if its available
			if (sensorList.size() > 0) {
				accelerometer = (Sensor) sensorList.get(0);
			}

			sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (sensorList.size() > 0) {
				magneticSensor = (Sensor) sensorList.get(0);
			}

			// Add a listener for both sensors
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

			// Use the current location if it is available or use a default location
			try {
				final Location defaultLocation = new Location((String) null);
				defaultLocation.setLatitude(13.089999);
				defaultLocation.setLongitude(80.243824);
				defaultLocation.setAltitude(1.0);

				try {
					if (this.currentLocation != null) {
						lastSensorLocation = this.currentLocation;
					} else {
						lastSensorLocation = defaultLocation;
					}
				} catch (Exception unblockException) {
					lastSensorLocation = defaultLocation;
					logRouteError("onStart()", unblockException.toString());
				}

				onLocationChanged(lastSensorLocation);

			} catch (Exception unblockException) {
				logRouteError("onStart()", unblockException.toString());
			}

		} catch (Exception compassException) {
			logRouteError("onStart()", compassException.toString());

			// On error, disable the sensors
			try {
				if (sensorManager != null) {
					sensorManager.unregisterListener(this, accelerometer);
					sensorManager.unregisterListener(this, magneticSensor);
					sensorManager = null;
				}

			} catch (Exception sensorStartException) {
				logRouteError("onStart()", sensorStartException.toString());
			}
		}
	}

	/**
	 * Unregisters the compass sensors and the location listener.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		try {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this, accelerometer);
			}
		} catch (Exception sensorStopException) {
		}

		try {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this, magneticSensor);
			}
		} catch (Exception sensorStopException) {
		}

		// Destroy instances
		try {
			sensorManager = null;
			try {
				if (this.locationUpdater != null) {
					if (this.locationManager != null) {
						this.locationManager.removeUpdates(this.locationUpdater);
					} else {
						this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
						this.locationManager.removeUpdates(this.locationUpdater);
					}
				}
			} catch (Exception gpsException) {
			}
			this.locationManager = null;
		} catch (Exception ecompassException) {
		}
	}

	/**
	 * Computes the compass heading from the filtered accelerometer and magnetometer values and
	 * refreshes the compass view.
	 * 
	 * @param sensorEvent
	 *            The sensor event.
	 */
	@Override
	public void onSensorChanged(final SensorEvent sensorEvent) {
		if (isSensorBusy.compareAndSet(false, true)) {
			if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				filteredvalues = LowPassFilter.applyLowPass(sensorEvent.values,
						accelerometerValues);
				accelerometerValues[0] = filteredvalues[0];
				accelerometerValues[1] = filteredvalues[1];
				accelerometerValues[2] = filteredvalues[2];
			} else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				filteredvalues = LowPassFilter.applyLowPass(sensorEvent.values,
						magnetometerValues);
				magnetometerValues[0] = filteredvalues[0];
				magnetometerValues[1] = filteredvalues[1];
				magnetometerValues[2] = filteredvalues[2];
			}

			SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues,
					magnetometerValues);
			SensorManager.getOrientation(rotationMatrix, orientationValues);

			// orientation contains: azimuth, pitch and roll
			azimuthDegrees = orientationValues[0];

			azimuthDegrees = Math.toDegrees(azimuthDegrees);

			// Correct the heading with the geomagnetic declination
			if (geomagneticField != null) {
				azimuthDegrees += geomagneticField.getDeclination();
			}

			if (azimuthDegrees < 0) {
				azimuthDegrees += 360;
			}

			ThresholdHolder.setThreshold((int) azimuthDegrees);

			isSensorBusy.set(false);

			if ((sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER || sensorEvent.sensor
					.getType() == Sensor.TYPE_MAGNETIC_FIELD) && compassView != null) {
				compassView.postInvalidate();
			}

		}
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

	}

	/**
	 * Stores the location and computes the geomagnetic field for it.
	 * 
	 * @param location
	 *            the location
	 */
	@Override
	public void onLocationChanged(final Location location) {
		if (location == null) {
			throw new NullPointerException();
		}

		GetRouteDisplay2Original.lastSensorLocation = location;

		// Get the new geomagnetic field
		geomagneticField = new GeomagneticField(
				(float) GetRouteDisplay2Original.lastSensorLocation.getLatitude(), (float) GetRouteDisplay2Original.lastSensorLocation
						.getLongitude(),
				(float) GetRouteDisplay2Original.lastSensorLocation.getAltitude(),
				System.currentTimeMillis());
	}

	@Override
	public void onProviderDisabled(final String provider) {

	}

	@Override
	public void onProviderEnabled(final String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Sends the notes of the task to the server.
	 * 
	 * @param taskId
	 *            The local id of the task.
	 * @param location
	 *            the location
	 */
	private void pushTaskLocation(final int taskId, final Location location) {
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {
			final TaskRecord loadLocAware = LocationDao.loadLocAware(taskId);
			final URI path = URI
					.create("https://enterprise.tasks.example/app/updateNotesMobileService.htm");
			final D2SAsyncTasks updateTask = new D2SAsyncTasks(this, path, loadLocAware, location);
			updateTask.updateNotesToServer(this, location);
		}
	}

	/**
	 * Sends the new status of the task to the server.
	 * 
	 * @param backendId
	 *            The backend identifier of the task that is being updated.
	 * @param statusId
	 *            The status code to indicate the status of the task.
	 * @param location
	 *            the location
	 */
	private void pushStatusUpdate(final String backendId, final int statusId,
			final Location location) {
		if (!AppUtils.isNetworkConnected(this.getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {
			final URI path = URI
					.create("https://enterprise.tasks.example/app/taskStatusUpdateMobileService.htm");
			final D2SAsyncTasks updateTask = new D2SAsyncTasks(this, path, backendId, statusId, location);
			updateTask.updateTaskStatusToServer(this, location);
		}
	}

	/**
	 * Receives a callback from the notes entry dialog, stores the notes and status of the task
	 * and sends them to the server when connected.
	 * 
	 * @param mode
	 *            The mode of operation, can be Add / Edit.
	 * @param notes
	 *            The notes entered into the task.
	 * @param status
	 *            The status code for the notes entry.
	 * @param taskId
	 *            the task id
	 */
	@Override
	public final void onRouteReady(final String mode, final String notes, final int status,
			final int taskId) {

		boolean syncAvailable = true;
		markResultUpdated();

		if (mode.equalsIgnoreCase("Add") || mode.equalsIgnoreCase("Edit")) {
			boolean updateSuccess = false;

			final TaskRecord todoRecord = LocationDao.loadLocAware(taskId);

			todoRecord.notes = notes;
			todoRecord.notesDate = AppUtils.getCurrentDate();
			todoRecord.notesTime = AppUtils.getCurrentTime();
			todoRecord.snotesId = status;

			/**
			 * Completed ("C") or "M" statuses mark the task done with today's date and remove
			 * its reminder; other statuses reset it and add a reminder.
			 */
			if (this.sNotesTable == null) {
				this.sNotesTable = new SNotesTable();
			}
			final String mobStatus = SNotesTable.getMobStatus(status);
			if (mobStatus.equalsIgnoreCase("C") || mobStatus.equalsIgnoreCase("M")) {
				this.loadDate();
				final String dateToday = AppUtils.formatDateDmy(yearNow, this.monthOfYear + 1,
						this.dayOfMonth);

				todoRecord.groupId = 1;
				todoRecord.completedDate = dateToday;

				todoRecord.reminderId = computeTaskDistance(todoRecord, false);
			} else {
				todoRecord.groupId = 0;
				todoRecord.completedDate = "0";

				todoRecord.reminderId = computeTaskDistance(todoRecord, true);
			}

			updateSuccess = LocationDao.updateLocAware(todoRecord);

			if (updateSuccess == true) {
				// Update request to Server
				if (AppUtils.isNetworkConnected(this.getApplicationContext())) {
					if (currentLocation != null) {
						pushTaskLocation(taskId, currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server with your location", Toast.LENGTH_LONG)
								.show();
					} else {
						final Location myLoc = new Location((String) null);
						myLoc.setLatitude(0.0);
						myLoc.setLongitude(0.0);
						myLoc.setAccuracy(0.0f);

						pushTaskLocation(taskId, myLoc);
						Toast.makeText(getApplicationContext(),
								"Updating the server, but your location not available",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Try later from resend table: Update the status to 0
					todoRecord.syncStatus = 0;

					LocationDao.updateLocAware(todoRecord);
					// Writing Task updates to Resend Table
					AppUtils.saveNoteUpdate(todoRecord, currentLocation,
								getApplicationContext());
					Toast.makeText(
							getApplicationContext(),
							"Internet connection not available. Notes not updated to the server. Try sending it later.",
							Toast.LENGTH_LONG).show();
					syncAvailable = false;
				}
			}

			if (updateSuccess == true) {
				updateTaskList(taskId, notes, status, !syncAvailable);
			}

		}

	}

	/**
	 * Obtains the current local date as the date is required to compute the scheduled date for the
	 * task.
	 */
	private void loadDate() {
		final Calendar calendar = Calendar.getInstance();
		this.yearNow = calendar.get(Calendar.YEAR);
		this.monthOfYear = calendar.get(Calendar.MONTH);
		this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Applies the notes, sync state and status changes to the task in the route tasks list.
	 * 
	 * @param todoId
	 * @param enteredNotes
	 * @param statusId
	 * @param isUpdateFailed
	 *            the is update failed
	 */
	private void updateTaskList(final int todoId, final String enteredNotes, final int statusId,
			final boolean isUpdateFailed) {
		for (final TaskRecord record : (ArrayList<TaskRecord>) this.routeTasks) {
			if (record.id == todoId) {
				if (!enteredNotes.equalsIgnoreCase("")) {
					record.notes = enteredNotes;
				}

				if (isUpdateFailed) {
					record.syncStatus = 0;
				} else {
					record.syncStatus = 1;
				}
				record.snotesId = statusId;

				if (this.sNotesTable == null) {
					this.sNotesTable = new SNotesTable();
				}
				final String mobStatus = SNotesTable.getMobStatus(statusId);
				if (mobStatus.equalsIgnoreCase("C") || mobStatus.equalsIgnoreCase("M")) {
					this.loadDate();
					final String dateToday = AppUtils.formatDateDmy(yearNow,
							this.monthOfYear + 1, this.dayOfMonth);

					record.groupId = 1;
					record.completedDate = dateToday;

					record.reminderId = computeTaskDistance(record, false);
				} else {
					record.groupId = 0;
					record.completedDate = "0";

					record.reminderId = LocationDao.loadLocAware(todoId).reminderId;
				}
				break;
			}
		}

		if (this.nearAdapter != null) {
			this.nearAdapter.setRows(this.routeTasks);
			this.nearAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public final void onRangeChanged(int taskId, int statusId, boolean success) {
		if (success) {
			this.isApplicationUpdating = true;
			final TaskRecord rsyncTask = LocationDao.loadLocAware(taskId);
			rsyncTask.syncStatus = 1;

			LocationDao.updateLocAware(rsyncTask);
			updateTaskList(taskId, "", statusId, false);
			Toast.makeText(getApplicationContext(), "Update to Server successfull",
					Toast.LENGTH_LONG).show();

		} else {
			this.isApplicationUpdating = false;
			final TaskRecord rsyncTask = LocationDao.loadLocAware(taskId);
			rsyncTask.syncStatus = 0;

			LocationDao.updateLocAware(rsyncTask);
			AppUtils.saveNoteUpdate(rsyncTask, currentLocation, getApplicationContext());
			updateTaskList(taskId, "", statusId, true);
			Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull",
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public final void onStopChanged(boolean stop) {

	}

	@Override
	public final void onListChanged(final ArrayList notesHistory, final int taskId) {
		this.notesDialog.dismiss();
		if (notesHistory.size() != 0) {
			this.isApplicationUpdating = false;
			this.historyNotes.clear();
			this.historyNotes = notesHistory;
			this.historyTaskId = taskId;
			// Show the dialog
			this.showHistoryDialog(this.historyNotes);
		} else {
			Toast.makeText(getApplicationContext(),
					"Sorry. Notes history not available for this task", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onStartChanged(boolean start) {
		if (start) {
			Toast.makeText(getApplicationContext(), "Update to Server successfull",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the error message into the log through the static entry point.
	 */
	static void logError(final GetRouteDisplay2Original original, final String tag, final String exception) {
		original.logRouteError(tag, exception);
	}

	/**
	 * Writes the error message into the log, with the current location when it is known.
	 */
	private void logRouteError(final String tag, final String exception) {
		if (this.currentLocation != null) {
			logger.logAction("Tasks On Route Page", tag, "Writing log in case of exception. Exception is " + exception,
					this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getProvider(),
					this.currentLocation.getAccuracy());
		} else {
			logger.logMessage("Tasks On Route Page - " + tag + " - Writing log in case of exception. Exception is " + exception);
		}
	}

	@Override
	public final void onPauseChanged(boolean pause) {

	}

	@Override
	public final void onFlagIndexChanged(boolean mobChange, int taskCount) {

	}

	@Override
	public final void onResumeChanged(boolean saveState) {
		if (saveState) {
			Toast.makeText(getApplicationContext(), "Task Deleted Successully", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Writing Task updates to Resend Table
			saveDeletedTask();
		}
	}

	/**
	 * Returns from the list views to the map on the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.mapModeButton.getVisibility() == View.VISIBLE) {
				routeListState = 0;
				this.setTitle("Get Tasks' on Route");
				this.setPanelVisibility();
				this.loadRouteMode();
				this.loadTasks();
			} else {
				value = super.onKeyDown(keyCode, event);
			}

		}
		return value;

	}

}
