/*
 * Activity that shows the user's tasks in an expandable list, grouped by date, month, category,
 * task type or location. onCreate reads the launch extras and calls loadTaskList, which hands the
 * tasks to showTaskTypes; that method either offers a type choice or goes straight to
 * setPanelState, which calls loadFilteredTasks, which calls displayTaskList to build group keys
 * and install the matching adapter. Child clicks toggle a selection that drives the bottom action
 * bar, and edit, clone, delete and form actions work on the last clicked task id. Server requests
 * go through D2SAsyncTasks, and the callback methods below update the local DAO rows, mirror
 * changes into the in-memory list and refresh the adapter. Broadcast receivers and location
 * updates are active from onResume to onPause, and the listener classes in this package get this
 * activity and share its package-visible fields.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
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
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TestToDoList extends Activity implements
		SwipeRefreshLayout.OnRefreshListener,
		ExpandableListView.OnChildClickListener, LocationCallback,
		PanelCallback, IndexCallback, SearchPanelListener, RouteCallback,
		ClearableCallback, QuickActionListener, SwipeListener {

	/**
	 * Static, so it is shared across instances; onCreate hides it and onChildClick hides it again
	 * whenever actionMode is 1.
	 */
	static LinearLayout actionMoreLayout;
	/**
	 * Index preselected in the single-choice list that showFilterOptions builds.
	 */
	static int sortIndex;
	/**
	 * Group position of the most recently clicked child; onActivityResult collapses this group
	 * before expanding the one that holds the edited task.
	 */
	private static int groupIndex;
	/**
	 * Group keys that onChildClick records for the grouping in use. After a reload,
	 * onActivityResult looks each one up in the matching key list so the same group can be
	 * reopened. Because they are static, they outlive a single instance of the screen.
	 */
	private static Integer selectedCategory;
	private static Integer selectedMonth;
	private static Integer selectedDate;
	private static Integer selectedLocation;

	/**
	 * Compared against actionStatus, which comes from the "Action Status" extra. DEFAULT_ACTION
	 * loads tasks by filter type, and FILTERED_ACTION loads a date range and status taken from
	 * further extras.
	 */
	private static int DEFAULT_ACTION = 1;
	private static int FILTERED_ACTION = 2;
	/**
	 * Compared against filterType, which comes from the "Filter Type" extra. TODAY, OVERDUE,
	 * UPCOMING and ALL choose the DAO query, and in filtered mode COMPLETED, PENDING and ALL also
	 * choose the wording of the count label.
	 */
	private static int FILTER_TODAY = 3;
	private static int FILTER_OVERDUE = 4;
	private static int FILTER_UPCOMING = 5;
	private static int FILTER_ALL = 6;
	private static int FILTER_COMPLETED = 7;
	private static int FILTER_PENDING = 8;

	/**
	 * When true, loadFilteredTasks replaces its list with the query that filterMode chooses, and
	 * showTaskTypes reports that nothing more can be shown once pageState is no longer 1.
	 */
	static boolean hasMoreItems = false;
	/**
	 * Set while displayTaskList scans month or date keys. After the scan it is true only if the
	 * comparison that ended the loop matched.
	 */
	private static boolean matchFound = false;
	/**
	 * Chooses the alternative query in loadFilteredTasks when hasMoreItems is set. Values 3 to 6
	 * each map to one DAO call, and any other value keeps the normal list.
	 */
	static int filterMode = 1;
	/**
	 * Broadcast actions this screen listens for between onResume and onPause; refreshAction goes
	 * to reloadReceiver and notifyChangedAction goes to taskTypeReceiver.
	 */
	public static String refreshAction = "com.lordero.taskease.locationaware.e.ACTION_TASKLIST_REFRESH";
	public static String notifyChangedAction = "com.lordero.taskease.locationaware.e.ACTION_TASKLIST_NOTIFY_CHNAGED";
	/**
	 * When it is 1, a child click hides actionMoreLayout.
	 */
	public static int actionMode = 0;

	/**
	 * Task type whose tasks are listed, with 0 meaning every type. It is sent to the entry screen
	 * as the task type id and reused by refreshList, so editTask and cloneTask, which overwrite
	 * it, also change what the next reload shows.
	 */
	int filterId;
	private SearchListDialog typeDialog;
	/**
	 * Task and row view that onPanelOpened updates when marking a task done or undone; both must
	 * be set before that callback runs.
	 */
	TaskRecord selectedTask;
	private View currentView;
	Typeface regularFont;
	Typeface boldFont;
	Typeface headerFont;
	private Intent entryIntent;
	Intent categoryAddIntent, categoryListIntent, favoriteIntent, formListIntent, helpIntent,
			nearestIntent, routeIntent, settingsIntent, taskListDashboardIntent;
	/**
	 * View id of the last clicked child, which carries the local task id. editTask, cloneTask,
	 * confirmDeleteTask and addForm all load their task through it.
	 */
	int taskId;
	TextView emptyText;
	private TextView addTaskText, taskCountText;
	TextView headerText;
	private ImageView centerAddImage;
	EditText filterInput;
	private LocationManager locationManager;
	/**
	 * Filled by startLocationTracking from LocationManager.isProviderEnabled; a check that throws
	 * leaves the previous value in place.
	 */
	private boolean hasGpsFix, hasNetworkFix, isBestProviderEnabled;
	private String bestProvider;
	private CustomLocationListener locationListener;
	/**
	 * Best fix seen so far, replaced only when AppUtils.isBetterLocation prefers the newcomer. It
	 * stays null until a provider reports or returns a last known location.
	 */
	private Location currentLocation;
	ExpandableListView taskListView;

	// Declare the database handles to access the database
	LocationDao locationDao;
	TaskRecord clickedTask;
	private FormTaskReferenceDao formTaskReferenceDao;
	TaskRecord currentTask;
	/**
	 * Task whose notes history was requested last. onListChanged reads its backend id and local
	 * id, so it must be set before that callback arrives.
	 */
	private TaskRecord notesTask;
	private RelativeLayout advancedLayout;
	Button appLogoButton;
	private Button dateButton, monthButton, taskTypeButton, notesButton,
			othersButton;
	ImageButton newFilterButton;
	ImageButton addTaskButton, searchHeaderButton, filterTypeButton;
	private LinearLayout editLayout, deleteLayout, cloneLayout, attachLayout,
			formLayout;
	Filter taskFilter;
	private Button popupOptionsButton;
	private RelativeLayout headerButtonLayout, centerButtonLayout;
	LinearLayout scrollView;
	ProgressDialog progressDialog;
	private int selectedViewId;
	int searchMode;
	private int currentDay, currentMonth, currentYear;
	/**
	 * Empty object sent as the body of every sync request from syncTasksFromServer.
	 */
	private JSONObject requestJson;
	ImageView filterHeaderSeparator, searchHeaderSeparator;
	/**
	 * One adapter per grouping, all created in onCreate and kept for the life of the screen.
	 * displayTaskList installs the one that matches groupBy, and refreshAdapter casts the
	 * installed adapter back by the same rule.
	 */
	TaskIdGroupAdapter categoryAdapter;
	ToDoGroupAdapter monthAdapter;
	TaskCodeGroupAdapter dateAdapter;
	TaskNameGroupAdapter locationAdapter;
	ToDoTaskGroupAdapter taskAdapter;
	/**
	 * Resend rows read when notes history is needed while offline.
	 */
	private ArrayList pendingResends;
	private LinearLayout spinnerEntryLayout;
	private int selectedCategoryId;
	private PopupMenuItem addCategoryItem;
	private PopupMenuItem addTaskItem;
	private PopupMenuItem categoryListItem;
	private PopupMenuItem settingsItem;
	private PopupMenuItem routeItem;
	private PopupMenuItem notificationsItem;
	private PopupMenuItem helpItem;
	private PopupMenuItem dashboardItem;
	private PopupMenuItem favoriteItem;
	private PopupMenuItem formsItem;
	private PopupMenuItem tipsItem;
	ActionMenu actionPopup;
	ArrayList<TaskRecord> categoryTasks, dateTasks, locationTasks, monthTasks, taskTasks, groupedByDateItems, groupedByIdItems, groupedByNameItems;
	ArrayList<TaskRecord> filteredItems;
	/**
	 * Sorted, duplicate-free group keys built by displayTaskList; onActivityResult searches them
	 * to find a group's index.
	 */
	ArrayList categoryKeys, monthKeys, dateKeys, locationKeys, taskKeys;
	ProgressDialog postDialog;
	private FormTypeDao formTypeDao;
	/**
	 * Read by onPanelOpened: null makes it do nothing, "DONE" in any letter case marks the
	 * selected task done, and any other value marks it undone.
	 */
	private String taskStatus;
	private SNotesTable sNotesTable;
	private Location gpsLocation, networkLocation;
	SNotesTable notesTable;
	private ResendTable resendTable;
	/**
	 * A single Tag reused for every resend row that saveDeletedTaskLocally writes; its fields are
	 * overwritten before each insert.
	 */
	private Tag deletedTag;
	/**
	 * Comma-separated ids that saveDeletedTaskLocally stores when a delete cannot reach the
	 * server; it must be non-null by then.
	 */
	String deletedIds;
	private TaskCountQueries taskCountQueries;
	private FormItemDao formItemDao;
	private TextView spinnerEntry, taskFilterHelp, filterHelp;
	private SwipeGestureDetector swipeDetector;
	int selectedCount;
	private SwipeRefreshLayout swipeContainer;
	NotesLocationUpdater notesLocationUpdater;
	TaskRecord actionTask;
	CalendarHelper calendarHelper;
	NotesHistoryDialog2 notesDialog;
	FileLogger fileLogger;
	String filterFromDate, filterToDate, filterTaskStatus;
	private int pageIndex = 0;
	private int pageOffset = 0;
	// 1 until the first task type has been loaded
	int pageState = 1;
	int refreshCount = 0;
	/**
	 * These strings match LocationManager.GPS_PROVIDER and NETWORK_PROVIDER, and
	 * startLocationTracking compares provider names against the same literals.
	 */
	private String gpsProvider = "gps", networkProvider = "network";
	/**
	 * Current grouping, compared case-insensitively with "Date", "Month", "Category", "Task" and
	 * "Location" throughout this class. onPause saves it under Constants.GROUP_BY_KEY, and
	 * setPanelState reads it back.
	 */
	String groupBy = "Date";
	/**
	 * Labels for the dialog that showFilterOptions builds; what each index does is decided by
	 * sortOptionListener.
	 */
	String[] filterOptions = { "All Tasks", "Today's Tasks", "Due Tasks",
			"Read Tasks", "Unread Tasks", "Assigned Tasks", "Created Tasks" };
	String[] groupOptions = { "Date", " Month", "Category", "Task", "Location" };
	/**
	 * Labels for the dialog that showOtherOptions builds, handled by otherOptionListener.
	 */
	String[] otherOptions = { "Add New Task", "Tasks' on Route" };
	private boolean reloadFlag = false;
	private int selectedLocId = 0;
	ArrayList tasks = new ArrayList<>();
	private ArrayList selectedTypes = new ArrayList<>();
	private ArrayList taskTypes = new ArrayList<>();
	/**
	 * Numeric codes for the groupings, from 0 to 5.
	 */
	protected final int groupDate = 0;
	protected final int groupMonth = 1;
	protected final int groupCategory = 2;
	protected final int groupTask = 3;
	protected final int groupLocation = 4;
	protected final int groupNone = 5;
	/**
	 * Kept in fields so onPause can dismiss them before the window goes away.
	 */
	AlertDialog alertDialog = null;
	private AlertDialog facebookDialog = null;
	ArrayList dateGroups = new ArrayList<>();
	ArrayList monthGroups = new ArrayList<>();
	ArrayList categoryGroups = new ArrayList<>();
	ArrayList taskGroups = new ArrayList<>();
	ArrayList locationGroups = new ArrayList<>();
	ArrayList otherGroups = new ArrayList<>();
	int selectedGroup = 0;
	private boolean hasLocation = false;
	private ArrayList historyNotes = new ArrayList<>();
	/**
	 * "0" means no calendar is set up, and resolveSyncFlag then leaves reminders alone; onResume
	 * reloads it from calendarHelper.
	 */
	String calendarId = "0";
	/**
	 * Replaced in onCreate by the "Action Status" extra.
	 */
	private int actionStatus = DEFAULT_ACTION;
	int filterType = 0;
	private FavoriteQueries favoriteQueries = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Tells onPanelClosed to close only the type dialog instead of finishing the activity; it is
	 * cleared after one use.
	 */
	boolean dismissOnClose = false;
	FormItemDao formDao = new FormItemDao();
	/**
	 * Local ids of the checked rows. onChildClick toggles an id in or out, and every reload
	 * through loadFilteredTasks or setPanelState empties the list.
	 */
	ArrayList<Integer> selectedIds = new ArrayList<>();
	boolean actionHandled = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it stays active while the screen is
	 * paused or stopped.
	 */
	private BroadcastReceiver logoutReceiver = new TodoListFinishReceiver(this);
	final Runnable refreshRunnable = new TaskListRunnable(this);

	/**
	 * Each listener below receives this activity and works through its package-visible fields and
	 * static helpers.
	 */
	View.OnClickListener unsyncedToastListener = new UnsyncedTaskToastListener(
			this);
	View.OnClickListener taskItemClickListener = new TaskItemClickListener3(
			this);
	View.OnClickListener taskItemActionListener = new TaskItemActionListener(
			this);
	View.OnClickListener todoItemClickListener = new TodoListItemClickListener(
			this);
	View.OnClickListener todoTagListener = new TodoTagClickListener(this);
	private View.OnClickListener todoRefreshListener = new TodoRefreshListener(
			this);
	private View.OnClickListener todoReloadListener = new TodoReloadListener(
			this);
	View.OnClickListener overlayHideListener = new OverlayHideListener(this);
	private View.OnClickListener todoToggleListener = new TodoToggleListener(
			this);
	private View.OnClickListener todoDateListener = new TodoDateListener(this);
	private View.OnClickListener markReadListener = new MarkReadClickListener(
			this);
	private View.OnClickListener markUnreadListener = new MarkUnreadClickListener(
			this);
	private View.OnClickListener cloneTaskListener = new CloneTaskClickListener(
			this);
	private View.OnClickListener todoOverlayListener = new TodoOverlayListener(
			this);
	private View.OnClickListener formsListener = new FormsClickListener(this);
	private View.OnClickListener todoAddListener = new TodoAddListener(this);
	private View.OnClickListener facebookPostListener = new FacebookPostClickListener2(
			this);
	private View.OnClickListener todoSearchToggleListener = new TodoSearchToggleListener(
			this);
	private View.OnClickListener dateSortListener = new DateSortListener(this);
	private View.OnClickListener monthSortListener = new MonthSortListener(
			this);
	private View.OnClickListener categorySortListener = new CategorySortListener(
			this);
	private View.OnClickListener taskSortListener = new TaskSortListener(this);
	private View.OnClickListener locationSortListener = new LocationSortListener(
			this);
	private View.OnClickListener todoCountListener = new TodoCountListener(this);
	private View.OnClickListener todoRefreshActionListener = new TodoRefreshActionListener(
			this);
	private View.OnClickListener todoDataListener = new TodoDataListener(this);
	private View.OnClickListener todoReloadAllListener = new TodoReloadAllListener(
			this);
	private View.OnClickListener todoSyncListener = new TodoSyncListener(this);
	private TextView.OnEditorActionListener todoEditorActionListener = new TodoEditorActionListener(
			this);
	private View.OnClickListener todoAddActionListener = new TodoAddActionListener(
			this);
	private TextWatcher searchFilterWatcher = new SearchFilterWatcher(this);
	DialogInterface.OnClickListener sortOptionListener = new SortOptionClickListener(
			this);
	private DialogInterface.OnClickListener groupOptionListener = new GroupOptionClickListener(
			this);
	DialogInterface.OnClickListener otherOptionListener = new OtherOptionClickListener(
			this);
	/**
	 * Registered in onResume and unregistered in onPause. The two lists must stay in step, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver refreshReceiver2 = new RefreshReceiver2(this);
	private BroadcastReceiver taskTypeReceiver = new TaskTypeReceiver(this);
	private BroadcastReceiver reloadReceiver = new ReloadReceiver(this);

	// Accessors used by the listener classes
	static void markPageLoaded(TestToDoList list) {
		// Lets listener classes mark the first page as loaded, which enables the "No more item's
		// to view" toast in loadTaskList.
		list.pageState = 0;
	}

	static void enableDismissOnClose(TestToDoList list) {
		// Makes the next onPanelClosed close only the type dialog instead of finishing the screen.
		list.dismissOnClose = true;
	}

	static void markActionHandled(TestToDoList list) {
		list.actionHandled = true;
	}

	/**
	 * Finds the task behind a tapped control and requests its notes history from the server. The
	 * row's id is the local task id and sits five parents above the tapped view, so a layout
	 * change that alters the nesting depth breaks this lookup. Only JSONException is caught; on
	 * that path the progress dialog is closed, a toast is shown and the failure is logged.
	 */
	protected final void loadNotesHistory(View view) {
		selectedViewId = ((View) view.getParent().getParent().getParent()
				.getParent().getParent()).getId();

		try {
			progressDialog
					.setMessage("Retrieving notes history for this task. Please wait...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			JSONObject jsonObj = new JSONObject();
			// The request needs the backend id, not the local one. notesTask is kept so that
			// onListChanged, which dismisses this same progressDialog, knows which task the reply
			// belongs to.
			notesTask = locationDao.loadLocAware(selectedViewId);
			jsonObj.put("taskID", notesTask.backendDbId);
			URI uri = URI
					.create("https://portal.example/service/readTaskNotesHistory.htm");
			D2SAsyncTasks notesHistoryTask = new D2SAsyncTasks(
					TestToDoList.this, uri, jsonObj);
			notesHistoryTask.getNotesHistoryFromServer(TestToDoList.this, selectedViewId);
		} catch (JSONException e) {
			Log.e("Exception", e.getMessage());
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(),
					"Unable to process the request now. Please try again later.",
					Toast.LENGTH_LONG).show();
			logException("GetNotesHistory", e.toString());
		}
	}

	/**
	 * Removes a task from favorites. On success it mirrors the change into the local task row and
	 * swaps the two icons: the addFavorite view inside layout becomes visible and the tapped view
	 * is hidden. On failure nothing local changes.
	 */
	protected final void removeFavorite(int taskId, View iview, View layout) {
		if (favoriteQueries == null) {
			favoriteQueries = new FavoriteQueries();
		}
		// FavoriteQueries.removeFavorite reports success as a boolean, while addFavorite below
		// returns a long that must be above 0.
		if (favoriteQueries.removeFavorite((long) taskId)) {
			Toast.makeText(getApplicationContext(), "REMOVED FROM FAVORITE LIST",
					Toast.LENGTH_SHORT).show();
			if (locationDao == null) {
				locationDao = new LocationDao(getApplicationContext());
			}
			// The favorite state lives in two places, the favorites table and isFavorite on the
			// task row, and this method changes both.
			TaskRecord task = locationDao.loadLocAware(taskId);
			task.isFavorite = 0;
			locationDao.updateLocAware(task);
			ImageView iview2 = (ImageView) layout
					.findViewById(R.id.addFavorite);
			iview2.setVisibility(View.VISIBLE);
			iview.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), "REMOVE FAVORITE FAILED!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counterpart of removeFavorite: on success it stores isFavorite 1, shows the removeFavorite
	 * icon inside layout and hides the tapped view.
	 */
	protected final void addFavorite(int taskId, View iview, View layout) {
		if (favoriteQueries == null) {
			favoriteQueries = new FavoriteQueries();
		}
		if (favoriteQueries.addFavorite(taskId) > 0L) {
			Toast.makeText(getApplicationContext(), "ADDED TO FAVORITE LIST",
					Toast.LENGTH_SHORT).show();
			if (locationDao == null) {
				locationDao = new LocationDao(getApplicationContext());
			}
			TaskRecord task = locationDao.loadLocAware(taskId);
			task.isFavorite = 1;
			locationDao.updateLocAware(task);
			ImageView iview2 = (ImageView) layout
					.findViewById(R.id.removeFavorite);
			iview2.setVisibility(View.VISIBLE);
			iview.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), "ADD TO FAVORITE FAILED!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the same request as loadNotesHistory, but for a local task id supplied by the caller
	 * instead of one read from the view tree. Its failure path dismisses the dialog without first
	 * checking whether it is showing.
	 */
	protected final void showNotesHistory(int statusId) {
		try {
			progressDialog
					.setMessage("Retrieving notes history for this task. Please wait...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			JSONObject jsonObj = new JSONObject();
			notesTask = locationDao.loadLocAware(statusId);
			jsonObj.put("taskID", notesTask.backendDbId);
			URI uri = URI
					.create("https://portal.example/service/readTaskNotesHistory.htm");
			D2SAsyncTasks notesHistoryTask = new D2SAsyncTasks(
					TestToDoList.this, uri, jsonObj);
			notesHistoryTask.getNotesHistoryFromServer(TestToDoList.this, statusId);
		} catch (JSONException e) {
			Log.e("Exception", e.getMessage());
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(),
					"Unable to process the request now. Please try again later.",
					Toast.LENGTH_LONG).show();
			logException("GetNotesHistory", e.toString());
		}
	}

	/**
	 * Sends the task's notes and the given location to the server when a network is available.
	 * Offline it only shows a toast and stores nothing.
	 */
	private void updateLocationOnServer(int notesStatusId, Location location) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {
			TaskRecord task = locationDao.loadLocAware(notesStatusId);
			URI uri = URI
					.create("https://portal.example/service/updateNotesMobileService.htm");
			D2SAsyncTasks snotesAsyncTask = new D2SAsyncTasks(
					TestToDoList.this, uri, task, location);
			snotesAsyncTask.updateNotesToServer(TestToDoList.this, location);
		}
	}

	/**
	 * Sends a status change for a backend task id. statusId is the task's groupId, which
	 * onPanelOpened sets to 1 for done and 0 for undone. Offline it only shows a toast.
	 */
	private void updateTaskStatus(String taskId, int statusId, Location location) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {
			URI uri = URI
					.create("https://portal.example/service/taskStatusUpdateMobileService.htm");
			D2SAsyncTasks statusUpdateTask = new D2SAsyncTasks(
					TestToDoList.this, uri, taskId, statusId, location);
			statusUpdateTask.updateTaskStatusToServer(TestToDoList.this, location);
		}
	}

	/**
	 * Opens the form entry screen for the last clicked task, but only when its task type has at
	 * least one form type; otherwise it shows a toast. The extras carry the local id, the task
	 * type id, the backend id and an "Add" entry status.
	 */
	protected final void addForm() {
		if (formTypeDao == null) {
			formTypeDao = new FormTypeDao();
		}
		clickedTask = locationDao.loadLocAware(taskId);
		int formTypeId = locationDao.getTaskTypeId(clickedTask.id);
		if (formTypeDao.getFormTypeNamesByTaskType(formTypeId).size() != 0) {
			Intent intent = new Intent(TestToDoList.this, FormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("locID", clickedTask.id);
			bundle.putInt("taskType", formTypeId);
			bundle.putString("backendDBId", clickedTask.backendDbId);
			bundle.putString("EntryStatus", "Add");
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(
					getApplicationContext(),
					"No form fields.So unable to put forms for this task",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Confirmation shown in form-assign mode after a task is clicked. The yes handler performs the
	 * assignment and the no handler gets the dialog so it can close it. The transparent window
	 * background lets the custom layout draw its own frame.
	 */
	protected final void confirmAddForm() {
		final Dialog dialog = new Dialog(TestToDoList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		TextView text = (TextView) dialog.findViewById(R.id.infoTxt);
		text.setText("Are you sure, you want to add form for this task?");
		Button yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		yesButton.setText("Sure");
		yesButton.setOnClickListener(new ConfirmAssignClickListener(this,
				dialog));
		Button noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		noButton.setText("Never mind");
		noButton.setOnClickListener(new DismissDialogClickListener2(this,
				dialog));
		dialog.show();
	}

	/**
	 * A reference id of "0" marks a task with no server record, so there are no documents to open.
	 * Any other value opens the document list with reference type "T".
	 */
	static void openDocuments(TestToDoList list, String referenceId) {
		if (!referenceId.equalsIgnoreCase("0")) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(list, DocumentListAcitivty.class);
			bundle.putString("ReferenceID", referenceId);
			bundle.putString("ReferenceType", "T");
			intent.putExtras(bundle);
			list.startActivity(intent);
		} else {
			Toast.makeText(list.getApplicationContext(),
					"Unable to show document for this local task",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Opens the entry screen in "Clone" mode for the last clicked task. selectedLocId, filterId
	 * and selectedCategoryId are set first because openTaskEntry copies them into the intent.
	 * readStatus changes only on the loaded copy and is not saved. Nothing happens while the
	 * in-memory list is empty.
	 */
	protected final void cloneTask() {
		actionTask = locationDao.loadLocAware(taskId);
		actionTask.readStatus = 1;
		if (tasks.size() != 0) {
			selectedLocId = actionTask.id;
			filterId = actionTask.taskTypeId;
			selectedCategoryId = actionTask.locationId;
			openTaskEntry("Clone", "", "", "");
		}
	}

	/**
	 * Asks for confirmation before deleting the last clicked task; the yes and no handlers receive
	 * the dialog so they can close it. selectedLocId is set even when the list is empty and no
	 * dialog appears.
	 */
	protected final void confirmDeleteTask() {
		actionTask = locationDao.loadLocAware(taskId);
		actionTask.readStatus = 1;
		selectedLocId = actionTask.id;
		if (tasks.size() != 0) {
			Dialog dialog = AppUtils.createConfirmDialog(this);
			TextView text = (TextView) dialog.findViewById(R.id.infoTxt);
			text.setText("Are you sure,You want to delete the Task ?");
			Button yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
			yesButton.setText("Sure");
			Button noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
			noButton.setText("Not now");
			yesButton.setOnClickListener(new DeleteConfirmClickListener(this,
					dialog));
			noButton.setOnClickListener(new DeleteCancelClickListener(this,
					dialog));
			dialog.show();
		}
	}

	/**
	 * Opens the entry screen in "Edit" mode for the last clicked task and hides the action bar. In
	 * form-assign mode the activity also finishes, which leaves the entry screen on top.
	 */
	protected final void editTask() {
		actionTask = locationDao.loadLocAware(taskId);
		actionTask.readStatus = 1;
		selectedLocId = actionTask.id;
		filterId = actionTask.taskTypeId;
		selectedCategoryId = actionTask.locationId;
		openTaskEntry("Edit", "", "", "");
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
		if (AppState.formAssignMode) {
			finish();
			scrollView.setVisibility(View.GONE);
		}
		scrollView.setVisibility(View.GONE);
	}

	/**
	 * With an empty search box, the list is reloaded from the database for the current filter type
	 * and task type. Otherwise the adapter for the current grouping filters its rows by the typed
	 * text. A groupBy value that matches none of the five names does nothing.
	 */
	protected final void applyFilter() {
		if (this.filterInput.getText().toString().equalsIgnoreCase("")) {
			loadFilteredTasks(this.filterType, this.filterId);
		} else if (this.groupBy.equalsIgnoreCase("Category")) {
			this.categoryAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		} else if (this.groupBy.equalsIgnoreCase("Month")) {
			this.monthAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		} else if (this.groupBy.equalsIgnoreCase("Date")) {
			this.dateAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		} else if (this.groupBy.equalsIgnoreCase("Location")) {
			this.locationAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		} else if (this.groupBy.equalsIgnoreCase("Task")) {
			this.taskAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		}
	}

	/**
	 * Sets the screen up in a fixed order: views and fonts, popup menu items, listeners, data
	 * access objects and adapters, then the launch extras, and only after those the first load.
	 * The extras must be present, because getExtras() is read without a null check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyoftesttodolist_blue);
		this.swipeDetector = new SwipeGestureDetector(this);
		this.fileLogger = FileLogger.getInstance();
		this.formItemDao = new FormItemDao();
		// All three typefaces are loaded from the same asset file.
		this.regularFont = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		this.headerFont = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		this.boldFont = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		this.calendarHelper = HelperProvider.getOrCreateHelper(
				getApplicationContext(), this);
		this.progressDialog = new ProgressDialog(this);
		this.sNotesTable = new SNotesTable();
		this.progressDialog.setMessage("Posting. Please wait...");
		this.filterHeaderSeparator = (ImageView) findViewById(R.id.filterHeaderSeparator);
		this.searchHeaderSeparator = (ImageView) findViewById(R.id.searchHeaderSeparator);
		this.dateButton = (Button) findViewById(R.id.date_bbtn);
		this.monthButton = (Button) findViewById(R.id.month_bbtn);
		this.taskTypeButton = (Button) findViewById(R.id.tasktype_bbtn);
		this.notesButton = (Button) findViewById(R.id.notes_bbtn);
		this.othersButton = (Button) findViewById(R.id.others_bbtn);
		this.addTaskButton = (ImageButton) findViewById(R.id.addTaskBtn);
		this.appLogoButton = (Button) findViewById(R.id.appLogo);
		this.filterTypeButton = ((ImageButton) findViewById(R.id.filterTypeBtn));
		this.newFilterButton = ((ImageButton) findViewById(R.id.newfilterBtn));
		this.spinnerEntry = ((TextView) findViewById(R.id.spinner_entry));
		this.spinnerEntryLayout = ((LinearLayout) findViewById(R.id.spinner_entry_lay));
		this.searchHeaderButton = ((ImageButton) findViewById(R.id.searchHeader));
		this.taskCountText = ((TextView) findViewById(R.id.C_task_Cnt_Txt));
		this.emptyText = ((TextView) findViewById(R.id.T_empty));
		this.emptyText.setText("No Tasks Exist");
		this.addTaskText = ((TextView) findViewById(R.id.add_taskTxt));
		this.headerText = ((TextView) findViewById(R.id.headerText));
		this.editLayout = ((LinearLayout) findViewById(R.id.edit_lay));
		this.deleteLayout = ((LinearLayout) findViewById(R.id.delete_lay));
		this.cloneLayout = ((LinearLayout) findViewById(R.id.clone_lay));
		this.formLayout = ((LinearLayout) findViewById(R.id.form_lay));
		this.attachLayout = ((LinearLayout) findViewById(R.id.attach_lay));
		actionMoreLayout = ((LinearLayout) findViewById(R.id.action_more_lay));
		actionMoreLayout.setVisibility(View.GONE);
		this.taskFilterHelp = ((TextView) findViewById(R.id.taskfilter_help_overlay));
		this.filterHelp = ((TextView) findViewById(R.id.filter_help_overlay));
		this.advancedLayout = ((RelativeLayout) findViewById(R.id.advtLayout));
		this.filterInput = ((EditText) findViewById(R.id.todolistfilter));
		this.popupOptionsButton = ((Button) findViewById(R.id.popupOptionsBtn));
		this.centerAddImage = ((ImageView) findViewById(R.id.center_add));
		this.headerButtonLayout = ((RelativeLayout) findViewById(R.id.headerBtnLayout));
		this.centerButtonLayout = ((RelativeLayout) findViewById(R.id.centerBtLayout));
		this.scrollView = ((LinearLayout) findViewById(R.id.my_scrollview));
		this.scrollView.setVisibility(View.GONE);
		this.swipeContainer = ((SwipeRefreshLayout) findViewById(R.id.swipe_container));
		this.swipeContainer.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		this.taskListView = ((ExpandableListView) findViewById(R.id.testtodoList));
		// Places the group indicator near the right edge, between 50 dp and 10 dp in from the
		// screen width. For example, a width of 1080 px at density 3 gives bounds 930 to 1050. API
		// 18 and above use the relative variant, whose bounds follow the layout direction.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int indicatorGroupHeightInPixels = displayMetrics.widthPixels;
		if (Build.VERSION.SDK_INT < 18) {
			this.taskListView.setIndicatorBounds(indicatorGroupHeightInPixels
					- dpToPx(50.0F), indicatorGroupHeightInPixels
					- dpToPx(10.0F));
		} else {
			this.taskListView.setIndicatorBoundsRelative(
					indicatorGroupHeightInPixels - dpToPx(50.0F),
					indicatorGroupHeightInPixels - dpToPx(10.0F));
		}
		registerForContextMenu(this.taskListView);
		setTitle("Task List");

		this.headerText.setText("Task List");
		// Items for the popup action menu; each one gets its own listener class bound to this
		// activity.
		this.routeItem = new PopupMenuItem();
		this.routeItem.setTitle("Tasks on Route");
		this.routeItem.setIcon(getResources().getDrawable(
				R.drawable.popup_getroute));
		this.routeItem.setClickListener(new RouteClickListener3(TestToDoList.this));
		this.favoriteItem = new PopupMenuItem();
		this.favoriteItem.setTitle("Favorite List");
		this.favoriteItem.setIcon(getResources().getDrawable(
				R.drawable.popup_favtasklist));
		this.favoriteItem.setClickListener(new FavoriteClickListener(TestToDoList.this));
		this.dashboardItem = new PopupMenuItem();
		this.dashboardItem.setTitle("Task List Dashboard");
		this.dashboardItem.setIcon(getResources().getDrawable(
				R.drawable.popup_taskdashboard));
		this.dashboardItem
				.setClickListener(new TaskListDashboardClickListener3(TestToDoList.this));
		this.formsItem = new PopupMenuItem();
		this.formsItem.setTitle("Forms");
		this.formsItem.setIcon(getResources().getDrawable(R.drawable.popup_form));
		this.formsItem.setClickListener(new FormsListClickListener4(TestToDoList.this));
		this.addTaskItem = new PopupMenuItem();
		this.addTaskItem.setTitle("Add New Task");
		this.addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		this.addTaskItem.setClickListener(new AddTaskClickListener3(TestToDoList.this));
		this.categoryListItem = new PopupMenuItem();
		this.categoryListItem.setTitle("Category List");
		this.categoryListItem.setIcon(getResources().getDrawable(
				R.drawable.popup_catlist));
		this.categoryListItem
				.setClickListener(new CategoryListClickListener4(TestToDoList.this));
		this.addCategoryItem = new PopupMenuItem();
		this.addCategoryItem.setTitle("Add New Category");
		this.addCategoryItem.setIcon(getResources().getDrawable(
				R.drawable.popup_add));
		this.addCategoryItem
				.setClickListener(new CategoryAddClickListener2(TestToDoList.this));
		this.notificationsItem = new PopupMenuItem();
		this.notificationsItem.setTitle("Notifications");
		this.notificationsItem.setIcon(getResources().getDrawable(
				R.drawable.popup_notification));
		this.notificationsItem.setClickListener(new NearestClickListener(TestToDoList.this));
		this.settingsItem = new PopupMenuItem();
		this.settingsItem.setTitle("Settings");
		this.settingsItem.setIcon(getResources().getDrawable(
				R.drawable.popup_settings));
		this.settingsItem.setClickListener(new SettingsClickListener4(TestToDoList.this));
		this.helpItem = new PopupMenuItem();
		this.helpItem.setTitle("Help");
		this.helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		this.helpItem.setClickListener(new HelpClickListener2(TestToDoList.this));
		this.tipsItem = new PopupMenuItem();
		this.tipsItem.setTitle("Quick Tips");
		this.tipsItem.setIcon(getResources().getDrawable(R.drawable.popup_tips));
		this.tipsItem.setClickListener(new ToolbarDismissClickListener(this));
		this.taskFilterHelp.setTypeface(this.boldFont);
		this.filterHelp.setTypeface(this.boldFont);
		this.filterInput.setTypeface(this.regularFont);
		this.filterInput.requestFocus();
		this.emptyText.setTypeface(this.regularFont);
		this.addTaskText.setTypeface(this.regularFont);
		this.headerText.setTypeface(this.regularFont);
		this.taskCountText.setTypeface(this.regularFont);
		// The bottom action bar entries (edit, delete, clone, forms and attach) get their
		// listeners here; the task they act on is taken from taskId.
		this.popupOptionsButton.setOnClickListener(new TodoEmptyCheckListener(this));
		this.centerAddImage.setOnClickListener(this.todoAddListener);
		this.swipeContainer.setOnRefreshListener(this);
		this.appLogoButton.setOnClickListener(this.todoOverlayListener);
		this.editLayout.setOnClickListener(this.todoReloadListener);
		this.deleteLayout.setOnClickListener(this.todoDataListener);
		this.cloneLayout.setOnClickListener(this.cloneTaskListener);
		this.formLayout.setOnClickListener(this.formsListener);
		this.attachLayout.setOnClickListener(this.todoDateListener);
		this.filterTypeButton.setOnClickListener(new FilterOptionsClickListener(this));
		this.newFilterButton.setOnClickListener(this.todoReloadAllListener);
		this.addTaskButton.setOnClickListener(this.todoAddActionListener);
		this.dateButton.setOnClickListener(this.dateSortListener);
		this.monthButton.setOnClickListener(this.monthSortListener);
		this.taskTypeButton.setOnClickListener(this.taskSortListener);
		this.notesButton.setOnClickListener(this.categorySortListener);
		this.othersButton.setOnClickListener(this.locationSortListener);
		this.spinnerEntryLayout.setOnClickListener(this.todoToggleListener);
		this.searchHeaderButton
				.setOnClickListener(this.todoSearchToggleListener);
		this.filterInput.setOnEditorActionListener(this.todoEditorActionListener);
		Context context = getApplicationContext();
		this.locationDao = new LocationDao(context);
		this.notesTable = new SNotesTable();
		this.taskListView.setOnChildClickListener(this);
		this.requestJson = new JSONObject();
		// Each adapter starts empty and is set on the list view in turn. Only the last call takes
		// effect, so taskAdapter stays installed until displayTaskList installs the one for
		// groupBy.
		ArrayList tasks = new ArrayList();
		ArrayList categories = new ArrayList();
		this.categoryAdapter = new TaskIdGroupAdapter(this, tasks, categories);
		this.taskListView.setAdapter(this.categoryAdapter);
		tasks = new ArrayList();
		categories = new ArrayList();
		this.monthAdapter = new ToDoGroupAdapter(this, tasks, categories);
		this.taskListView.setAdapter(this.monthAdapter);
		tasks = new ArrayList();
		categories = new ArrayList();
		this.dateAdapter = new TaskCodeGroupAdapter(this, tasks, categories);
		this.taskListView.setAdapter(this.dateAdapter);
		tasks = new ArrayList();
		categories = new ArrayList();
		this.locationAdapter = new TaskNameGroupAdapter(this, tasks, categories);
		this.taskListView.setAdapter(this.locationAdapter);
		tasks = new ArrayList();
		categories = new ArrayList();
		this.taskAdapter = new ToDoTaskGroupAdapter(this, tasks, categories);
		this.taskListView.setAdapter(this.taskAdapter);
		// Bundle.getInt returns 0 for a missing key. A launch without "Action Status" therefore
		// leaves actionStatus at 0, which loadTaskList treats like range mode because it is not
		// DEFAULT_ACTION.
		Bundle bundle = getIntent().getExtras();
		this.actionStatus = bundle.getInt("Action Status");
		this.filterType = bundle.getInt("Filter Type");
		// Range values are read only in filtered mode; otherwise they stay null.
		if (this.actionStatus == FILTERED_ACTION) {
			this.filterFromDate = bundle.getString("Filter From Date");
			this.filterToDate = bundle.getString("Filter To Date");
			this.filterTaskStatus = bundle.getString("Filter Task Status");
		}
		this.filterInput.addTextChangedListener(this.searchFilterWatcher);

		// Listens for the logout broadcast for the whole life of the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.package.ACTION_LOGOUT");
		registerReceiver(this.logoutReceiver, filter);

		// Same dispatch as applyFilter, except that an empty box calls loadTaskList, which goes
		// through the task type choice, instead of reloading the current type directly.
		if (this.filterInput.getText().toString().equalsIgnoreCase(""))
			loadTaskList(this.filterType);
		else if (this.groupBy.equalsIgnoreCase("Category"))
			this.categoryAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		else if (this.groupBy.equalsIgnoreCase("Month"))
			this.monthAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		else if (this.groupBy.equalsIgnoreCase("Date"))
			this.dateAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		else if (this.groupBy.equalsIgnoreCase("Location"))
			this.locationAdapter.getFilter().filter(
					this.filterInput.getText().toString());
		else if (this.groupBy.equalsIgnoreCase("Task"))
			this.taskAdapter.getFilter().filter(
					this.filterInput.getText().toString());
	}

	/**
	 * Turns a list of tasks into per-type counts and decides what to show next. With several types
	 * it appends a synthetic entry with id 0 named "View all tasks", carrying the sums of count,
	 * position and flags, and shows a SearchListDialog; for example, types with 3 and 5 tasks give
	 * a total of 8. With exactly one type, that type opens directly. With none, a toast is shown.
	 */
	private void showTaskTypes(ArrayList taskTypeList) {
		TaskCountQueries countQueries = new TaskCountQueries();
		selectedTypes = taskTypeList;
		// The counts cover only completed tasks when the filter type is FILTER_COMPLETED.
		int completedOnly = filterType == FILTER_COMPLETED ? 1 : 0;
		taskTypes = countQueries.getTaskCountsByTypeIds(
				AppUtils.join(AppUtils.toIdList(selectedTypes), ","),
				completedOnly);
		// In form-assign mode, counts for the selected form's type replace the counts computed
		// above, using 0 when no form is selected.
		if (AppState.formAssignMode) {
			taskTypes = countQueries
					.getTaskCountsByFormType((FormsList.selectedForm != null) ? FormsList.selectedForm.formTypeId
							: 0);
		}
		if (taskTypes.size() != 0) {
			if (taskTypes.size() != 1) {
				int flagCount = 0;
				int count = 0;
				int completedCount = 0;
				for (Project task : (ArrayList<Project>) taskTypes) {
					count += task.count;
					completedCount += task.position;
					flagCount = task.flags + flagCount;
				}
				Project allTask = new Project();
				allTask.count = count;
				allTask.flags = flagCount;
				allTask.position = completedCount;
				allTask.id = 0;
				allTask.name = "View all tasks";
				taskTypes.add(allTask);
				typeDialog = new SearchListDialog(TestToDoList.this,
						TestToDoList.this, taskTypes);
				typeDialog.setTitleText("Select Task type To view Task");
				typeDialog.show();
				return;
			}
			// filterId is set before the branch, so refreshList reloads this type later even when
			// only the toast is shown.
			this.filterId = ((Project) taskTypes.get(0)).id;
			if (pageState != 1 && hasMoreItems) {
				Toast.makeText(this, "No more item's to view...",
						Toast.LENGTH_SHORT).show();
			} else {
				// Marks the first page as loaded before opening the only available type.
				this.pageState = 0;
				setPanelState(((Project) this.taskTypes.get(0)).id);
			}
		} else {
			Toast.makeText(TestToDoList.this,
					"No Task Exists.Please try again later!..",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receivers and location tracking start here and stop in onPause. The list is therefore
	 * reloaded, and a new posting dialog created, each time the screen returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(this.refreshReceiver2, new IntentFilter(
				"com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE"));
		registerReceiver(this.reloadReceiver, new IntentFilter(refreshAction));
		registerReceiver(this.taskTypeReceiver, new IntentFilter(
				notifyChangedAction));

		// A new dialog is created on each resume; onPause dismisses it if it is showing.
		this.postDialog = new ProgressDialog(this);
		this.postDialog.setMessage("Posting. Please wait...");
		// Reloaded on every resume; resolveSyncFlag reads it before touching reminders.
		this.calendarId = this.calendarHelper.getCalendarId();

		startLocationTracking();
		if (PreferenceStore.getBoolean2(this, "Is_TaskList_Launch_First", true)) {
			this.taskListView.getCount();
		}
		refreshList();
	}

	/**
	 * Starts background sync only after onResume, including its list reload, has finished.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		AppProcessUtils.startSyncTask(getApplicationContext());
	}

	/**
	 * Broadcasts that no form is assigned, using task id "0", task type 0 and assigned 0.
	 */
	static void broadcastFormUnassigned(TestToDoList list) {
		Intent intent = new Intent(
				"com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED");
		intent.putExtra("TaskId", "0");
		intent.putExtra("TaskTypeId", 0);
		intent.putExtra("Assigned", 0);
		list.sendBroadcast(intent);
	}

	/**
	 * Registers the shared listener with every provider and picks a starting fix from last known
	 * locations. When GPS and network are both enabled and both have a last fix,
	 * AppUtils.isBetterLocation chooses between them; otherwise GPS is tried first and then
	 * network. Failures of the enabled checks are only logged.
	 */
	private void startLocationTracking() {
		SharedPreferences prefDetails = getSharedPreferences(
				"TODOLAPreferenceFile", Context.MODE_PRIVATE);
		Float.parseFloat(prefDetails.getString("NearestDistance",
				Constants.DEFAULT_NEAREST_DISTANCE));
		Integer.parseInt(prefDetails.getString("Minimum Time",
				Constants.DEFAULT_MINIMUM_TIME));
		this.locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		if (this.locationListener == null) {
			this.locationListener = new CustomLocationListener(this);
		}
		Criteria locationCriteria = new Criteria();
		// 1 and 2 are Criteria.ACCURACY_FINE and Criteria.POWER_MEDIUM; getBestProvider with true
		// returns only an enabled provider, or null if there is none.
		locationCriteria.setAccuracy(1);
		locationCriteria.setAltitudeRequired(false);
		locationCriteria.setBearingRequired(false);
		locationCriteria.setCostAllowed(true);
		locationCriteria.setPowerRequirement(2);
		this.bestProvider = this.locationManager.getBestProvider(
				locationCriteria, true);

		// Reset so that a fix from an earlier resume does not count unless one is found again.
		this.hasLocation = false;
		if (this.bestProvider != null) {
			try {
				this.isBestProviderEnabled = this.locationManager
						.isProviderEnabled(this.bestProvider);
			} catch (Exception e) {
				logException("GetLocationValues", e.toString());
			}
		} else {
			this.isBestProviderEnabled = false;
		}
		try {
			this.hasGpsFix = this.locationManager
					.isProviderEnabled(this.gpsProvider);
		} catch (Exception e) {
			logException("GetLocationValues", e.toString());
		}
		try {
			this.hasNetworkFix = this.locationManager
					.isProviderEnabled(this.networkProvider);
		} catch (Exception e) {
			logException("GetLocationValues", e.toString());
		}
		// A minimum time of 0 ms and a minimum distance of 0 m ask every provider for updates as
		// often as it produces them.
		for (String provider : this.locationManager.getAllProviders()) {
			this.locationManager.requestLocationUpdates(provider, 0L, 0.0F,
					this.locationListener);
			if (provider.equals("gps")) {
				this.gpsLocation = this.locationManager
						.getLastKnownLocation(provider);
			} else if (provider.equals("network")) {
				this.networkLocation = this.locationManager
						.getLastKnownLocation(provider);
			}
		}
		boolean gpsBasedLocationAvailable = this.hasGpsFix
				&& this.hasNetworkFix && this.gpsLocation != null
				&& this.networkLocation != null;
		if (gpsBasedLocationAvailable) {
			if (AppUtils.isBetterLocation(this.gpsLocation,
					this.networkLocation)) {
				this.currentLocation = this.gpsLocation;
				this.hasLocation = true;
			} else {
				this.currentLocation = this.networkLocation;
				this.hasLocation = true;
			}
		}
		// Fallbacks used when the comparison above could not run. A null last known location
		// leaves hasLocation false and moves on to the next provider.
		if ((!this.hasLocation) && (this.hasGpsFix)) {
			this.locationManager.requestLocationUpdates(this.gpsProvider, 0L,
					0.0F, this.locationListener);
			this.currentLocation = this.locationManager
					.getLastKnownLocation(this.gpsProvider);
			if (this.currentLocation != null) {
				this.hasLocation = true;
			}
		}
		if ((!this.hasLocation) && (this.hasNetworkFix)) {
			this.locationManager.requestLocationUpdates(this.networkProvider,
					0L, 0.0F, this.locationListener);
			this.currentLocation = this.locationManager
					.getLastKnownLocation(this.networkProvider);
			if (this.currentLocation != null) {
				this.hasLocation = true;
			}
		}
		// currentLocation is non-null whenever hasLocation is true at this point, so reading its
		// coordinates here is sound.
		if (this.hasLocation) {
			this.fileLogger.logAction("TaskList", "GetLocationValues",
					"Fetching the current location at page startup(which can be the last known location)",
					this.currentLocation.getLatitude(),
					this.currentLocation.getLongitude(),
					this.currentLocation.getProvider(),
					this.currentLocation.getAccuracy());
		} else {
			this.fileLogger
					.logMessage("TaskList - GetLocationValues - Location not available");
		}
	}

	/**
	 * Stops location updates. The manager is fetched again if it was never set, so removeUpdates
	 * always has an instance to call; receivers are left to onPause and onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (this.locationListener != null) {
			if (this.locationManager != null) {
				this.locationManager.removeUpdates(this.locationListener);
			} else {
				this.locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
				this.locationManager.removeUpdates(this.locationListener);
			}
		}
		this.fileLogger.logMessage("Task List - onStop() - onStop() is called. Unregistering the location listeners");
	}

	/**
	 * Pairs with the logout receiver registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.logoutReceiver != null) {
			unregisterReceiver(this.logoutReceiver);
		}
	}

	/**
	 * Handles the return from the entry screen, which openTaskEntry starts with request code 1.
	 * The "Updated Flag" extra is a number in string form: 0 means nothing changed, 2 reloads
	 * only, and any other non-zero value reloads and reopens the group that holds the task by
	 * matching the saved group key. With Task grouping nothing is reloaded here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if ((resultCode == RESULT_OK) && (requestCode == 1) && (intent != null)) {
			try {
				// A missing or non-numeric extra throws, and the catch below logs it.
				int refreshFlag = Integer.parseInt(intent
						.getStringExtra("Updated Flag"));
				if (refreshFlag != 0) {
					int monthIndex = 0;

					if (groupBy.equalsIgnoreCase("Month")) {
						refreshList();

						if (refreshFlag != 2) {
							// The index defaults to 0, so the first group opens if the saved key
							// is gone. For example, keys [201, 203, 205] and a saved key of 203
							// give index 1.
							for (int i = 0; i < monthKeys.size(); i++) {
								if (selectedMonth.equals(monthKeys.get(i))) {
									monthIndex = i;
									break;
								}
							}
							// Only groupIndex is collapsed; any other open groups stay open.
							taskListView.collapseGroup(groupIndex);
							taskListView.expandGroup(monthIndex);
							taskListView.setSelection(monthIndex);
						}
					} else if (groupBy.equalsIgnoreCase("Category")) {
						refreshList();

						if (refreshFlag != 2) {
							for (int i = 0; i < categoryKeys.size(); i++) {
								if (selectedCategory.equals(categoryKeys.get(i))) {
									monthIndex = i;
									break;
								}
							}
							taskListView.collapseGroup(groupIndex);
							taskListView.expandGroup(monthIndex);
							taskListView.setSelection(monthIndex);
						}
					} else if (groupBy.equalsIgnoreCase("Location")) {
						refreshList();

						if (refreshFlag != 2) {
							for (int i = 0; i < locationKeys.size(); i++) {
								if (selectedLocation.equals(locationKeys.get(i))) {
									monthIndex = i;
									break;
								}
							}
							taskListView.collapseGroup(groupIndex);
							taskListView.expandGroup(monthIndex);
							taskListView.setSelection(monthIndex);
						}
					} else if (groupBy.equalsIgnoreCase("Date")) {
						// Date grouping expands the found group without collapsing the previous
						// one.
						refreshList();

						if (refreshFlag != 2) {
							for (int i = 0; i < dateKeys.size(); i++) {
								if (selectedDate.equals(dateKeys.get(i))) {
									monthIndex = i;
									break;
								}
							}
							taskListView.expandGroup(monthIndex);
							taskListView.setSelection(monthIndex);
						}
					}
				}
			} catch (Exception e) {
				// Any failure ends here and is only logged, including a null saved key when no
				// child was clicked beforehand.
				e.printStackTrace();
				if (fileLogger == null) {
					fileLogger = FileLogger.getInstance();
				}
				fileLogger.logMessage("TodoList page ---> OnActivityResult --->"
						+ e.getMessage());
			}
		}
	}

	/**
	 * Undoes onResume: receivers are unregistered, dialogs are closed so they do not leak the
	 * window, location updates are removed, and the grouping is saved.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(this.refreshReceiver2);
		unregisterReceiver(this.reloadReceiver);
		unregisterReceiver(this.taskTypeReceiver);
		if (this.alertDialog != null) {
			this.alertDialog.dismiss();
		}
		if (this.facebookDialog != null) {
			this.facebookDialog.dismiss();
		}
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		if ((this.postDialog != null) && (this.postDialog.isShowing())) {
			this.postDialog.dismiss();
		}
		if (this.locationListener != null) {
			if (this.locationManager != null) {
				this.locationManager.removeUpdates(this.locationListener);
			} else {
				this.locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
				this.locationManager.removeUpdates(this.locationListener);
			}
		}
		// setPanelState reads this back the next time a real task type is opened.
		PreferenceStore.putString(getApplicationContext(),
				Constants.GROUP_BY_KEY, this.groupBy);
		this.fileLogger.logMessage("Task List - onPause() - 0nPause() is called. Unregistering the location listeners");
	}

	/**
	 * Handles only the help item but returns true for every item, so no item falls through to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.help) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setIcon(R.drawable.info_new_tray);
			alertDialogBuilder.setTitle("Info");
			alertDialogBuilder
					.setMessage("Long-Press on an Item to Edit or Delete it.");
			alertDialogBuilder.setNegativeButton("OK",
					new DismissDialogListener11(this));
			this.alertDialog = alertDialogBuilder.create();
			this.alertDialog.show();
		}
		return true;
	}

	/**
	 * Pulls tasks from the server with an empty request body. The refresh spinner is stopped here
	 * on each early failure, and onStopChanged stops it as well.
	 */
	private void syncTasksFromServer() {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
			this.swipeContainer.setRefreshing(false);
		} else {
			try {
				URI uri = URI
						.create("https://portal.example/service/request.htm");
				D2SAsyncTasks importTasksAsyncTask = new D2SAsyncTasks(
						TestToDoList.this, uri, requestJson);
				// This activity is passed as the listener for the sync result.
				importTasksAsyncTask.updateTaskFromServer((SearchPanelListener) this);
			} catch (Exception e) {
				e.printStackTrace();
				logException("SyncTasksFromAdminPortal", e.toString());
				this.swipeContainer.setRefreshing(false);
			}
		}
	}

	/**
	 * No item is preselected (-1), and otherOptionListener handles the choice.
	 */
	static void showOtherOptions(TestToDoList list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(list);
		builder.setTitle("Other Options");
		builder.setSingleChoiceItems(list.otherOptions, -1,
				list.otherOptionListener);
		list.alertDialog = builder.create();
		list.alertDialog.show();
	}

	/**
	 * A custom title view replaces the default title so it can carry the title bar background and
	 * white, centered text.
	 */
	static void showFilterOptions(TestToDoList list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(list);
		TextView titleView = new TextView(list);
		titleView.setText("Filter By");
		titleView.setBackgroundResource(R.drawable.title_barr);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(20.0F);
		builder.setCustomTitle(titleView);
		builder.setIcon(R.drawable.sort_icon);
		builder.setSingleChoiceItems(list.filterOptions, sortIndex,
				list.sortOptionListener);
		list.alertDialog = builder.create();
		list.alertDialog.show();
	}

	/**
	 * Keeps only the records whose category string equals today's date as produced by
	 * AppUtils.formatDate. Calendar months start at 0, hence the +1: on 5 March the call is
	 * formatDate(year, 3, 5). The result is a new list, and the input list is not changed.
	 */
	protected final ArrayList filterTodayTasks(ArrayList taskRecords) {
		loadCurrentDate();
		ArrayList filteredTaskRecords = new ArrayList<>();
		filteredTaskRecords.clear();
		String currentDate = AppUtils.formatDate(currentYear,
				currentMonth + 1, currentDay);
		int listSize = taskRecords.size();
		for (int i = 0; i < listSize; i++) {
			if (currentDate.equalsIgnoreCase(((TaskRecord) taskRecords.get(i)).category)) {
				filteredTaskRecords.add((TaskRecord) taskRecords.get(i));
			}
		}
		return filteredTaskRecords;
	}

	/**
	 * The dialog is kept in a field so onPause can dismiss it.
	 */
	protected final void confirmFacebookPost() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setIcon(R.drawable.facebooknew);
		alertDialogBuilder.setTitle("Update Facebook Wall");
		alertDialogBuilder.setMessage("Like to Post this Task on the Facebook Wall ?");
		alertDialogBuilder.setPositiveButton("Yes",
				new NoOpDialogListener(this));
		alertDialogBuilder.setNegativeButton("No",
				new DismissDialogListener11(this));
		this.facebookDialog = alertDialogBuilder.create();
		this.facebookDialog.show();
	}

	/**
	 * Returns the reminder id to store on the task. With action true: if a calendar is set and
	 * there is no reminder yet, the id from addReminder; otherwise 0, including when the task
	 * already has a reminder. With action false: if a calendar is set and a reminder exists, 0
	 * when deleteReminder succeeds and the old id when it fails; otherwise 0. A calendarId of "0"
	 * always gives 0.
	 */
	int resolveSyncFlag(TaskRecord task, boolean action) {
		int result = 0;
		if (action) {
			if ((!this.calendarId.equalsIgnoreCase("0"))
					&& (task.reminderId == 0)) {
				result = this.calendarHelper.addReminder(task);
			}
		} else if ((!this.calendarId.equalsIgnoreCase("0"))
				&& (task.reminderId != 0)) {
			if (!this.calendarHelper.deleteReminder(task)) {
				result = task.reminderId;
			}
		}
		return result;
	}

	/**
	 * Deletes a task's form links: by local id when a local reference exists, otherwise by backend
	 * id. The shared database is opened and closed around each delete. The ids go directly into
	 * the where clause, so they must be plain numbers.
	 */
	protected final void deleteFormReferences(int locId, String backendId) {
		if (this.formTaskReferenceDao == null) {
			this.formTaskReferenceDao = new FormTaskReferenceDao();
		}
		if (this.formTaskReferenceDao.hasLocalReference(locId)) {
			LocationDatabase.openDatabase();
			LocationDatabase.deleteRows("FormTaskReferenceTbl", "TaskLocId=" + locId,
					null);
			LocationDatabase.closeDatabase();
		} else {
			LocationDatabase.openDatabase();
			LocationDatabase.deleteRows("FormTaskReferenceTbl", "TaskBackEndId="
					+ backendId, null);
			LocationDatabase.closeDatabase();
		}
	}

	/**
	 * Records the mapping from local id to backend id through AppUtils.updateTaskIds. backendDbId
	 * must be numeric, or Integer.parseInt throws NumberFormatException.
	 */
	protected static void queueTaskSync(TaskRecord taskRecord) {
		IdPair pair = new IdPair();
		ArrayList list = new ArrayList<>();
		pair.value = Integer.parseInt(taskRecord.backendDbId);
		pair.id = taskRecord.id;
		list.add(pair);
		AppUtils.updateTaskIds(list);
	}

	/**
	 * Deletes on the server when online, and otherwise stores the ids for resending. A task id of
	 * "0" has no server record and is skipped. The local fallback stores deletedIds, not the
	 * taskId argument, so callers must set deletedIds first.
	 */
	protected final void deleteTask(String taskId) {
		if (!taskId.equalsIgnoreCase("0")) {
			if (AppUtils.isNetworkAvailable(getApplicationContext())) {
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("TaskIDs", String.valueOf(taskId));
					URI uri = URI
							.create("https://portal.example/service/WSDeleteTask.do");
					D2SAsyncTasks deleteTask = new D2SAsyncTasks(
							TestToDoList.this, uri, jsonObj);
					// The outcome arrives later: onResumeChanged either shows success or falls
					// back to saveDeletedTaskLocally.
					deleteTask.syncNotesForTask(TestToDoList.this, "delete");
					return;
				} catch (JSONException e) {
					// fall back to saving the IDs locally
				}
			}
			// Also reached when building the JSON request fails.
			saveDeletedTaskLocally();
		}
	}

	/**
	 * Writes one resend row named "DeletedTask" per id, with the id in the color field and count
	 * 0. For "12,15" two rows are written and no toast appears. A single id such as "12" writes
	 * one row and shows a toast when insertResend returns 1 or more. An empty string also takes
	 * the single-id path and writes one row with an empty id.
	 */
	private void saveDeletedTaskLocally() {
		if (deletedTag == null) {
			deletedTag = new Tag();
		}
		String[] splitArray = deletedIds.split(",");
		if (splitArray.length > 1) {
			for (int i = 0; i < splitArray.length; i++) {
				deletedTag.name = "DeletedTask";
				deletedTag.color = splitArray[i];
				deletedTag.count = 0;
				if (resendTable == null) {
					resendTable = new ResendTable();
				}
				resendTable.insertResend(deletedTag);
			}
			return;
		}
		deletedTag.name = "DeletedTask";
		deletedTag.color = String.valueOf(deletedIds);
		deletedTag.count = 0;
		if (resendTable == null) {
			resendTable = new ResendTable();
		}
		if (resendTable.insertResend(deletedTag) >= 1L) {
			Toast.makeText(getApplicationContext(),
					"Deleted Task ID Saved in local", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Reloads with the current filter type and task type without reopening the type choice.
	 */
	final void refreshList() {
		loadFilteredTasks(filterType, filterId);
	}

	static void startTaskEntry(TestToDoList list, String entryStatus,
			String latitude, String longitude, String address) {
		list.openTaskEntry(entryStatus, latitude, longitude, address);
	}

	/**
	 * The intent is created once and reused, so every extra is set again on each call and no value
	 * carries over from the last use. Request code 1 routes the result to onActivityResult.
	 */
	private void openTaskEntry(String entryStatus, String latitude,
			String longitude, String address) {
		if (entryIntent == null) {
			entryIntent = new Intent();
			entryIntent.setClass(getApplicationContext(), ToDoEntry.class);
		}
		entryIntent.putExtra("Latitude", latitude);
		entryIntent.putExtra("Longitude", longitude);
		entryIntent.putExtra("Address", address);
		entryIntent.putExtra("EntryStatus", entryStatus);
		entryIntent.putExtra("SelectedLocId", selectedLocId);
		entryIntent.putExtra(Constants.TASK_TYPE_ID, filterId);
		entryIntent.putExtra("Category Id", selectedCategoryId);
		entryIntent.putExtra("FromClass", "TestToDoList");
		startActivityForResult(entryIntent, 1);
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

	private void loadCurrentDate() {
		Calendar currentCalendar = Calendar.getInstance();
		currentYear = currentCalendar.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, and callers add 1 before formatting.
		currentMonth = currentCalendar.get(Calendar.MONTH);
		currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * First-load path. It fetches tasks by filter flag or by date range and shows the empty state
	 * if there are none. Otherwise it passes a list chosen by flag to showTaskTypes, which decides
	 * which types to offer. In default mode, a flag other than TODAY, OVERDUE, UPCOMING or ALL
	 * leaves that list empty.
	 */
	final void loadTaskList(int flag) {
		if (actionStatus == DEFAULT_ACTION) {
			tasks = locationDao.getTasks("Date", flag);
		} else {
			tasks = locationDao.getTasksInRange(filterFromDate, filterToDate,
					filterTaskStatus);
		}
		if (tasks.size() == 0) {
			spinnerEntry.setVisibility(View.INVISIBLE);
			filterTypeButton.setVisibility(View.VISIBLE);
		} else {
			spinnerEntry.setVisibility(View.VISIBLE);
			filterTypeButton.setVisibility(View.VISIBLE);
			newFilterButton.setVisibility(View.VISIBLE);
		}
		if (tasks.size() == 0) {
			// "No more" is shown only after the first page has loaded.
			if (pageState == 0) {
				Toast.makeText(TestToDoList.this, "No more item's to view...",
						Toast.LENGTH_SHORT).show();
			}
			filterTypeButton.setVisibility(View.VISIBLE);
			newFilterButton.setVisibility(View.VISIBLE);
			centerButtonLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			headerButtonLayout.setVisibility(View.GONE);
			taskListView.setVisibility(View.GONE);
			Toast.makeText(TestToDoList.this, "No Tasks to View",
					Toast.LENGTH_SHORT).show();
			// In form-assign mode, an empty list offers to create a task for the form instead.
			if (AppState.formAssignMode) {
				showNoTaskDialog();
			}
		} else {
			ArrayList tempArray = new ArrayList();
			if (actionStatus == FILTERED_ACTION) {
				tempArray = tasks;
			} else if (flag == FILTER_TODAY) {
				tempArray = locationDao.getTodayTasks();
			} else if (flag == FILTER_OVERDUE) {
				tempArray = locationDao.getOverdueTasks();
			} else if (flag == FILTER_UPCOMING) {
				tempArray = locationDao.getUpcomingTasks();
			} else if (flag == FILTER_ALL) {
				tempArray = tasks;
			}
			showTaskTypes(tempArray);
		}
	}

	static void showTaskList(TestToDoList list, ArrayList taskList) {
		list.displayTaskList(taskList);
	}

	/**
	 * Builds group keys for the current grouping, removes duplicates with a HashSet, sorts them
	 * ascending and hands the list and keys to the matching adapter. Category keys come from
	 * snotesId, month and date keys from the category field through AppUtils, location keys from
	 * specialColumn and task keys from taskTypeId. Exceptions are printed and swallowed, so a
	 * failure can leave the view partly updated; any search text is reapplied at the end.
	 */
	private void displayTaskList(ArrayList list) {
		try {
			this.taskCountText.setVisibility(View.GONE);
			if (list.size() != 0) {
				this.spinnerEntry.setVisibility(View.VISIBLE);
				// The shown list becomes the working list, which refreshAdapter, applyNoteUpdate
				// and onChildClick then change in place.
				this.tasks = list;
				// The count label appears only in filtered mode; for example, 4 tasks with
				// FILTER_PENDING show "4 Pending Tasks".
				if (actionStatus == FILTERED_ACTION) {
					if (filterType == FILTER_COMPLETED) {
						this.taskCountText.setText(String.valueOf(list.size())
								+ " Completed Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					} else if (filterType == FILTER_PENDING) {
						this.taskCountText.setText(String.valueOf(list.size())
								+ " Pending Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					} else if (filterType == FILTER_ALL) {
						this.taskCountText.setText(String.valueOf(list.size())
								+ " Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					}
				}
				this.filterTypeButton.setVisibility(View.VISIBLE);
				this.headerButtonLayout.setVisibility(View.GONE);
				this.centerButtonLayout.setVisibility(View.GONE);
				this.taskListView.setVisibility(View.VISIBLE);
				this.emptyText.setVisibility(View.GONE);
				if (this.groupBy.equalsIgnoreCase("Category")) {
					ArrayList categories = new ArrayList();
					categories.clear();
					for (int i = 0; i < list.size(); i++) {
						categories.add(Integer.valueOf(((TaskRecord) list.get(i)).snotesId));
					}
					// HashSet drops duplicates but does not keep order, hence the sort; for
					// example, keys 3, 1, 3 become [1, 3].
					HashSet uniqueCategories = new HashSet(categories);
					this.categoryKeys = new ArrayList(uniqueCategories);
					Collections.sort(this.categoryKeys);
					this.categoryAdapter.replaceItems(list, this.categoryKeys);
					this.taskListView.setAdapter(this.categoryAdapter);
					this.taskListView.invalidateViews();
					if (this.taskListView.getExpandableListAdapter().getGroupCount() > 0) {
						this.taskListView.expandGroup(0);
					}
				} else if (this.groupBy.equalsIgnoreCase("Month")) {
					ArrayList months = new ArrayList();
					months.clear();
					for (int i = 0; i < list.size(); i++) {
						months.add(Integer.valueOf(AppUtils
								.getMonthKey(((TaskRecord) list.get(i)).category)));
					}
					HashSet uniqueMonths = new HashSet(months);
					this.monthKeys = new ArrayList(uniqueMonths);
					Collections.sort(this.monthKeys);
					this.monthAdapter.replaceItems(list, this.monthKeys);
					this.taskListView.setAdapter(this.monthAdapter);
					this.taskListView.invalidateViews();
					loadCurrentDate();
					// Opens the group for the current month, or the first group if none matches.
					for (int i = 0; i < this.monthKeys.size(); i++) {
						if (this.currentMonth + 1 == AppUtils
								.getMonthFromKey(((Integer) this.monthKeys.get(i)).intValue())) {
							matchFound = true;
							this.taskListView.expandGroup(i);
							this.taskListView.setSelection(i);
							break;
						}
						// Reset on each miss, so after the loop the flag reflects only whether the
						// loop ended on a match.
						matchFound = false;
					}
					if (!matchFound) {
						this.taskListView.expandGroup(0);
						this.taskListView.setSelection(0);
					}
				} else if (this.groupBy.equalsIgnoreCase("Date")) {
					ArrayList datesWithCodes = new ArrayList();
					datesWithCodes.clear();
					for (int i = 0; i < list.size(); i++) {
						datesWithCodes.add(Integer.valueOf(AppUtils
								.getDateKey(((TaskRecord) list.get(i)).category)));
					}
					HashSet uniqueDatesWithCodes = new HashSet(datesWithCodes);
					this.dateKeys = new ArrayList(uniqueDatesWithCodes);
					Collections.sort(this.dateKeys);
					// Only Date grouping checks for an empty key list; in the other branches a
					// non-empty list always yields at least one key.
					if (this.dateKeys.size() != 0) {
						this.dateAdapter.replaceItems(list, this.dateKeys);
						this.taskListView.setAdapter(this.dateAdapter);
						this.taskListView.invalidateViews();
						loadCurrentDate();
						// Today's date in the same format that AppUtils.getDateFromKey returns.
						// The matching group is opened, or the first one if there is no match.
						String currentDateString = AppUtils.formatDate(
								this.currentYear, this.currentMonth + 1,
								this.currentDay);
						for (int i = 0; i < this.dateKeys.size(); i++) {
							if (currentDateString
									.equalsIgnoreCase(AppUtils
											.getDateFromKey(((Integer) this.dateKeys
													.get(i)).intValue()))) {
								matchFound = true;
								this.taskListView.expandGroup(i);
								this.taskListView.setSelection(i);
								break;
							}
							matchFound = false;
						}
						if (!matchFound) {
							this.taskListView.expandGroup(0);
							this.taskListView.setSelection(0);
						}
					}
				} else if (this.groupBy.equalsIgnoreCase("Location")) {
					ArrayList locations = new ArrayList();
					locations.clear();
					for (int i = 0; i < list.size(); i++) {
						locations.add(((TaskRecord) list.get(i)).specialColumn);
					}
					HashSet uniqueLocations = new HashSet(locations);
					this.locationKeys = new ArrayList(uniqueLocations);
					Collections.sort(this.locationKeys);
					this.locationAdapter.replaceItems(list, this.locationKeys);
					this.taskListView.setAdapter(this.locationAdapter);
					this.taskListView.invalidateViews();
					if (this.taskListView.getExpandableListAdapter().getGroupCount() > 0) {
						this.taskListView.expandGroup(0);
					}
				} else if (this.groupBy.equalsIgnoreCase("Task")) {
					ArrayList taskNames = new ArrayList();
					taskNames.clear();
					for (int i = 0; i < list.size(); i++) {
						taskNames.add(Integer.valueOf(((TaskRecord) list.get(i)).taskTypeId));
					}
					HashSet uniqueTasks = new HashSet(taskNames);
					this.taskKeys = new ArrayList(uniqueTasks);
					Collections.sort(this.taskKeys);
					this.taskAdapter.replaceItems(list, this.taskKeys);
					this.taskListView.setAdapter(this.taskAdapter);
					this.taskListView.invalidateViews();
					if (this.taskListView.getExpandableListAdapter().getGroupCount() > 0) {
						this.taskListView.expandGroup(0);
					}
				}
				registerForContextMenu(this.taskListView);
			} else {
				this.spinnerEntry.setVisibility(View.INVISIBLE);
				this.taskCountText.setVisibility(View.GONE);
				this.headerButtonLayout.setVisibility(View.GONE);
				this.centerButtonLayout.setVisibility(View.VISIBLE);
				this.taskListView.setVisibility(View.GONE);
				this.emptyText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Search text survives a reload because it is reapplied to the newly installed adapter.
		if (!this.filterInput.getText().toString().equalsIgnoreCase("")) {
			if (this.groupBy.equalsIgnoreCase("Category")) {
				this.categoryAdapter.getFilter().filter(
						this.filterInput.getText().toString());
			} else if (this.groupBy.equalsIgnoreCase("Month")) {
				this.monthAdapter.getFilter().filter(
						this.filterInput.getText().toString());
			} else if (this.groupBy.equalsIgnoreCase("Date")) {
				this.dateAdapter.getFilter().filter(
						this.filterInput.getText().toString());
			} else if (this.groupBy.equalsIgnoreCase("Location")) {
				this.locationAdapter.getFilter().filter(
						this.filterInput.getText().toString());
			} else if (this.groupBy.equalsIgnoreCase("Task")) {
				this.taskAdapter.getFilter().filter(
						this.filterInput.getText().toString());
			}
		}
	}

	/**
	 * Toggles the clicked task in the selection, marks it read and remembers its group for
	 * onActivityResult. Returning true tells the list view the click was handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		if (actionMode == 1) {
			actionMoreLayout.setVisibility(View.GONE);
		}

		groupIndex = groupPosition;
		// Child views carry the local task id as their view id.
		taskId = view.getId();
		boolean isChecked;
		if (!selectedIds.contains(taskId)) {
			selectedIds.add(Integer.valueOf(taskId));
			isChecked = true;
		} else {
			selectedIds.remove(Integer.valueOf(taskId));
			isChecked = false;
		}

		// The action bar follows the count. One selection enables every action; two or more
		// disable edit, clone, attach and form while delete stays available; zero hides the bar.
		// For example, tapping A and then B gives 2 and greys out edit, and tapping B again gives
		// 1 and re-enables it.
		selectedCount = selectedIds.size();
		if (selectedCount == 1) {
			scrollView.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			attachLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			formLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			editLayout.setClickable(true);
			cloneLayout.setClickable(true);
			attachLayout.setClickable(true);
			formLayout.setClickable(true);
		} else if (selectedCount > 1) {
			scrollView.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_select);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_select);
			attachLayout.setBackgroundResource(R.drawable.imagebtn_select);
			formLayout.setBackgroundResource(R.drawable.imagebtn_select);
			editLayout.setClickable(false);
			cloneLayout.setClickable(false);
			attachLayout.setClickable(false);
			formLayout.setClickable(false);
		} else if (selectedCount == 0) {
			resetSelection();
		}
		if (locationDao == null) {
			locationDao = new LocationDao(getApplicationContext());
		}
		TaskRecord task = locationDao.loadLocAware(taskId);
		// The read receipt goes to the server only the first time an unread task that exists there
		// is opened; local tasks with backend id "0" are skipped.
		if (task.readStatus == 0 && !task.backendDbId.equalsIgnoreCase("0")) {
			if (notesLocationUpdater == null) {
				notesLocationUpdater = new NotesLocationUpdater(
						TestToDoList.this);
			}
			notesLocationUpdater.addRequest(task.backendDbId, "TaskRead", "TS");
			notesLocationUpdater.send();
		}
		// readStatus and selectStatus are saved, and only if the save succeeds are they copied
		// onto the matching in-memory record so the row redraws without a reload.
		task.readStatus = 1;
		task.selectStatus = isChecked ? 1 : 0;
		if (locationDao.updateLocAware(task)) {
			for (TaskRecord item : (ArrayList<TaskRecord>) tasks) {
				if (item.id == taskId) {
					item.readStatus = 1;
					item.selectStatus = isChecked ? 1 : 0;
					break;
				}
			}
			refreshAdapter();
		}
		// Group keys are read from whichever adapter is installed and cast to Integer.
		if (groupBy.equalsIgnoreCase("Month")) {
			selectedMonth = (Integer) parent.getExpandableListAdapter()
					.getGroup(groupPosition);
		} else if (groupBy.equalsIgnoreCase("Category")) {
			selectedCategory = (Integer) parent.getExpandableListAdapter()
					.getGroup(groupPosition);
		} else if (groupBy.equalsIgnoreCase("Location")) {
			selectedLocation = (Integer) parent.getExpandableListAdapter()
					.getGroup(groupPosition);
		}
		if (groupBy.equalsIgnoreCase("Date")) {
			selectedDate = (Integer) parent.getExpandableListAdapter()
					.getGroup(groupPosition);
		}
		// Task grouping stores its key in selectedDate, which onActivityResult reads only for Date
		// grouping.
		if (groupBy.equalsIgnoreCase("Task")) {
			selectedDate = (Integer) parent.getExpandableListAdapter()
					.getGroup(groupPosition);
		}
		// Reloaded after the update so clickedTask holds the saved read and select state.
		clickedTask = locationDao.loadLocAware(taskId);
		if (AppState.formAssignMode) {
			confirmAddForm();
		}
		return true;
	}

	/**
	 * Pushes the working list into the installed adapter and redraws. The cast assumes the list
	 * view holds the adapter that displayTaskList installed for the current groupBy; changing
	 * groupBy without a new displayTaskList would make the cast fail.
	 */
	final void refreshAdapter() {
		if (tasks != null) {
			if (groupBy.equalsIgnoreCase("Category")) {
				((TaskIdGroupAdapter) taskListView
						.getExpandableListAdapter()).setItems(tasks);
				((TaskIdGroupAdapter) taskListView
						.getExpandableListAdapter())
						.notifyDataSetChanged();
			} else if (groupBy.equalsIgnoreCase("Month")) {
				((ToDoGroupAdapter) taskListView
						.getExpandableListAdapter()).setItems(tasks);
				((ToDoGroupAdapter) taskListView
						.getExpandableListAdapter())
						.notifyDataSetChanged();
			} else if (groupBy.equalsIgnoreCase("Date")) {
				((TaskCodeGroupAdapter) taskListView
						.getExpandableListAdapter()).setItems(tasks);
				((TaskCodeGroupAdapter) taskListView
						.getExpandableListAdapter())
						.notifyDataSetChanged();
			} else if (groupBy.equalsIgnoreCase("Location")) {
				((TaskNameGroupAdapter) taskListView
						.getExpandableListAdapter()).setItems(tasks);
				((TaskNameGroupAdapter) taskListView
						.getExpandableListAdapter())
						.notifyDataSetChanged();
			} else if (groupBy.equalsIgnoreCase("Task")) {
				((ToDoTaskGroupAdapter) taskListView
						.getExpandableListAdapter()).setItems(tasks);
				((ToDoTaskGroupAdapter) taskListView
						.getExpandableListAdapter()).notifyDataSetChanged();
			}
			this.taskCountText.setVisibility(View.GONE);
			// In filtered mode the working list is then reloaded from the database and the count
			// label is rebuilt. The adapter keeps the list it was given above until the next
			// refresh.
			if (this.actionStatus == FILTERED_ACTION) {
				tasks = this.locationDao.loadTasks(
						this.filterFromDate, this.filterToDate,
						this.filterTaskStatus, this.filterId);
				if (this.tasks.size() != 0) {
					if (this.filterType == FILTER_COMPLETED) {
						this.taskCountText.setText(String
								.valueOf(this.tasks.size()) + " Completed Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					} else if (this.filterType == FILTER_PENDING) {
						this.taskCountText.setText(String
								.valueOf(this.tasks.size()) + " Pending Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					} else if (this.filterType == FILTER_ALL) {
						this.taskCountText.setText(String
								.valueOf(this.tasks.size()) + " Tasks");
						this.taskCountText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Result of a server sync. The spinner and progress dialog always stop. On success
	 * AppUtils.onTasksSynced runs first and then the list reloads; on failure only a toast is
	 * shown.
	 */
	@Override
	public final void onStopChanged(boolean isTaskDone) {
		this.swipeContainer.setRefreshing(false);
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		if (isTaskDone) {
			AppUtils.onTasksSynced(this);
			refreshList();
		} else {
			Toast.makeText(getApplicationContext(), "Task sync unsuccessfull",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Result of a notes upload for a task. On success the task is marked synced in the database
	 * and in memory, and a full sync from the server follows behind a progress dialog. On failure
	 * it is marked unsynced and saved as pending notes with the current location, which may be
	 * null.
	 */
	@Override
	public final void onRangeChanged(int taskId, int taskStatus,
			boolean statusChanged) {
		if (statusChanged) {
			TaskRecord task = this.locationDao.loadLocAware(taskId);
			task.syncStatus = 1;
			this.locationDao.updateLocAware(task);
			applyNoteUpdate(taskId, "", taskStatus, false);
			Toast.makeText(getApplicationContext(),
					"Update to Server successfull", Toast.LENGTH_LONG).show();

			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(this);
			}
			this.progressDialog.setMessage("Syncing. Please wait...");
			if (!this.progressDialog.isShowing()) {
				this.progressDialog.show();
			}
			syncTasksFromServer();
		} else {
			TaskRecord task = this.locationDao.loadLocAware(taskId);
			task.syncStatus = 0;
			this.locationDao.updateLocAware(task);
			AppUtils.savePendingNotes(task, this.currentLocation,
					getApplicationContext());
			applyNoteUpdate(taskId, "", taskStatus, true);
			Toast.makeText(getApplicationContext(),
					"Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps the better of the new fix and the current one. A null update only clears hasLocation;
	 * currentLocation keeps its last value and uploads still use it.
	 */
	@Override
	public final void onLocationUpdated(Location location) {
		if (location != null) {
			if (AppUtils.isBetterLocation(location, this.currentLocation)) {
				this.currentLocation = location;
				this.hasLocation = true;
				this.fileLogger.logAction("TaskList", "SetCurrentLocation",
						"Location update available from the provider",
						this.currentLocation.getLatitude(),
						this.currentLocation.getLongitude(),
						this.currentLocation.getProvider(),
						this.currentLocation.getAccuracy());
			}
		} else {
			this.hasLocation = false;
			this.fileLogger
					.logMessage("TaskList - SetCurrentLocation - Location not available");
		}
	}

	/**
	 * Shows the notes history for notesTask. Online, the list from the server is used as is;
	 * offline, the history is rebuilt from pending resends for that task, so unsent notes are
	 * shown. Tasks with backend id "0" get a toast instead of the dialog.
	 */
	@Override
	public final void onListChanged(ArrayList notes, int taskId) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		historyNotes.clear();

		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			historyNotes = notes;
		} else {
			if (resendTable == null) {
				resendTable = new ResendTable();
			}
			if (pendingResends == null) {
				pendingResends = new ArrayList();
			}
			// Resend rows from getNewResends are narrowed by parseHistoryNotes to the notes of
			// this task.
			pendingResends = resendTable.getNewResends();
			historyNotes = parseHistoryNotes(pendingResends);
		}
		ArrayList fetchedNotes = historyNotes;
		if (!notesTask.backendDbId.equalsIgnoreCase("0")) {
			// The dialog is created once and reused; later calls reset it and then load the new
			// task and notes.
			if (notesDialog == null) {
				notesDialog = new NotesHistoryDialog2(TestToDoList.this,
						"Add", notesTask, TestToDoList.this, this);
				notesDialog.setStatusId(notesTask.id);
				notesDialog.loadHistory(fetchedNotes);
				notesDialog.setTaskKey("Add");
				notesDialog.setTask(notesTask);
				notesDialog.refreshHistory();
			} else {
				NotesHistoryDialog2.reset();
				notesDialog.setStatusId(notesTask.id);
				notesDialog.setTaskKey("Add");
				notesDialog.setTask(notesTask);
				notesDialog.loadHistory(fetchedNotes);
				notesDialog.refreshHistory();
			}
			// Showing a dialog on a finishing activity fails, so a reply that arrives late is not
			// displayed.
			if (!isFinishing()) {
				notesDialog.show();
			}
		} else {
			Toast.makeText(
					getApplicationContext(),
					"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each pending resend holds its payload as JSON text in the Tag's color field. Rows for other
	 * tasks are skipped, and unparseable rows are printed and skipped, but a non-numeric snotesId
	 * still throws. Matching rows become Contacts marked "Me", with the notes in name, the date in
	 * phone, the time in email and the status id in type.
	 */
	private ArrayList parseHistoryNotes(ArrayList pendingList) {
		ArrayList filteredArrayList = new ArrayList();
		for (Tag tag : (ArrayList<Tag>) pendingList) {
			try {
				JSONObject jsonObject = new JSONObject(tag.color);
				if (jsonObject.getString("taskID").equalsIgnoreCase(
						notesTask.backendDbId)) {
					Contact contact = new Contact();
					contact.photo = "Me";
					contact.id = 0;
					contact.name = jsonObject.getString("notes");
					contact.phone = jsonObject.getString("notesUpdatedDate");
					contact.email = jsonObject.getString("notesUpdatedTime");
					contact.type = Integer.parseInt(jsonObject
							.getString("snotesId"));
					filteredArrayList.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return filteredArrayList;
	}

	/**
	 * Saves a note added or edited through the notes dialog; other priority values are ignored.
	 * After a successful save, the note is sent with the current location when online, or kept as
	 * pending when offline.
	 */
	@Override
	public final void onRouteReady(String priority, String notes,
			int taskStatus, int taskId) {
		boolean updateFlag = false;
		if ((priority.equalsIgnoreCase("Add"))
				|| (priority.equalsIgnoreCase("Edit"))) {
			TaskRecord task = this.locationDao.loadLocAware(taskId);
			task.notes = notes;
			task.notesDate = AppUtils.getCurrentDate();
			task.notesTime = AppUtils.getCurrentTime();
			task.snotesId = taskStatus;
			if (this.sNotesTable == null) {
				this.sNotesTable = new SNotesTable();
			}
			// getMobStatus gives the code for a status id. "C" and "M" mark the task completed
			// today and remove its reminder; any other code clears the completion and adds a
			// reminder.
			String statusCode = this.sNotesTable.getMobStatus(taskStatus);
			if ((statusCode.equalsIgnoreCase("C")) || (statusCode.equalsIgnoreCase("M"))) {
				loadCurrentDate();
				String currentDateString = AppUtils.formatDate(this.currentYear,
						this.currentMonth + 1, this.currentDay);
				task.groupId = 1;
				task.completedDate = currentDateString;
				task.reminderId = resolveSyncFlag(task, false);
			} else {
				task.groupId = 0;
				task.completedDate = "0";
				task.reminderId = resolveSyncFlag(task, true);
			}
			boolean createNoteFlag = this.locationDao.updateLocAware(task);
			if (createNoteFlag) {
				if (AppUtils.isNetworkAvailable(getApplicationContext())) {
					if (this.currentLocation != null) {
						updateLocationOnServer(taskId, this.currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server with your location",
								Toast.LENGTH_LONG).show();
					} else {
						// With no fix available, a location with no provider and zero latitude,
						// longitude and accuracy is sent.
						Location currentLocation = new Location(
								(String) null);
						currentLocation.setLatitude(0.0D);
						currentLocation.setLongitude(0.0D);
						currentLocation.setAccuracy(0.0F);
						updateLocationOnServer(taskId, currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server, but your location not available",
								Toast.LENGTH_LONG).show();
					}
				} else {
					task.syncStatus = 0;
					this.locationDao.updateLocAware(task);
					AppUtils.savePendingNotes(task, this.currentLocation,
							getApplicationContext());
					Toast.makeText(
							getApplicationContext(),
							"Internet connection not available. Notes not updated to the server. Try sending it later.",
							Toast.LENGTH_LONG).show();
					// Tells applyNoteUpdate that the change is still unsent.
					updateFlag = true;
				}
			}
			if (createNoteFlag) {
				applyNoteUpdate(taskId, notes, taskStatus, updateFlag);
			}
		}
	}

	/**
	 * Copies a saved note onto the matching in-memory record, then refreshes the adapter even when
	 * no record matches. A true syncStatus means the change is still pending, so the record gets
	 * syncStatus 0, while false gives 1. An empty notes string leaves the existing text in place.
	 */
	private void applyNoteUpdate(int taskId, String notes, int taskStatus,
			boolean syncStatus) {
		for (TaskRecord task : (ArrayList<TaskRecord>) tasks) {
			if (task.id != taskId) {
				continue;
			}
			if (!notes.equalsIgnoreCase("")) {
				task.notes = notes;
			}
			if (syncStatus) {
				task.syncStatus = 0;
			} else {
				task.syncStatus = 1;
			}
			task.snotesId = taskStatus;
			if (sNotesTable == null) {
				sNotesTable = new SNotesTable();
			}
			String status = sNotesTable.getMobStatus(taskStatus);
			if ((status.equalsIgnoreCase("C"))
					|| (status.equalsIgnoreCase("M"))) {
				loadCurrentDate();
				String completedDate = AppUtils.formatDate(currentYear,
						currentMonth + 1, currentDay);
				task.groupId = 1;
				task.completedDate = completedDate;
				// Completed statuses recompute the reminder on the in-memory copy; other statuses
				// take the reminder id from the saved row instead.
				task.reminderId = resolveSyncFlag(task, false);
			} else {
				task.groupId = 0;
				task.completedDate = "0";
				task.reminderId = locationDao.loadLocAware(taskId).reminderId;
			}
			break;
		}
		refreshAdapter();
	}

	/**
	 * Only reports the upload result; no local state changes.
	 */
	@Override
	public final void onStartChanged(boolean isTaskMarkedDone) {
		if (isTaskMarkedDone) {
			Toast.makeText(getApplicationContext(),
					"Update to Server successfull", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes an exception entry to the file log, including the current fix when there is one.
	 */
	private void logException(String module, String exception) {
		if (currentLocation != null) {
			fileLogger.logAction("TaskList", module,
					"Writing log in case of exception. Exception is "
							+ exception, currentLocation.getLatitude(),
					currentLocation.getLongitude(),
					currentLocation.getProvider(),
					currentLocation.getAccuracy());
		} else {
			fileLogger
					.logMessage("TaskList - "
							+ module
							+ " - Writing log in case of exception. Exception is "
							+ exception);
		}
	}

	/**
	 * Marks selectedTask done or undone according to taskStatus and updates currentView in place.
	 * Server tasks change only when online, and the new status is then sent with the current fix;
	 * offline, only a toast appears and nothing is saved. Local tasks are always updated locally
	 * and never sent. Nothing happens while the working list is empty.
	 */
	@Override
	public final void onPanelOpened() {
		TaskRecord task;
		View view;
		if (taskStatus == null) {
			return;
		}
		if (taskStatus.equalsIgnoreCase("DONE")) {
			task = selectedTask;
			view = currentView;
			if (tasks.size() != 0) {
				loadCurrentDate();
				String currentDate = AppUtils.formatDate(currentYear,
						currentMonth + 1, currentDay);
				// Tasks whose taskStatus equals Constants.SERVER_TASK_STATUS take the server path.
				if (task.taskStatus.equalsIgnoreCase(Constants.SERVER_TASK_STATUS)) {
					if (AppUtils.isNetworkAvailable(getApplicationContext())) {
						task.groupId = 1;
						task.completedDate = currentDate;
						// Completing a task removes its reminder through resolveSyncFlag.
						task.reminderId = resolveSyncFlag(task, false);
						locationDao.updateLocAware(task);
						TextView completedDateTxt = (TextView) view
								.findViewById(R.id.completedDate);
						completedDateTxt.setVisibility(View.VISIBLE);
						completedDateTxt
								.setText("Task Completed Date : "
										+ AppUtils.formatDisplayDate(currentDate));
						ImageView grouped = (ImageView) view
								.findViewById(R.id.taskdone);
						grouped.setBackgroundResource(R.drawable.nworkdone_withgap);
						if (currentLocation != null) {
							updateTaskStatus(task.backendDbId, task.groupId,
									currentLocation);
							Toast.makeText(
									getApplicationContext(),
									"Updating the server with your location",
									Toast.LENGTH_LONG).show();
						} else {
							// Sends the same zero location as onRouteReady when there is no fix.
							Location currentLocation = new Location(
									(String) null);
							currentLocation.setLatitude(0.0D);
							currentLocation.setLongitude(0.0D);
							currentLocation.setAccuracy(0.0F);
							updateTaskStatus(task.backendDbId, task.groupId,
									currentLocation);
							Toast.makeText(
									getApplicationContext(),
									"Updating the server, but your location not available",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Internet connection not available. Task mark as done not updated to the server. Try sending it later.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					task.groupId = 1;
					task.completedDate = currentDate;
					task.reminderId = resolveSyncFlag(task, false);
					locationDao.updateLocAware(task);
					TextView completedDateTxt = (TextView) view
							.findViewById(R.id.completedDate);
					completedDateTxt.setVisibility(View.VISIBLE);
					completedDateTxt.setText("Task Completed Date : "
							+ AppUtils.formatDisplayDate(currentDate));
					ImageView grouped = (ImageView) view
							.findViewById(R.id.taskdone);
					grouped.setBackgroundResource(R.drawable.nworkdone_withgap);
				}
			}
		} else {
			task = selectedTask;
			view = currentView;
			if (tasks.size() != 0) {
				if (task.taskStatus.equalsIgnoreCase(Constants.SERVER_TASK_STATUS)) {
					if (AppUtils.isNetworkAvailable(getApplicationContext())) {
						task.groupId = 0;
						task.completedDate = "0";
						// Undoing adds a reminder again if a calendar is set and the task has
						// none.
						task.reminderId = resolveSyncFlag(task, true);
						locationDao.updateLocAware(task);
						TextView completedDateTxt = (TextView) view
								.findViewById(R.id.completedDate);
						completedDateTxt.setVisibility(View.GONE);
						ImageView grouped = (ImageView) view
								.findViewById(R.id.taskdone);
						// The undone icon shows only when AppUtils.isOverdue judges the task's
						// category and priority overdue; otherwise the background is cleared.
						if (AppUtils.isOverdue(task.category, task.priority)) {
							grouped.setBackgroundResource(R.drawable.nworknotdone);
						} else {
							grouped.setBackgroundResource(0);
						}
						if (currentLocation != null) {
							updateTaskStatus(task.backendDbId, task.groupId,
									currentLocation);
							Toast.makeText(
									getApplicationContext(),
									"Updating the server with your location",
									Toast.LENGTH_LONG).show();
						} else {
							Location currentLocation = new Location(
									(String) null);
							currentLocation.setLatitude(0.0D);
							currentLocation.setLongitude(0.0D);
							currentLocation.setAccuracy(0.0F);
							updateTaskStatus(task.backendDbId, task.groupId,
									currentLocation);
							Toast.makeText(
									getApplicationContext(),
									"Updating the server, but your location not available",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Internet connection not available. Task mark as Undone not updated to the server. Try sending it later.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					task.groupId = 0;
					task.completedDate = "0";
					task.reminderId = resolveSyncFlag(task, true);
					locationDao.updateLocAware(task);
					TextView completedDateTxt = (TextView) view
							.findViewById(R.id.completedDate);
					completedDateTxt.setVisibility(View.GONE);
					ImageView grouped = (ImageView) view
							.findViewById(R.id.taskdone);
					if (AppUtils.isOverdue(task.category, task.priority)) {
						grouped.setBackgroundResource(R.drawable.nworknotdone);
					} else {
						grouped.setBackgroundResource(0);
					}
				}
			}
		}
	}

	@Override
	public final void onPauseChanged(boolean setEdit) {
	}

	/**
	 * Opens one task type, with id 0 meaning all types. For a real type, the saved grouping is
	 * restored; if the type's dueDetails is 0, the date and month buttons are hidden and a Date or
	 * Month grouping becomes Category. With id 0 the grouping stays as it is. The selection is
	 * then cleared and the list reloaded.
	 */
	@Override
	public final void setPanelState(int id) {
		if (id != 0) {
			this.groupBy = PreferenceStore.getStringWithDefault(getApplicationContext(),
					Constants.GROUP_BY_KEY, "Date");
			TaskCountQueries taskCountQueries = new TaskCountQueries();
			TaskEntry task = taskCountQueries.getTaskType(id);
			if (task != null) {
				if (task.dueDetails == 0) {
					this.dateButton.setEnabled(false);
					this.monthButton.setEnabled(false);
					this.dateButton.setVisibility(View.GONE);
					this.monthButton.setVisibility(View.GONE);
					if ((this.groupBy.equalsIgnoreCase("Date"))
							|| (this.groupBy.equalsIgnoreCase("Month"))) {
						this.groupBy = "Category";
					}
				} else {
					this.dateButton.setEnabled(true);
					this.monthButton.setEnabled(true);
					this.dateButton.setVisibility(View.VISIBLE);
					this.monthButton.setVisibility(View.VISIBLE);
				}
			}
		}
		// Cleared so that ids from the previous type do not stay checked.
		this.selectedIds.clear();
		this.filterId = id;
		loadFilteredTasks(filterType, id);
	}

	/**
	 * Reloads the list for a filter type and task type. It clears selections in the database and
	 * in memory, fetches by type (or by range in filtered mode), narrows by filter type,
	 * optionally swaps in a filterMode query, and then shows either the empty state or the list in
	 * reversed order.
	 */
	private void loadFilteredTasks(int filterType, int filterId) {
		locationDao.clearSelection();
		selectedIds.clear();
		resetSelection();
		if (taskCountQueries == null) {
			taskCountQueries = new TaskCountQueries();
		}
		if (tasks == null) {
			tasks = new ArrayList();
		}
		ArrayList list = this.tasks;
		// A filterId of 0 lists every type and labels the spinner "All"; otherwise the spinner
		// shows the type's name.
		if (filterId == 0) {
			this.spinnerEntry.setText("All");
			if (actionStatus == DEFAULT_ACTION) {
				this.tasks = this.locationDao.getTasks("Date", filterType);
			} else {
				this.tasks = this.locationDao.getTasksInRange(
						this.filterFromDate, this.filterToDate,
						this.filterTaskStatus);
			}
		} else {
			this.spinnerEntry.setText(this.taskCountQueries
					.getTaskTypeName(filterId));
			if (actionStatus == DEFAULT_ACTION) {
				this.tasks = this.locationDao.queryTasksByTypeSorted("Date",
						filterType, filterId);
			} else {
				this.tasks = this.locationDao.loadTasks(
						this.filterFromDate, this.filterToDate,
						this.filterTaskStatus, filterId);
			}
		}
		if (actionStatus == FILTERED_ACTION) {
			list = this.tasks;
		} else if (filterType == FILTER_TODAY) {
			// Each narrowing query has an all-types form and a single-type form, chosen by
			// filterId.
			list = filterId == 0 ? this.locationDao.getTodayTasks() : this.locationDao.getTodayTasksOfType(filterId);
		} else if (filterType == FILTER_OVERDUE) {
			list = filterId == 0 ? this.locationDao.getOverdueTasks() : this.locationDao.getOverdueTasksOfType(filterId);
		} else if (filterType == FILTER_UPCOMING) {
			list = filterId == 0 ? this.locationDao.getUpcomingTasks() : this.locationDao.getUpcomingTasksOfType(filterId);
		} else if (filterType == FILTER_ALL) {
			list = this.tasks;
		}
		if (list.size() == 0) {
			this.spinnerEntry.setVisibility(View.INVISIBLE);
			this.spinnerEntry.setText(" ");
			filterTypeButton.setVisibility(View.VISIBLE);
			spinnerEntry.setVisibility(View.VISIBLE);
		} else {
			spinnerEntry.setVisibility(View.VISIBLE);
			filterTypeButton.setVisibility(View.VISIBLE);
			newFilterButton.setVisibility(View.VISIBLE);
		}
		if (hasMoreItems) {
			// filterMode 3 and 4 call queryUnreadTasksByType with 1 and 0; 5 and 6 call
			// loadByTypeAndSource with "S" and "M".
			if (filterMode == 3) {
				list = this.locationDao.queryUnreadTasksByType(1, filterType,
						filterId);
			} else if (filterMode == 4) {
				list = this.locationDao.queryUnreadTasksByType(0, filterType,
						filterId);
			} else if (filterMode == 5) {
				list = this.locationDao.loadByTypeAndSource("S", filterType,
						filterId);
			} else if (filterMode == 6) {
				list = this.locationDao.loadByTypeAndSource("M", filterType,
						filterId);
			}
		}
		// The spinner visibility set above is overwritten here according to the final list.
		if (list.size() == 0) {
			this.spinnerEntry.setVisibility(View.INVISIBLE);
			centerButtonLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			headerButtonLayout.setVisibility(View.GONE);
			taskListView.setVisibility(View.GONE);
			if (AppState.formAssignMode) {
				showNoTaskDialog();
			}
		} else {
			this.spinnerEntry.setVisibility(View.VISIBLE);
			taskListView.setVisibility(View.VISIBLE);
			headerButtonLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.GONE);
			// Reverses in place. For FILTER_ALL and filtered mode the list is the same object as
			// tasks, so tasks is reversed too.
			Collections.reverse(list);
			displayTaskList(list);
		}
	}

	/**
	 * Returns the action bar to its single-selection state and hides it. Neither this method nor
	 * onChildClick changes delete's clickability.
	 */
	private void resetSelection() {
		scrollView.setVisibility(View.GONE);
		deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		cloneLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		attachLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		formLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		editLayout.setClickable(true);
		cloneLayout.setClickable(true);
		attachLayout.setClickable(true);
		formLayout.setClickable(true);
	}

	/**
	 * Form-assign offer shown when there is no task to assign; yes, no and cancel each have their
	 * own handler.
	 */
	private void showNoTaskDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		TextView text = (TextView) dialog.findViewById(R.id.infoTxt);
		text.setText("No task's to assign this form! Are you sure,you want to create task and assign this form ?");
		Button yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		yesButton.setText("Add Task");
		yesButton.setOnClickListener(new AddTaskForFormClickListener(this));
		Button noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		noButton.setText("No Need");
		noButton.setOnClickListener(new NoTaskDismissClickListener(this));
		dialog.setOnCancelListener(new NoTaskCancelListener(this));
		dialog.show();
	}

	@Override
	public final void setPanelVisible(boolean visible) {
	}

	/**
	 * Closing the type panel finishes the screen unless dismissOnClose was set, in which case only
	 * the type dialog closes. Form-assign mode ends in both cases.
	 */
	@Override
	public final void onPanelClosed() {
		if (this.dismissOnClose) {
			this.dismissOnClose = false;
			if (this.typeDialog != null && this.typeDialog.isShowing()) {
				this.typeDialog.dismiss();
			}
		} else {
			finish();
		}
		if (AppState.formAssignMode) {
			AppState.formAssignMode = false;
		}
	}

	@Override
	public final void onFlagIndexChanged(boolean flagOff, int index) {
	}

	/**
	 * Result of the server delete; on failure the ids in deletedIds are stored for resending.
	 */
	@Override
	public final void onResumeChanged(boolean successful) {
		if (successful) {
			Toast.makeText(getApplicationContext(),
					"Task Deleted Successully", Toast.LENGTH_SHORT).show();
		} else {
			saveDeletedTaskLocally();
		}
	}

	protected final void submitFilter() {
		applyFilter();
	}

	/**
	 * A notes entry was chosen, so the old history is dropped and a new request is made for that
	 * local id.
	 */
	@Override
	public final void onIndexSelected(int id) {
		this.historyNotes.clear();
		showNotesHistory(id);
	}

	/**
	 * Opens a blank entry; selectedLocId, filterId and selectedCategoryId still hold whatever
	 * edit, clone or delete last set.
	 */
	@Override
	public final void onAddTaskSelected() {
		openTaskEntry("Add", "", "", "");
	}

	/**
	 * Direction 4 opens the popup menu by simulating a press on its button.
	 */
	@Override
	public final void onSwipe(int direction) {
		if (direction == 4) {
			this.popupOptionsButton.performClick();
		}
	}

	/**
	 * The detector sees every touch first, and the default handling still decides the return
	 * value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.swipeDetector.dispatchTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Rounds dp to the nearest pixel by adding 0.5 before truncating; at density 1.5, 5 dp is 7.5
	 * px, and adding 0.5 gives 8.
	 */
	private int dpToPx(float dp) {
		return (int) (getResources().getDisplayMetrics().density * dp + 0.5F);
	}

	@Override
	public final void onCleared() {
	}

	/**
	 * Pull-to-refresh starts a server sync; the spinner stops in syncTasksFromServer's failure
	 * paths or in onStopChanged.
	 */
	@Override
	public void onRefresh() {
		syncTasksFromServer();
	}
}
