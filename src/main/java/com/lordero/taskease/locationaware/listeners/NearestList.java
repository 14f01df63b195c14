/*
 * Shows the user's open tasks in three lists built from the locally stored task records and the
 * device position: every shown task goes into allList, tasks ready by distance go into
 * locationList, and tasks due by date go into dateList. A static tab index picks which of the
 * three lists the ListView's adapter shows. onCreate binds views, listeners and the data-access
 * object; onResume then registers broadcast receivers, reads the selected calendar id, starts
 * location tracking and rebuilds the lists, while onPause and onStop remove the location updates.
 * Context-menu actions and notes edits change a task in the database, in the in-memory lists and
 * in the device calendar, then push the change to the server through D2SAsyncTasks when a network
 * is present or queue it locally when not. Server replies come back through the callback methods,
 * which update sync flags, show toasts and redraw the current list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.ConfirmStartNotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesDialog;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.adapters.TodoListAdapter2;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.TaskDistanceComparator;
import com.lordero.taskease.locationaware.utils.TaskOrderComparator;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener and receiver built in the constructor is handed this activity, so clicks,
 * broadcasts and async results reach the methods and package-visible fields below. The callback
 * interfaces are implemented here, and several of their methods are empty because this screen has
 * no use for those events.
 */
public class NearestList extends Activity implements LocationCallback, PanelCallback, IndexCallback,
        SearchPanelListener, RouteCallback, QuickActionListener, SwipeListener {
    /**
     * Selected tab: 1 is All, 2 is Location, 3 is Date, as tested by showTab, refreshAdapter and
     * the undone branch of the context menu. The field is static, so the choice is shared by every
     * instance in the process and survives re-creation of the activity. Any other value makes
     * showTab and refreshAdapter do nothing.
     */
    static int currentTab = 1;

    private boolean gpsEnabled, networkEnabled;
    private CustomLocationListener locationListener;
    private LocationManager locationManager;
    private TaskDistanceComparator distanceComparator;
    private TaskOrderComparator orderComparator;
    /**
     * Best fix known so far. It stays null until a provider or a last-known location supplies one,
     * and onLocationUpdated replaces it only when AppUtils.isBetterLocation prefers the new fix.
     */
    Location currentLocation;
    private double currentLat, currentLng;
    private Button popupOptionsBtn;
    Button allBtn, locationBtn, dateBtn;
    RelativeLayout sortLayout, centerBtnLayout;
    private ImageView centerAddView;
    LocationDao locationDao;
    private TaskRecord selectedTask;
    private PopupMenuItem taskListItem, formsItem;
    ActionMenu actionMenu;
    private TextView addTaskText, headerText;
    private AdView adView;
    private Typeface typeface;
    private SharedPreferences prefs;
    private SNotesTable sNotesTable;
    private FavoriteQueries favoriteQueries;
    private Location gpsLocation, networkLocation;
    private ResendTable resendTable;
    private Tag deletedTag;
    String deletedTaskId;
    int selectedLocId, taskTypeIdAlt, categoryId;
    private SwipeGestureDetector swipeDetector;
    /**
     * Filled by setTodayDate and setCurrentDateTime from Calendar. month is zero-based as Calendar
     * returns it, which is why every date built from it passes month + 1.
     */
    int year, month, day, hour, minute;
    String snoozeDate, snoozeTime;
    Intent settingsIntent, helpIntent, routeIntent;
    private Intent toDoEntryIntent;
    Intent dashboardIntent, favoriteIntent, todoIntent, formsIntent;
    Intent categoryListIntent, categoryEntryIntent;
    private PopupMenuItem favoriteListItem, dashboardItem, addCategoryItem, addTaskItem;
    private PopupMenuItem categoryListItem, settingsItem, routeItem, helpItem;
    RelativeLayout advtLayout;
    CalendarHelper calendarHelper;
    View contextView;
    /**
     * Created on the first notes request and then reset and reused for later tasks, so only one
     * instance exists per activity.
     */
    NotesDialog notesDialog;
    /**
     * Built once in onListChanged and reloaded with a new task and history on later calls.
     */
    NotesHistoryDialog2 historyDialog;
    FileLogger logger;
    TextView toolbarTitle;
    /**
     * Confirmation dialog for deletes. It is created once and its buttons get fresh listeners on
     * each use, so the Sure button acts on the task chosen most recently.
     */
    Dialog updateDialog;
    /**
     * Replaced by a new adapter every time showTab shows a non-empty list; refreshAdapter only
     * reuses it and does nothing while it is still null.
     */
    private TodoListAdapter2 listAdapter;
    /**
     * Every record returned by getAllLocations. loadNearbyTasks removes from it the records it
     * placed into the three lists.
     */
    private ArrayList allRecords;
    ListView listView;
    View selectedView;
    private ProgressDialog progressDialog;
    TextView emptyText, locWiseText, dateWiseText;
    /**
     * Resend entries read from ResendTable when the notes history is requested without a network
     * connection.
     */
    private ArrayList cachedTags;
    /**
     * Set to 2 in onCreate and passed as the radius to AppUtils.isTaskReady and
     * AppUtils.computeTaskState when deciding whether a task is near enough.
     */
    private float nearbyRadius;

    /**
     * Reset to false at the start of startLocationTracking, so each tracking start tries the
     * gps-then-network fallbacks again; onLocationUpdated clears it when a null fix arrives.
     */
    private boolean hasLocation = false;

    private AlertDialog snoozeDialog = null;
    /**
     * Labels for the snooze dialog. The index of the chosen label is what SnoozeDialogListener
     * receives, so reordering this array changes which label maps to which period.
     */
    CharSequence[] snoozeOptions = {"30 minutes", "1 hour", "2 hours", "1 day", "2 days", "1 week", "2 weeks"};

    /**
     * Every task shown on the All tab. loadNearbyTasks adds every task it accepts here before
     * adding it to locationList or dateList, so those two lists never hold a task that this list
     * does not also hold after a rebuild. In loadNearbyTasks the same TaskRecord object goes into
     * each list it belongs to, so a field change made through one list shows in the others until a
     * refresh method replaces that object with a reloaded copy.
     */
    private ArrayList allList = new ArrayList();
    /**
     * Tasks accepted by distance. refreshList sorts them with TaskDistanceComparator.
     */
    private ArrayList locationList = new ArrayList();
    /**
     * Tasks accepted by date. refreshList sorts them with TaskOrderComparator.
     */
    private ArrayList dateList = new ArrayList();

    /**
     * These constants equal the literals "gps" and "network" that startLocationTracking compares
     * provider names against.
     */
    private String gpsProvider = LocationManager.GPS_PROVIDER;
    private String networkProvider = LocationManager.NETWORK_PROVIDER;

    // Context menu item ids
    protected final int menuDone;
    /**
     * The values set in the constructor, 1 to 5, match the literal case labels in
     * onContextItemSelected, which switches on the numbers rather than on these fields, so both
     * places must change together.
     */
    protected final int menuUndone;
    protected final int menuDelete;
    protected final int menuSnooze;
    protected final int menuNotes;

    /**
     * Read from the "Service Status" preference in onCreate. onResume shows the task list only
     * when it is true and shows the empty layout with a toast otherwise.
     */
    boolean serviceRunning;
    private boolean updateInProgress;
    /**
     * "0" means no device calendar is selected. onResume reloads it from CalendarHelper before
     * anything else uses it, and syncTaskChange and resolveServerId skip all calendar work while
     * it is "0".
     */
    String calendarId;
    /**
     * -1 until onListChanged stores the view id of the task whose notes history was loaded.
     */
    private int selectedIndex;
    private ArrayList notesHistory;

    private BroadcastReceiver logoutReceiver;
    private View.OnCreateContextMenuListener contextMenuListener;
    private View.OnClickListener allClickListener;
    private View.OnClickListener centerAddClickListener;
    private View.OnClickListener locationClickListener;
    private View.OnClickListener dateClickListener;
    private View.OnClickListener failedClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener popupOptionsListener;
    private View.OnClickListener historyClickListener;
    private View.OnClickListener favoriteClickListener;
    private View.OnClickListener unfavoriteClickListener;
    private BroadcastReceiver locationReceiver;

    /**
     * Field initializers run before this body, so the three lists already exist. Each listener and
     * receiver is created once here and keeps this activity as its target for the activity's whole
     * life.
     */
    public NearestList() {
        menuDone = 1;
        menuUndone = 2;
        menuDelete = 3;
        menuSnooze = 4;
        menuNotes = 5;
        serviceRunning = false;
        updateInProgress = false;
        calendarId = "0";
        selectedIndex = -1;
        notesHistory = new ArrayList();
        logoutReceiver = new FinishReceiver3(this);
        contextMenuListener = new NearestListContextMenuListener(this);
        allClickListener = new FilterTab1ClickListener(this);
        centerAddClickListener = new AddClickListener3(this);
        locationClickListener = new FilterTab2ClickListener(this);
        dateClickListener = new FilterTab3ClickListener(this);
        failedClickListener = new ServerBusyToastListener(this);
        itemClickListener = new TaskItemClickListener2(this);
        popupOptionsListener = new ActionMenuOpenClickListener(this);
        historyClickListener = new ViewClickListener(this);
        favoriteClickListener = new ActionClickListener5(this);
        unfavoriteClickListener = new OptionClickListener(this);
        locationReceiver = new LocationUpdateReceiver(this);
    }

    /**
     * Reads the task at the long-pressed position from whichever list the current adapter wraps.
     * Each of the five known item ids does nothing unless allList has rows and then returns true
     * to mark the event handled; any other id returns false so the menu system keeps dispatching
     * it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        TaskRecord task = (TaskRecord) listView.getAdapter().getItem(
                info.position);
        listView.getAdapter().getView(info.position, null, null);
        switch (item.getItemId()) {
            // Mark done. Tasks whose source equals Constants.sortCodeS need a network connection;
            // without one they are left unchanged locally and only a toast is shown. All other
            // tasks are changed locally with no server call.
            case 1:
                if (allList.size() != 0) {
                    setTodayDate();
                    // Calendar.MONTH counts from zero, so for 5 March the call receives year, 3
                    // and 5 instead of 2.
                    String curDate = AppUtils.formatDateDmy(year, (month + 1), day);
                    if (task.source
                            .equalsIgnoreCase(Constants.sortCodeS)) {
                        if (AppUtils.isNetworkConnected(getApplicationContext())) {
                            task.groupId = 1;
                            task.completedDate = curDate;
                            // Called with false, this deletes the task's calendar reminder when a
                            // calendar is selected. It yields 0 when the delete succeeds and keeps
                            // the old id when it fails, so the stored reminderId reflects what is
                            // actually left in the calendar.
                            task.reminderId = resolveServerId(task, false);
                            locationDao.updateLocAware(task);
                            // The record is updated in the database before it leaves the lists,
                            // and refreshList then re-sorts what remains and rebuilds the adapter,
                            // so the done task disappears from every tab at once.
                            removeFromLists(task);
                            refreshList();
                            // Marks the result on the launching intent before the server push, so
                            // the caller learns of the change even if the push fails.
                            finishWithUpdate();
                            if (currentLocation != null) {
                                pushTaskStatus(task.backendDbId, task.groupId,
                                        currentLocation);
                                Toast.makeText(getApplicationContext(),
                                        "Updating the server with your location", 1)
                                        .show();
                            } else {
                                // With no fix available, a location with a null provider at
                                // latitude 0, longitude 0 and accuracy 0 is sent, so the server
                                // still receives the status change.
                                Location loc = new Location((String) null);
                                loc.setLatitude(0);
                                loc.setLongitude(0);
                                loc.setAccuracy(0);
                                pushTaskStatus(task.backendDbId, task.groupId, loc);
                                Toast.makeText(getApplicationContext(),
                                        "Updating the server, but your location not available",
                                        1).show();
                            }
                        } else {
                            Toast.makeText(
                                            getApplicationContext(),
                                            "Internet connection not available. Task mark as done not updated to the server. Try sending it later.",
                                            1).show();
                        }
                    } else {
                        task.groupId = 1;
                        task.completedDate = curDate;
                        task.reminderId = resolveServerId(task, false);
                        locationDao.updateLocAware(task);
                        removeFromLists(task);
                        refreshList();
                        finishWithUpdate();
                    }
                }
                return true;
            // Mark undone. Unlike mark done, the task stays in the lists: the row's icon is
            // redrawn in place and the other two lists get fresh copies from the database.
            case 2:
                if (allList.size() != 0) {
                    if (task.source
                            .equalsIgnoreCase(Constants.sortCodeS)) {
                        if (AppUtils.isNetworkConnected(getApplicationContext())) {
                            // The row view is fetched by passing the long-pressed view as the
                            // convertView, which lets the icon change below apply to that
                            // on-screen row.
                            View view = listView.getAdapter().getView(
                                    info.position, info.targetView, null);
                            task.groupId = 0;
                            task.completedDate = "0";
                            // Called with true, this adds a calendar reminder only when a calendar
                            // is selected and the task has no reminder; in every other case it
                            // returns 0. For example, calendar "5" with reminderId 12 stores 0,
                            // and calendar "5" with reminderId 0 stores whatever addReminder
                            // returns.
                            task.reminderId = resolveServerId(task, true);
                            locationDao.updateLocAware(task);
                            ImageView taskdone = (ImageView) view
                                    .findViewById(R.id.taskdone);
                            // A passed due date shows the not-done drawable on the done icon;
                            // otherwise the background is cleared so no marker is shown.
                            boolean pastDate = AppUtils.isDueDatePassed(
                                    task.category, task.priority);
                            if (pastDate) {
                                taskdone.setBackgroundResource(R.drawable.nworknotdone);
                            } else {
                                taskdone.setBackgroundResource(0);
                            }
                            if (currentLocation != null) {
                                pushTaskStatus(task.backendDbId, task.groupId,
                                        currentLocation);
                                Toast.makeText(getApplicationContext(),
                                        "Updating the server with your location", 1)
                                        .show();
                            } else {
                                Location loc = new Location((String) null);
                                loc.setLatitude(0);
                                loc.setLongitude(0);
                                loc.setAccuracy(0);
                                pushTaskStatus(task.backendDbId, task.groupId, loc);
                                Toast.makeText(getApplicationContext(),
                                        "Updating the server, but your location not available",
                                        1).show();
                            }
                        } else {
                            Toast.makeText(
                                            getApplicationContext(),
                                            "Internet connection not available. Task mark as undone not updated to the server. Try sending it later.",
                                            1).show();
                        }
                    } else {
                        View view = listView.getAdapter().getView(info.position,
                                info.targetView, null);
                        task.groupId = 0;
                        task.completedDate = "0";
                        task.reminderId = resolveServerId(task, true);
                        locationDao.updateLocAware(task);
                        ImageView taskdone = (ImageView) view
                                .findViewById(R.id.taskdone);
                        boolean pastDate = AppUtils.isDueDatePassed(
                                task.category, task.priority);
                        if (pastDate) {
                            taskdone.setBackgroundResource(R.drawable.nworknotdone);
                        } else {
                            taskdone.setBackgroundResource(0);
                        }
                    }
                    // The list behind the current tab already holds the changed task object, so
                    // only the other two lists are reloaded from the database. Any other tab value
                    // skips both reloads.
                    if (currentTab == 1) {
                        refreshInDate(task);
                        refreshInLocation(task);
                    } else if (currentTab == 2) {
                        refreshInAll(task);
                        refreshInDate(task);
                    } else if (currentTab == 3) {
                        refreshInAll(task);
                        refreshInLocation(task);
                    }
                    finishWithUpdate();
                }
                return true;
            // Delete only opens the confirmation dialog. TaskSaveClickListener receives the task's
            // database id, not its list position, and the Not now button gets its own dismiss
            // listener.
            case 3:
                if (allList.size() != 0) {
                    int selIndex = task.id;
                    if (updateDialog == null) {
                        updateDialog = AppUtils.createAutoUpdateDialog(this);
                    }
                    TextView infoTxt = (TextView) updateDialog
                            .findViewById(R.id.infoTxt);
                    infoTxt.setText("Are you sure,You want to delete this Task/Form?");
                    Button updateYes = (Button) updateDialog
                            .findViewById(R.id.updateYesBtn);
                    updateYes.setText("Sure");
                    Button updateNo = (Button) updateDialog
                            .findViewById(R.id.updateNoBtn);
                    updateNo.setText("Not now");
                    updateDialog.setCancelable(false);
                    updateYes.setOnClickListener(new TaskSaveClickListener(this,
                            selIndex, task));
                    updateNo.setOnClickListener(new DismissDialogListener9(this));
                    updateDialog.show();
                }
                return true;
            // A new single-choice dialog is built for each snooze and nothing is preselected (-1).
            // It is kept in snoozeDialog so onPause can dismiss it if the activity is paused while
            // it is still showing.
            case 4:
                if (allList.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Snooze For");
                    builder.setSingleChoiceItems(snoozeOptions, -1,
                            new SnoozeDialogListener(this, task));
                    snoozeDialog = builder.create();
                    snoozeDialog.show();
                }
                return true;
            case 5:
                if (allList.size() != 0) {
                    // The row view is kept in contextView for the notes flow that follows.
                    contextView = listView.getAdapter().getView(info.position, info.targetView, null);
                    // A backendDbId of "0" marks a task that the server has not stored yet. Notes
                    // need the server id.
                    if (!task.backendDbId.equalsIgnoreCase("0")) {
                        // The first notes request builds the dialog. Later requests clear the
                        // previous text and point it at the new task id in "Add" mode, so notes
                        // typed for one task do not carry over to the next.
                        if (notesDialog == null) {
                            notesDialog = new NotesDialog(this, "Add", "", task, this);
                        } else {
                            notesDialog.clearNotes();
                            notesDialog.setTaskId(task.id);
                            notesDialog.setMode("Add");
                            notesDialog.setNotes("");
                        }
                        notesDialog.show();
                    } else {
                        Toast.makeText(
                                        getApplicationContext(),
                                        "Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
                                        1).show();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets only year, month and day; hour and minute keep whatever setCurrentDateTime last wrote.
     */
    private void setTodayDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    // Replaces the task in the list with a freshly loaded copy from the database
    void refreshInAll(TaskRecord task) {
        // The parameter is replaced by a fresh copy from the database, so the list receives the
        // stored values, not the caller's in-memory edits.
        task = locationDao.loadLocAware((long) task.id);
        boolean exists = false;
        int selIndex = 0;
        if (allList.isEmpty()) {
            exists = false;
        } else {
            for (int i = 0; i < allList.size(); i++) {
                if (((TaskRecord) allList.get(i)).id == task.id) {
                    selIndex = i;
                    exists = true;
                    break;
                }
            }
        }
        // Removing and then inserting at the same index keeps the sort order: a task found at
        // index 3 is still at index 3 afterwards. Only the first row with that id is replaced, and
        // nothing changes when the id is not in the list.
        if (exists) {
            allList.remove(selIndex);
            allList.add(selIndex, task);
        }
    }

    /**
     * Same reload-and-replace as refreshInAll, applied to locationList.
     */
    void refreshInLocation(TaskRecord task) {
        task = locationDao.loadLocAware((long) task.id);
        boolean exists = false;
        int selIndex = 0;
        if (locationList.isEmpty()) {
            exists = false;
        } else {
            for (int i = 0; i < locationList.size(); i++) {
                if (((TaskRecord) locationList.get(i)).id == task.id) {
                    selIndex = i;
                    exists = true;
                    break;
                }
            }
        }
        if (exists) {
            locationList.remove(selIndex);
            locationList.add(selIndex, task);
        }
    }

    /**
     * Same reload-and-replace as refreshInAll, applied to dateList.
     */
    void refreshInDate(TaskRecord task) {
        task = locationDao.loadLocAware((long) task.id);
        boolean exists = false;
        int selIndex = 0;
        if (dateList.isEmpty()) {
            exists = false;
        } else {
            for (int i = 0; i < dateList.size(); i++) {
                if (((TaskRecord) dateList.get(i)).id == task.id) {
                    selIndex = i;
                    exists = true;
                    break;
                }
            }
        }
        if (exists) {
            dateList.remove(selIndex);
            dateList.add(selIndex, task);
        }
    }

    /**
     * Offline, only a toast is shown and nothing is queued. Online, the task is loaded by id and
     * handed with the location to D2SAsyncTasks, which receives this activity as the target for
     * the result; onRangeChanged then records whether delivery succeeded.
     */
    private void pushNotesUpdate(int id, Location loc) {
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Network disconnected.Please try again later!", 0).show();
        } else {
            new LocationDao(getApplicationContext());
            TaskRecord selectedLocation = LocationDao
                    .loadLocAware((long) id);
            URI url = URI.create("https://server.example/service/updateNotesMobileService.htm");
            D2SAsyncTasks ob = new D2SAsyncTasks(
                    this, url, selectedLocation, loc);
            ob.updateNotesToServer(this, loc);
        }
    }

    /**
     * Callers pass groupId 1 for done and 0 for undone as statusId, together with the task's
     * backend id and the best location known at that moment.
     */
    private void pushTaskStatus(String backendId, int statusId, Location loc) {
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Network disconnected.Please try again later!", 0).show();
        } else {
            URI url = URI.create("https://server.example/service/taskStatusUpdateMobileService.htm");
            D2SAsyncTasks ob = new D2SAsyncTasks(
                    this, url, backendId, statusId, loc);
            ob.updateTaskStatusToServer(this, loc);
        }
    }

    /**
     * The intent is built once and reused; every extra is put again on each call, so values from
     * an earlier entry do not leak into the next. The activity is started with request code 1, and
     * onActivityResult forwards a result to the superclass only when it carries data.
     */
    void openToDoEntry(String entryStatus, String latitude,
                       String longitude, String address) {
        if (toDoEntryIntent == null) {
            toDoEntryIntent = new Intent();
            toDoEntryIntent.setClass(getApplicationContext(),
                    ToDoEntry.class);
        }
        toDoEntryIntent.putExtra("Latitude", latitude);
        toDoEntryIntent.putExtra("Longitude", longitude);
        toDoEntryIntent.putExtra("Address", address);
        toDoEntryIntent.putExtra("EntryStatus", entryStatus);
        toDoEntryIntent.putExtra("SelectedLocId", selectedLocId);
        toDoEntryIntent.putExtra("Category Id", categoryId);
        toDoEntryIntent.putExtra(Constants.taskTypeIdAltKey,
                taskTypeIdAlt);
        toDoEntryIntent.putExtra("FromClass", "NearestList");
        startActivityForResult(toDoEntryIntent, 1);
        overridePendingTransition(R.anim.grow_from_middle,
                R.anim.shrink_to_middle);
    }

    /**
     * Like setTodayDate but also fills hour, in 24-hour form, and minute.
     */
    void setCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    /**
     * Registers the location listener with every provider, with a zero time and zero distance
     * interval, and then picks a starting fix. When gps and network are both enabled and both have
     * a last-known fix, AppUtils.isBetterLocation chooses between them. Otherwise gps is tried
     * first and network second, each giving its last-known fix. The outcome is logged either way.
     */
    private void startLocationTracking() {
        SharedPreferences settings = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
        Float.parseFloat(settings.getString("NearestDistance",
                Constants.defaultNearestDistance));
        Integer.parseInt(settings.getString("Minimum Time",
                Constants.defaultMinimumTime));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener is reused across resumes, so removeUpdates in onPause and onStop removes
        // the same object that was registered here.
        if (locationListener == null) {
            locationListener = new CustomLocationListener(this);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        hasLocation = false;
        // A failure is logged and the flag keeps its previous value; both fields start false, so
        // on a first run a failed check counts as disabled.
        try {
            gpsEnabled = locationManager
                    .isProviderEnabled(gpsProvider);
        } catch (Exception e) {
            logError("GetLocationValues", e.toString());
        }
        try {
            networkEnabled = locationManager
                    .isProviderEnabled(networkProvider);
        } catch (Exception e) {
            logError("GetLocationValues", e.toString());
        }
        // Updates are requested from every provider the manager lists, not only gps and network,
        // but only those two supply last-known fixes here.
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0, 0,
                    locationListener);
            if (provider.equals("gps")) {
                gpsLocation = locationManager
                        .getLastKnownLocation(provider);
            } else if (provider.equals("network")) {
                networkLocation = locationManager
                        .getLastKnownLocation(provider);
            }
        }
        // A comparison needs both fixes; when either provider is disabled or has no last-known
        // fix, the fallbacks below decide instead.
        if (gpsEnabled && networkEnabled && gpsLocation != null
                && networkLocation != null) {
            if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
                currentLocation = gpsLocation;
                hasLocation = true;
            } else {
                currentLocation = networkLocation;
                hasLocation = true;
            }
        }
        // Fallback when no fix was chosen above. It re-registers for gps and takes gps's
        // last-known fix; if that is null, hasLocation stays false and the network fallback runs
        // next. If the network fix is also null, currentLocation ends up null.
        if (hasLocation == false && gpsEnabled) {
            locationManager.requestLocationUpdates(gpsProvider, 0, 0,
                    locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(gpsProvider);
            if (currentLocation != null) {
                hasLocation = true;
            }
        }
        if (hasLocation == false && networkEnabled) {
            locationManager.requestLocationUpdates(networkProvider, 0,
                    0, locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(networkProvider);
            if (currentLocation != null) {
                hasLocation = true;
            }
        }
        if (hasLocation) {
            logger.logLocation(
                    "TaskList",
                    "GetLocationValues",
                    "Fetching the current location at page startup(which can be the last known location)",
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    currentLocation.getProvider(),
                    currentLocation.getAccuracy());
        } else {
            String message = "TaskList - GetLocationValues - Location not available";
            logger.log(message);
        }
    }

    /**
     * Removes the calendar reminder and event for a task. This only happens when a calendar is
     * selected and the task has a non-zero eventId.
     */
    public final void syncTaskChange(TaskRecord task) {
        if (!calendarId.equalsIgnoreCase("0")) {
            if (task.eventId != 0) {
                if (task.reminderId != 0) {
                    calendarHelper.deleteReminder(task);
                }
                calendarHelper.deleteEvent(task);
            }
        }
    }

    /**
     * Returns the reminderId the task should keep after a done or undone change. Creating (true):
     * with a calendar selected and reminderId 0 it returns the id from addReminder; in every other
     * case it returns 0. Removing (false): with a calendar selected and reminderId 7, it returns 0
     * if deleteReminder succeeds and 7 if it fails; with no calendar or no reminder it returns 0.
     */
    private int resolveServerId(TaskRecord task, boolean toCreate) {
        if (toCreate) {
            if (!calendarId.equalsIgnoreCase("0")) {
                if (task.reminderId == 0) {
                    int server = calendarHelper.addReminder(task);
                    return server;
                }
            }
        } else {
            if (!calendarId.equalsIgnoreCase("0")) {
                if (task.reminderId != 0) {
                    boolean isUpdated = calendarHelper.deleteReminder(task);
                    if (isUpdated) {
                        return 0;
                    } else {
                        return task.reminderId;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * A task id of "0" has no server copy, so nothing at all is done. Online, {"TaskIDs": id} is
     * sent and the method returns at once, with the outcome arriving in onResumeChanged. Offline,
     * or if building the JSON fails, the deletion is queued locally instead.
     */
    protected final void deleteTask(String taskId) {
        if (!taskId.equalsIgnoreCase("0")) {
            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                try {
                    JSONObject ob = new JSONObject();
                    ob.put("TaskIDs", String.valueOf(taskId));
                    URI url = URI.create("https://server.example/service/WSDeleteTask.do");
                    D2SAsyncTasks sendJson = new D2SAsyncTasks(
                            this, url, ob);
                    sendJson.syncNotesForTask(this, "delete");
                    return;
                } catch (JSONException err) {
                }
            }
            saveDeleteLocally();
        }
    }

    // Stores the deletion for a later resend when the server cannot be reached
    private void saveDeleteLocally() {
        if (deletedTag == null) {
            deletedTag = new Tag();
        }
        deletedTag.name = "DeletedTask";
        deletedTag.color = String.valueOf(deletedTaskId);
        deletedTag.count = 0;
        if (resendTable == null) {
            resendTable = new ResendTable();
        }
        boolean saved = false;
        if (resendTable.insertResend(deletedTag) >= 1) {
            saved = true;
        }
        if (saved) {
            Toast.makeText(getApplicationContext(),
                    "Notes Saved in local", 1).show();
        }
    }

    /**
     * allList loses the task through List.remove, which relies on TaskRecord's equals. The other
     * two lists are first scanned for a row with the same id and call remove only when one is
     * found; an empty list is skipped.
     */
    protected final void removeFromLists(TaskRecord task) {
        allList.remove(task);
        if (!dateList.isEmpty()) {
            boolean hasTask = false;
            for (Iterator iterator = dateList.iterator(); iterator.hasNext(); ) {
                TaskRecord listTask = (TaskRecord) iterator.next();
                if (listTask.id == task.id) {
                    hasTask = true;
                    break;
                }
            }
            if (hasTask) {
                dateList.remove(task);
            }
        }
        if (!locationList.isEmpty()) {
            boolean hasTask = false;
            for (Iterator iterator = locationList.iterator(); iterator
                    .hasNext(); ) {
                TaskRecord listTask = (TaskRecord) iterator.next();
                if (listTask.id == task.id) {
                    hasTask = true;
                    break;
                }
            }
            if (hasTask) {
                locationList.remove(task);
            }
        }
    }

    /**
     * The button sits four levels below the row view, and that row's view id is the task's
     * database id, so a layout change that alters the nesting breaks this lookup. The progress
     * dialog stays up until onListChanged dismisses it; if building the JSON request fails, it is
     * dismissed here and the error is logged.
     */
    protected final void showNotesHistory(View view) {
        final View clickedView = (View) view.getParent()
                .getParent().getParent().getParent();
        final int clickedId = clickedView.getId();
        try {
            progressDialog
                    .setMessage("Retrieving notes history for this task. Please wait...");
            progressDialog.show();
            JSONObject ob3 = new JSONObject();
            selectedTask = locationDao
                    .loadLocAware((long) clickedId);
            ob3.put("taskID", selectedTask.backendDbId);
            URI url3 = URI.create("https://server.example/service/readTaskNotesHistory.htm");
            D2SAsyncTasks sendJson3 = new D2SAsyncTasks(
                    this, url3, ob3);
            sendJson3.getNotesHistoryFromServer(this, clickedId);
        } catch (JSONException e) {
            progressDialog.dismiss();
            String message = "Unable to process the request now. Please try again later.";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            logError("GetNotesHistory", e.toString());
        }
    }

    /**
     * Uses the same four-parent lookup as showNotesHistory to get the task id. A successful
     * removal clears isFavorite on the in-memory rows and redraws the current adapter without
     * reloading the lists; a failure shows only a toast.
     */
    protected final void removeFavorite(View view) {
        final int clickedId = ((View) view.getParent()
                .getParent().getParent().getParent()).getId();
        if (favoriteQueries == null) {
            favoriteQueries = new FavoriteQueries();
        }
        boolean removed = false;
        if (FavoriteQueries.removeFavorite((long) clickedId)) {
            removed = true;
        }
        if (removed) {
            String message = "REMOVED FAVORITE";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            setFavoriteFlag(clickedId, 0);
            refreshAdapter();
        } else {
            String message = "REMOVE FAVORITE FAILED!";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A result greater than 0 from addFavorite counts as success and sets isFavorite to 1 on the
     * in-memory rows; 0 or less shows the failure toast and changes nothing.
     */
    protected final void addFavorite(View view) {
        final int clickedId = ((View) view.getParent()
                .getParent().getParent().getParent()).getId();
        if (favoriteQueries == null) {
            favoriteQueries = new FavoriteQueries();
        }
        boolean saved = false;
        if (FavoriteQueries.addFavorite(clickedId) > 0) {
            saved = true;
        }
        if (saved) {
            String message = "ADD FAVORITE";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            setFavoriteFlag(clickedId, 1);
            refreshAdapter();
        } else {
            String message = "ADD FAVORITE FAILED!";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the first row with a matching id in each list. When the lists share the same object,
     * the first loop already changes it for all three, and the later loops set the same value
     * again.
     */
    private void setFavoriteFlag(int recordId, int flag) {
        for (TaskRecord task : (ArrayList<TaskRecord>) allList) {
            if (task.id == recordId) {
                task.isFavorite = flag;
                break;
            }
        }
        for (TaskRecord task : (ArrayList<TaskRecord>) locationList) {
            if (task.id == recordId) {
                task.isFavorite = flag;
                break;
            }
        }
        for (TaskRecord task : (ArrayList<TaskRecord>) dateList) {
            if (task.id == recordId) {
                task.isFavorite = flag;
                break;
            }
        }
    }

    /**
     * Does not finish the activity; it only sets RESULT_OK with "Updated Flag" set to "2" on the
     * launching intent, which the caller receives whenever this activity later finishes.
     */
    protected final void finishWithUpdate() {
        Intent intent = getIntent();
        intent.putExtra("Updated Flag", String.valueOf(2));
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * When the activity is opened from a notification ("NotificationFlag") while the stored login
     * status is false, it registers the logout receiver, calls finish and starts the login page
     * with NEW_TASK and CLEAR_TOP. finish does not return early, so the rest of this method still
     * inflates the layout and wires the views. Everything onResume needs (logger, calendarHelper,
     * progress dialog, comparators and locationDao) is created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
        boolean status;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean res = bundle.getBoolean("NotificationFlag");
            if (res) {
                status = prefs.getBoolean("Login Status", false);
                if (status == false) {
                    IntentFilter logoutFilter = new IntentFilter();
                    logoutFilter
                            .addAction("com.package.ACTION_LOGOUT");
                    registerReceiver(logoutReceiver, logoutFilter);
                    finish();
                    Intent actIntent = new Intent(this,
                            RegistrationLoginPage.class);
                    actIntent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(actIntent);
                }
            }
        }
        // Everything below needs this layout in place, because each findViewById call returns a
        // view from it.
        setContentView(R.layout.nearestlist);
        swipeDetector = new SwipeGestureDetector(this);
        toolbarTitle = new TextView(this);
        toolbarTitle.setBackgroundResource(R.drawable.title_barr);
        toolbarTitle.setGravity(Gravity.CENTER);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setTextSize(20);
        setTitle("Notifications");
        logger = FileLogger.getInstance();
        progressDialog = new ProgressDialog(this);
        calendarHelper = HelperProvider.getOrCreateHelper(
                getApplicationContext(), this);
        typeface = Typeface.createFromAsset(getAssets(),
                "Font/HelveticaLT.ttf");
        emptyText = (TextView) findViewById(R.id.Near_empty);
        sortLayout = (RelativeLayout) findViewById(R.id.sortLayout);
        popupOptionsBtn = (Button) findViewById(R.id.popupOptionsBtn);
        allBtn = (Button) findViewById(R.id.allBtn);
        locationBtn = (Button) findViewById(R.id.locBtn);
        dateBtn = (Button) findViewById(R.id.dateBtn);
        allBtn.setText("All");
        locationBtn.setText("Location");
        dateBtn.setText("Date");
        locWiseText = (TextView) findViewById(R.id.locWise);
        dateWiseText = (TextView) findViewById(R.id.dateWise);
        listView = (ListView) findViewById(R.id.mainscrnearlist);
        centerBtnLayout = (RelativeLayout) findViewById(R.id.centerBtnLayout);
        advtLayout = (RelativeLayout) findViewById(R.id.advtLayout);
        centerAddView = (ImageView) findViewById(R.id.center_add);
        addTaskText = (TextView) findViewById(R.id.add_taskTxt);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTypeface(typeface);
        allBtn.setTypeface(typeface);
        dateBtn.setTypeface(typeface);
        locationBtn.setTypeface(typeface);
        addTaskText.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        dateWiseText.setTypeface(typeface);
        locWiseText.setTypeface(typeface);
        allBtn.setOnClickListener(allClickListener);
        locationBtn.setOnClickListener(locationClickListener);
        dateBtn.setOnClickListener(dateClickListener);
        centerAddView.setOnClickListener(centerAddClickListener);
        popupOptionsBtn.setOnClickListener(popupOptionsListener);
        // All starts highlighted; showTab later sets the highlight from currentTab once the list
        // has rows.
        allBtn.setBackgroundResource(R.drawable.active_new);
        locationBtn.setBackgroundResource(R.drawable.inactive_new);
        dateBtn.setBackgroundResource(R.drawable.inactive_new);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        // The preference is read here in onCreate, not in onResume, so a change to it takes effect
        // only when the activity is created again.
        serviceRunning = prefs.getBoolean("Service Status", false);
        nearbyRadius = 2f;
        // Each popup menu item gets a title, an icon and its own listener bound to this activity.
        routeItem = new PopupMenuItem();
        routeItem.setTitle("Tasks on Route");
        routeItem.setIcon(getResources().getDrawable(
                R.drawable.popup_getroute));
        routeItem.setClickListener(new RouteIntentClickListener(this));
        favoriteListItem = new PopupMenuItem();
        favoriteListItem.setTitle("Favorite List");
        favoriteListItem.setIcon(getResources().getDrawable(
                R.drawable.popup_favtasklist));
        favoriteListItem.setClickListener(new FavoriteListClickListener2(this));
        formsItem = new PopupMenuItem();
        formsItem.setTitle("Forms");
        formsItem.setIcon(getResources().getDrawable(
                R.drawable.popup_form));
        formsItem.setClickListener(new FormsListClickListener2(this));
        taskListItem = new PopupMenuItem();
        taskListItem.setTitle("Task List");
        taskListItem.setIcon(getResources().getDrawable(
                R.drawable.popup_tasklist));
        taskListItem.setClickListener(new TodoListClickListener(this));
        dashboardItem = new PopupMenuItem();
        dashboardItem.setTitle("Task List Dashboard");
        dashboardItem.setIcon(getResources().getDrawable(
                R.drawable.popup_taskdashboard));
        dashboardItem.setClickListener(new TaskListDashboardClickListener2(this));
        categoryListItem = new PopupMenuItem();
        categoryListItem.setTitle("Category List");
        categoryListItem.setIcon(getResources().getDrawable(
                R.drawable.popup_catlist));
        categoryListItem.setClickListener(new CategoryListClickListener2(this));
        addTaskItem = new PopupMenuItem();
        addTaskItem.setTitle("Add New Task");
        addTaskItem.setIcon(getResources().getDrawable(
                R.drawable.popup_add));
        addTaskItem.setClickListener(new AddTaskClickListener(this));
        addCategoryItem = new PopupMenuItem();
        addCategoryItem.setTitle("Add New Category");
        addCategoryItem.setIcon(getResources().getDrawable(
                R.drawable.popup_add));
        addCategoryItem.setClickListener(new CategoryEntryClickListener2(this));
        settingsItem = new PopupMenuItem();
        settingsItem.setTitle("Settings");
        settingsItem.setIcon(getResources().getDrawable(
                R.drawable.popup_settings));
        settingsItem.setClickListener(new SettingsClickListener3(this));
        helpItem = new PopupMenuItem();
        helpItem.setTitle("Help");
        helpItem.setIcon(getResources().getDrawable(
                R.drawable.popup_help));
        helpItem.setClickListener(new HelpClickListener(this));
        distanceComparator = new TaskDistanceComparator();
        orderComparator = new TaskOrderComparator();
        // Created last; onResume's call to loadNearbyTasks and the context-menu actions depend on
        // it being set by the time they run.
        locationDao = new LocationDao(getApplicationContext());
    }

    /**
     * The ad view is destroyed before super.onDestroy. Both receivers are unregistered afterwards;
     * only the location receiver's unregister is guarded against the not-registered exception.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (locationReceiver != null) {
            try {
                unregisterReceiver(locationReceiver);
            } catch (IllegalArgumentException e) {
                // Not registered when onCreate finished before onResume ran.
            }
        }
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
    }

    /**
     * Open dialogs are dismissed so no dialog window outlives the paused activity, and location
     * updates stop. When locationManager is still null, it is fetched first so removeUpdates has a
     * manager to call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (snoozeDialog != null && snoozeDialog.isShowing()) {
            snoozeDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (locationListener != null) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            } else {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.removeUpdates(locationListener);
            }
        }
        logger.log("Notifications Page - onPause() - onPause() is called. Unregistering the location listeners");
    }

    /**
     * Repeats the location-update removal from onPause and logs the call.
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
        logger.log("Notifications Page - onStop() - onStop() is called. Unregistering the location listeners");
    }

    /**
     * Registers both receivers, refreshes calendarId, and starts tracking before loading tasks,
     * because loadNearbyTasks measures distances from currentLocation. If notes have not been
     * started, a confirmation dialog that cannot be cancelled is shown and the lists are not
     * loaded on this resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(
                "com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE");
        registerReceiver(locationReceiver, intentFilter);
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter
                .addAction("com.package.ACTION_LOGOUT");
        registerReceiver(logoutReceiver, logoutFilter);
        calendarId = calendarHelper.getCalendarId();
        startLocationTracking();
        boolean isNotesStarted = prefs
                .getBoolean(Constants.notesStartedStatusKey, false);
        if (isNotesStarted == false) {
            ConfirmStartNotesDialog confirmDialog = new ConfirmStartNotesDialog(
                    this, this);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        } else {
            if (serviceRunning) {
                if (currentLocation != null) {
                    loadNearbyTasks(currentLocation);
                    refreshList();
                } else {
                    // Without a fix, the tasks are loaded against latitude 0 and longitude 0;
                    // loadNearbyTasks treats those zeros as no position when it sets date-ready
                    // distances.
                    Location loc = new Location((String) null);
                    loc.setLatitude(0);
                    loc.setLongitude(0);
                    loc.setAccuracy(0);
                    loadNearbyTasks(loc);
                    refreshList();
                }
            } else {
                // With the service off, the empty layout is shown and the lists are neither loaded
                // nor cleared.
                centerBtnLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                locWiseText.setVisibility(View.GONE);
                dateWiseText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                sortLayout.setVisibility(View.GONE);
                String message = "Please Start the Service to Enable Location Tracking";
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is not passed to the superclass.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty allList means the other lists are empty too, because loadNearbyTasks adds every
     * task to allList, so one check decides the empty layout. Otherwise all three lists are sorted
     * in place and showTab rebuilds the adapter for the current tab.
     */
    final void refreshList() {
        if (allList.size() == 0) {
            centerBtnLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            locWiseText.setVisibility(View.GONE);
            dateWiseText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            sortLayout.setVisibility(View.GONE);
        } else {
            centerBtnLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.VISIBLE);
            Collections.sort(allList, distanceComparator);
            if (locationList.size() != 0) {
                Collections.sort(locationList, distanceComparator);
            }
            if (dateList.size() != 0) {
                Collections.sort(dateList, orderComparator);
            }
            showTab(NearestList.currentTab);
        }
    }

    /**
     * Highlights the chosen button and either shows the list with a new adapter over that tab's
     * list or shows that tab's own empty message. For example, tab 2 with an empty locationList
     * shows locWiseText and hides the list. The same four row-button listeners are attached to
     * every adapter.
     */
    void showTab(int tabIndex) {
        if (tabIndex == 1) {
            allBtn.setBackgroundResource(R.drawable.active_new);
            locationBtn.setBackgroundResource(R.drawable.inactive_new);
            dateBtn.setBackgroundResource(R.drawable.inactive_new);
            if (allList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                locWiseText.setVisibility(View.GONE);
                dateWiseText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                locWiseText.setVisibility(View.GONE);
                dateWiseText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listAdapter = new TodoListAdapter2(
                        getApplicationContext(), allList);
                listAdapter.setClickListeners(historyClickListener,
                        failedClickListener, favoriteClickListener,
                        unfavoriteClickListener);
                listView.setAdapter(listAdapter);
                listView.setDividerHeight(0);
            }
        } else {
            if (tabIndex == 2) {
                allBtn.setBackgroundResource(R.drawable.inactive_new);
                locationBtn.setBackgroundResource(R.drawable.active_new);
                dateBtn.setBackgroundResource(R.drawable.inactive_new);
                if (locationList.size() == 0) {
                    emptyText.setVisibility(View.GONE);
                    locWiseText.setVisibility(View.VISIBLE);
                    dateWiseText.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    locWiseText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    dateWiseText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listAdapter = new TodoListAdapter2(
                            getApplicationContext(), locationList);
                    listAdapter.setClickListeners(historyClickListener,
                            failedClickListener, favoriteClickListener,
                            unfavoriteClickListener);
                    listView.setAdapter(listAdapter);
                    listView.setDividerHeight(0);
                }
            } else {
                if (tabIndex == 3) {
                    allBtn.setBackgroundResource(R.drawable.inactive_new);
                    locationBtn.setBackgroundResource(R.drawable.inactive_new);
                    dateBtn.setBackgroundResource(R.drawable.active_new);
                    if (dateList.size() == 0) {
                        emptyText.setVisibility(View.GONE);
                        locWiseText.setVisibility(View.GONE);
                        dateWiseText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        dateWiseText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        locWiseText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listAdapter = new TodoListAdapter2(
                                getApplicationContext(), dateList);
                        listAdapter.setClickListeners(historyClickListener,
                                failedClickListener, favoriteClickListener,
                                unfavoriteClickListener);
                        listView.setAdapter(listAdapter);
                        listView.setDividerHeight(0);
                    }
                }
            }
        }
    }

    // Sorts the stored tasks into the all, location and date lists for the given position
    void loadNearbyTasks(Location loc) {
        new LocationDao(getApplicationContext());
        // When there are no records, the method returns without clearing the three lists, so they
        // keep their previous contents.
        allRecords = LocationDao.getAllLocations();
        if (allRecords.size() != 0) {
            Location controlLoc = loc;
            List noGapTaskIdList = new ArrayList();
            currentLat = controlLoc.getLatitude();
            currentLng = controlLoc.getLongitude();
            allList.clear();
            dateList.clear();
            locationList.clear();
            SharedPreferences settings = getSharedPreferences(
                    "TODOLAPreferenceFile", Context.MODE_PRIVATE);
            // The default true keeps distances in 'K'; a false preference switches the unit passed
            // to AppUtils.distanceBetween to 'M'.
            boolean unitPreference = settings.getBoolean(
                    "Distance Units in Kms", true);
            char distanceUnit = 'K';
            if (unitPreference == false) {
                distanceUnit = 'M';
            }
            for (TaskRecord taskReminder : (ArrayList<TaskRecord>) allRecords) {
                // groupId 1 marks a done task and sequence 1 is skipped, so neither type reaches
                // any list. Sequence 2 is date-only, 3 is location-only and 4 combines both, as
                // the branches below show.
                if (taskReminder.groupId != 1) {
                    if (taskReminder.sequence != 1) {
                        float distance;
                        if (taskReminder.sequence == 2) {
                            // Date-only tasks are shown when canSyncTask accepts them. They get
                            // NO_VALUE as their distance, the open stage and a date subtitle, and
                            // go to allList and dateList.
                            boolean canShow = AppUtils
                                    .canSyncTask(getApplicationContext(),
                                            taskReminder, false);
                            if (canShow) {
                                taskReminder.distance = TaskRecord.NO_VALUE;
                                // category holds a date whose characters 0-1 key into dayOrdinals
                                // and 3-4 into monthShortNames; a category starting "07-03" looks
                                // up "07" and "03". The subtitle is the weekday, the ordinal and
                                // the month name joined by spaces.
                                String day = AppUtils
                                        .getDayOfWeek(taskReminder.category);
                                String date = (String) AppUtils.dayOrdinals
                                        .get(taskReminder.category
                                                .substring(0, 2));
                                String month = (String) AppUtils.monthShortNames
                                        .get(taskReminder.category
                                                .substring(3, 5));
                                String dateStr = day + " " + date
                                        + " " + month;
                                taskReminder.subtitle = dateStr;
                                taskReminder.stage = TaskRecord.STATUS_OPEN;
                                allList.add(taskReminder);
                                dateList.add(taskReminder);
                                noGapTaskIdList.add(taskReminder);
                            }
                        } else {
                            if (taskReminder.sequence == 3) {
                                // Location-only tasks with parentId 0 are skipped. The others are
                                // measured from the current position, and isTaskReady decides with
                                // that distance and nearbyRadius whether they go to allList and
                                // locationList in the in-progress stage.
                                if (taskReminder.parentId != 0) {
                                    distance = (float) AppUtils
                                            .distanceBetween(
                                                    taskReminder.latitude,
                                                    taskReminder.longitude,
                                                    currentLat, currentLng,
                                                    distanceUnit);
                                    boolean isReady = AppUtils
                                            .isTaskReady(getApplicationContext(),
                                                    taskReminder, distance,
                                                    nearbyRadius, false);
                                    if (isReady) {
                                        taskReminder.distance = distance;
                                        taskReminder.stage = TaskRecord.STATUS_IN_PROGRESS;
                                        allList.add(taskReminder);
                                        locationList.add(taskReminder);
                                        noGapTaskIdList.add(taskReminder);
                                    }
                                }
                            } else {
                                if (taskReminder.sequence == 4) {
                                    distance = (float) AppUtils
                                            .distanceBetween(
                                                    taskReminder.latitude,
                                                    taskReminder.longitude,
                                                    currentLat, currentLng,
                                                    distanceUnit);
                                    // computeTaskState returns 0 for a task not shown, 1 for ready
                                    // by date, 2 for ready by location and 3 for both; each case
                                    // below sets the stage, the subtitle and the lists to match.
                                    int gapStatus = AppUtils
                                            .computeTaskState(getApplicationContext(),
                                                    taskReminder, distance,
                                                    nearbyRadius, false);
                                    if (gapStatus != 0) {
                                        if (gapStatus == 1) {
                                            // Both coordinates must be non-zero to keep the
                                            // measured distance; the 0,0 placeholder from onResume
                                            // (or any fix with one zero coordinate) stores
                                            // INVALID_VALUE instead.
                                            if (currentLat != 0
                                                    && currentLng != 0) {
                                                taskReminder.distance = distance;
                                            } else {
                                                taskReminder.distance = TaskRecord.INVALID_VALUE;
                                            }
                                            String day = AppUtils
                                                    .getDayOfWeek(taskReminder.category);
                                            String date = (String) AppUtils.dayOrdinals
                                                    .get(taskReminder.category
                                                            .substring(0, 2));
                                            String month = (String) AppUtils.monthShortNames
                                                    .get(taskReminder.category
                                                            .substring(3, 5));
                                            String dateStr = day + " "
                                                    + date + " " + month;
                                            taskReminder.subtitle = dateStr;
                                            taskReminder.stage = TaskRecord.STATUS_OPEN;
                                            allList.add(taskReminder);
                                            dateList
                                                    .add(taskReminder);
                                            noGapTaskIdList.add(taskReminder);
                                        } else if (gapStatus == 2) {
                                            taskReminder.distance = distance;
                                            // A category of "0" carries no date, so a
                                            // location-ready task without one keeps its existing
                                            // subtitle.
                                            if (!taskReminder.category
                                                    .equalsIgnoreCase("0")) {
                                                String day = AppUtils
                                                        .getDayOfWeek(taskReminder.category);
                                                String date = (String) AppUtils.dayOrdinals
                                                        .get(taskReminder.category
                                                                .substring(
                                                                        0,
                                                                        2));
                                                String month = (String) AppUtils.monthShortNames
                                                        .get(taskReminder.category
                                                                .substring(
                                                                        3,
                                                                        5));
                                                String dateStr = day + " "
                                                        + date + " " + month;
                                                taskReminder.subtitle = dateStr;
                                            }
                                            taskReminder.stage = TaskRecord.STATUS_IN_PROGRESS;
                                            allList.add(taskReminder);
                                            locationList.add(taskReminder);
                                            noGapTaskIdList.add(taskReminder);
                                        } else if (gapStatus == 3) {
                                            // Ready by both date and location: the task gets the
                                            // done stage and goes into all three lists.
                                            taskReminder.distance = distance;
                                            String day = AppUtils
                                                    .getDayOfWeek(taskReminder.category);
                                            String date = (String) AppUtils.dayOrdinals
                                                    .get(taskReminder.category
                                                            .substring(0, 2));
                                            String month = (String) AppUtils.monthShortNames
                                                    .get(taskReminder.category
                                                            .substring(3, 5));
                                            String dateStr = day + " "
                                                    + date + " " + month;
                                            taskReminder.subtitle = dateStr;
                                            taskReminder.stage = TaskRecord.STATUS_DONE;
                                            allList.add(taskReminder);
                                            locationList.add(taskReminder);
                                            dateList.add(taskReminder);
                                            noGapTaskIdList.add(taskReminder);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Leaves in allRecords only the records that were not placed in any list.
            allRecords.removeAll(noGapTaskIdList);
        }
    }

    @Override
    public final void onLocationUpdated(Location loc) {
        if (loc != null) {
            if (AppUtils.isBetterLocation(loc, currentLocation)) {
                currentLocation = loc;
                hasLocation = true;
                logger.logLocation(
                        "Notifications Page",
                        "SetCurrentLocation",
                        "Location update available from the provider",
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude(),
                        currentLocation.getProvider(),
                        currentLocation.getAccuracy());
            }
        } else {
            hasLocation = false;
            String message = "Notifications Page - SetCurrentLocation - Location not available";
            logger.log(message);
        }
    }

    @Override
    public final void onPauseChanged(boolean resume) {
    }

    /**
     * Result of a server notes update for task viewId. A syncStatus of 1 marks the notes as
     * delivered. A value of 0 marks them as waiting for resend, and in that case the update is
     * also queued through saveNoteUpdate.
     */
    @Override
    public final void onRangeChanged(int viewId, int status, boolean update) {
        // Success and failure both write syncStatus to the database first and then mirror the
        // change into the lists through updateLocalNotes. The empty text keeps the notes already
        // on the rows, and the status passed along also re-applies the done or open state that
        // status maps to.
        if (update) {
            updateInProgress = true;
            TaskRecord taskReminder = locationDao
                    .loadLocAware((long) viewId);
            taskReminder.syncStatus = 1;
            locationDao.updateLocAware(taskReminder);
            updateLocalNotes(viewId, "", status, false);
            refreshAdapter();
            Toast.makeText(getApplicationContext(),
                    "Update to Server successfull", 1).show();
        } else {
            updateInProgress = false;
            TaskRecord taskReminder = locationDao
                    .loadLocAware((long) viewId);
            taskReminder.syncStatus = 0;
            locationDao.updateLocAware(taskReminder);
            AppUtils.saveNoteUpdate(taskReminder, currentLocation,
                    getApplicationContext());
            updateLocalNotes(viewId, "", status, true);
            refreshAdapter();
            Toast.makeText(getApplicationContext(),
                    "Update to Server unsuccessfull", 1).show();
        }
    }

    @Override
    public final void onListChanged(ArrayList historyList, int viewId) {
        progressDialog.dismiss();
        updateInProgress = false;
        notesHistory.clear();
        selectedIndex = viewId;
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            notesHistory = historyList;
        } else {
            if (resendTable == null) {
                resendTable = new ResendTable();
            }
            if (cachedTags == null) {
                cachedTags = new ArrayList();
            }
            cachedTags = resendTable.getNewResends();
            notesHistory = toContacts(cachedTags);
        }
        ArrayList history = notesHistory;
        if (!selectedTask.backendDbId
                .equalsIgnoreCase("0")) {
            // The history dialog is built once. Later calls reset it through the static reset and
            // load the new task, key and history before showing it.
            if (historyDialog == null) {
                historyDialog = new NotesHistoryDialog2(this, "Add",
                        selectedTask, this, this);
                historyDialog.loadHistory(history);
                historyDialog.refreshHistory();
            } else {
                NotesHistoryDialog2.reset();
                historyDialog.setStatusId(selectedTask.id);
                historyDialog.setTaskKey("Add");
                historyDialog.setTask(selectedTask);
                historyDialog.loadHistory(history);
                historyDialog.refreshHistory();
            }
            historyDialog.show();
        } else {
            Toast.makeText(
                            getApplicationContext(),
                            "Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
                            1).show();
        }
    }

    // Builds notes history entries from the locally queued notes of the selected task
    private ArrayList toContacts(ArrayList tags) {
        // Each Tag's color field is parsed as JSON. Entries for other backend task ids are
        // skipped, and entries that fail to parse are printed and skipped. Matching entries become
        // Contacts: the notes go to name, the date to phone, the time to email and snotesId to
        // type, with "Me" as the photo. snotesId must be a decimal integer string.
        ArrayList list = new ArrayList();
        for (Tag tag : (ArrayList<Tag>) tags) {
            try {
                JSONObject ob = new JSONObject(tag.color);
                if (ob.getString("taskID").equalsIgnoreCase(
                        selectedTask.backendDbId)) {
                    Contact contact = new Contact();
                    contact.photo = "Me";
                    contact.id = 0;
                    contact.name = ob.getString("notes");
                    contact.phone = ob.getString("notesUpdatedDate");
                    contact.email = ob.getString("notesUpdatedTime");
                    contact.type = Integer.parseInt(ob.getString("snotesId"));
                    list.add(contact);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public final void onRouteReady(String action, String notes, int status, int id) {
        boolean toSave = false;
        finishWithUpdate();
        if (action.equalsIgnoreCase("Add")
                || action.equalsIgnoreCase("Edit")) {
            TaskRecord taskReminder = locationDao.loadLocAware((long) id);
            taskReminder.notes = notes;
            taskReminder.notesDate = AppUtils.getCurrentDate();
            taskReminder.notesTime = AppUtils.getCurrentTime();
            taskReminder.snotesId = status;
            if (sNotesTable == null) {
                sNotesTable = new SNotesTable();
            }
            String mobType = sNotesTable.getMobStatus(status);
            // The comparison ignores case, so a mob status of "c" or "m" also marks the task done
            // with today's date; any other value reopens it and may create a calendar reminder.
            if (mobType.equalsIgnoreCase("C") || mobType.equalsIgnoreCase("M")) {
                setTodayDate();
                String curDate = AppUtils.formatDateDmy(year, (month + 1), day);
                taskReminder.groupId = 1;
                taskReminder.completedDate = curDate;
                taskReminder.reminderId = resolveServerId(taskReminder, false);
            } else {
                taskReminder.groupId = 0;
                taskReminder.completedDate = "0";
                taskReminder.reminderId = resolveServerId(taskReminder, true);
            }
            boolean isLocAwareUpdated = locationDao.updateLocAware(taskReminder);
            // When the database update fails, nothing is pushed, queued or changed in the lists.
            if (isLocAwareUpdated) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    if (currentLocation != null) {
                        pushNotesUpdate(id, currentLocation);
                        Toast.makeText(getApplicationContext(),
                                "Updating the server with your location", 1).show();
                    } else {
                        Location loc = new Location((String) null);
                        loc.setLatitude(0);
                        loc.setLongitude(0);
                        loc.setAccuracy(0);
                        pushNotesUpdate(id, loc);
                        Toast.makeText(getApplicationContext(),
                                "Updating the server, but your location not available",
                                1).show();
                    }
                } else {
                    // Offline notes are kept with syncStatus 0 and queued through saveNoteUpdate
                    // for a later resend.
                    taskReminder.syncStatus = 0;
                    locationDao.updateLocAware(taskReminder);
                    AppUtils.saveNoteUpdate(taskReminder, currentLocation,
                            getApplicationContext());
                    Toast.makeText(
                            getApplicationContext(),
                            "Internet connection not available. Notes not updated to the server. Try sending it later.",
                            1).show();
                    toSave = true;
                }
            }
            if (isLocAwareUpdated) {
                // toSave is true only on the offline path, so the rows show syncStatus 0 until a
                // resend succeeds.
                updateLocalNotes(id, notes, status, toSave);
                refreshAdapter();
            }
        }
    }

    /**
     * Applies a notes change to the in-memory copies in all three lists, so the rows redraw
     * without a reload. Only the first row with a matching id in each list is changed. toSave true
     * sets syncStatus to 0, meaning the notes are still waiting for resend.
     */
    private void updateLocalNotes(int id, String text, int status, boolean toSave) {
        // An empty text leaves the row's notes as they are, which is how onRangeChanged refreshes
        // sync state without touching the notes. The done path deletes the calendar reminder once
        // per list in which a matching row is found; when the lists share the object, the second
        // call sees reminderId 0 and returns 0.
        for (TaskRecord taskReminder : (ArrayList<TaskRecord>) allList) {
            if (taskReminder.id == id) {
                if (!text.equalsIgnoreCase("")) {
                    taskReminder.notes = text;
                }
                if (toSave) {
                    taskReminder.syncStatus = 0;
                } else {
                    taskReminder.syncStatus = 1;
                }
                taskReminder.snotesId = status;
                if (sNotesTable == null) {
                    sNotesTable = new SNotesTable();
                }
                String mobStatus = sNotesTable.getMobStatus(status);
                if (mobStatus.equalsIgnoreCase("C")
                        || mobStatus.equalsIgnoreCase("M")) {
                    setTodayDate();
                    String str = AppUtils.formatDateDmy(year, (month + 1), day);
                    taskReminder.groupId = 1;
                    taskReminder.completedDate = str;
                    taskReminder.reminderId = resolveServerId(taskReminder, false);
                } else {
                    taskReminder.groupId = 0;
                    taskReminder.completedDate = "0";
                    // Reopening takes the reminderId already stored in the database instead of
                    // creating a calendar reminder, since onRouteReady persisted that id before
                    // calling this method.
                    taskReminder.reminderId = locationDao.loadLocAware((long) id).reminderId;
                }
                break;
            }
        }
        for (TaskRecord taskReminder : (ArrayList<TaskRecord>) locationList) {
            if (taskReminder.id == id) {
                if (!text.equalsIgnoreCase("")) {
                    taskReminder.notes = text;
                }
                if (toSave) {
                    taskReminder.syncStatus = 0;
                } else {
                    taskReminder.syncStatus = 1;
                }
                taskReminder.snotesId = status;
                if (sNotesTable == null) {
                    sNotesTable = new SNotesTable();
                }
                String mobStatus = sNotesTable.getMobStatus(status);
                if (mobStatus.equalsIgnoreCase("C")
                        || mobStatus.equalsIgnoreCase("M")) {
                    setTodayDate();
                    String str = AppUtils.formatDateDmy(year, (month + 1), day);
                    taskReminder.groupId = 1;
                    taskReminder.completedDate = str;
                    taskReminder.reminderId = resolveServerId(taskReminder, false);
                } else {
                    taskReminder.groupId = 0;
                    taskReminder.completedDate = "0";
                    taskReminder.reminderId = locationDao.loadLocAware((long) id).reminderId;
                }
                break;
            }
        }
        for (TaskRecord taskReminder : (ArrayList<TaskRecord>) dateList) {
            if (taskReminder.id == id) {
                if (!text.equalsIgnoreCase("")) {
                    taskReminder.notes = text;
                }
                if (toSave) {
                    taskReminder.syncStatus = 0;
                } else {
                    taskReminder.syncStatus = 1;
                }
                taskReminder.snotesId = status;
                if (sNotesTable == null) {
                    sNotesTable = new SNotesTable();
                }
                String mobStatus = sNotesTable.getMobStatus(status);
                if (mobStatus.equalsIgnoreCase("C")
                        || mobStatus.equalsIgnoreCase("M")) {
                    setTodayDate();
                    String str = AppUtils.formatDateDmy(year, (month + 1), day);
                    taskReminder.groupId = 1;
                    taskReminder.completedDate = str;
                    taskReminder.reminderId = resolveServerId(taskReminder, false);
                } else {
                    taskReminder.groupId = 0;
                    taskReminder.completedDate = "0";
                    taskReminder.reminderId = locationDao.loadLocAware((long) id).reminderId;
                }
                break;
            }
        }
    }

    /**
     * Points the existing adapter at the current tab's list without sorting or rebuilding it, so
     * in-place field changes redraw cheaply. Nothing happens while no adapter exists, as when
     * showTab has only shown an empty tab so far.
     */
    void refreshAdapter() {
        if (currentTab == 1) {
            if (listAdapter != null) {
                listAdapter.setItems(allList);
                listAdapter.notifyDataSetChanged();
            }
        } else if (currentTab == 2) {
            if (listAdapter != null) {
                listAdapter.setItems(locationList);
                listAdapter.notifyDataSetChanged();
            }
        } else if (currentTab == 3 && listAdapter != null) {
            listAdapter.setItems(dateList);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStartChanged(boolean result) {
        if (result) {
            Toast.makeText(getApplicationContext(), "Update to Server successfull", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Includes the position, provider and accuracy in the log entry when a fix is known, and
     * writes a plain line otherwise.
     */
    private void logError(String methodName, String message) {
        if (currentLocation != null) {
            logger.logLocation("Notifications Page", methodName,
                    "Writing log in case of exception. Exception is " + message,
                    currentLocation.getLatitude(), currentLocation.getLongitude(),
                    currentLocation.getProvider(), currentLocation.getAccuracy());
        } else {
            logger.log("Notifications Page - " + methodName
                    + " - Writing log in case of exception. Exception is " + message);
        }
    }

    @Override
    public final void onPanelOpened() {
        finish();
        Intent intent = new Intent(this,
                TaskListDashboard.class);
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.grow_from_middle,
                    R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity",
                    "NearestList ---> GenerateActionItems ----> entryIntent");
        }
    }

    @Override
    public final void onStopChanged(boolean stop) {
    }

    @Override
    public final void setPanelState(int state) {
    }

    @Override
    public final void setPanelVisible(boolean visible) {
    }

    @Override
    public final void onPanelClosed() {
    }

    @Override
    public final void onFlagIndexChanged(boolean inIndex, int viewId) {
    }

    @Override
    public final void onResumeChanged(boolean delete) {
        if (delete) {
            String message = "Task Deleted Successully";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            saveDeleteLocally();
        }
    }

    @Override
    public final void onIndexSelected(int viewId) {
        notesHistory.clear();
        try {
            progressDialog
                    .setMessage("Retrieving notes history for this task. Please wait...");
            progressDialog.show();
            JSONObject ob3 = new JSONObject();
            if (locationDao == null) {
                locationDao = new LocationDao(
                        getApplicationContext());
            }
            selectedTask = locationDao.loadLocAware((long) viewId);
            ob3.put("taskID", selectedTask.backendDbId);
            URI url3 = URI.create("https://server.example/service/readTaskNotesHistory.htm");
            D2SAsyncTasks sendJson3 = new D2SAsyncTasks(
                    this, url3, ob3);
            sendJson3.getNotesHistoryFromServer(this, viewId);
        } catch (JSONException e) {
            Log.e("Exception", e.getMessage());
            progressDialog.dismiss();
            String message = "Unable to process the request now. Please try again later.";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            logError("GetNotesHistory", e.toString());
        }
    }

    @Override
    public final void onAddTaskSelected() {
        openToDoEntry("Add", "", "", "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipeDetector.dispatchTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final void onSwipe(int swipeDirection) {
        if (swipeDirection == 4) {
            AppUtils.showMessageDialog(this, 7);
        }
    }
}
