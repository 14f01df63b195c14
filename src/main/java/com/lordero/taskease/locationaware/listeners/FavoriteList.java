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
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.ui.Dialog.NotesStartDialog2;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteList extends Activity implements OnChildClickListener, LocationCallback, PanelCallback,
		IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, QuickActionListener, SwipeListener {

	/**
	 * Index of the checked row in the filter dialog; being static, it is shared by every instance
	 * in the process.
	 */
	static int filterIndex;
	/**
	 * Group position last clicked in onChildClick; onActivityResult collapses it before expanding
	 * the saved group.
	 */
	private static int expandedGroup;
	/**
	 * Group keys of the row last opened for editing, one per sort mode. onActivityResult looks the
	 * key up in the matching group list to reopen that group after a reload. It calls equals on
	 * the key whenever the result flag is neither 0 nor 2, so the key for the current sort must be
	 * set before such a result arrives.
	 */
	private static Integer categoryGroupId;
	private static Integer monthGroupId;
	private static Integer dateGroupId;
	private static Integer locationGroupId;
	public static int selectedTab = 0;
	static boolean filterApplied = false;
	/**
	 * Set by the month and date scans in populateList: true when a group matching today was
	 * opened, otherwise group 0 is opened.
	 */
	private static boolean currentGroupFound = false;
	static int filterType = 1;

	LocationDao taskStore;
	/**
	 * Row and row view saved by context items 2 and 3; onPanelOpened changes them once the user
	 * confirms.
	 */
	private TaskRecord selectedChild;
	View selectedView;
	/**
	 * Task id taken from the row view in openNotesHistory.
	 */
	private int selectedTaskId;
	private String dialogMessage;
	LinearLayout actionMoreLayout;
	View rowView;
	Typeface typeface;
	Typeface boldTypeface;
	private Intent entryIntent;
	Intent taskListDashboardIntent;
	Intent testToDoListIntent;
	Intent routeIntent;
	Intent formsIntent;
	Intent categoryAddIntent;
	Intent categoryListIntent;
	Intent settingsIntent;
	Intent helpIntent;
	Intent nearestIntent;
	private RelativeLayout advancedLayout;
	private LinearLayout actionBar;
	private Button addButton;
	private Button dateButton;
	private CustomLocationListener locationListener;
	private Location currentLocation;
	ExpandableListView expandableList;
	TaskRecord selectedTask;
	/**
	 * Local task row id sent as the SelectedLocId extra by openTaskEntry.
	 */
	private int selectedLocId;
	/**
	 * Holds a task type id: it is set from taskTypeId or from the chosen type in setPanelState,
	 * sent as the Constants.taskTypeId extra, and passed to getTaskTypeName and the favorite
	 * queries.
	 */
	int selectedLocationId;
	/**
	 * Set from the row's locationId and sent as the Category Id extra.
	 */
	private int selectedCategoryId;
	private PopupMenuItem addCategoryItem;
	private PopupMenuItem addTaskItem;
	private PopupMenuItem categoryListItem;
	private PopupMenuItem settingsItem;
	private PopupMenuItem routeItem;
	private PopupMenuItem helpListItem;
	private PopupMenuItem helpItem;
	private PopupMenuItem dashboardItem;
	private PopupMenuItem taskListItem;
	private PopupMenuItem formsItem;
	ActionMenu popupMenu;
	ArrayList categoryGroups;
	ArrayList monthGroups;
	ArrayList dateGroups;
	private Button monthButton;
	private Button taskTypeButton;
	private Button notesButton;
	private Button othersButton;
	Filter listFilter;
	Button appLogoButton;
	private Button popupOptionsButton;
	private LinearLayout editLayout;
	private LinearLayout deleteLayout;
	private LinearLayout cloneLayout;
	private LinearLayout formLayout;
	private LinearLayout attachLayout;
	private RelativeLayout headerBtnLayout;
	private RelativeLayout centerButtonLayout;
	TextView emptyText;
	private TextView addTaskText;
	TextView headerText;
	TextView spinnerEntry;
	private ImageView centerAdd;
	EditText searchField;
	/**
	 * View id of the last clicked row. It doubles as the task row id that onChildClick and
	 * openForm pass to loadLocAware.
	 */
	int selectedViewId;
	private LocationManager lm;
	private boolean gpsEnabled;
	private boolean networkEnabled;
	/**
	 * Row from the last child click; cloneTask, confirmDelete and editSelectedTask act on it.
	 */
	TaskRecord clickedTask;
	private ArrayList notesHistory;
	private ImageButton addTaskButton;
	ImageButton filterTypeButton;
	ImageButton newFilterButton;
	ImageButton searchButton;
	private NotesStartDialog2 confirmDialog;
	/**
	 * DONE or UNDONE, set by context items 2 and 3; onPanelOpened treats every value other than
	 * DONE as undone.
	 */
	private String pendingAction;
	private SNotesTable noteHelper;
	LocationDao taskHelper;
	private Location gpsLocation;
	private Location networkLocation;
	SNotesTable taskDao;
	String deleteTaskRef;
	/**
	 * Queue of server writes still to send, created on first use by the offline paths.
	 */
	private ResendTable localStore;
	private Tag deletedRecord;
	private CustomFieldDao taskCache;
	private TaskCountQueries dateUtils;
	private TaskEntry calendarInfo;
	ArrayList locationGroups;
	ArrayList taskGroups;
	ProgressDialog resumeDialog;
	ProgressDialog progressDialog;
	private int selectedCount;
	ImageView filterHeaderSeparator;
	ImageView searchHeaderSeparator;
	private FormTypeDao formTypeDao;
	int searchState;
	private int dayOfMonth;
	private int monthOfYear;
	private int yearNow;
	/**
	 * Empty request body created in onCreate and sent unchanged with the task sync in
	 * onRangeChanged.
	 */
	private JSONObject requestJson;
	/**
	 * One adapter per sort mode. populateList binds the one for sortBy, and notifyAdapter casts
	 * the bound adapter by the same rule.
	 */
	FavoriteIdGroupAdapter categoryAdapter;
	FavoritePostcodeGroupAdapter monthAdapter;
	FavoriteCodeGroupAdapter dateAdapter;
	FavoriteStringGroupAdapter locationAdapter;
	FavoriteListAdapter taskAdapter;
	/**
	 * Task whose notes history was last requested; onListChanged and parseNotes read it when the
	 * reply comes back.
	 */
	TaskRecord notesTask;
	private ArrayList filteredItems;
	private SwipeGestureDetector touchHandler;
	private int displayWidth;
	CalendarHelper locationTracker;
	/**
	 * The notes dialogs are created on first use and then reset and reused for later tasks.
	 */
	NotesHistoryDialog2 notesDialog;
	NotesDialog editNotesDialog;
	View childView;
	FileLogger appLogger;
	private SearchListDialog taskTypeDialog;
	int listPosition = 0;
	/**
	 * Ids of rows currently toggled on. Its size decides how the action bar looks in onChildClick,
	 * and loadTasksFor empties it on each reload.
	 */
	private ArrayList selectedIds = new ArrayList();
	int count = 0;
	/**
	 * When true, refreshTaskTabs shows a no-more-items toast once and clears the flag.
	 */
	boolean endOfList = false;
	private int selectedNoteId = -1;
	int sortMenuState = 0;
	boolean refreshPending = false;
	private String gpsProviderName = "gps";
	private String networkProviderName = "network";
	/**
	 * Current grouping: Category, Month, Date, Location or Task, compared ignoring case.
	 * setPanelState reloads it from preferences, falling back to Date when none is saved.
	 */
	String sortBy = "Date";
	String[] filterOptions = new String[] { "All Tasks", "Today's Tasks",
			"Due Tasks", "Read Tasks", "Unread Tasks", "Assigned Tasks",
			"Created Tasks" };
	String[] otherOptions = new String[] { "Add New Task",

	"Tasks' on Route", };
	/**
	 * Tasks currently shown. It is replaced on each load and changed in place by onChildClick and
	 * updateNoteRecord; several actions do nothing while it is empty.
	 */
	ArrayList taskList = new ArrayList();
	protected final int modeAll = 0;
	protected final int modeToday = 1;
	protected final int modeDue = 2;
	protected final int modeRead = 3;
	protected final int modeUnread = 4;
	AlertDialog optionsDialog = null;
	private AlertDialog facebookDialog = null;
	ArrayList categoryItems = new ArrayList();
	ArrayList monthItems = new ArrayList();
	ArrayList dateItems = new ArrayList();
	ArrayList locationItems = new ArrayList();
	ArrayList taskItems = new ArrayList();
	ArrayList<TaskRecord> filteredTasks = new ArrayList<TaskRecord>();
	ArrayList idGroupTasks, codeGroupTasks, postcodeGroupTasks, stringGroupTasks;
	int pendingCount = 0;
	private int notesCount = 0;
	private boolean locationAvailable = false;
	private boolean syncing = false;
	private ArrayList notesList = new ArrayList();
	/**
	 * Calendar id read from locationTracker. The value "0" turns every reminder and event call in
	 * this class into a no-op.
	 */
	String userId = "0";
	FavoriteQueries eventDao = null;
	private LayoutInflater inflater = null;
	/**
	 * Registered in onResume for the logout action and unregistered in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new FavoriteListCloseReceiver(this);

	/**
	 * Rereads the calendar id, then reloads the list for the current task type.
	 */
	final Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			userId = locationTracker.getCalendarId();
			refreshList();
		}
	};

	/**
	 * Click handlers are built once with this activity; onCreate attaches the ones that belong to
	 * views.
	 */
	View.OnClickListener itemClickListener = new RowClickListener(this);
	View.OnClickListener editClickListener = new NoNetworkToastClickListener(this);
	private View.OnClickListener actionClickListener = new FormsListOpenClickListener(this);
	private View.OnClickListener panelClickListener = new PanelClickListener(this);
	View.OnClickListener menuClickListener = new RemoveFavoriteClickListener(this);
	private View.OnClickListener addButtonListener = new AddButtonClickListener(this);
	private View.OnClickListener centerAddListener = new AddButtonClickListener(this);
	private View.OnClickListener dateButtonListener = new DateButtonClickListener(this);
	private View.OnClickListener monthButtonListener = new MonthButtonClickListener(this);
	private View.OnClickListener notesButtonListener = new NotesButtonClickListener(this);
	private View.OnClickListener taskTypeButtonListener = new TaskTypeButtonClickListener(this);
	private View.OnClickListener othersButtonListener = new OthersButtonClickListener(this);
	private TextView.OnEditorActionListener searchEditorActionListener = new SearchEditorActionListener(this);
	private View.OnClickListener spinnerEntryListener = new SpinnerEntryClickListener(this);
	private View.OnClickListener newFilterButtonListener = new NewFilterClickListener(this);
	private View.OnClickListener filterTypeButtonListener = new FilterTypeClickListener(this);
	private View.OnClickListener popupOptionsListener = new PopupOptionsClickListener(this);
	private View.OnClickListener searchHeaderListener = new SearchHeaderClickListener(this);
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	DialogInterface.OnClickListener filterOptionListener = new FilterOptionClickListener(this);
	DialogInterface.OnClickListener otherOptionListener = new RouteOrAddDialogListener(this);
	private View.OnClickListener editLayoutListener = new EditLayoutClickListener(this);
	private View.OnClickListener deleteLayoutListener = new DeleteLayoutClickListener(this);
	private View.OnClickListener cloneLayoutListener = new CloneLayoutClickListener(this);
	private View.OnClickListener formLayoutListener = new FormLayoutClickListener(this);
	private View.OnClickListener attachLayoutListener = new AttachLayoutClickListener(this);
	private BroadcastReceiver taskUpdateReceiver = new FavoriteListUpdateReceiver(this);
	private View.OnClickListener moreClickListener = new MoreClickListener(this);

	/**
	 * Reloads the tasks of the type held in selectedLocationId, which also clears every selection.
	 */
	final void refreshList() {
		loadTasksFor(selectedLocationId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("Context Menu");

		// Only child rows get menu items; the packed position tells a child from a group header.
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type==ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			TaskRecord child = (TaskRecord) expandableList
					.getExpandableListAdapter().getChild(groupPos, childPos);

			// Edit sits in group 0 and Delete in group 1 so that each can be hidden on its own
			// with setGroupVisible. onContextItemSelected switches on the item ids 0 and 1.
			menu.add(0, 0, 0, "Edit this Task");
			menu.add(1, 1, 0, "Delete this Task");

				// A reassigned task keeps the menu header but loses both items, and a toast
				// explains why.
				if (child.isReassigned==1) {
					menu.setGroupVisible(0, false);
					menu.setGroupVisible(1, false);
					
					Toast.makeText(this,
							"Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
				}

			// Tasks whose source equals Constants.sortCodeS keep Edit but lose Delete.
			if (child.source.equalsIgnoreCase(Constants.sortCodeS)) {
				menu.setGroupVisible(1, false);
			}

		} else if (type==ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

			// A long press on a group header closes the menu, so group rows get no actions.
			menu.close();

		}

	}

	protected final void openNotesHistory(View row) {

		// The task id is stored as the id of the view five parents above the clicked control. The
		// row layout must keep that nesting for this lookup to work.
		selectedTaskId = ((View) row.getParent().getParent().getParent()
				.getParent().getParent()).getId();

		try {
		
			progressDialog.setMessage("Retrieving notes history for this task. Please wait...");
			progressDialog.show();

			JSONObject parameters = new JSONObject();
			// notesTask is set before the request starts because onListChanged reads it when it
			// builds the history dialog.
			notesTask = taskHelper.loadLocAware(selectedTaskId); 
			parameters.put("taskID", notesTask.backendDbId);
			URI url = URI
					.create("https://enterprise.example/tasks/readTaskNotesHistory.htm");
			// This activity is passed as the listener for the history reply, together with the
			// task id.
			new D2SAsyncTasks(this, url, parameters).getNotesHistoryFromServer(
					this, selectedTaskId);

		} catch (JSONException e) {
			// On a JSON error the progress dialog shown above is dismissed, the user gets a toast
			// and the error is logged.
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(),
					"Unable to process the request now. Please try again later.",
					Toast.LENGTH_LONG).show();
			logLocationError("GetNotesHistory", e.toString());
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean consumed = false;
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type==ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			TaskRecord child = (TaskRecord) expandableList
					.getExpandableListAdapter().getChild(groupPos, childPos);

			switch (item.getItemId()) {
			case 0:

				// Item 0 edits the task. The group key under the current sort is saved in the
				// matching static field so onActivityResult can reopen the same group; for
				// example, under Month the key of the row's month group goes into monthGroupId.
				if (taskList.size() != 0) {

					if (sortBy.equalsIgnoreCase("Month")) {
						monthGroupId = (Integer) expandableList
								.getExpandableListAdapter().getGroup(groupPos);
					} else if (sortBy.equalsIgnoreCase("Category")) {
						categoryGroupId = (Integer) expandableList
								.getExpandableListAdapter().getGroup(groupPos);
					}else if (sortBy.equalsIgnoreCase("Location")) {
						locationGroupId = (Integer) expandableList
								.getExpandableListAdapter().getGroup(groupPos);
					}

					if (sortBy.equalsIgnoreCase("Date")) {
						dateGroupId = (Integer) expandableList
								.getExpandableListAdapter().getGroup(groupPos);
					}
					// openTaskEntry sends these three values as extras: the row id, the task type
					// id and the row's locationId.
					selectedLocId = child.id;
					selectedLocationId = child.taskTypeId;
					selectedCategoryId = child.locationId;
					openTaskEntry("Edit", "", "", "");
				}
				break;

			case 1:

				if (taskList.size() != 0) {
					// Delete only asks for confirmation here; the actual removal is left to the
					// dialog's Yes handler.
					confirmDeleteForm(child);
				}
				break;

			// Items 2 and 3 only record the row and its view and ask for confirmation;
			// onPanelOpened applies the change.
			case 2:
				selectedChild = child;
				selectedView = expandableList.getExpandableListAdapter()
						.getChildView(groupPos, childPos, false,
								info.targetView, null);
				pendingAction = "DONE";
				dialogMessage = "Do you want to mark as done this task?";
				confirmDialog = new NotesStartDialog2(this, this, dialogMessage);
				confirmDialog.setCancelable(false);
				confirmDialog.show();
				break;

			case 3:
				selectedChild = child;
				selectedView = expandableList.getExpandableListAdapter()
						.getChildView(groupPos, childPos, false,
								info.targetView, null);
				pendingAction = "UNDONE";
				dialogMessage = "Do you want to mark as undone this task?";
				confirmDialog = new NotesStartDialog2(this, this, dialogMessage);
				confirmDialog.setCancelable(false);
				confirmDialog.show();
				break;

			case 4:

				// Item 4 opens the notes editor. One NotesDialog is created on first use, and
				// later calls clear it and load it with the new task.
				if (taskList.size() != 0) {

					childView = expandableList.getExpandableListAdapter()
							.getChildView(groupPos, childPos, false,
									info.targetView, null);

					// A backendDbId of "0" marks a task that has no server id yet, and such a task
					// cannot take notes.
					if (!child.backendDbId.equalsIgnoreCase("0")) {

						if (editNotesDialog == null) {

							editNotesDialog = new NotesDialog(this, "Add",
									"", child, this);

						}

						else {
							editNotesDialog.clearNotes();
							editNotesDialog.setTaskId(child.id);
							editNotesDialog.setMode("Add");
							editNotesDialog.setNotes("");
							editNotesDialog.setTask(child);
							editNotesDialog.loadShortNotes();

						}

						editNotesDialog.show();
					} else {

						Toast.makeText(
								getApplicationContext(),
								"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
								Toast.LENGTH_LONG).show();

					}

				}

				break;
			}
			// Every child item counts as handled, including ids that no case matches; group rows
			// are handled too.
			consumed = true;

		} else if (type==ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			consumed = true;
		}

		return consumed;
	}

	/**
	 * Sends the stored task and a location to the notes update service. Without a network it only
	 * shows a toast; nothing is queued here.
	 */
	private void updateNotesLocation(int taskId, Location location) {

		if (AppUtils.isNetworkConnected(getApplicationContext()) == false) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {

			// The task is reloaded from the database so the request carries the values
			// onRouteReady has just written.
			TaskRecord task = taskHelper.loadLocAware(taskId); 
			URI url = URI
					.create("https://enterprise.example/tasks/updateNotesMobileService.htm");
			new D2SAsyncTasks(this, url, task, location)
					.updateNotesToServer(this, location);
		}

	}

	/**
	 * Posts the server id, the new group id and a location. onPanelOpened passes 1 for done and 0
	 * for undone; offline only a toast is shown.
	 */
	private void updateTaskStatus(String id, int groupId,
			Location location) {

		if (AppUtils.isNetworkConnected(getApplicationContext()) == false) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {

			URI url = URI
					.create("https://enterprise.example/tasks/taskStatusUpdateMobileService.htm");
			new D2SAsyncTasks(this, url, id,

			groupId, location).updateTaskStatusToServer(
					this, location);
		}

	}

	/**
	 * Empty search text reloads the full list instead of filtering. Other text goes to the filter
	 * of the adapter for the current sortBy, and a sortBy outside the five names leaves the list
	 * unchanged.
	 */
	protected final void applyFilter() {
		if (searchField.getText().toString().equalsIgnoreCase("")) {
			refreshList();
		} else {
			if (sortBy.equalsIgnoreCase("Category")) {
				categoryAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Month")) {
				monthAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Date")) {
				dateAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Location")) {
				locationAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Task")) {
				taskAdapter.getFilter().filter(
						searchField.getText().toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyoftesttodolist_blue);
		touchHandler = new SwipeGestureDetector(this);

		// Shared logger instance used by the location and error logging below.
		appLogger = FileLogger.getInstance();
		this.typeface = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");

		this.boldTypeface = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		// locationTracker supplies the calendar id and the reminder and event calls used by the
		// done, undone and note paths.
		locationTracker = HelperProvider.getOrCreateHelper(
				 getApplicationContext(), this);
		// The progress dialog is created before any request can start, because openNotesHistory,
		// onIndexSelected and onListChanged use it without a null check.
		progressDialog = new ProgressDialog(this);
		noteHelper = new SNotesTable();
		progressDialog.setMessage("Posting. Please wait...");

		addButton = (Button) findViewById(R.id.addBtn);
		addTaskButton = (ImageButton) findViewById(R.id.addTaskBtn);
		spinnerEntry = (TextView) findViewById(R.id.spinner_entry);

		addTaskButton.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);

		newFilterButton = (ImageButton) findViewById(R.id.newfilterBtn);
		filterTypeButton = (ImageButton) findViewById(R.id.filterTypeBtn);
		searchButton = (ImageButton) findViewById(R.id.searchHeader);
		emptyText = (TextView) findViewById(R.id.T_empty);
		emptyText.setText("No Favorite Tasks");
		addTaskText = (TextView) findViewById(R.id.add_taskTxt);
		addTaskText.setVisibility(View.GONE);
		headerText = (TextView) findViewById(R.id.headerText);

		dateButton = (Button) findViewById(R.id.date_bbtn);
		monthButton = (Button) findViewById(R.id.month_bbtn);

		taskTypeButton = (Button) findViewById(R.id.tasktype_bbtn);
		notesButton = (Button) findViewById(R.id.notes_bbtn);
		othersButton = (Button) findViewById(R.id.others_bbtn);
		advancedLayout = (RelativeLayout) findViewById(R.id.advtLayout);

		searchField = (EditText) findViewById(R.id.todolistfilter);
		appLogoButton = (Button) findViewById(R.id.appLogo);

		filterHeaderSeparator = (ImageView) findViewById(R.id.filterHeaderSeparator);
		searchHeaderSeparator = (ImageView) findViewById(R.id.searchHeaderSeparator);
		popupOptionsButton = (Button) findViewById(R.id.popupOptionsBtn);
		centerAdd = (ImageView) findViewById(R.id.center_add);

		centerAdd.setVisibility(View.GONE);
		actionBar = (LinearLayout) findViewById(R.id.my_scrollview);
		actionBar.setVisibility(View.GONE);
		editLayout = (LinearLayout) findViewById(R.id.edit_lay);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_lay);

		cloneLayout = (LinearLayout) findViewById(R.id.clone_lay);
		formLayout = (LinearLayout) findViewById(R.id.form_lay);
		attachLayout = (LinearLayout) findViewById(R.id.attach_lay);

		editLayout.setOnClickListener(editLayoutListener);
		deleteLayout.setOnClickListener(deleteLayoutListener);
		cloneLayout.setOnClickListener(cloneLayoutListener);
		formLayout.setOnClickListener(formLayoutListener);
		attachLayout.setOnClickListener(attachLayoutListener);

		actionMoreLayout = (LinearLayout) findViewById(R.id.action_more_lay);
		actionMoreLayout.setVisibility(View.GONE);
		headerBtnLayout = (RelativeLayout) findViewById(R.id.headerBtnLayout);
		centerButtonLayout = (RelativeLayout) findViewById(R.id.centerBtLayout);
		expandableList = (ExpandableListView) findViewById(R.id.testtodoList);

		// Places the group indicator near the right edge. On a 1080 px screen at density 3,
		// dpToPx(50) is 150 and dpToPx(10) is 30, so the bounds are 930 to 1050. From API 18 the
		// relative setter is used, which follows layout direction.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		if (Build.VERSION.SDK_INT<18){
		expandableList.setIndicatorBounds(width - dpToPx(50), width - dpToPx(10));}
		else
		{
			expandableList.setIndicatorBoundsRelative(width - dpToPx(50), width - dpToPx(10));	
		}
		// Long presses on the list open the menu built in onCreateContextMenu.
		this.registerForContextMenu(expandableList);
		setTitle("Favorite Task List");
		headerText.setText("Favorite Task");
		// Popup menu entries are built here, each with a handler that is given this activity.
		routeItem = new PopupMenuItem();
		routeItem.setTitle("Tasks on Route");
		routeItem.setIcon(getResources().getDrawable(R.drawable.popup_getroute));
		routeItem.setClickListener(new RouteMapClickListener(this));

		formsItem = new PopupMenuItem();
		formsItem.setTitle("Forms");
		formsItem.setIcon(getResources().getDrawable(R.drawable.popup_form));
		formsItem.setClickListener(new FormsListLaunchClickListener(this));

		taskListItem = new PopupMenuItem();
		taskListItem.setTitle("Task List");
		taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListItem.setClickListener(new TestToDoListLaunchClickListener(this));

		dashboardItem = new PopupMenuItem();
		dashboardItem.setTitle("Task List Dashboard");
		dashboardItem.setIcon(getResources()
				.getDrawable(R.drawable.popup_taskdashboard));
		dashboardItem
				.setClickListener(new TaskListDashboardLaunchClickListener(this));

		addTaskItem = new PopupMenuItem();
		addTaskItem.setTitle("Add New Task");
		addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskItem.setClickListener(new AddTaskAndDismissClickListener(this));

		categoryListItem = new PopupMenuItem();
		categoryListItem.setTitle("Category List");
		categoryListItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
		categoryListItem
				.setClickListener(new CategoryListLaunchClickListener(this));

		addCategoryItem = new PopupMenuItem();
		addCategoryItem.setTitle("Add New Category");
		addCategoryItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addCategoryItem
				.setClickListener(new CategoryAddLaunchClickListener(this));

		helpListItem = new PopupMenuItem();
		helpListItem.setTitle("Notifications");
		helpListItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
		helpListItem
				.setClickListener(new NearestListLaunchClickListener(this));

		settingsItem = new PopupMenuItem();
		settingsItem.setTitle("Settings");
		settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsItem
				.setClickListener(new SettingsLaunchClickListener(this));

		helpItem = new PopupMenuItem();
		helpItem.setTitle("Help");
		helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		helpItem
				.setClickListener(new HelpLaunchClickListener(this));

		searchField.setTypeface(typeface);
		emptyText.setTypeface(typeface);
		addTaskText.setTypeface(typeface);
		headerText.setTypeface(typeface);

		searchButton.setOnClickListener(searchHeaderListener);

		popupOptionsButton.setOnClickListener(popupOptionsListener);
		dateButton.setOnClickListener(dateButtonListener);
		monthButton.setOnClickListener(monthButtonListener);
		notesButton.setOnClickListener(notesButtonListener);
		othersButton.setOnClickListener(othersButtonListener);
		taskTypeButton.setOnClickListener(taskTypeButtonListener);
		centerAdd.setOnClickListener(centerAddListener);
		addButton.setOnClickListener(addButtonListener);

		filterTypeButton.setOnClickListener(filterTypeButtonListener);

		newFilterButton.setOnClickListener(newFilterButtonListener);

		spinnerEntry.setOnClickListener(spinnerEntryListener);
		searchField.setOnEditorActionListener(searchEditorActionListener);

		// taskHelper and taskDao are created here; the other DAOs are created lazily where they
		// are first needed.
		Context context = this.getApplicationContext();
		taskHelper = new LocationDao(context);
		taskDao = new SNotesTable();
		expandableList.setOnChildClickListener(this);

		requestJson = new JSONObject();

		// Each adapter starts empty and is set on the list in turn, which leaves taskAdapter
		// bound; populateList later binds the one that matches sortBy.
		categoryAdapter = new FavoriteIdGroupAdapter(this, new ArrayList(), new ArrayList());

		expandableList.setAdapter(categoryAdapter);

		monthAdapter = new FavoritePostcodeGroupAdapter(this,
				new ArrayList(), new ArrayList());
		expandableList.setAdapter(monthAdapter);


		dateAdapter = new FavoriteCodeGroupAdapter(this, new ArrayList(),
				new ArrayList());
		expandableList.setAdapter(dateAdapter);

		locationAdapter = new FavoriteStringGroupAdapter(this, new ArrayList(),
				new ArrayList());
		expandableList.setAdapter(locationAdapter);


		taskAdapter = new FavoriteListAdapter(this, new ArrayList(),
				new ArrayList());
		expandableList.setAdapter(taskAdapter);
		searchField.addTextChangedListener(searchTextWatcher);
		// Chooses the task type and loads the first list once all views and adapters exist.
		refreshTaskTabs();

	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// Every touch goes to the swipe detector before normal handling.
		touchHandler.dispatchTouch(touchevent);
		return super.onTouchEvent(touchevent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both receivers are registered on each resume and unregistered in onDestroy.
		registerReceiver(taskUpdateReceiver,new IntentFilter("com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE"));
		IntentFilter i = new IntentFilter();
        i.addAction("com.package.ACTION_LOGOUT");
        registerReceiver(logoutReceiver, i);
		// A new progress dialog is made on each resume; onPause dismisses it.
		resumeDialog = new ProgressDialog(this);

		resumeDialog.setMessage("Posting. Please wait...");
		userId = locationTracker.getCalendarId();
		// Location updates restart here because onPause removes them and drops the listener.
		startLocationUpdates();

	}

	private void startLocationUpdates() {
		SharedPreferences settings = getSharedPreferences(
				"TODOLAPreferenceFile", 0);
		// Both settings are stored as strings and parsed before anything else, so a non-numeric
		// value throws before any provider is touched.
		float nearestDistance = Float.parseFloat(settings.getString(
				"NearestDistance", Constants.zeroStringM));

		int nearestMinutes = Integer.parseInt(settings.getString(
				"Minimum Time", Constants.zeroStringN));
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The setup runs only while no listener exists, which is always the case after onPause has
		// run.
		if (locationListener == null) {
			locationListener =new CustomLocationListener(this);

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

			locationAvailable = false;

			// Each provider check is wrapped so that a failure is only logged and the flag keeps
			// its previous value.
			try {
				gpsEnabled = lm.isProviderEnabled(gpsProviderName);
			} catch (Exception ex) {
				logLocationError("GetLocationValues", ex.toString());
			}
			try {
				networkEnabled = lm.isProviderEnabled(networkProviderName);
			} catch (Exception ex) {
				logLocationError("GetLocationValues", ex.toString());
			}

			// Every provider is asked for updates with no minimum time or distance. The last known
			// fixes of gps and network are kept for the choice below.
			List<String> providers = lm.getAllProviders();
			for (String provider : providers) {
				lm.requestLocationUpdates(provider, 0, 0, locationListener);
				if (provider.equals("gps")) {
					gpsLocation = lm.getLastKnownLocation(provider);
				} else if (provider.equals("network")) {
					networkLocation = lm.getLastKnownLocation(provider);
				}
			}

			// Choice order: with both providers on and both fixes present, isBetterLocation
			// decides. Otherwise the gps fix is tried, then the network fix. For example, with gps
			// off and a network fix, the first two tests fail and the network fix becomes
			// currentLocation.
			if (gpsEnabled == true && networkEnabled == true
					&& gpsLocation != null && networkLocation != null) {
				if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
					currentLocation = gpsLocation;
					locationAvailable = true;
				} else {
					currentLocation = networkLocation;
					locationAvailable = true;
				}
			}
			if (!locationAvailable && gpsEnabled == true) {
				lm.requestLocationUpdates(gpsProviderName, 0, 0,
						locationListener);
				currentLocation = lm.getLastKnownLocation(gpsProviderName);
				if (currentLocation != null)
					locationAvailable = true;
			}
			if (!locationAvailable && networkEnabled == true) {
				lm.requestLocationUpdates(networkProviderName, 0, 0,
						locationListener);
				currentLocation = lm.getLastKnownLocation(networkProviderName);
				if (currentLocation != null)
					locationAvailable = true;
			}

			// The startup fix is logged, or a placeholder entry with zero coordinates when no fix
			// is available.
			if (locationAvailable) {
				appLogger
						.logAction(
								"FavoriteList",
								"GetLocationValues",
								"Fetching the current location at page startup(which can be the last known location)",
								currentLocation.getLatitude(),
								currentLocation.getLongitude(),
								currentLocation.getProvider(),
								currentLocation.getAccuracy());
			} else {
				appLogger
						.logAction("FavoriteList", "GetLocationValues",
								"Location not available", 0, 0, "NO_PROVIDER",
								0);
			}

		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		// If a listener is still set, its updates are removed, and the location manager is fetched
		// first when none is held yet.
		if (locationListener != null) {
			if (lm != null) {
				lm.removeUpdates(locationListener);
			} else {
				lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				lm.removeUpdates(locationListener);
			}
		}

		appLogger
				.logMessage("Favorite List - onStop() is called. Unregistering the location listeners");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers that onResume registered.
		unregisterReceiver(taskUpdateReceiver);
		unregisterReceiver(logoutReceiver);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1, the code openTaskEntry uses, is handled. The Updated Flag extra
		// must be a numeric string: 0 means nothing changed, 2 means reload only, and any other
		// value reloads and then reopens the group whose key equals the one saved before editing.
		if (resultCode == RESULT_OK && requestCode == 1 &&data!=null) { 
			String intentFlag = data.getStringExtra("Updated Flag");
			int updateFlag = Integer.parseInt(intentFlag);
			if (updateFlag != 0) {
				if (sortBy.equalsIgnoreCase("Month")) {
					refreshList();
					if (updateFlag != 2) {
						// Position of the saved key in the newly built group list; if no key
						// matches, group 0 opens. For example, groups [10, 20, 30] with a saved
						// key of 20 give position 1.
						int groupPosition = 0;
						for (int i = 0; i < monthGroups.size(); i++) {

							Object item = monthGroups.get(i);
							if (monthGroupId.equals(item)) {
								groupPosition = i;
								break;
							}

						}
						// Collapses the group last clicked in onChildClick before opening the
						// saved one.
						expandableList.collapseGroup(expandedGroup);

						expandableList.expandGroup(groupPosition);

						expandableList.setSelection(groupPosition);
					}

				} else if (sortBy.equalsIgnoreCase("Category")) {
					refreshList();
					if (updateFlag != 2) {
						int groupPosition = 0;
						for (int i = 0; i < categoryGroups.size(); i++) {

							Object item = categoryGroups.get(i);
							if (categoryGroupId.equals(item)) {
								groupPosition = i;
								break;
							}

						}
						expandableList.collapseGroup(expandedGroup);

						expandableList.expandGroup(groupPosition);

						expandableList.setSelection(groupPosition);

					}
				}  else if (sortBy.equalsIgnoreCase("Location")) {
					refreshList();
					if (updateFlag != 2) {
						int groupPosition = 0;
						for (int i = 0; i < locationGroups.size(); i++) {

							Object item = locationGroups.get(i);
							if (locationGroupId.equals(item)) {
								groupPosition = i;
								break;
							}

						}
						expandableList.collapseGroup(expandedGroup);

						expandableList.expandGroup(groupPosition);

						expandableList.setSelection(groupPosition);

					}
				} else if (sortBy.equalsIgnoreCase("Date")) {
					refreshList();
					if (updateFlag != 2) {
						int groupPosition = 0;
						for (int i = 0; i < dateGroups.size(); i++) {

							Object item = dateGroups.get(i);
							if (dateGroupId.equals(item)) {
								groupPosition = i;
								break;
							}

						}

						// Unlike the other branches, the Date branch opens the saved group without
						// first collapsing expandedGroup.
						expandableList.expandGroup(groupPosition);

						expandableList.setSelection(groupPosition);

					}
				} else if (sortBy.equalsIgnoreCase("Task")) {
					// The Task sort only reloads and reopens no group.
					refreshList();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Open dialogs are dismissed so none is left attached to a window that is going away.
		if (optionsDialog != null) 
			optionsDialog.dismiss();
		if (facebookDialog != null) {
			facebookDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (resumeDialog != null) {
			resumeDialog.dismiss();
		}

		// Remove the location updates
		if (locationListener != null) {
			if (lm != null) {
				lm.removeUpdates(locationListener);
			} else {
				lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				lm.removeUpdates(locationListener);
			}

			locationListener = null;
			appLogger
					.logMessage("Favorite List - onPause() is called. Unregistering the location listeners");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.todo_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the help item has an action, and true is returned for every item.
		switch (item.getItemId()) {
		case R.id.help:
			Dialog helpConfirm = new Dialog(this);
			helpConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpConfirm.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			helpConfirm.setContentView(R.layout.autoupdateconfirmation);
			// Set up the components of the dialog.
			TextView infoText = (TextView) helpConfirm
					.findViewById(R.id.infoTxt);
			infoText.setText("Long-Press on an Item to Edit or Delete it.");
			Button sureButton = (Button) helpConfirm
					.findViewById(R.id.updateYesBtn);
			sureButton.setText("Sure");
			sureButton
					.setOnClickListener(new DialogDismissFinishClickListener(
							this, helpConfirm));
			Button notSureButton = (Button) helpConfirm
					.findViewById(R.id.updateNoBtn);
			// The dialog reuses a yes/no layout, so the second button is hidden.
			notSureButton.setVisibility(View.GONE);
			helpConfirm.show();
			break;

		}

		return true;
	}

	final void showOtherOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Other Options");
		// Passing -1 shows the options with none checked. The dialog is kept in optionsDialog so
		// onPause can dismiss it.
		builder.setSingleChoiceItems(otherOptions, -1, otherOptionListener);
		optionsDialog = builder.create();
		optionsDialog.show();
	}

	final void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.sort_icon);
		TextView titleView = new TextView(this);
		titleView.setText("Filter By");
		titleView.setBackgroundResource(R.drawable.title_barr);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(20);
		builder.setCustomTitle(titleView);
		// filterIndex marks the current filter as checked, and choices go to filterOptionListener.
		builder.setSingleChoiceItems(filterOptions, filterIndex, filterOptionListener);
		optionsDialog = builder.create();
		optionsDialog.show();
	}

	/**
	 * Keeps the tasks whose category text equals today's date as formatDateDmy builds it. Calendar
	 * months start at 0, hence monthOfYear + 1: on the fifth of March the call gets year, 3 and 5.
	 * The comparison ignores case, and a new list is returned while the input stays unchanged.
	 */
	protected final ArrayList filterTodayItems(ArrayList location) {
		loadCurrentDate();
		ArrayList items = new ArrayList();
		items.clear();
		String taskDate = null;
		String todayDate = AppUtils.formatDateDmy(yearNow, monthOfYear + 1,
				dayOfMonth);

		int taskCount = location.size();
		for (int i = 0; i < taskCount; i++) {
			taskDate = ((TaskRecord) location.get(i)).category;

			if (todayDate.equalsIgnoreCase(taskDate)) {
				items.add((TaskRecord) location.get(i));
			}
		}
		return items;
	}

	/**
	 * Asks whether to post the task. Yes goes to NoOpDialogClickListener and No dismisses the
	 * dialog, which is kept in a field so onPause can dismiss it.
	 */
	protected final void showFacebookPrompt() {

		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		helpBuilder.setIcon(R.drawable.facebooknew);
		helpBuilder.setTitle("Update Facebook Wall");

		helpBuilder.setMessage("Like to Post this Task on the Facebook Wall ?");

		helpBuilder.setPositiveButton("Yes",
				new NoOpDialogClickListener(
						this));
		helpBuilder.setNegativeButton("No",
				new DialogDismissClickListener(this));

		// Create and show the dialog.
		facebookDialog = helpBuilder.create();
		facebookDialog.show();

	}

	/**
	 * Uses the id of the last clicked row, selectedViewId from onChildClick, to load the task,
	 * then looks up the form type names for its task type. An empty list only shows a toast;
	 * otherwise FormActivity opens in Add mode with the local id, the task type and the server id.
	 */
	protected final void openForm() {

		if (formTypeDao == null) {

			formTypeDao = new FormTypeDao();

		}

		if (taskStore == null) {

			taskStore = new LocationDao(getApplicationContext());

		}
		selectedTask = taskStore.loadLocAware(selectedViewId);
		int taskTypeId = taskStore.getTaskTypeId(selectedTask.id);

		ArrayList formFields = formTypeDao
				.getFormTypeNamesByTaskType(taskTypeId);

		if (formFields.size() != 0) {
			Intent formIntent = new Intent(this, FormActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("locID", selectedTask.id);
			extras.putInt("taskType", taskTypeId);
			extras.putString("backendDBId", selectedTask.backendDbId);
			extras.putString("EntryStatus", "Add");
			formIntent.putExtras(extras);
			startActivity(formIntent);
		} else {
			Toast.makeText(getApplicationContext(),
					"No form fields.So unable to put forms for this task",
					Toast.LENGTH_LONG).show();

		}

	}

	protected final void showAddFormConfirm() {

		// Sure runs AssignFormClickListener and Never mind runs CancelAssignClickListener, each
		// given this dialog so it can close it.
		Dialog helpConfirm2 = new Dialog(this);
		helpConfirm2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpConfirm2.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		helpConfirm2.setContentView(R.layout.autoupdateconfirmation);
		// Set up the components of the dialog.
		TextView infoText2 = (TextView) helpConfirm2
				.findViewById(R.id.infoTxt);

		infoText2.setText("Are you sure, you want to add form for this task?");

		Button sureButton2 = (Button) helpConfirm2
				.findViewById(R.id.updateYesBtn);
		sureButton2.setText("Sure");
		sureButton2.setOnClickListener(new AssignFormClickListener(
				this, helpConfirm2));

		Button notSureButton2 = (Button) helpConfirm2
				.findViewById(R.id.updateNoBtn);
		notSureButton2.setText("Never mind");
		notSureButton2
				.setOnClickListener(new CancelAssignClickListener(
						this, helpConfirm2));
		helpConfirm2.show();

	}

	final void openDocuments(String referenceId) {
		// A reference id of "0" means a local task with no server id, so no document list opens.
		// Otherwise the id is sent with reference type T.
		if (!referenceId.equalsIgnoreCase("0")) {
			Bundle extras = new Bundle();
			Intent documentIntent = new Intent(this, DocumentListAcitivty.class);
			extras.putString("ReferenceID", referenceId);
			extras.putString("ReferenceType", "T");
			documentIntent.putExtras(extras);
			startActivity(documentIntent);
		} else {
			Toast.makeText(getApplicationContext(),
					"Unable to show document for this local task",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the entry screen in Clone mode for clickedTask. readStatus changes on the in-memory
	 * record only; nothing is written to the database here.
	 */
	protected final void cloneTask() {

		taskStore = new LocationDao(getApplicationContext());
		clickedTask.readStatus = 1;

		if (taskList.size() != 0) {
			selectedLocId = clickedTask.id;

			selectedLocationId = clickedTask.taskTypeId;
			selectedCategoryId = clickedTask.locationId;
			openTaskEntry("Clone", "", "", "");
		}

	}

	protected final void confirmDelete() {

		// Deletion is confirmed for clickedTask only while the list has rows.
		if (taskList.size() != 0) {
			confirmDeleteForm(clickedTask);
		}

	}

	/**
	 * Sends the same extras as the context menu edit, taken from clickedTask, without checking
	 * that taskList has rows.
	 */
	protected final void editSelectedTask() {

		this.selectedLocId = this.clickedTask.id;

		this.selectedLocationId = clickedTask.taskTypeId;
		this.selectedCategoryId = clickedTask.locationId;

		this.openTaskEntry("Edit", "", "", "");
	}

	/**
	 * Removes the task's calendar entries, first the reminder when one exists and then the event.
	 * Nothing happens when the calendar id is "0" or the task has no event id.
	 */
	public final void updateFormLocation(TaskRecord selectedTask) {

		if (!userId.equalsIgnoreCase("0")) {

			if (selectedTask.eventId!=0) {

				if (selectedTask.reminderId!=0) {
					locationTracker.deleteReminder(selectedTask);
				}

				locationTracker.deleteEvent(selectedTask);

			}
		}

	}

	/**
	 * Returns the reminder id to store on the task. When adding, a task without a reminder gets
	 * the id from addReminder, and one that already has a reminder gets 0. When removing, the
	 * result is 0 if deleteReminder succeeds or there was no reminder, and the old id if the
	 * delete fails; for example, reminderId 14 with a failing delete returns 14. With calendar id
	 * "0" the result is always 0.
	 */
	private int resolveFormId(TaskRecord taskRecord, boolean toAdd) {

		int formId = 0;

		// Add a new Reminder
		if (toAdd) { 
			if (!userId.equalsIgnoreCase("0")) {
				if (taskRecord.reminderId==0) {
					formId = locationTracker.addReminder(taskRecord);
				}
			}
		} else // Delete the existing Reminder
		{
			if (!userId.equalsIgnoreCase("0")) {
				if (taskRecord.reminderId!=0) {
					boolean isDeleted = locationTracker.deleteReminder(taskRecord);
					if (!isDeleted) {
						formId = taskRecord.reminderId;
					}
				}
			}
		}
		return formId;
	}

	private void confirmDeleteForm(final TaskRecord selectedTask) {
		// The dialog cannot be cancelled with the back key. Yes hands the task to
		// TaskRemoveDialogListener, and No goes to DismissDialogListener3.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure,Do you want to delete this Form ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new TaskRemoveDialogListener(this,
								selectedTask))
				.setNegativeButton("No", new DismissDialogListener3(this));
		AlertDialog alert = builder.create();
		alert.setTitle("Choose Option");
		alert.setIcon(R.drawable.delete);
		alert.show();
	}

	/**
	 * backendDbId must be numeric, or parseInt throws before any download starts.
	 */
	protected static void syncTaskLocation(TaskRecord clickedTask2) {
		IdPair pair;
		ArrayList<IdPair> pairs;

		pairs = new ArrayList<IdPair>();

		pair = new IdPair();

		// value takes the server id and id the local row id; for example, backendDbId "42" on
		// local row 7 gives value 42 and id 7.
		pair.value = Integer.parseInt(clickedTask2.backendDbId);
		pair.id = clickedTask2.id;

		pairs.add(pair);

		AppUtils.downloadDocuments(pairs);
	}

	protected final void deleteTask(String dbId) {

		// A server id of "0" means the task never reached the server, so nothing is sent or
		// queued.
		if (!dbId.equalsIgnoreCase("0")) {

			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				try {
					JSONObject parameters = new JSONObject();
					// TaskIDs carries the single id as a string, and this activity is the listener
					// for the reply.
					parameters.put("TaskIDs",String.valueOf(dbId));
					URI url = URI
							.create(
									"https://enterprise.example/tasks/WSDeleteTask.do");
					new D2SAsyncTasks(this, url,
							parameters).syncNotesForTask(this,
							"delete");

				} catch (JSONException e) {
					// A JSON error, like a missing network, falls back to queuing the deletion on
					// the device.
					saveDeletedTaskLocally();
				}
			} else {

				saveDeletedTaskLocally();

			}
		}
	}

	private void saveDeletedTaskLocally() {
		// One Tag object is reused for every queued deletion. String.valueOf stores a null
		// deleteTaskRef as the text "null".
		if (deletedRecord == null) {
			deletedRecord = new Tag();
		}
		deletedRecord.name = "DeletedTask";
		deletedRecord.color = String.valueOf(deleteTaskRef);
		deletedRecord.count = 0;

		if (localStore == null) {

			localStore = new ResendTable();
		}

		long result = localStore.insertResend(deletedRecord);

		// The toast appears only when insertResend returns 1 or more.
		if (result >= 1) {
			Toast.makeText(getApplicationContext(), "Notes Saved in local",
					Toast.LENGTH_LONG).show();
		}
	}

	void openTaskEntry(String entryMode, String lat, String lon,
			String add) {
		// A single Intent is reused, and each call overwrites every extra so none carry over.
		// Every caller here passes empty strings for latitude, longitude and address.
		if (entryIntent == null) {
			entryIntent = new Intent();
			entryIntent.setClass(this.getApplicationContext(), ToDoEntry.class);
		}
		entryIntent.putExtra("Latitude", lat);
		entryIntent.putExtra("Longitude", lon);
		entryIntent.putExtra("Address", add);
		entryIntent.putExtra("EntryStatus", entryMode);

		entryIntent.putExtra("SelectedLocId", selectedLocId);
		entryIntent.putExtra("Category Id", selectedCategoryId);

		entryIntent.putExtra(Constants.taskTypeId, selectedLocationId);

		entryIntent.putExtra("FromClass", "FavoriteList");
		// Request code 1 routes the result to onActivityResult.
		startActivityForResult(entryIntent, 1);
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

	private void loadCurrentDate() {

		// Refreshes the three date fields from the device clock. monthOfYear is 0-based, so
		// callers add 1.
		Calendar c = Calendar.getInstance();
		yearNow = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

	}

	final void refreshTaskTabs() {
		if (eventDao == null) {
			eventDao = new FavoriteQueries();

		}
		if (dateUtils == null) {
			dateUtils = new TaskCountQueries();
		}

		// Decides which task type to show. With no favorite tasks the empty state appears;
		// otherwise tasks are counted per type. One type is selected and loaded through
		// setPanelState, several open a SearchListDialog with this activity as callback, and no
		// counts show a toast.
		taskList = eventDao.getAllActiveTasks("Date");

		if (taskList.size() == 0) {
			spinnerEntry.setVisibility(View.INVISIBLE);
			if (endOfList) {
				Toast.makeText(getApplicationContext(),
						"No more item's to view...", Toast.LENGTH_LONG).show();
				endOfList = false;
			}
			centerButtonLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);

		} else

		{

			spinnerEntry.setVisibility(View.VISIBLE);
			// The spinner label uses the current selectedLocationId before a type is chosen;
			// loadTasksFor sets it again once a type is loaded.
			spinnerEntry.setText(dateUtils.getTaskTypeName(selectedLocationId)
					+ "");
			ArrayList taskCounts = dateUtils
					.getTaskCountsByTypeIds(para_name(taskList), 0);

			if (taskCounts.size() != 0) {
				if (taskCounts.size() == 1) {
					this.selectedLocationId = ((Project) taskCounts
							.get(0)).id;

					if (endOfList) {
						Toast.makeText(getApplicationContext(),
								"No more item's to view...",
								Toast.LENGTH_LONG).show();
						endOfList = false;
					} else {
						setPanelState(((Project) taskCounts
								.get(0)).id);

					}
				} else {
					taskTypeDialog = new SearchListDialog(this,
							this, taskCounts);
					taskTypeDialog.setTitleText("Select Task type To view Task");
					taskTypeDialog.show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"No more item's to view...", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	private String para_name(ArrayList taskList2) {

		// Builds the comma-separated id list for the count query from the distinct group ids of
		// the given tasks.
		ArrayList parsed = AppUtils.getDistinctGroupIds(taskList2);
		String id_filter = AppUtils.joinWithSeparator(parsed, ",");
		return id_filter;

	}

	/**
	 * Rebuilds the group keys for the current sortBy and binds the adapter for that sort. Keys are
	 * deduplicated through a HashSet and sorted ascending. For example, snotesIds [5, 2, 5] give
	 * the Category groups [2, 5]. An empty list shows the empty state instead and hides the search
	 * field.
	 */
	void populateList(ArrayList location) {
		if (taskCache == null) {

			taskCache = new CustomFieldDao();
		}

		if (filteredItems != null) {
			filteredItems.clear();
		}

		// The list item fields and the task type for the current type are loaded before grouping,
		// whatever the sort.
		filteredItems=taskCache.getListItemFields(selectedLocationId);

		if (dateUtils == null) {
			dateUtils = new TaskCountQueries();
		}

		calendarInfo = dateUtils.getTaskType(selectedLocationId);

		if (location.size() != 0) {
			// taskList becomes the given list, so later lookups by id in onChildClick and
			// updateNoteRecord see these rows.
			taskList = location;
			centerButtonLayout.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);

			// Category groups by snotesId, Month by the int from monthYearStringToInt(category),
			// Date by dateStringToInt(category), Location by specialColumn, and Task by taskTypeId.
			if (sortBy.equalsIgnoreCase("Category")) {
				ArrayList tagNames = new ArrayList();
				tagNames.clear();
				for (int k = 0; k < location.size(); k++) {
					int locatNo = ((TaskRecord) location
							.get(k)).snotesId;
					tagNames
							.add(locatNo );
				}

				Set<Integer> set = new HashSet<Integer>(tagNames);
				categoryGroups = new ArrayList();
				categoryGroups.addAll(set);
				Collections.sort(categoryGroups);

				categoryAdapter.replaceItems(location,categoryGroups);
				expandableList
						.setAdapter(categoryAdapter);
				expandableList.invalidateViews();
				if (expandableList
						.getExpandableListAdapter().getGroupCount() > 0) {
					expandableList.expandGroup(0);
				}
			} else if (sortBy.equalsIgnoreCase("Month")) {
				ArrayList tagNames = new ArrayList();
				tagNames.clear();
				for (int k = 0; k < location.size(); k++) {
					int locatNo = AppUtils
							.monthYearStringToInt(((TaskRecord) location
									.get(k)).category);
					tagNames
							.add(locatNo );
				}

				Set<Integer> set = new HashSet<Integer>(tagNames);
				monthGroups = new ArrayList();
				monthGroups.addAll(set);
				Collections.sort(monthGroups);

				monthAdapter.replaceItems(location, monthGroups);
				expandableList
						.setAdapter(monthAdapter);
				expandableList.invalidateViews();
				loadCurrentDate();

				// Calendar months are 0-based, so 1 is added to compare with the month part of
				// each key from stripYearPrefix. In March reqMonth is 3, the first group whose
				// stripped value is 3 opens, and the scan stops there.
				int reqMonth = monthOfYear + 1;

				for (int i = 0; i < monthGroups.size(); i++) {

					int comMonth = AppUtils
							.stripYearPrefix((Integer) monthGroups
									.get(i));

					if (reqMonth == comMonth) {
						currentGroupFound = true;

						expandableList.expandGroup(i);
						expandableList.setSelection(i);

						break;
					} else {
						currentGroupFound = false;
					}
				}

				// Without a match, group 0 opens; it exists because this branch runs only for a
				// non-empty list.
				if (!currentGroupFound) {
					int i2 = 0;
					expandableList.expandGroup(i2);
					expandableList.setSelection(i2);
				}

			} else if (sortBy.equalsIgnoreCase("Date")) {
				ArrayList tagNames = new ArrayList();
				tagNames.clear();
				for (int k = 0; k < location.size(); k++) {
					int locatNo = AppUtils
							.dateStringToInt(((TaskRecord) location
									.get(k)).category);
					tagNames
							.add(locatNo );
				}

				Set<Integer> set = new HashSet<Integer>(tagNames);
				dateGroups = new ArrayList();
				dateGroups.addAll(set);
				Collections.sort(dateGroups);

				dateAdapter.replaceItems(location, dateGroups);
				expandableList
						.setAdapter(dateAdapter);
				expandableList.invalidateViews();

				loadCurrentDate();
				// Today's date is compared as text with each key turned back into a string by
				// dateIntToString.
				String currentDate = AppUtils.formatDateDmy(yearNow,
						(monthOfYear + 1), dayOfMonth);

				for (int i = 0; i < dateGroups.size(); i++) {
					Integer dateId = (Integer) dateGroups
							.get(i);

					String comDate = AppUtils.dateIntToString(dateId);

					if (currentDate.equalsIgnoreCase(comDate)) {
						currentGroupFound = true;

						expandableList.expandGroup(i);
						expandableList.setSelection(i);

						break;
					} else {
						currentGroupFound = false;
					}
				}

				if (!currentGroupFound) {
					int i2 = 0;
					expandableList.expandGroup(i2);
					expandableList.setSelection(i2);
				}

			}  else if (sortBy.equalsIgnoreCase("Location")) {
				ArrayList tagNames = new ArrayList();
				tagNames.clear();
				for (int k = 0; k < location.size(); k++) {
					// Location keys are strings, so they sort in String order: "B10" comes before
					// "B9".
					String locatNo = ((TaskRecord) location.get(k)).specialColumn;
					tagNames
							.add(locatNo );
				}

				Set<String> set = new HashSet<String>(tagNames);
				locationGroups = new ArrayList();
				locationGroups.addAll(set);
				Collections.sort(locationGroups);

				locationAdapter.replaceItems(location, locationGroups);
				expandableList
						.setAdapter(locationAdapter);
				expandableList.invalidateViews();
				if (expandableList
						.getExpandableListAdapter().getGroupCount() > 0) {
					expandableList.expandGroup(0);
				}
			} else if (sortBy.equalsIgnoreCase("Task")) {
				ArrayList tagNames = new ArrayList();
				tagNames.clear();
				for (int k = 0; k < location.size(); k++) {
					int locatNo = ((TaskRecord) location
							.get(k)).taskTypeId;
					tagNames
							.add(locatNo );
				}

				Set<Integer> set = new HashSet<Integer>(tagNames);
				taskGroups = new ArrayList();
				taskGroups.addAll(set);
				Collections.sort(taskGroups);

				taskAdapter.replaceData(location, taskGroups);
				expandableList
						.setAdapter(taskAdapter);
				expandableList.invalidateViews();
				if (expandableList
						.getExpandableListAdapter().getGroupCount() > 0) {
					expandableList.expandGroup(0);
				}
			}

			// Registering the context menu again keeps long presses working after the adapter is
			// swapped.
			this.registerForContextMenu(expandableList);

		} else {

			// An empty list shows the empty text and hides the list, the header buttons and the
			// search field.
			headerText.setText("Favorite List");
			headerBtnLayout.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.VISIBLE);
				expandableList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			searchField.setVisibility(View.GONE);
		}

		// Non-empty search text is reapplied to the newly bound adapter, so a reload keeps the
		// current filter.
		if (!searchField.getText().toString()
				.equalsIgnoreCase("")) {
			if (sortBy.equalsIgnoreCase("Category")) {
				categoryAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Month")) {
				monthAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Date")) {
				dateAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Location")) {
				locationAdapter.getFilter().filter(
						searchField.getText().toString());
			} else if (sortBy.equalsIgnoreCase("Task")) {
				taskAdapter.getFilter().filter(
						searchField.getText().toString());
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// A click toggles the row in selectedIds and updates the action bar, then writes the read
		// and selection flags to the database and mirrors them into taskList. For example,
		// clicking rows 12 and 15 gives a count of 2; clicking 12 again leaves [15] and a count of
		// 1.
		expandedGroup = groupPosition;

		boolean consumed = false;
		selectedViewId = v.getId();
		clickedTask = (TaskRecord) expandableList.getExpandableListAdapter().getChild(groupPosition, childPosition);

		int selectedValue = 0;

		// Toggle the row's selection
		if (!selectedIds.contains(selectedViewId)) {
			// Integer.valueOf makes remove take the object rather than an index; remove(int) would
			// delete by position.
			selectedIds.add(Integer.valueOf(selectedViewId));
			selectedValue = 1;
		} else {
			selectedIds.remove(Integer.valueOf(selectedViewId));
			selectedValue = 0;
		}

		// With one row, all five actions get the normal background. With more rows, edit, attach,
		// form and clone switch to the select background. With none, the bar is hidden.
		selectedCount = selectedIds.size();
		if (selectedCount == 1) {
			actionBar.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			
			attachLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			formLayout.setBackgroundResource(R.drawable.imagebtn_bg);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_bg);
		} else if (selectedCount > 1) {
			actionBar.setVisibility(View.VISIBLE);
			editLayout.setBackgroundResource(R.drawable.imagebtn_select);
			
			attachLayout.setBackgroundResource(R.drawable.imagebtn_select);
			formLayout.setBackgroundResource(R.drawable.imagebtn_select);
			cloneLayout.setBackgroundResource(R.drawable.imagebtn_select);
		} else if (selectedCount == 0) {
			hideFormsBar();
		}

		if (taskHelper == null) {

			taskHelper = new LocationDao(getApplicationContext());
		}

		// The row's view id serves as the task id.
		TaskRecord selectedRecord = taskHelper.loadLocAware(selectedViewId);

		selectedRecord.readStatus = 1;
		selectedRecord.selectStatus = selectedValue;
		boolean updateFlag = taskHelper.updateLocAware(selectedRecord);

		// Only a successful database write is mirrored into taskList and the adapter.
		if (updateFlag) {
			for (TaskRecord taskRecord : (ArrayList<TaskRecord>) taskList) {
				if (taskRecord.id == selectedViewId) {
					taskRecord.readStatus = 1;
					taskRecord.selectStatus = selectedValue;
					break;

				}
			}
			notifyAdapter();
		}

		// A reassigned task only shows a toast: no group key is saved and the click is not
		// consumed.
		if (selectedRecord.isReassigned==1) {
			Toast.makeText(this,
					"Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
		} else {
			if (sortBy.equalsIgnoreCase("Month")) {
				monthGroupId = (Integer) parent
						.getExpandableListAdapter().getGroup(groupPosition);
			} else if (sortBy.equalsIgnoreCase("Category")) {
				categoryGroupId = (Integer) parent
						.getExpandableListAdapter().getGroup(groupPosition);
			} else if (sortBy.equalsIgnoreCase("Location")) {
				locationGroupId = (Integer) parent
						.getExpandableListAdapter().getGroup(groupPosition);	
			}

			if (sortBy.equalsIgnoreCase("Date")) {
				dateGroupId = (Integer) parent.getExpandableListAdapter()
						.getGroup(groupPosition);
			}

			// Under the Task sort the group key is stored in dateGroupId.
			if (sortBy.equalsIgnoreCase("Task")) {
				dateGroupId = (Integer) parent.getExpandableListAdapter()
						.getGroup(groupPosition);
			}

			consumed = true;
		}

		return consumed;
	}

	/**
	 * Hides the action bar and puts the edit and delete backgrounds back to normal.
	 */
	private void hideFormsBar() {
		actionBar.setVisibility(View.GONE);
		deleteLayout.setBackgroundResource(R.drawable.imagebtn_bg);
	
		editLayout.setBackgroundResource(R.drawable.imagebtn_bg);
	}

	private void notifyAdapter() {
		// Casts the bound adapter according to sortBy, so sortBy must still match the adapter
		// populateList last set, or the cast throws ClassCastException. taskList is handed over
		// again so the adapter sees the flags changed in place.
		if (sortBy.equalsIgnoreCase("Category")) {
			((FavoriteIdGroupAdapter) expandableList.getExpandableListAdapter()).setTasks(taskList);
			((FavoriteIdGroupAdapter) expandableList.getExpandableListAdapter())
					.notifyDataSetChanged();
		} else if (sortBy.equalsIgnoreCase("Month")) {
			((FavoritePostcodeGroupAdapter) expandableList
					.getExpandableListAdapter()).setTasks(taskList);
			((FavoritePostcodeGroupAdapter) expandableList
					.getExpandableListAdapter()).notifyDataSetChanged();
		} else if (sortBy.equalsIgnoreCase("Date")) {
			((FavoriteCodeGroupAdapter) expandableList
					.getExpandableListAdapter()).setTasks(taskList);
			((FavoriteCodeGroupAdapter) expandableList
					.getExpandableListAdapter()).notifyDataSetChanged();
		} else if (sortBy.equalsIgnoreCase("Location")) {
			((FavoriteStringGroupAdapter) expandableList.getExpandableListAdapter()).setTasks(taskList);
			((FavoriteStringGroupAdapter) expandableList
					.getExpandableListAdapter()).notifyDataSetChanged();
		} else if (sortBy.equalsIgnoreCase("Task")) {
			((FavoriteListAdapter) expandableList
					.getExpandableListAdapter()).setItems(taskList);
			((FavoriteListAdapter) expandableList
					.getExpandableListAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public final void onStopChanged(boolean status) {

		// Receives the outcome of the task sync started in onRangeChanged. It dismisses the
		// progress dialog, and on success shows the sync status and reloads the list.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (status) {
			AppUtils.showSyncStatus(this);

			refreshList();
		} else {

			Toast.makeText(getApplicationContext(),
					"Task sync unsuccessfull", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onRangeChanged(int taskId, int groupId,
			boolean status) {
		// Receives the result of a status update for one task. Success marks the task synced;
		// failure marks it unsynced and queues the update through saveNoteUpdate. In both cases
		// the in-memory row is updated with no new note text.
		if (status) {
			syncing = true;
			TaskRecord task = taskHelper.loadLocAware(taskId);
			task.syncStatus = 1;
			taskHelper.updateLocAware(task);
			updateNoteRecord(taskId, "", groupId, false);
			Toast.makeText(getApplicationContext(),
					"Update to Server successfull", Toast.LENGTH_LONG)
					.show();

		} else {
			syncing = false;
			TaskRecord task = taskHelper.loadLocAware(taskId);
			task.syncStatus = 0;
			taskHelper.updateLocAware(task);
			AppUtils.saveNoteUpdate(task, currentLocation, getApplicationContext());
			updateNoteRecord(taskId, "", groupId, true);
			Toast.makeText(getApplicationContext(),
					"Update to Server unsuccessfull", Toast.LENGTH_LONG)
					.show();
		}

		if (AppUtils.isNetworkConnected(getApplicationContext()) == false) {
			Toast.makeText(getApplicationContext(),
					"Network disconnected.Please try again later!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Then, if online, a task sync starts with this activity passed as the
			// SearchPanelListener.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);

			}
			progressDialog.setMessage("Syncing. Please wait...");
			progressDialog.show();
			try {

				URI url = URI
						.create("https://enterprise.example/tasks/request.htm");
				new D2SAsyncTasks(this, url, requestJson)
						.updateTaskFromServer((SearchPanelListener) this);

			} catch (Exception e) {

				Log.e("Exception", e.getMessage());

				logLocationError("SyncTasksFromAdminPortal", e.toString());
			}
		}
	}

	@Override
	public final void onLocationUpdated(Location location) {

		// A new fix replaces currentLocation only when isBetterLocation prefers it. A null fix
		// clears the flag but keeps the last location, so later requests still use it.
		if (location != null) {
			if (AppUtils.isBetterLocation(location, currentLocation)) {
				currentLocation = location;
				locationAvailable = true;
				appLogger
						.logAction("TaskList", "SetCurrentLocation",
								"Location update available from the provider",
								currentLocation.getLatitude(),
								currentLocation.getLongitude(),
								currentLocation.getProvider(),
								currentLocation.getAccuracy());
			}
		} else {
			locationAvailable = false;
			appLogger
					.logMessage("TaskList - SetCurrentLocation - Location not available");
		}
	}

	@Override
	public final void onListChanged(ArrayList listItems,
			int indexId) {

		// Receives the notes history for notesTask. Online, the list is used as given; offline,
		// the queued entries are filtered to this task by parseNotes.
		progressDialog.dismiss();
		syncing = false;
		notesList.clear();

		this.selectedNoteId = indexId;
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			notesList = listItems;
		} else {
			if (localStore == null) {

				localStore = new ResendTable();

			}
			if (notesHistory == null) {

				notesHistory = new ArrayList();

			}
			notesHistory = localStore.getNewResends();

			notesList = parseNotes(notesHistory);

		}

		ArrayList notesToLoad = notesList;

		// Tasks without a server id only get a toast, and no dialog opens.
		if (notesTask.backendDbId.equalsIgnoreCase("0") == false) {

			if (notesDialog == null) {
				notesDialog=new NotesHistoryDialog2(this, "Add",
				notesTask, this, this);

				notesDialog.loadHistory(notesToLoad);
				notesDialog.refreshHistory();

			}

			else {
				// A reused dialog is reset and given the new task before the history loads.
				NotesHistoryDialog2.reset();
				notesDialog.setStatusId(notesTask.id);
				notesDialog.setTaskKey("Add");
				notesDialog.setTask(notesTask);
				notesDialog.loadHistory(notesToLoad);
				notesDialog.refreshHistory();

			}

			notesDialog.show();
		} else {

			Toast.makeText(
					getApplicationContext(),
					"Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Each queued Tag keeps its JSON payload in color. Only entries whose taskID equals
	 * notesTask.backendDbId are kept, and an entry with missing keys is skipped. The notes fill
	 * Contact fields: name gets the text, phone the date, email the time, and type the snotesId,
	 * which must be numeric.
	 */
	private ArrayList parseNotes(ArrayList notes2) {
		String id;
		ArrayList notesFiltered = new ArrayList();

		for (Tag note : (ArrayList<Tag>) notes2) {
			try {
				JSONObject jsonNotes = new JSONObject(note.color);
				id = jsonNotes.getString("taskID");
				// Entries for other tasks are skipped, and the id comparison ignores case.
				if (id.equalsIgnoreCase(notesTask.backendDbId)) {
					Contact contact = new Contact();
					contact.photo = "Me";
					contact.id = 0;
					contact.name = jsonNotes.getString("notes");
					contact.phone = jsonNotes.getString("notesUpdatedDate");
					contact.email = jsonNotes.getString("notesUpdatedTime");
					contact.type = Integer.parseInt(jsonNotes.getString("snotesId"));
					notesFiltered.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return notesFiltered;
	}

	@Override
	public final void onRouteReady(String address, String msg,
			int priorityId, int indexId) {

		boolean updated = false;
		boolean savedLocally = false;
		// Stores a note saved from a notes dialog in Add or Edit mode; any other mode does
		// nothing. The note text, the current date and time and the status id are written to the
		// task.
		if (address.equalsIgnoreCase("Add") || address.equalsIgnoreCase("Edit")) {
			TaskRecord task = taskHelper.loadLocAware(indexId);
			task.notes = msg;
			task.notesDate = AppUtils.getCurrentDate();
			task.notesTime = AppUtils.getCurrentTime();
			task.snotesId = priorityId;
			
			if (noteHelper == null) {
				noteHelper = new SNotesTable();
			}
			// getMobStatus maps the status id to a code. C or M marks the task done with today's
			// date and removes its reminder; any other code reopens it and adds a reminder.
			// resolveFormId runs before the database write so the stored reminder id matches the
			// calendar.
			String groupCode = noteHelper.getMobStatus(priorityId);
			if (groupCode.equalsIgnoreCase("C") || groupCode.equalsIgnoreCase("M")) {
				loadCurrentDate();
				String currDate = AppUtils.formatDateDmy(yearNow,
						monthOfYear + 1, dayOfMonth);
				task.groupId =1;
				task.completedDate = currDate;
				task.reminderId =resolveFormId(task, false);
				
			}else
			{
				task.groupId = 0;
				task.completedDate = "0";
				task.reminderId =resolveFormId(task, true);
			}
			updated = taskHelper.updateLocAware(task);

			// Online, the note is sent with the current location, or with latitude 0, longitude 0
			// and accuracy 0 when none is known. Offline, the task is marked unsynced and the
			// update is queued.
			if (updated) {
				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					if (currentLocation != null) {
						this.updateNotesLocation(indexId, currentLocation);
						Toast.makeText(getApplicationContext(),
								"Updating the server with your location",
								Toast.LENGTH_LONG).show();
					} else {
						// The cast selects the String constructor and leaves the provider name
						// null.
						Location loc = new Location((String) null);
						loc.setLatitude(0);
						loc.setLongitude(0);
						loc.setAccuracy(0);
						this.updateNotesLocation(indexId, loc);
						Toast.makeText(
								getApplicationContext(),
								"Updating the server, but your location not available",
								Toast.LENGTH_LONG).show();
					}
				} else {
					task.syncStatus = 0;
					taskHelper.updateLocAware(task);
					AppUtils.saveNoteUpdate(task, currentLocation, getApplicationContext());
					Toast.makeText(
							getApplicationContext(),
							"Internet connection not available. Notes not updated to the server. Try sending it later.",
							Toast.LENGTH_LONG).show();
					savedLocally = true;
				}
			}

			// The in-memory row changes only after a successful database write; savedLocally marks
			// it unsynced.
			if (updated) {
				updateNoteRecord(indexId, msg, priorityId, savedLocally);
			}

		}
	}

	private void updateNoteRecord(int id, String msg,
			int groupCount, boolean error) {
		// Mirrors a note change into the matching taskList row and refreshes the adapter. Empty
		// msg keeps the old notes text; error true sets syncStatus 0, otherwise 1.
		for (TaskRecord taskRecord : (ArrayList<TaskRecord>) taskList) {
			if (taskRecord.id == id) {
				if (!msg.equalsIgnoreCase("")) {
					taskRecord.notes = msg;
				}
				if (error) {
					taskRecord.syncStatus = 0;
				}else
				{
					taskRecord.syncStatus = 1;
				}
				
				taskRecord.snotesId = groupCount;
				
				if (noteHelper == null) {
					noteHelper = new SNotesTable();
				}
				String groupCode = noteHelper.getMobStatus(groupCount);
				if (groupCode.equalsIgnoreCase("C") || groupCode.equalsIgnoreCase("M")) {
					loadCurrentDate();
					String currDate = AppUtils.formatDateDmy(yearNow,
							monthOfYear + 1, dayOfMonth);
					taskRecord.groupId =1;
					taskRecord.completedDate = currDate;
					taskRecord.reminderId =resolveFormId(taskRecord, false);
					
				}else
				{
					taskRecord.groupId = 0;
					taskRecord.completedDate = "0";
					// When reopening, the reminder id is read back from the database instead of
					// calling resolveFormId again. A second call would add another reminder
					// whenever the in-memory row still holds 0.
					taskRecord.reminderId = taskHelper.loadLocAware(id).reminderId;
				}
				
				break;

			}
		}
		notifyAdapter();
	}

	@Override
	public final void onStartChanged(boolean status) {
		// Only reports the outcome with a toast.
		if (status) {
			Toast.makeText(getApplicationContext(),
					"Update to Server successfull", Toast.LENGTH_LONG)
					.show();

		} else {
			Toast.makeText(getApplicationContext(),
					"Update to Server unsuccessfull", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void logLocationError(String methodName, String error) {
		// Adds the current coordinates to the log entry when a location is known, and otherwise
		// logs the message alone.
		if (currentLocation != null) {
			appLogger
					.logAction(
							"TaskList",
							methodName,
							"Writing log in case of exception. Exception is "
									+ error,
							currentLocation.getLatitude(),
							currentLocation.getLongitude(),
							currentLocation.getProvider(),
							currentLocation.getAccuracy());
		} else {
			appLogger
					.logMessage("TaskList - "
							+ methodName
							+ " - Writing log in case of exception. Exception is "
							+ error);
		}
	}

	@Override
	public final void onPanelOpened() {
		// Applies the change confirmed for context items 2 or 3 to the row and view saved there.
		// Done sets groupId 1, today's completed date, and removes the reminder. Undone sets
		// groupId 0 and completed date "0", and adds a reminder. The saved row view is updated
		// directly rather than through the adapter.
		if(pendingAction.equalsIgnoreCase("DONE"))
		{
			TaskRecord selectedChild_l=selectedChild;
			View selectedView_l=selectedView;
			if (taskList.size() != 0) {
		
					this.loadCurrentDate();
					String currDate = AppUtils.formatDateDmy(yearNow,
							monthOfYear + 1, dayOfMonth);

					// Tasks whose source equals Constants.sortCodeS change only while online,
					// and the server is told in the same step. Offline, neither the database nor
					// the row changes. Other tasks are updated only on the device.
					if (selectedChild_l.source.equalsIgnoreCase(Constants.sortCodeS)) {

						if (AppUtils.isNetworkConnected(getApplicationContext())) {

							selectedChild_l.groupId = 1;
							selectedChild_l.completedDate = currDate;
							selectedChild_l.reminderId =resolveFormId(selectedChild_l, false);
							taskHelper.updateLocAware(selectedChild_l);
							TextView completedDate = (TextView) selectedView_l.findViewById(R.id.completedDate);
							completedDate.setVisibility(View.VISIBLE);
							completedDate
									.setText("Task Completed Date : "
											+ AppUtils.formatInformaticDate(currDate));

							ImageView taskDoneImage = (ImageView) selectedView_l
									.findViewById(R.id.taskdone);

							taskDoneImage
									.setBackgroundResource(R.drawable.nworkdone_withgap);
							// With no location known, a location of latitude 0, longitude 0 and
							// accuracy 0 is sent instead.
							if (currentLocation != null) {

								this.updateTaskStatus(
										selectedChild_l.backendDbId,
										selectedChild_l.groupId, currentLocation);

								Toast.makeText(getApplicationContext(),
										"Updating the server with your location",
										Toast.LENGTH_LONG).show();
							} else {
								Location loc = new Location((String) null);
								loc.setLatitude(0);
								loc.setLongitude(0);
								loc.setAccuracy(0);
								this.updateTaskStatus(
										selectedChild_l.backendDbId,
										selectedChild_l.groupId, loc);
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

						selectedChild_l.groupId= 1;
						selectedChild_l.completedDate = currDate;
						selectedChild_l.reminderId =	resolveFormId(selectedChild_l, false);
						taskHelper.updateLocAware(selectedChild_l);
						TextView completedDate = (TextView) selectedView_l.findViewById(R.id.completedDate);
						completedDate.setVisibility(View.VISIBLE);
						completedDate.setText("Task Completed Date : "
								+ AppUtils.formatInformaticDate(currDate));

						ImageView taskDoneImage = (ImageView) selectedView_l
								.findViewById(R.id.taskdone);

						taskDoneImage
								.setBackgroundResource(R.drawable.nworkdone_withgap);
					}

				
			}
		}else
		{
			
			// Every pendingAction other than DONE takes this undone path.
			TaskRecord selectedChild_l=selectedChild;
			View selectedView_l=selectedView;
			if (taskList.size() != 0) {

				if (selectedChild_l.source.equalsIgnoreCase(Constants.sortCodeS)) {

					if (AppUtils.isNetworkConnected(getApplicationContext())) {

						selectedChild_l.groupId = 0;
						selectedChild_l.completedDate = "0";
						selectedChild_l.reminderId =	resolveFormId(selectedChild_l, true);
						taskHelper.updateLocAware(selectedChild_l);
						TextView completedDate = (TextView) selectedView_l.findViewById(R.id.completedDate);
						completedDate.setVisibility(View.GONE);

						ImageView taskDoneImage = (ImageView) selectedView_l
								.findViewById(R.id.taskdone);

						// isDueDatePassed gets the category date and the priority. A passed due
						// date shows the not-done icon; otherwise resource 0 clears the icon.
						if (AppUtils.isDueDatePassed(
								selectedChild_l.category,selectedChild_l.priority)) {
							
							taskDoneImage
									.setBackgroundResource(R.drawable.nworknotdone);
						} else {
							
							taskDoneImage.setBackgroundResource(0);
						}

						if (currentLocation != null) {

							this.updateTaskStatus(
									selectedChild_l.backendDbId,
									selectedChild_l.groupId, currentLocation);

							Toast.makeText(getApplicationContext(),
									"Updating the server with your location",
									Toast.LENGTH_LONG).show();
						} else {
							Location loc = new Location((String) null);
							loc.setLatitude(0);
							loc.setLongitude(0);
							loc.setAccuracy(0);
							this.updateTaskStatus(
									selectedChild_l.backendDbId,
									selectedChild_l.groupId, loc);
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

					selectedChild_l.groupId = 0;
					selectedChild_l.completedDate = "0";
					selectedChild_l.reminderId =	resolveFormId(selectedChild_l, true);
					taskHelper.updateLocAware(selectedChild_l);
					TextView completedDate = (TextView) selectedView_l.findViewById(R.id.completedDate);
					completedDate.setVisibility(View.GONE);

					ImageView taskDoneImage = (ImageView) selectedView_l
							.findViewById(R.id.taskdone);

					if (AppUtils.isDueDatePassed(
							selectedChild_l.category,selectedChild_l.priority)) {
						
						taskDoneImage
								.setBackgroundResource(R.drawable.nworknotdone);
					} else {
						
						taskDoneImage.setBackgroundResource(0);
					}
				}
			}
		}
	}

	@Override
	public final void setPanelVisible(boolean status) {

	}

	@Override
	public final void setPanelState(int pos) {

		// Loads the tasks of task type pos with the saved sort. A type with dueDetails 0 hides the
		// date and month sort buttons, and a saved Date or Month sort falls back to Category for
		// this load only, leaving the preference unchanged. For example, a saved Month sort with
		// such a type groups by Category. A null task type leaves the buttons as they were.
		sortBy = PreferenceStore.getStringWithDefault(getApplicationContext(), Constants.taskListSortChoiceKey,
				"Date");
		int reqId = pos;
		TaskEntry dateOption = TaskCountQueries.getTaskType(reqId);

		if (dateOption != null) {

			// Task types without dates cannot be sorted by date or month
			if (dateOption.dueDetails==0) {
				dateButton.setEnabled(false);
				
				monthButton.setEnabled(false);

				dateButton.setVisibility(View.GONE);
				monthButton.setVisibility(View.GONE);
				
				if(sortBy.equalsIgnoreCase("Date") ||sortBy.equalsIgnoreCase("Month") )
				{
					sortBy="Category";
				}
			} else {
				dateButton.setEnabled(true);
				
				monthButton.setEnabled(true);

				dateButton.setVisibility(View.VISIBLE);
				monthButton.setVisibility(View.VISIBLE);
			}

		}

		// The type is stored before loading so that refreshList later reloads the same type.
		this.selectedLocationId = pos;

		loadTasksFor(this.selectedLocationId);

	}

	private void loadTasksFor(int locationId) {
		if (taskHelper == null) {

			taskHelper = new LocationDao(getApplicationContext());
		}
		if (eventDao == null) {
			eventDao = new FavoriteQueries();

		}

		if (dateUtils == null) {
			dateUtils = new TaskCountQueries();

		}

		headerText.setText("Favorite List");

		// Clears every selection, in the database and in selectedIds, and hides the action bar
		// before loading, so no old selection survives a reload.
		taskHelper.clearSelection();
		selectedIds.clear();
		hideFormsBar();
		taskList = eventDao.loadActiveTasksByOrder("Date",locationId);

		// An empty result shows the empty state and makes the header buttons unclickable.
		// Otherwise the buttons are made clickable again and populateList builds the groups.
		if (taskList.size() == 0) {
			spinnerEntry.setVisibility(View.INVISIBLE);
			headerText.setText("Favorite List");
			filterTypeButton.setSelected(true);
			centerButtonLayout.setVisibility(View.VISIBLE);
			filterTypeButton.setClickable(false);
			newFilterButton.setClickable(false);
			searchButton.setClickable(false);

			emptyText.setVisibility(View.VISIBLE);
			searchField.setVisibility(View.GONE);
			headerBtnLayout.setVisibility(View.GONE);
			expandableList.setVisibility(View.GONE);

		} else {
			spinnerEntry.setVisibility(View.VISIBLE);
			spinnerEntry.setText(dateUtils.getTaskTypeName(locationId)
					+ "");
			filterTypeButton
					.setBackgroundResource(R.drawable.imagebtn_bg);
			newFilterButton
					.setBackgroundResource(R.drawable.imagebtn_bg);
			searchButton
					.setBackgroundResource(R.drawable.imagebtn_bg);
			filterTypeButton.setClickable(true);
			newFilterButton.setClickable(true);
			searchButton.setClickable(true);

			expandableList.setVisibility(View.VISIBLE);
			headerBtnLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			centerButtonLayout.setVisibility(View.GONE);
			populateList(taskList);

		}
	}

	@Override
	public final void onPauseChanged(boolean status) {

	     }

	@Override
	public final void onPanelClosed() {
			// Closing the panel ends the activity.
			finish();

	}

	@Override
	public final void onFlagIndexChanged(boolean status,int type) {

	}

	@Override
	public final void onResumeChanged(boolean status) {
		// Receives the outcome of a server delete; a failure queues the deletion on the device.
		if (status) {
		Toast.makeText(getApplicationContext(),
				"Task Deleted Successully", Toast.LENGTH_SHORT).show();
		} else {
			saveDeletedTaskLocally();

		}
	}

	protected final void searchAgain() {

		applyFilter();

	}

	@Override
	public final void onIndexSelected(int indexId) {

		// Sends the same request as openNotesHistory, but for a task id given by the caller,
		// loaded through taskStore.
		notesList.clear();

		try {

			progressDialog.setMessage("Retrieving notes history for this task. Please wait...");
			progressDialog.show();

			JSONObject parameters = new JSONObject();

			if (taskStore == null) {

				taskStore = new LocationDao(getApplicationContext());

			}

			notesTask = taskStore.loadLocAware(indexId); 
			parameters.put("taskID", notesTask.backendDbId);
			URI url = URI
					.create("https://enterprise.example/tasks/readTaskNotesHistory.htm");
			new D2SAsyncTasks(this, url, parameters).getNotesHistoryFromServer(
					this, indexId);

		} catch (JSONException e) {

			Log.e("Exception", e.getMessage());
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(),
					"Unable to process the request now. Please try again later.",
					Toast.LENGTH_LONG).show();
			logLocationError("GetNotesHistory", e.toString());
		}

	}

	@Override
	public final void onAddTaskSelected() {
			openTaskEntry("Add", "", "", "");
	}

	@Override
	public final void onSwipe(int action) {
	
		// Only swipe action 4 is handled.
		if (action==4) {
			AppUtils.showMessageDialog(this,5);
		}

}

	private int dpToPx(float dp) {
		// Converts dp to pixels with rounding: at density 2.75, 10 dp is 27.5, and adding 0.5
		// makes it 28 before the cast truncates.
		return (int) (getResources().getDisplayMetrics().density * dp + 0.5F);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Recomputes the indicator bounds on each focus change with a 5 dp right inset instead of
		// the 10 dp used in onCreate. On a 1080 px screen at density 3 that gives 930 to 1065, and
		// the plain setter is used on every API level.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		expandableList.setIndicatorBounds(displayWidth - dpToPx(50), displayWidth - dpToPx(5));
	}

	@Override
	public final void onCleared() {

	}

}
