/*
 * Builds JSON request bodies for location, note and task-status uploads, starts the task objects
 * for each sync operation, and writes the server's replies into the local database. Each public
 * starter stores its callback or parameters in fields of this instance, then calls execute on a
 * task object constructed with this instance. The package-private handle, parse and process
 * methods take an HttpResponse, read its body as ISO-8859-1 text and parse it with org.json. They
 * save rows through the DAO classes or LocationDatabase, and some report through a stored
 * callback. Several operations share fields: requestUri and requestBody are overwritten before
 * acknowledgement tasks start, each starter that takes a callback replaces the listener field it
 * uses, and the download methods share one notification object.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lordero.taskease.autoupdate.AutoUpdateConfirmation;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskTypeDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.data.model.Category;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Counts;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.Note;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.listeners.TodoServiceBasedOnTime;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.PairCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.callback.ToggleCallback;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.DeviceUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the device-to-server sync requests and stores the server's replies
 * in the local database.
 */
public final class D2SAsyncTasks {
	/**
	 * Text matched against reply bodies in processSuccessResponse and
	 * processDeletedDocumentResponse.
	 */
	private static final String SUCCESS = "Success";

	/**
	 * Public and static, so it is computed once when the class loads, from the external storage
	 * root at that moment; updateDirectory, apkFileBaseName and apkExtension below concatenate to
	 * the same path.
	 */
	public static String apkFilePath = Environment
			.getExternalStorageDirectory()
			+ "/FieldDeskUpdate/FieldDeskRevamp.apk";

	/**
	 * Callback for syncShortNotesFromServer; it is set there before that task starts, and its
	 * onPanelOpened is called directly if the task cannot be started.
	 */
	PanelCallback shortNotesListener;
	/**
	 * Receives the service start and end times. It is set by updateUserTimeFromServer, and every
	 * path of syncUserStartEndTime calls it, so it must be non-null before that method runs.
	 */
	private PairCallback serviceTimeListener;
	/**
	 * Shared by downloadFileFromServer, syncTaskDetails, downloadApk and syncDocuments, so
	 * starting one of them replaces the callback an earlier one on this instance would report to;
	 * processDocumentsResponse calls its onTriggered.
	 */
	ToggleCallback completionListener;
	/**
	 * Parameters of the most recent syncTaskDetails call, kept on the instance for the task it
	 * starts.
	 */
	String taskReference;
	/**
	 * Start offset given to getNotesHistoryFromServer, kept here rather than passed to the task.
	 */
	int historyPage;
	int taskStatusCode;
	/**
	 * Created lazily in parseForms the first time a form needs its task type looked up, then kept
	 * for later forms.
	 */
	private LocationDao taskDao;
	/**
	 * Created lazily in parseTasks before the static SNotesTable lookups.
	 */
	SNotesTable notesDao;
	CalendarHelper calendarEventHelper;
	/**
	 * Filled by captureCurrentDate; currentMonth is zero-based, as Calendar.MONTH returns it.
	 */
	int currentDay;
	int currentMonth;
	int currentYear;
	/**
	 * Download notification state. showDownloadNotification creates notification, pendingIntent
	 * and notificationManager, and updateDownloadProgress reuses notification and pendingIntent,
	 * so it must be called after showDownloadNotification.
	 */
	Notification notification;
	NotificationManager notificationManager;
	Intent notificationIntent;
	PendingIntent pendingIntent;
	SharedPreferences preferences;
	/**
	 * Form-sync callback set by updateFormFromServer and syncFormsToServer; notifyFormSyncComplete
	 * and notifyFormUpdateResult call it without a null check.
	 */
	FlagCallback formSyncListener;
	DeviceUtils deviceUtils;
	/**
	 * Response read by processSuccessResponse, processDeletedIdsResponse, syncUserStartEndTime and
	 * processDeletedDocumentResponse; it must hold the relevant reply before those run.
	 */
	HttpResponse serverResponse;
	HttpResponse pendingResponse;
	NotesLocationUpdater responseHelper;
	/**
	 * Task-sync callback shared by the task, notes, receipt, status, history, location, delete and
	 * details starters. Each starter replaces the previous value, and notifyTaskSyncComplete and
	 * notifyTaskUpdateResult call it.
	 */
	SearchPanelListener taskSyncListener;
	/**
	 * Calendar id used by parseTasks; while it is "0" no calendar event or reminder is added for a
	 * task and the record's calendar fields are 0.
	 */
	private String calendarId = "0";
	/**
	 * Query text stored by fetchTaskDetails, which also passes the same text to the task's execute
	 * call.
	 */
	String taskQuery = "";
	/**
	 * Together with updateDirectory and apkExtension this spells out the same file path as
	 * apkFilePath.
	 */
	String apkFileBaseName = "FieldDeskRevamp";
	String updateDirectory = Environment
			.getExternalStorageDirectory() + "/FieldDeskUpdate/";
	String apkExtension = ".apk";
	/**
	 * File and request for the next FileUploadTask, both set by uploadFile.
	 */
	File downloadFile = null;
	Note pendingMcRequest = null;
	/**
	 * Holds a task id from syncTaskDetails or a mode string from syncNotesForTask, whichever was
	 * called last.
	 */
	String selectedTaskId = "";
	Context context;
	FileLogger logger;
	/**
	 * Target and body of the next request. They are set by the constructors and overwritten by
	 * processDeletedTasks, processReassignedTasks and acknowledgeDeletedDocuments just before
	 * those start their acknowledgement tasks.
	 */
	URI requestUri;
	JSONObject requestBody;

	/**
	 * For use with the starter methods, which build their own requests; requestUri and requestBody
	 * stay null until something sets them.
	 */
	public D2SAsyncTasks(Context context) {
		this.context = context;
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Builds the location upload body at once. location must be non-null: a NullPointerException
	 * from getLatitude is not caught by the builder, which only catches JSONException, so it
	 * leaves the constructor.
	 */
	public D2SAsyncTasks(Context context, final URI uri, Location location) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = createJsonDataFromLocation(location, this.context);
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Same location body with the cell fields taken from badge; badge must be non-null as well.
	 */
	public D2SAsyncTasks(Context context, final URI uri, Location location, Badge badge) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = createJsonDataFromLocationWithCell(location, badge, this.context);
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Builds a notes update for one task record plus the device's current position.
	 */
	public D2SAsyncTasks(Context context, final URI uri, TaskRecord taskRecord, Location location) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = createJsonDataFromEntity(taskRecord, location);
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Same notes update with cellId and lacId taken from badge.
	 */
	public D2SAsyncTasks(Context context, final URI uri, TaskRecord taskRecord, Location location, Badge badge) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = createJsonDataFromEntityWithCell(taskRecord, location, badge);
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Builds a flat task-status body: taskId and flag go in as taskID and markedAsDone.
	 */
	public D2SAsyncTasks(Context context, final URI uri, String taskId, int flag, Location location) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = createJsonDataFromTaskInfo(taskId, flag, location);
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Sends the given object unchanged as the body.
	 */
	public D2SAsyncTasks(Context context, final URI uri, JSONObject data) {
		this.context = context;
		this.requestUri = uri;
		this.requestBody = data;
		this.logger = FileLogger.getInstance();
	}

	/**
	 * Result shape: {"locationdetails":[{...}],"locationid":"0"}, one location per request. The
	 * inner object is filled first and wrapped only at the end. A JSONException partway, such as
	 * org.json refusing a NaN latitude, therefore returns an empty outer object with no
	 * locationdetails key.
	 */
	private JSONObject createJsonDataFromLocationWithCell(Location location, Badge badge, Context context){

		JSONObject userLocationData = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();

		try {
			// notesUpdatedDate and notesUpdatedTime are the device's current date and time, not
			// tied to any note.
			userLocationData.put(
					"notesUpdatedDate",
					String.valueOf(AppUtils.toServerDateFormat(
							AppUtils.getCurrentDate())));
			userLocationData
			.put("notesUpdatedTime", AppUtils.getCurrentTime());
			userLocationData.put("mobileTime",
					AppUtils.getCurrentTimeWithSeconds());
			userLocationData.put("mobileLocationLat",
					location.getLatitude());
			userLocationData.put("mobileLocationLng",
					location.getLongitude());
			userLocationData.put("locAccuracy",
					location.getAccuracy());
			userLocationData.put("batteryLevel",
					AppUtils.getBatteryLevel(context));
			userLocationData.put("userProvider",
					location.getProvider());
			// cellId and lacId are read from badge.count and badge.total.
			userLocationData.put("cellId",
					badge.count);
			userLocationData.put("lacId",
					badge.total);
			// deviceFlag M is one of the two values parseNotesHistory treats as not selected when
			// notes come back in the history.
			userLocationData.put("deviceFlag", "M");

			// putting single location to location array
			jsonArray.put(userLocationData);
			jsonObject.put("locationdetails", jsonArray);
			jsonObject.put("locationid", "0");

		} catch (JSONException e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger
			.logMessage("D2SAsyncTasks - CreateJSONDataFromLocation - Exception is "
					+ e.getMessage());
		}
		return jsonObject;
	}

	/**
	 * Result shape: {"notesUpdates":[{...}],"forceAutoEnd":...,"notesId":"0"}. taskID carries the
	 * server id (backendDbId) and mobileDBTaskId the local row id, so both ids travel with the
	 * note.
	 */
	private JSONObject createJsonDataFromEntity(TaskRecord taskRecord, Location location) {

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("taskID", taskRecord.backendDbId);
			jsonObject1.put("notes", taskRecord.notes);
			// notesDate is converted by AppUtils.toServerDateFormat, while mobileTime is the
			// current time, not the note's own time.
			jsonObject1.put("notesUpdatedDate", String.valueOf(AppUtils
					.toServerDateFormat(taskRecord.notesDate)));
			jsonObject1.put("notesUpdatedTime", taskRecord.notesTime);
			jsonObject1
			.put("mobileTime", AppUtils.getCurrentTimeWithSeconds());
			jsonObject1.put("userLat", location.getLatitude());
			jsonObject1.put("userLng", location.getLongitude());
			jsonObject1.put("userProvider", location.getProvider());
			jsonObject1.put("locAccuracy", location.getAccuracy());
			jsonObject1.put("mobileDBTaskId", taskRecord.id);
			jsonObject1.put("notesType", taskRecord.notesType);
			jsonObject1.put("snotesId", taskRecord.snotesId);
			jsonObject1.put("deviceFlag", "M");
			jsonArray.put(jsonObject1);

			jsonObject.put("notesUpdates", jsonArray);
			// forceAutoEnd sits on the outer object beside the array, not inside each note.
			jsonObject.put("forceAutoEnd", taskRecord.forceAutoEnd);
			jsonObject.put("notesId", "0");

		} catch (JSONException e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger
			.logMessage("D2SAsyncTasks - CreateJSONDataFromEntity - Exception is "
					+ e.getMessage());
		}
		// The full body, including the note text and coordinates, goes to the debug log.
		Log.d("JSON TEST", jsonObject + "");
		return jsonObject;
	}

	/**
	 * Same as createJsonDataFromEntity with cellId and lacId added to the note; its log text names
	 * the other method, so log lines from the two builders look alike.
	 */
	private JSONObject createJsonDataFromEntityWithCell(TaskRecord taskRecord, Location location, Badge badge) {

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("taskID", taskRecord.backendDbId);
			jsonObject1.put("notes", taskRecord.notes);
			jsonObject1.put("notesUpdatedDate", String.valueOf(AppUtils
					.toServerDateFormat(taskRecord.notesDate)));
			jsonObject1.put("notesUpdatedTime", taskRecord.notesTime);
			jsonObject1
			.put("mobileTime", AppUtils.getCurrentTimeWithSeconds());
			jsonObject1.put("userLat", location.getLatitude());
			jsonObject1.put("userLng", location.getLongitude());
			jsonObject1.put("userProvider", location.getProvider());
			jsonObject1.put("locAccuracy", location.getAccuracy());
			jsonObject1.put("mobileDBTaskId", taskRecord.id);
			jsonObject1.put("notesType", taskRecord.notesType);
			jsonObject1.put("snotesId", taskRecord.snotesId);
			jsonObject1.put("deviceFlag", "M");
			jsonObject1.put("cellId", badge.count);
			jsonObject1.put("lacId", badge.total);
			jsonArray.put(jsonObject1);

			jsonObject.put("notesUpdates", jsonArray);
			jsonObject.put("forceAutoEnd", taskRecord.forceAutoEnd);
			jsonObject.put("notesId", "0");

		} catch (JSONException e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger
			.logMessage("D2SAsyncTasks - CreateJSONDataFromEntity - Exception is "
					+ e.getMessage());
		}
		Log.d("JSON TEST", jsonObject + "");
		return jsonObject;
	}

	/**
	 * No wrapping array: the fields sit directly on the returned object. On a JSONException the
	 * fields put so far are returned.
	 */
	private JSONObject createJsonDataFromTaskInfo(String taskId, int flagStatus, Location location) {

		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("mobileTime", AppUtils.getCurrentTimeWithSeconds());
			jsonObject.put("taskID", taskId);
			jsonObject.put("markedAsDone", flagStatus);
			jsonObject.put("userLat", location.getLatitude());
			jsonObject.put("userLng", location.getLongitude());
			jsonObject.put("locAccuracy", location.getAccuracy());
			jsonObject.put("userProvider", location.getProvider());

		} catch (JSONException e) {
			Log.e("Exception", e.getMessage());
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger
			.logMessage("D2SAsyncTasks - CreateJSONDataFromTaskInfo - Exception is "
					+ e.getMessage());
		}
		return jsonObject;
	}

	/**
	 * Same as createJsonDataFromLocationWithCell without cellId and lacId.
	 */
	private JSONObject createJsonDataFromLocation(Location location, Context context) {

		JSONObject userLocationData = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();

		try {

			userLocationData.put(
					"notesUpdatedDate",
					String.valueOf(AppUtils.toServerDateFormat(
							AppUtils.getCurrentDate())));
			userLocationData
			.put("notesUpdatedTime", AppUtils.getCurrentTime());
			userLocationData.put("mobileTime",
					AppUtils.getCurrentTimeWithSeconds());
			userLocationData.put("mobileLocationLat",
					location.getLatitude());
			userLocationData.put("mobileLocationLng",
					location.getLongitude());
			userLocationData.put("locAccuracy",
					location.getAccuracy());
			userLocationData.put("batteryLevel",
					AppUtils.getBatteryLevel(context));
			userLocationData.put("userProvider",
					location.getProvider());
			userLocationData.put("deviceFlag", "M");

			// putting single location to location array
			jsonArray.put(userLocationData);
			jsonObject.put("locationdetails", jsonArray);
			jsonObject.put("locationid", "0");

		} catch (JSONException e) {
			Log.e("Exception", e.getMessage());
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger
			.logMessage("D2SAsyncTasks - CreateJSONDataFromLocation - Exception is "
					+ e.getMessage());
		}
		return jsonObject;

	}

	/**
	 * An exception while creating or starting the task is only logged here, and the callback is
	 * not told about it.
	 */
	public final void updateTaskFromServer(SearchPanelListener callback) {
		try {
			taskSyncListener = callback;
			UpdateTasksFromServerTask task = new UpdateTasksFromServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateTaskFromServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * Sets formSyncListener, which notifyFormSyncComplete and notifyFormUpdateResult call.
	 */
	public final void updateFormFromServer(FlagCallback callback) {
		try {
			formSyncListener = callback;
			FormsFromServerTask task = new FormsFromServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateFormFromServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * The location is handed to the task itself rather than stored on this instance; the callback
	 * goes into the shared taskSyncListener.
	 */
	public final void updateNotesToServer(SearchPanelListener callback, Location location) {
		try {
			taskSyncListener = callback;
			NotesToServerTask task = new NotesToServerTask(this, location);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateNotesToServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * The note id and task id go to the UpdateNotesTask constructor; only the callback is stored,
	 * in completionListener.
	 */
	public final void downloadFileFromServer(ToggleCallback callback, int notesId, String taskId) {
		completionListener = callback;
		try {
			UpdateNotesTask task = new UpdateNotesTask(this, notesId, taskId);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - DownloadDelete - Exception is "+e.getMessage());
		}
	}

	/**
	 * Takes no callback, so the outcome is not reported to the caller.
	 */
	public final void downloadDeleteData() {
		try {
			DeleteNotesTask task = new DeleteNotesTask(this);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - DownloadDelete - Exception is "+e.getMessage());
		}
	}

	/**
	 * Overload with a callback; the overload without one below starts a different task class.
	 */
	public final void updateReceiptInfoToServer(SearchPanelListener callback) {
		try {
			taskSyncListener = callback;
			ReceiptInfoToServerTask task = new ReceiptInfoToServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateReceiptInfoToServer - Exception is "+e.getMessage());
		}
	}

	/** Sends receipts kept on the device; the resend rows the server answers for are deleted. */
	public final void updateReceiptInfoToServer() {
		try {
			UpdateReceiptInfoToServerTask task = new UpdateReceiptInfoToServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			// Failures to start are printed only, not written to the file logger.
			e.printStackTrace();
		}
	}

	/** Sends a crash report kept on the device; its resend row is deleted once the server has it. */
	public final void updateCrashReportToServer() {
		try {
			CrashReportUploadTask task = new CrashReportUploadTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The location goes to the task; the callback is stored in the shared taskSyncListener.
	 */
	public final void updateTaskStatusToServer(SearchPanelListener callback, Location location) {
		try {
			taskSyncListener = callback;
			UpdateTaskStatusToServerTask task = new UpdateTaskStatusToServerTask(this, location);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateTaskStatusToServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * start is kept in historyPage rather than passed to the task, so a later call on the same
	 * instance replaces it.
	 */
	public final void getNotesHistoryFromServer(SearchPanelListener callback, int start) {
		try {
			historyPage = start;
			taskSyncListener = callback;
			NotesHistoryTask task = new NotesHistoryTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - GetNotesHistoryFromServer - Exception is "+e.getMessage());
		}
	}

	public final void updateUserLocationToServer(Location location, SearchPanelListener callback) {
		try {
			taskSyncListener = callback;
			UpdateUserLocationToServerTask task = new UpdateUserLocationToServerTask(this, location);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateUserLocationToServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * The callback is required: syncUserStartEndTime calls serviceTimeListener on every path.
	 */
	public final void updateUserTimeFromServer(PairCallback callback) {
		try {
			serviceTimeListener = callback;
			UpdateUserTimeFromServerTask task = new UpdateUserTimeFromServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (this.logger == null)
				this.logger = FileLogger.getInstance();
			this.logger.logMessage("D2SAsyncTasks - UpdateUserTimeFromServer - Exception is "+e.getMessage());
		}
	}

	/**
	 * Parse Sync tasks response.
	 * 
	 * @param response
	 */
	JSONArray parseTaskSyncResponse(HttpResponse response) {

		String message = null;
		try {
			// A null response falls through to return null, the same result as a Failure reply or
			// a parse error, so callers cannot tell these cases apart.
			if (response != null) {
				InputStream in = response.getEntity().getContent();
				// The body is decoded as ISO-8859-1 and its lines are joined with no separator, so
				// line breaks inside the JSON are dropped; the same read loop recurs in every
				// reader in this class.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				message = sb.toString();
				JSONObject jsonObject = new JSONObject(message);
				// A top-level message of Failure, in any case, stops here, before anything is
				// deleted or saved.
				if (jsonObject.has("message")
						&& jsonObject.getString("message").equalsIgnoreCase("Failure")) {
					return null;
				}
				jsonObject = new JSONObject(message);

				// Get any deleted task Ids from server and delete from MB
				processDeletedTasks(jsonObject);
				// Get any reassigned task Ids from server and delete from MB
				processReassignedTasks(jsonObject);
				// Save new task Ids in MB
				return parseTasks(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// logger is used without a null check here; every constructor assigns it.
			logger.logMessage("D2SAsyncTasks Page - SyncTasksFromServer - Writing log in case of exception. Exception is "
					+ e);

		}
		return null;
	}

	/**
	 * Get History details for a task
	 * 
	 * @param response
	 * @return
	 */
	ArrayList parseNotesHistoryDetails(HttpResponse response) {

		// Starts as an empty list, which is also what a null response, a Failure message or any
		// exception returns.
		ArrayList finalList = new ArrayList();
		try {
			if (response != null) {
				InputStream in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				String message = sb.toString();
				// The reply's message field holds a JSON document as a string, so it is read with
				// getString and parsed a second time below.
				String noteDetails = new JSONObject(message).getString("message");

				if (!noteDetails.equalsIgnoreCase("Failure")) {
					finalList = parseNotesHistory(new JSONObject(noteDetails));
				}
				return finalList;
			}
		} catch (Exception e) {

			e.printStackTrace();
			if (logger == null)
				logger = FileLogger.getInstance();
			logger
			.logMessage("D2SAsyncTasks - ParseHistoryDetailsFromServer - Exception is "
					+ e.getMessage());

			System.out.println(e.getMessage());
		}

		return finalList;
	}

	/**
	 * Parse notes information from server from history details page.
	 * 
	 * @param json
	 * @return
	 */
	private ArrayList parseNotesHistory(JSONObject json) {

		// Flattens the notes of every task in listOfTask into one list, in reply order.
		ArrayList finalList = new ArrayList();
		try {
			if (json != null) {

				JSONArray tasksArray = json.getJSONArray("listOfTask");

				// Read for the stored User EmailId, which marks the current user's own notes.
				preferences = this.context.getSharedPreferences(
						"TODOLAPreferenceFile",
						Context.MODE_PRIVATE);

				int taskCount = tasksArray.length();

				for (int i = 0; i < taskCount; i++) {
					JSONArray notesArray = tasksArray.getJSONObject(i).getJSONArray("taskNotes");
					int len = notesArray.length();

					for (int k = 0; k < len; k++) {
						Contact c = new Contact();
						JSONObject o3 = notesArray.getJSONObject(k);
						String notes = o3.getString("notes");
						String date = AppUtils.formatDateString(o3
								.getString("notesUpdatedDate"));
						String time = o3.getString("notesUpdatedTime");
						int stackorder = Integer.parseInt(o3
								.getString("snotesId"));

						// id is the note's index within its own task, so it restarts at 0 for each
						// task and is not unique across the list.
						c.id = k;
						c.name = notes;
						c.phone = date;
						c.email = time;
						// Contact fields are reused as a note row: name holds the text, phone the
						// formatted date, email the time, and type the snotesId parsed to int. A
						// non-numeric snotesId throws and empties the list.
						c.type = stackorder;

						// The comparison ignores case; a match with the stored email shows Me, and
						// a null userName gives an empty photo.
						if(!o3.isNull("userName")){
							// if email is that of the current user then set me to
							// name
							if (o3.getString("userName").equalsIgnoreCase(preferences.getString("User EmailId", "")))
								c.photo = "Me";
							else
								c.photo = o3.getString("userName");
						}else{
							c.photo = "";
						}

						// selected is true only when deviceFlag is neither M nor W in any case; a
						// missing deviceFlag throws and empties the whole list.
						if (!o3.getString("deviceFlag").equalsIgnoreCase("M")
								&& !o3.getString("deviceFlag").equalsIgnoreCase("W")) {
							c.selected = true;
						} else {
							c.selected = false;
						}

						finalList.add(c);
					}

				}

				return finalList;

			}
		} catch (Exception e) {

			e.printStackTrace();
			if (logger == null)
				logger = FileLogger.getInstance();
			logger
			.logMessage("D2SAsyncTasks - GetNotesHistoryData - Exception is "
					+ e.getMessage());
			// A failure in any note discards every note parsed so far, so the result is all or
			// nothing.
			finalList.clear();
		}

		return finalList;
	}

	/**
	 * Mirror of processDeletedTasks for the taskReassigned list. It marks the ids as reassigned
	 * through LocationDao.markReassigned and, if that returns ids, sends them back in an
	 * acknowledgement.
	 */
	private void processReassignedTasks(JSONObject taskJson) {

		new JSONArray();
		try {

			ArrayList tasksId = new ArrayList();
			// taskReassigned is read as a string and parsed into an array; a missing key throws,
			// and the whole step is skipped with only a log line.
			String reassignedString = taskJson.getString("taskReassigned");
			JSONArray reassignedIds = new JSONArray(reassignedString);
			new LocationDao(context);

			int taskCount = reassignedIds.length();
			if (taskCount != 0) {
				for (int i = 0; i < taskCount; i++) {
					try {
						TaskRecord d = new TaskRecord();
						// Only backendDbId is filled; the rest of each TaskRecord keeps its
						// defaults.
						d.backendDbId = reassignedIds.getString(i);
						tasksId.add(d);
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetReassignedTasksData - Exception is "
								+ e.getMessage());
					}

				}

				JSONArray reassignedJson = LocationDao
						.markReassigned(tasksId);
				// Nothing is sent when markReassigned returns an empty array.
				if (reassignedJson.length() != 0) {

					ArrayList d_t_list = new ArrayList();

					try {

						for (int i = 0; i < reassignedJson.length(); i++) {
							// Each returned id is turned into text with + "" and handed to
							// joinWithSeparator with a comma separator to build the TaskIDs value.
							d_t_list.add(i, reassignedJson.get(i) + "");
						}
						JSONObject j = new JSONObject();
						j.put("TaskIDs",
								AppUtils.joinWithSeparator(
										d_t_list, ","));
						// requestBody and requestUri are instance fields, so they are set before
						// the acknowledgement task is created from this instance.
						// processDeletedTasks, which runs just before this method in
						// parseTaskSyncResponse, writes the same two fields.
						requestBody = j;
					} catch (JSONException e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetReassignedTasksData - Exception is "
								+ e.getMessage());
					}
					requestUri = URI.create("https://sync.example/app/WSTaskReassignAck.do");
					try {
						SendReassignedTaskAcknowledgeTask task = new SendReassignedTaskAcknowledgeTask(this, (byte) 0);
						task.execute("");
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetReassignedTasksData - Exception is "
								+ e.getMessage());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.logger
			.logMessage("D2SAsyncTasks Page - GetDeletedTasksData - Writing log in case of exception. Exception is "
					+ e);
		}

	}

	/**
	 * Get All Deleted task ids from server and update status in MB database
	 * 
	 * @param taskJson
	 */
	private void processDeletedTasks(JSONObject taskJson) {

		// taskDeleted is parsed like taskReassigned: each id becomes a TaskRecord holding only
		// backendDbId, and collectDeletedIds returns the ids to acknowledge.
		new JSONArray();
		try {

			ArrayList tasksId = new ArrayList();
			String deletedString = taskJson.getString("taskDeleted");
			JSONArray deletedIds = new JSONArray(deletedString);
			LocationDao taskDao = new LocationDao(
					context);

			int taskCount = deletedIds.length();
			if (taskCount != 0) {
				for (int i = 0; i < taskCount; i++) {
					try {
						TaskRecord d = new TaskRecord();
						d.backendDbId = deletedIds.getString(i);
						// A bad entry is logged and skipped; the other ids are still processed.
						tasksId.add(d);
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetDeletedTasksData - Exception is "
								+ e.getMessage());
					}

				}

				JSONArray deletedJson = taskDao
						.collectDeletedIds(tasksId);
				// An empty result sends no acknowledgement.
				if (deletedJson.length() != 0) {

					ArrayList d_t_list = new ArrayList();

					try {

						for (int i = 0; i < deletedJson.length(); i++) {
							d_t_list.add(i, deletedJson.get(i) + "");
						}
						JSONObject j = new JSONObject();
						j.put("TaskIDs",
								AppUtils.joinWithSeparator(
										d_t_list, ","));
						requestBody = j;
					} catch (JSONException e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetDeletedTasksData - Exception is "
								+ e.getMessage());
					}
					requestUri = URI.create("https://sync.example/app/WSDeletedAckknowledge.do");
					try {
						SendDeletedTaskAcknowledgeTask task = new SendDeletedTaskAcknowledgeTask(this, (byte) 0);
						task.execute("");
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger
							.getInstance();
						logger
						.logMessage("D2SAsyncTasks - GetDeletedTasksData - Exception is "
								+ e.getMessage());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.logger.logMessage("D2SAsyncTasks Page - GetDeletedTasksData - Writing log in case of exception. Exception is "+e);
		}

	}

	/**
	 * Save new tasks to mobile app database.
	 * 
	 * @param json
	 * @return
	 */
	private JSONArray parseTasks(JSONObject json) {

		// The calendar helper is fetched by casting context to Activity. Any failure here,
		// including a context that is not an Activity, sets calendarId to "0", and the tasks are
		// still saved without calendar entries.
		try {
			calendarEventHelper = HelperProvider.getOrCreateHelper(context, (Activity) context);
			calendarId = calendarEventHelper.getCalendarId();
		} catch (Exception e) {
			calendarId = "0";
			logger
			.logMessage("D2SAsyncTasks  - GetTasksData - Skiped for Calender process");
		}

		new JSONArray();
		try {
			ArrayList mList = new ArrayList();
			String tasksString = json.getString("taskRead");
			// taskRead holds a JSON array of tasks as a string.
			JSONArray tasksArray = new JSONArray(tasksString);
			LocationDao dao = new LocationDao(context);

			int taskCount = tasksArray.length();
			Log.d("Task count", taskCount + "");

			for (int k = 0; k < taskCount; k++) {

				// Each task is parsed in its own try block: a task that fails is logged and left
				// out of mList, while the others are still saved.
				try {
					JSONObject taskJson = tasksArray.getJSONObject(k);
					Log.d("JSON ARRAY NAME PROPERTIES ",
							taskJson.names().toString());
					Log.d("JSON ARRAY KEY PROPERTIES ", taskJson.keys()
							.toString());
					TaskRecord r = new TaskRecord();
					r.backendDbId = taskJson.getString("taskID");
					r.description = taskJson.getString("taskDescription");

					// The key tests use contains on the text of the names array, which is a
					// substring match, so any key whose name includes dueDate passes. When the key
					// is absent, both category and priority get "0".
					if (taskJson.names().toString().contains("dueDate")) {
						if (taskJson.getString("dueDate") != null) {
							r.category = AppUtils.formatDateString(taskJson.getString("dueDate"));
							r.priority = taskJson.getString("dueTime");
						}
					} else {
						r.category = "0";
						r.priority = "0";
					}
					// Same pattern for the reminder: remindDate and remindTime land in assignee
					// and dueDate, or "0" and "0" when absent.
					if (taskJson.names().toString().contains("remindDate")) {
						if (taskJson.getString("remindDate") != null) {
							r.assignee = AppUtils.formatDateString(taskJson.getString("remindDate"));
							r.dueDate = taskJson.getString("remindTime");
						}
					} else {
						r.assignee = "0";
						r.dueDate = "0";
					}

					// Coordinates are parsed with Double.valueOf when present and non-empty;
					// otherwise they are 0.0.
					if (taskJson.names().toString().contains("taskLat")
							&& taskJson.names().toString().contains("taskLng")) {
						if (taskJson.getString("taskLat") != null
								&& !taskJson.getString("taskLat").equalsIgnoreCase(""))
							r.latitude = Double.valueOf(taskJson
									.getString("taskLat"));
						else
							r.latitude = 0.0;
						if (taskJson.getString("taskLat") != null
								&& !taskJson.getString("taskLng")
								.equalsIgnoreCase(""))
							r.longitude = Double.valueOf(taskJson
									.getString("taskLng"));
						else
							r.longitude = 0.0;
					} else {
						r.latitude = 0.0;
						r.longitude = 0.0;
					}
					// title carries the map address; whether it is empty drives the sequence
					// choice below.
					if (taskJson.names().toString().contains("mapLocatedAddress")) {
						r.title = taskJson.getString("mapLocatedAddress");
					} else {
						r.title = "";
					}

					// With a calendar, addEventIfEnabled and addReminder run for each task, their
					// ids are stored on the record, and calendarId is parsed to int; otherwise all
					// three fields are 0.
					if (!calendarId.equalsIgnoreCase("0")) {
						// insert calendar event and its reminder if enabled
						r.eventId = calendarEventHelper
								.addEventIfEnabled(calendarId, r);
						r.reminderId = calendarEventHelper.addReminder(r);
						r.calendarId = Integer.parseInt(calendarId);
					} else {
						r.eventId = 0;
						r.reminderId = 0;
						r.calendarId = 0;
					}

					// Fixed values for a record created from a server task; syncStatus 1 is set
					// again just before the record is added.
					r.syncStatus = 1;
					r.groupId = 0;
					r.type = 0;
					r.locationId = 0;
					r.parentId = 1;
					r.formId = 0;
					r.flags = 0;

					r.code = "0";
					r.label = "0";

					// notesTO is required; an snotesId of 0 there leaves notes empty.
					JSONObject jsonNotesObj = taskJson.getJSONObject("notesTO");
					if (jsonNotesObj.getInt("snotesId") == 0)
						r.notes = "";
					else
						r.notes = jsonNotesObj.getString("notes");

					r.notesDate = "0";
					r.notesTime = "0";

					r.readStatus = 1;

					// IsFavourite arrives as text and is parsed to int; absent or null gives 0.
					if (!taskJson.isNull("IsFavourite")) {
						r.favoriteFlag = Integer.parseInt(taskJson.getString("IsFavourite"));
					} else {
						r.favoriteFlag = 0;
					}
					if (!taskJson.isNull("TaskDifferentiation")) {
						r.source = taskJson.getString("TaskDifferentiation");
					} else {
						r.source = Constants.sortCodeS;
					}

					// personalTask is 0 for source S or SI in any case and 1 for any other value,
					// including the Constants.sortCodeS default when that is neither.
					if (!r.source.equalsIgnoreCase("S")
							&& !r.source.equalsIgnoreCase("SI")) {
						r.personalTask = 1;
					} else {
						r.personalTask = 0;
					}
					// sequence needs both keys present. A due date with an address gives 4, an
					// address only 3, a due date only 2, neither 1; if either key is missing it is
					// 0. Example: dueDate set and mapLocatedAddress empty makes category the
					// formatted date and title "", so sequence is 2.
					if (taskJson.names().toString().contains("dueDate")
							&& taskJson.names().toString().contains("remindDate")) {
						if (!r.category.equalsIgnoreCase("0")
								&& !r.title.equalsIgnoreCase("")) {
							r.sequence = 4;
						} else if (r.category.equalsIgnoreCase("0")
								&& !r.title.equalsIgnoreCase("")) {
							r.sequence = 3;
						} else if (!r.category.equalsIgnoreCase("0")
								&& r.title.equalsIgnoreCase("")) {
							r.sequence = 2;
						} else if (r.category.equalsIgnoreCase("0")
								&& r.title.equalsIgnoreCase("")) {
							r.sequence = 1;
						}
					} else {
						r.sequence = 0;
					}
					// snotesId and TasktypeID must parse as integers, or the per-task catch drops
					// the task.
					r.snotesId = Integer.parseInt(taskJson.getString("snotesId"));
					if (!taskJson.isNull("taskStatus")) {
						r.taskStatus = taskJson.getString("taskStatus");
					} else {
						r.taskStatus = "";
					}
					r.taskTypeId = Integer.parseInt(taskJson.getString("TasktypeID"));

					try {
						if (notesDao == null) {
							notesDao = new SNotesTable();
						}
						// A task counts as completed today if its short note's mobile status is M
						// or C, or its taskStatus is Completed; then groupId is 1 and
						// completedDate is today's date.
						if (SNotesTable.getMobStatus(r.snotesId).equalsIgnoreCase("M")
								|| SNotesTable.getMobStatus(r.snotesId)
								.equalsIgnoreCase("C")) {
							captureCurrentDate();
							// Calendar.MONTH is zero-based, so +1 gives the calendar month:
							// January comes back as 0 and is passed on as 1.
							String currentDate = AppUtils
									.formatDateDmy(currentYear, currentMonth + 1,
											currentDay);
							r.groupId = 1;
							r.completedDate = currentDate;
						} else {
							if (r.taskStatus.equalsIgnoreCase("Completed")) {
								captureCurrentDate();
								String currentDate = AppUtils
										.formatDateDmy(currentYear, currentMonth + 1,
												currentDay);
								r.groupId = 1;
								r.completedDate = currentDate;
							} else {
								r.groupId = 0;
								r.completedDate = "0";
							}
						}
					} catch (Exception e) {
						// Any failure in this lookup falls back to an open task: groupId 0 and
						// completedDate "0".
						r.groupId = 0;
						r.completedDate = "0";
					}

					if (!taskJson.isNull("AutoGenFieldNo")) {
						r.nextAutoGenCode = taskJson.getString("AutoGenFieldNo");
					} else {
						r.nextAutoGenCode = "";
					}
					if (!taskJson.isNull("ReferenceNo")) {
						r.referenceCode = taskJson.getString("ReferenceNo");
					} else {
						r.referenceCode = "";
					}
					// Others is required and kept as raw text; it is parsed again below only to
					// pull out the special column.
					r.otherColumns = taskJson.getString("Others");

					// The task type's specialColumnName names a key inside the Others JSON, and
					// that key's value becomes specialColumn. A failure there leaves specialColumn
					// empty, and an unknown task type leaves it unset.
					try {
						new TaskCountQueries();
						TaskEntry entry = TaskCountQueries.getTaskType(r.taskTypeId);
						if (entry != null) {
							try {
								if (entry.specialColumnName
										.equalsIgnoreCase("UnKnown")
										&& entry.specialColumnName
										.equalsIgnoreCase("")) {
									r.specialColumn = "";
								} else {
									JSONObject othersJson = new JSONObject(
											taskJson.getString("Others"));
									r.specialColumn = othersJson
											.getString(entry.specialColumnName);
								}
							} catch (Exception e) {
								r.specialColumn = "";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						r.specialColumn = "";
					}

					r.syncStatus = 1;
					// createdDate is expected as a three-letter month, a space, the day, a comma
					// and the year. For a one-digit day, as in Mmm 5, YYYY, characters 4 and 5 are
					// "5,", so temp is 5. The day is padded to Mmm 05, YYYY so the year starts at
					// index 8, giving 05-<month number>-YYYY.
					String createdDateStr = taskJson.getString("createdDate");
					int temp = Integer.parseInt(createdDateStr
							.substring(4, 6).replace(",", ""));
					if (temp < 10)
						createdDateStr = createdDateStr
						.replaceFirst(createdDateStr.substring(4, 6), "0"
								+ temp + ",");
					// A two-digit day, as in Mmm 15, YYYY, needs no padding and gives 15-<month
					// number>-YYYY. The month number comes from AppUtils.shortMonthToNumber; a
					// prefix missing from that map yields the text null.
					r.createdDate = createdDateStr.substring(4, 6)
							+ "-"
							+ (String) AppUtils.shortMonthToNumber.get(createdDateStr
									.substring(0, 3)) + "-"
									+ createdDateStr.substring(8);
					r.modified = 0;

					mList.add(r);

				} catch (Exception e) {
					e.printStackTrace();
					if (logger == null)
						logger = FileLogger
						.getInstance();
					logger
					.logMessage("D2SAsyncTasks - GetTasksData - Exception is "
							+ e.getMessage());
				}

			}

			// Save Tasks to TODO Table
			dao.setContext(context);
			// The return value of saveTasks is what parseTaskSyncResponse returns; an exception
			// outside the per-task loop, such as a missing taskRead key, returns null instead.
			return dao.saveTasks(mList);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - GetTasksData - Writing log in case of exception. Exception is "
					+ e);
			return null;
		}

	}

	/**
	 * Refreshes the three date fields from the device clock in the default time zone; it is called
	 * just before each use, so the date is current.
	 */
	private void captureCurrentDate() {
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH);
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Method to update forms to server
	 * 
	 * @param response
	 */
	void updateServerForms(HttpResponse response) {
		// A non-null response is handed to ProcessFormsResponseTask and the method returns. Only a
		// null response or a failure to start that task reports false to formSyncListener here.
		if (response != null) {
			try {
				new ProcessFormsResponseTask(this, (byte) 0).execute(new HttpResponse[] { response });
				return;
			} catch (Exception e) {
				e.printStackTrace();
				logger.logMessage("D2SAsyncTasks Page - updateServerForms - Writing log in case of exception. Exception is "
						+ e);
			}
		}

		notifyFormSyncComplete(false);
	}

	/**
	 * Returns null for a null response, a Failure message or any error; otherwise it returns
	 * whatever parseForms returns.
	 */
	JSONArray parseSyncFormsResponse(HttpResponse response) {
		JSONArray result = null;
		try {
			if (response != null) {
				InputStream in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				// As in the history reply, message holds a JSON document as text and is parsed a
				// second time.
				String message = new JSONObject(sb.toString()).getString("message");
				if (!message.equalsIgnoreCase("Failure")) {
					result = parseForms(new JSONObject(message));
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - SyncFormsFromServer - Writing log in case of exception. Exception is "
					+ e);
		}
		return result;
	}

	/**
	 * Builds one Location2 per entry of the Form array and saves them together with
	 * FormItemDao.saveFormItems. That call's result is returned, or null if reading the array
	 * itself fails.
	 */
	private JSONArray parseForms(JSONObject json) {
		new JSONArray();
		JSONArray savedJson;
		try {
			ArrayList forms = new ArrayList();
			String formString = json.getString("Form");
			JSONArray formArray = new JSONArray(formString);
			new FormItemDao();
			int formCount = formArray.length();
			if (formCount != 0) {
				for (int i = 0; i < formCount; i++) {
					try {
						// A bad entry is logged and skipped; the rest are still saved.
						JSONObject j = formArray.getJSONObject(i);
						Location2 item = new Location2();
						item.formTypeId = j.getInt("FormTypeID");
						item.formData = j.getString("FormData");
						item.taskId = j.getInt("TaskID");
						// A null Date becomes 0; otherwise AppUtils.toDateValue converts the text.
						if (!j.isNull("Date")) {
							item.date = AppUtils.toDateValue(j.getString("Date"));
						} else {
							item.date = 0;
						}
						item.time = j.getString("Time");
						// Latitude and Longitude arrive as text and must parse as doubles, or the
						// entry is skipped.
						item.latitude = Double.parseDouble(j.getString("Latitude"));
						item.longitude = Double.parseDouble(j.getString("Longitude"));
						item.address = j.getString("Address");
						item.source = j.getString("FormAppFlag");
						item.formBackendId = j.getInt("FormItemID");
						// The task type is resolved in order: the reply's taskTypeId if non-null,
						// else the type of the linked task found by its backend id, else 0 for a
						// form with TaskID 0.
						if (!j.isNull("taskTypeId")) {
							item.taskTypeId = j.getInt("taskTypeId");
						} else if (item.taskId != 0) {
							if (taskDao == null) {
								taskDao = new LocationDao(context);
							}
							item.taskTypeId = LocationDao.getTaskTypeByBackendId(item.taskId);
						} else {
							item.taskTypeId = 0;
						}
						item.syncStatus = 1;
						// assigned is 1 when TaskID is non-zero.
						if (item.taskId != 0) {
							item.assigned = 1;
						} else {
							item.assigned = 0;
						}
						// Same S/SI rule as personalTask in parseTasks.
						if (!item.source.equalsIgnoreCase("S") && !item.source.equalsIgnoreCase("SI")) {
							item.personalForm = 1;
						} else {
							item.personalForm = 0;
						}
						forms.add(item);
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger.getInstance();
						logger.logMessage("D2SAsyncTasks - GetFormsData - Exception is " + e.getMessage());
					}
				}
			}
			savedJson = FormItemDao.saveFormItems(forms);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - GetTasksData - Writing log in case of exception. Exception is " + e);
			savedJson = null;
		}
		return savedJson;
	}

	/**
	 * formSyncListener must have been set by updateFormFromServer or syncFormsToServer, or this
	 * throws NullPointerException.
	 */
	void notifyFormSyncComplete(boolean flag) {
		formSyncListener.onVisibilityChanged(flag);
	}

	/**
	 * taskSyncListener must have been set by one of the task starters, or this throws
	 * NullPointerException.
	 */
	void notifyTaskSyncComplete(boolean flag) {
		taskSyncListener.onStopChanged(flag);
	}

	/** Ends a form sync once the server has answered the acknowledgement. */
	void finishRequest(HttpResponse response) {
		// true whenever any response arrived, without reading its body.
		notifyFormSyncComplete(response != null);
	}

	/** Ends a task sync once the server has answered the acknowledgement. */
	void finishTaskRequest(HttpResponse response) {
		notifyTaskSyncComplete(response != null);
	}

	/**
	 * A non-null response goes to SyncTasksTask and the method returns. For a null response while
	 * Constants.connectionBusyFlag is set, a busy toast is shown, the flag is cleared and the
	 * listener is not called; any other null response reports false.
	 */
	void handleTaskSyncResponse(HttpResponse response) {
		if (response != null) {
			try {
				new SyncTasksTask(this, (byte) 0).execute(new HttpResponse[] { response });
				return;
			} catch (Exception e) {
				e.printStackTrace();
				logger.logMessage("D2SAsyncTasks Page - UpdateTasksFromServerAsyncTask - Writing log in case of exception. Exception is "
						+ e);
			}
		} else if (Constants.connectionBusyFlag) {
			Toast.makeText(context, Constants.dataConnectionBusyMessage, Toast.LENGTH_SHORT).show();
			// Clearing the flag means only the first null response after it was set shows the
			// toast.
			Constants.connectionBusyFlag = false;
			return;
		}
		notifyTaskSyncComplete(false);
	}

	/**
	 * Takes no callback, so the outcome is not reported to the caller.
	 */
	public final void syncShortNotes() {
		try {
			UpdateShortNotesFromServerTask task = new UpdateShortNotesFromServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			if (logger == null)
				logger = FileLogger.getInstance();
			logger
			.logMessage("D2SAsyncTasks - SyncShortNotesDataFromServer - Exception is "
					+ e.getMessage());
		}
	}

	/**
	 * When response is non-null, reads the body of the serverResponse field to its end and closes
	 * the stream; read errors are logged.
	 */
	public final void processSuccessResponse(HttpResponse response) {
		try {
			if (response != null) {
				InputStream in = serverResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				sb.toString().contains(SUCCESS);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - SyncTasksFromServer - Writing log in case of exception. Exception is "
					+ e);

		}
	}

	/**
	 * Same reading pattern as processSuccessResponse, again on the serverResponse field.
	 */
	public final void processDeletedIdsResponse(HttpResponse response) {
		try {
			if (response != null) {
				InputStream in = serverResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				sb.toString().contains("deletedids:[ALL]");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - SyncTasksFromServer - Writing log in case of exception. Exception is "
					+ e);

		}

	}

	/**
	 * Reads the service window from serverResponse, which must be set first. message holds JSON
	 * text with a serviceTime object containing serviceStartTime, serviceEndTime and
	 * serviceEnabler.
	 */
	public final void syncUserStartEndTime() {
		if (serverResponse != null) {
			try {
				InputStream in = serverResponse.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,
						"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				JSONObject jsonObject = new JSONObject(sb.toString());
				try {
					String message = jsonObject.getString("message");
					JSONObject jsonObjectService = new JSONObject(message);
					String startTime = jsonObjectService.getJSONObject(
							"serviceTime").getString("serviceStartTime");
					String endTime = jsonObjectService.getJSONObject(
							"serviceTime").getString("serviceEndTime");
					int flag = jsonObjectService.getJSONObject(
							"serviceTime").getInt("serviceEnabler");
					// When both times are non-empty, they are stored as given under the Constants
					// keys and, with colons removed, under Service_Start_Time and
					// Service_End_Time; 07:30 and 18:45 become 0730 and 1845.
					if (!startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("") && startTime!=null && endTime!=null) {
						PreferenceStore.putString(context,
								Constants.serviceStartTimeKey, startTime);
						PreferenceStore.putString(context,
								Constants.serviceEndTimeKey, endTime);
						// Converted to integer format for ease of semantics
						String startValue = startTime.replaceAll(":", "");
						String endValue = endTime.replaceAll(":", "");
						PreferenceStore.putString(context,
								"Service_Start_Time", startValue);
						PreferenceStore.putString(context,
								"Service_End_Time", endValue);
						PreferenceStore.putInt(context,
								"Service_Auto_Enabled", flag);
						// The listener gets the values read back from PreferenceStore, so it sees
						// what was just stored.
						serviceTimeListener.onPairChosen(PreferenceStore.getString2(context, Constants.serviceStartTimeKey),PreferenceStore.getString2(context, Constants.serviceEndTimeKey));
					}
					else
					{
						// When either time is empty, the fixed defaults 07:00 to 19:00 are stored,
						// in compact form as 700 and 1900, and serviceEnabler is still stored as
						// sent.
						PreferenceStore.putString(context,
								"Service_Start_Time", "700");
						PreferenceStore.putString(context,
								"Service_End_Time", "1900");
						PreferenceStore.putString(context,
								Constants.serviceStartTimeKey, "07:00");
						PreferenceStore.putString(context,
								Constants.serviceEndTimeKey, "19:00");
						PreferenceStore.putInt(context,
								"Service_Auto_Enabled", flag);
						serviceTimeListener.onPairChosen(PreferenceStore.getString2(context, Constants.serviceStartTimeKey),PreferenceStore.getString2(context, Constants.serviceEndTimeKey));
					}
					PreferenceStore.putBoolean(context,
							Constants.oneTimeLocationFlagKey,
							Boolean.valueOf(true));
					Intent locationIntent = new Intent();
					locationIntent.setAction(Constants.todoServiceClassName);
					locationIntent.setPackage(context.getPackageName());
					context.startService(locationIntent);
					return;
				} catch (JSONException e) {
					// A JSON error in the message still calls the listener with the previously
					// stored times, and the service is not started.
					e.printStackTrace();
					Log.d("Exception at parsing city info", e.getMessage());
					if (logger == null)
						logger = FileLogger.getInstance();
					logger.logMessage("D2SAsyncTasks - syncUserStartEndtimeFromServer - Exception is "+e.getMessage());
					serviceTimeListener.onPairChosen(PreferenceStore.getString2(context, Constants.serviceStartTimeKey),PreferenceStore.getString2(context, Constants.serviceEndTimeKey));
					return;
				}
			} catch (Exception e) {
				// A read or outer parse error also reports the stored times; a null
				// serverResponse, in the else branch below, does the same.
				logger.logMessage("D2SAsyncTasks Page - syncUserStartEndtimeFromServer - Writing log in case of exception. Exception is "
						+ e);
				serviceTimeListener.onPairChosen(PreferenceStore.getString2(context, Constants.serviceStartTimeKey),PreferenceStore.getString2(context, Constants.serviceEndTimeKey));
				new JSONArray();
			}
		}
		else{
			serviceTimeListener.onPairChosen(PreferenceStore.getString2(context, Constants.serviceStartTimeKey),PreferenceStore.getString2(context, Constants.serviceEndTimeKey));
		}
	}

	/**
	 * Upserts each entry of message.shortnotes into sNotesTbl keyed by SNotesId, opening and
	 * closing the database around each write. A JSONException stops the loop and keeps the rows
	 * already written. A NumberFormatException from parseInt is not caught here and reaches
	 * parseShortNotesResponse.
	 */
	private static void parseShortNotes(JSONObject json) {

		new SNotesTable();
		try {
			// Android's org.json getString coerces a nested object to its JSON text, so this works
			// even though parseShortNotesResponse reads message as an object; the text is then
			// parsed again.
			String message = json.getString("message");
			JSONArray userArray = new JSONObject(message).getJSONArray("shortnotes");
			for (int i = 0; i < userArray.length(); i++) {
				// Reminder is reused as a row holder: title holds the code, message the status,
				// hour the last-updated counter and minute the task type. enabled holds the
				// mandatory flag, day IsMobEndState, month IsMobVisible and year the display
				// order.
				Reminder reminder = new Reminder();
				JSONObject userJSONObject = userArray.getJSONObject(i);
				reminder.id = userJSONObject.getInt("snotesId");
				reminder.title = userJSONObject.getString("snotes");
				reminder.message = userJSONObject.getString("snotesStatus");
				reminder.hour = Integer.parseInt(userJSONObject
						.getString("snotesLastUpdatedCnt"));
				reminder.minute = Integer.parseInt(userJSONObject
						.getString("TaskTypeID"));
				reminder.enabled = Integer.parseInt(userJSONObject
						.getString("snotes_IsMandatory"));
				reminder.day = Integer.parseInt(userJSONObject
						.getString("IsMobEndState"));
				reminder.month = Integer.parseInt(userJSONObject
						.getString("IsMobVisible"));
				reminder.year = Integer.parseInt(userJSONObject
						.getString("snotes_order"));

				// Update if the id exists, insert otherwise; both branches write the same nine
				// columns.
				if (SNotesTable.existsSNotes(reminder.id)) {
					ContentValues values = new ContentValues();
					values.put("SNotesId", reminder.id);
					values.put("SNotesCode", reminder.title);
					values.put("Status", reminder.message);
					values.put("LastUpdatedvalue", reminder.hour);
					values.put("TaskTypeId", reminder.minute);
					values.put("IsManidatory", reminder.enabled);
					values.put("IsMobEndState", reminder.day);
					values.put("IsMobVisible", reminder.month);
					values.put("snotes_order", reminder.year);
					String where = "SNotesId=" + reminder.id;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("sNotesTbl", values,
							where, null);
					LocationDatabase.closeDatabase();
				} else {
					ContentValues values = new ContentValues();
					values.put("SNotesId", reminder.id);
					values.put("SNotesCode", reminder.title);
					values.put("Status", reminder.message);
					values.put("LastUpdatedvalue", reminder.hour);
					values.put("TaskTypeId", reminder.minute);
					values.put("IsManidatory", reminder.enabled);
					values.put("IsMobEndState", reminder.day);
					values.put("IsMobVisible", reminder.month);
					values.put("snotes_order", reminder.year);
					LocationDatabase.openDatabase();
					LocationDatabase.insertRow("sNotesTbl", values);
					LocationDatabase.closeDatabase();
				}
			}
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("Exception at parsing city info", e.getMessage());
		}

	}

	/**
	 * Saves short notes only when message.success is true in any case; every path returns null.
	 */
	final JSONArray parseShortNotesResponse(HttpResponse response) {
		try {
			if (response != null) {
				InputStream in = response.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,
						"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				JSONObject jsonObject = new JSONObject(sb.toString());
				// getJSONObject throws when message is missing or is not an object, and the catch
				// below logs it.
				if (String.valueOf(jsonObject.getJSONObject("message").getString("success"))
						.equalsIgnoreCase("true")) {
					parseShortNotes(jsonObject);
				}
				return null;
			}
		} catch (Exception e) {
			logger.logMessage("D2SAsyncTasks Page - SyncShortNotesFromServer - Writing log in case of exception. Exception is "
					+ e);
		}
		return null;
	}

	/**
	 * If the task cannot be started, the callback's onPanelOpened is called at once.
	 */
	public final void syncShortNotesFromServer(PanelCallback callback) {
		shortNotesListener = callback;

		try {
			SendRequestTask task = new SendRequestTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
			callback.onPanelOpened();
		}
	}

	/**
	 * Takes no callback; failures to start are printed only.
	 */
	public final void syncMcRequests() {
		try {
			McRequestSyncTask task = new McRequestSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores each MC request from the reply in McRequestTbl and returns the ids, as strings, of
	 * the rows actually inserted or updated. A null response or the exact empty-reply text returns
	 * an empty list.
	 */
	public final ArrayList processMcRequests(
			HttpResponse response) {
		McRequestDao mcRequestDao = null;
		ArrayList responseIds = new ArrayList();
		try {
			if (response != null) {

				StringBuilder sb = new StringBuilder();
				InputStream content = response.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content,
								"iso-8859-1"), 8);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				content.close();

				String message = sb.toString();

				// The exact-text check is a shortcut: an empty MCRequest array written any other
				// way still yields an empty list through the loop.
				if (message
						.equalsIgnoreCase("{MCRequest:[],totalCount:0,success:true}")) {
					return responseIds;
				}

				JSONArray jarray = new JSONObject(message).getJSONArray("MCRequest");

				// save to database;
				for (int i = 0; i < jarray.length(); i++) {
					Note n = new Note();
					n.reqId = jarray.getJSONObject(i).getInt("MCRequestID");
					n.key = jarray.getJSONObject(i).getString("KeyValue");
					n.value = jarray.getJSONObject(i).getString("Value");
					// others is stored empty for every request.
					n.others = "";

					if (mcRequestDao == null)
						mcRequestDao = new McRequestDao();
					// Insert when the ReqId is new, update otherwise; an id is returned only when
					// insertRow gives a row id above 0 or updateRows reports true.
					if (!McRequestDao.existsByReqId(n.reqId)) {
						ContentValues values = new ContentValues();
						values.put("ReqId", n.reqId);
						values.put("Key", n.key);
						values.put("Value", n.value);
						values.put("Others", n.others);
						LocationDatabase
								.openDatabase();
						long rowId = LocationDatabase.insertRow(
								"McRequestTbl", values);
						LocationDatabase
								.closeDatabase();
						if (rowId > 0)
							responseIds.add(String.valueOf(n.reqId));
					} else {
						ContentValues values = new ContentValues();
						values.put("ReqId", n.reqId);
						values.put("Key", n.key);
						values.put("Value", n.value);
						values.put("Others", n.others);
						String where = "ReqId=" + n.reqId;
						LocationDatabase
								.openDatabase();
						boolean flag = LocationDatabase
								.updateRows("McRequestTbl",
										values, where, null);
						LocationDatabase
								.closeDatabase();
						if (flag) {
							responseIds.add(String.valueOf(n.reqId));
						}
					}

				}
				return responseIds;
			}
		} catch (Exception e) {
			// On an exception, the ids collected before it are still returned below.
			logger.logMessage("D2SAsyncTasks Page", "WSCheckAutoLog",
					"Writing log in case of exception. Exception is " + e, 0.0,
					0.0, "", 0.0F);
		}
		return responseIds;
	}

	/**
	 * All four values are kept on the instance for TaskDocumentSyncTask: status goes to
	 * taskStatusCode and dockey to taskReference.
	 */
	public final void syncTaskDetails(ToggleCallback completionListener, int status, String dockey, String id) {
		selectedTaskId = id;
		this.completionListener = completionListener;
		taskStatusCode = status;
		taskReference = dockey;
		try {
			TaskDocumentSyncTask task = new TaskDocumentSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the deletion of the tasks in the request body; in "delete" mode the result goes to
	 * the callback's onResumeChanged.
	 */
	public final void syncNotesForTask(SearchPanelListener callback, String mode) {
		taskSyncListener = callback;
		// The mode shares selectedTaskId with the task id stored by syncTaskDetails.
		selectedTaskId = mode;
		try {
			DeletedTaskUpdateTask task = new DeletedTaskUpdateTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a failure notice under the same notification id as the progress notification, so it
	 * replaces that notification. The empty intent and its PendingIntent are created once and
	 * reused, and FLAG_AUTO_CANCEL removes the notice when it is tapped.
	 */
	void showDownloadFailedNotification() {
		try {
			if (notificationIntent == null) {
				notificationIntent = new Intent();
			}
			if (pendingIntent == null) {
				pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			}
			notification = new Notification();
			notification.icon = R.drawable.downloadicon;
			notification.tickerText = "Download Failed!";
			notification.when = System.currentTimeMillis();
			notification.setLatestEventInfo(context, "Download Failed!", "Download Failed!Try again later...", pendingIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notificationManager.notify(42, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the first progress notification at 0% with a 0-100 bar; a name equal to apk in any
	 * case selects the new-version text, and anything else the document text. It assigns
	 * notification, pendingIntent and notificationManager, which updateDownloadProgress relies on.
	 */
	public final void showDownloadNotification(String name){
		notificationIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		if(name.equalsIgnoreCase("apk")){
			notification= new Notification(R.drawable.downloadicon,"Downloading Newer Version...", System.currentTimeMillis());
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.downloadprogress);
			notification.contentView.setTextViewText(R.id.statustext, "Downloading Newer Version");
		}else{
			notification= new Notification(R.drawable.downloadicon,"Downloading document...", System.currentTimeMillis());
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.downloadprogress);
			notification.contentView.setTextViewText(R.id.statustext, "Downloading Document");
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pendingIntent;
		notification.contentView.setImageViewResource(R.id.statusicon,R.drawable.launcher_new);
		notification.contentView.setTextViewText(R.id.statuspercent, "0%");
		notification.contentView.setProgressBar(R.id.statusprogress, 100, 0, false);
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(42, notification);
	}

	/**
	 * value is a percentage: 37 gives the text 37% and a bar at 37 of 100. Each call builds new
	 * RemoteViews and reposts under the same id, so the shown notification is replaced.
	 */
	public final void updateDownloadProgress(int value){
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.downloadprogress);
		notification.contentView.setImageViewResource(R.id.statusicon,R.drawable.launcher_new);
		notification.contentView.setTextViewText(R.id.statustext, "Downloading...");
		notification.contentView.setTextViewText(R.id.statuspercent, String.valueOf(value+"%"));
		notification.contentView.setProgressBar(R.id.statusprogress, 100, value, false);
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(42, notification);

		// Exactly 100 cancels every notification of the app, not just this one, then posts a
		// completion notice that reuses the pendingIntent from showDownloadNotification.
		if(value == 100){
			if(notificationManager != null)
				notificationManager.cancelAll();
			notification= new Notification(R.drawable.downloadicon,"Download Complete.", System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.downloadprogress);
			notification.contentIntent = pendingIntent;
			notification.contentView.setImageViewResource(R.id.statusicon,R.drawable.launcher_new);
			notification.contentView.setTextViewText(R.id.statustext, "Download complete");
			notification.contentView.setTextViewText(R.id.statuspercent, String.valueOf(value+"%"));
			notification.contentView.setProgressBar(R.id.statusprogress, 100, value, false);
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(42, notification);
		}
	}

	/**
	 * The callback is stored in the shared completionListener before ApkDownloadTask starts.
	 */
	public final void downloadApk(ToggleCallback callback){
		completionListener = callback;
		new File(apkFilePath);
		try {
			ApkDownloadTask task = new ApkDownloadTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes no callback; failures to start are printed only.
	 */
	public final void checkForUpdate() {
		try {
			UpdateCheckTask task = new UpdateCheckTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback goes into completionListener, which processDocumentsResponse calls on every
	 * path.
	 */
	public final void syncDocuments(ToggleCallback callback) {
		completionListener = callback;
		try {
			DocumentSyncTask task = new DocumentSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * completionListener.onTriggered is called on every path: null response, empty reply, full
	 * reply and exception. For a full reply, deletions are acknowledged before the new documents
	 * are saved.
	 */
	public final void processDocumentsResponse(HttpResponse response) {
		if(response != null){

			try {
				InputStream in = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				String message = sb.toString();
				ArrayList docs = new ArrayList();
				if(!message.equalsIgnoreCase("{document:[],totalCount:0,success:true}")){
					JSONObject collection = new JSONObject(message);
					new JSONArray();
					new JSONArray();
					// deletedID and document are both required; a missing one throws before
					// anything is saved, and the catch still calls the listener.
					JSONArray deleted = collection.getJSONArray("deletedID");
					//saving documents
					JSONArray documents = collection.getJSONArray("document");
					for(int i = 0; i<documents.length();i++){
						// Each document is parsed on its own; a bad entry is logged and skipped,
						// and the others are saved.
						try{
							DocumentItem d = new DocumentItem();
							JSONObject j = documents.getJSONObject(i);
							d.documentId = j.getInt("DocumentID");
							d.documentNameId = j.getInt("DocumentNameID");
							d.documentName = j.getString("DocumentName");
							d.size = j.getString("Size");
							d.documentType = j.getString("DocumentType");
							d.remarks = j.getString("Remarks");
							d.description = j.getString("Description");
							d.referenceId = j.getInt("ReferenceID");
							d.referenceType = j.getString("ReferenceType");
							d.lastUpdatedValue = j.getInt("LastUpdatedValue");
							d.syncStatus = 1;
							docs.add(d);
						}catch(Exception e){
							logger.logMessage("D2SAsyncTasks Page", "WSCustomReadSyncForm", "Writing log in case of exception. Exception is "+e, 0d, 0d, "", 0.0F);
						}
					}

					new DownloadDocumentStore();
					//removing the deleted docs from the list and database
					acknowledgeDeletedDocuments(deleted);
					//saving new documents from server
					DownloadDocumentStore.saveDocuments(docs);
					completionListener.onTriggered();
					return;
				}
				completionListener.onTriggered();
				return;

			}catch(Exception e){
				logger.logMessage("D2SAsyncTasks Page", "WSCustomReadSyncForm", "Writing log in case of exception. Exception is "+e, 0d, 0d, "", 0.0F);
				completionListener.onTriggered();
			}
		}else{
			completionListener.onTriggered();
		}
	}

	/**
	 * Deletes the listed document ids through DownloadDocumentStore.deleteDocumentsToJson and, if
	 * that returns ids, sends them back as {"documentID": [...]} through DeletedDocumentAckTask.
	 */
	private void acknowledgeDeletedDocuments(JSONArray jsonObject) {
		new JSONArray();
		try {

			ArrayList docIds = new ArrayList();
			new DownloadDocumentStore();
			int docCount = jsonObject.length();
			if (docCount != 0) {
				for (int i = 0; i < docCount; i++) {
					try {
						DocumentItem d = new DocumentItem();
						// getInt accepts numbers and numeric strings; any other entry is logged
						// and left out.
						d.documentId = jsonObject.getInt(i);
						docIds.add(d);

					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger.getInstance();
						logger.logMessage("D2SAsyncTasks - DeleteDocumentFromMb - Exception is "+e.getMessage());
					}

				}

				JSONArray deletedJson = DownloadDocumentStore.deleteDocumentsToJson(docIds);
				if (deletedJson.length() != 0) {

					try {
						JSONObject j = new JSONObject();
						j.put("documentID", deletedJson);
						requestBody = j;
					} catch (JSONException e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger.getInstance();
						logger.logMessage("D2SAsyncTasks - DeleteDocumentFromMb - Exception is "+e.getMessage());
					}
					// requestUri and requestBody are both set before the task is created from this
					// instance, as in processDeletedTasks.
					requestUri = URI.create("https://sync.example/app/WSDocumentDeletedAckknowledge.do");
					try {
						DeletedDocumentAckTask task = new DeletedDocumentAckTask(this, (byte) 0);
						task.execute("");
					} catch (Exception e) {
						e.printStackTrace();
						if (logger == null)
							logger = FileLogger.getInstance();
						logger.logMessage("D2SAsyncTasks - DeleteDocumentFromMb - Exception is "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.logger.logMessage("D2SAsyncTasks Page - GetDeletedTasksData - Writing log in case of exception. Exception is "+e);
		}
	}

	/**
	 * Does nothing unless status is available, in any case. An invalid reply or a missing status
	 * or version key throws JSONException to the caller.
	 */
	void processUpdateCheckResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		if (object.getString("status").equalsIgnoreCase("available")) {
			PreferenceStore.putString(context, "Latest_Update_version", object.getString("version"));
			PreferenceStore.putBoolean(context, Constants.updateAvailableKey,
					Boolean.valueOf(true));
			// Any earlier update notice under Constants.updateNotificationId is cancelled first,
			// then a new one is posted under the same id.
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(Constants.updateNotificationId);
			Notification updateNotification = new Notification(R.drawable.launcher_new, "FieldDesk Pro update",
					System.currentTimeMillis());
			updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be
			// an Activity; FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and
			// updates its intent.
			Intent intent = new Intent(context, AutoUpdateConfirmation.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent activity = PendingIntent.getActivity(context, 7854, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			updateNotification.setLatestEventInfo(context, "Update Available", "FieldDesk Pro update available.", activity);
			manager.notify(Constants.updateNotificationId, updateNotification);
		}
	}

	/**
	 * Same reading pattern as processSuccessResponse, on the serverResponse field.
	 */
	public final void processDeletedDocumentResponse(
			HttpResponse response) {
		try {
			if (response != null) {
				InputStream in = serverResponse.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,
						"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				sb.toString().contains(SUCCESS);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.logMessage("D2SAsyncTasks Page - ServerResponseForDeletedDocument - Writing log in case of exception. Exception is "+e);
		}
	}

	/**
	 * Every path returns null. A reply equal to the exact empty-config text saves nothing and
	 * leaves last_app_config_time unchanged.
	 */
	final JSONArray parseCustomConfigResponse(HttpResponse response) {
		try {
			if (response != null) {
				InputStream in = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(in,
						"iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				String message = sb.toString();
				if(!message.equalsIgnoreCase("{tasktype:[],customfield:[],formtype:[],formfield:[],formtasktype:[],totalCount:0,success:false}")) {
					JSONObject jsonObject = new JSONObject(message);

					new JSONArray();
					// All five arrays are fetched before any save, so a reply missing any of them
					// changes nothing.
					JSONArray formTypes = jsonObject.getJSONArray("formtype");
					new JSONArray();
					JSONArray formTaskTypes = jsonObject.getJSONArray("formtasktype");
					new JSONArray();
					JSONArray formFields = jsonObject.getJSONArray("formfield");
					new JSONArray();
					JSONArray customFields = jsonObject.getJSONArray("customfield");
					new JSONArray();
					JSONArray taskTypes = jsonObject.getJSONArray("tasktype");

					// Saved in this order. Each save catches its own JSONException, so one bad
					// array does not stop the next; a NumberFormatException from parseInt ends the
					// whole chain and skips the timestamp.
					saveFormTaskTypes(formTaskTypes);
					saveFormTypes(formTypes);
					saveTaskTypes(taskTypes);
					saveCustomFields(customFields);
					saveFormFields(formFields);
					// The timestamp is written only after all five saves return.
					PreferenceStore.putString(context, "last_app_config_time", AppUtils.getCurrentDateStamp()+ " "+AppUtils.getCurrentTimeWithSeconds());
				}
				return null;
			}
		} catch (Exception e) {
			logger.logMessage("D2SAsyncTasks Page", "WSCustomReadSyncForm",
					"Writing log in case of exception. Exception is " + e, 0.0,
					0.0, "", 0.0F);
		}
		return null;
	}

	/**
	 * Counts is reused as a row holder: total holds the item id, assigned the form type,
	 * unassigned the task type (ReferenceID) and pending LastUpdatedValue parsed from text.
	 */
	private static void saveFormTaskTypes(JSONArray userArray){
		new FormTaskTypeDao();
		try{
			for(int i = 0; i<userArray.length();i++){
				Counts counts = new Counts();
				JSONObject userJSONObject = userArray.getJSONObject(i);

				counts.total = userJSONObject.getInt("FormTaskTypeID");
				counts.assigned = userJSONObject.getInt("FormTypeID");
				counts.unassigned = userJSONObject.getInt("ReferenceID");
				counts.pending = Integer.parseInt(userJSONObject.getString("LastUpdatedValue"));

				// Upsert keyed by ItemId; the database is opened and closed around each row.
				if(FormTaskTypeDao.formTaskTypeExists(counts.total)){
					ContentValues values = new ContentValues();
					values.put("ItemId", counts.total);
					values.put("FormTypeId", counts.assigned);
					values.put("TaskTypeId", counts.unassigned);
					values.put("LastUpdatedValue", counts.pending);
					String where = "ItemId="+counts.total;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("FormTaskTypeTbl", values, where, null);
					LocationDatabase.closeDatabase();
				}else{
					ContentValues values = new ContentValues();
					values.put("ItemId", counts.total);
					values.put("FormTypeId", counts.assigned);
					values.put("TaskTypeId", counts.unassigned);
					values.put("LastUpdatedValue", counts.pending);
					LocationDatabase.openDatabase();
					LocationDatabase.insertRow("FormTaskTypeTbl", values);
					LocationDatabase.closeDatabase();
				}
			}
			return;
		}catch(JSONException e){
			e.printStackTrace();
			Log.d("Exception at parsing TaskType info", e.getMessage());
		}
	}

	/**
	 * Category is reused as a row holder: position holds LastUpdatedValue and count the active
	 * flag. A null activeFlag leaves count at the value a new Category holds.
	 */
	private static void saveFormTypes(JSONArray userArray){
		new FormTypeDao();
		try{
			for(int i = 0; i<userArray.length();i++){
				Category category = new Category();
				JSONObject userJSONObject = userArray.getJSONObject(i);

				category.id = userJSONObject.getInt("FormTypeID");
				category.name = userJSONObject.getString("FormName");
				category.description = userJSONObject.getString("Desc");
				category.position = Integer.parseInt(userJSONObject.getString("LastUpdatedValue"));
				if(!userJSONObject.isNull("activeFlag"))
					category.count = userJSONObject.getInt("activeFlag");

				if(FormTypeDao.formTypeExists(category.id)){
					ContentValues values = new ContentValues();
					values.put("FormTypeId", category.id);
					values.put("FormName", category.name);
					values.put("Desc", category.description);
					values.put("LastUpdatedValue", category.position);
					values.put("ActiveFlag", category.count);
					String where = "FormTypeId="+category.id;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("FormTypeTbl", values, where, null);
					LocationDatabase.closeDatabase();
				}else{
					ContentValues values = new ContentValues();
					values.put("FormTypeId", category.id);
					values.put("FormName", category.name);
					values.put("Desc", category.description);
					values.put("LastUpdatedValue", category.position);
					values.put("ActiveFlag", category.count);
					LocationDatabase.openDatabase();
					LocationDatabase.insertRow("FormTypeTbl", values);
					LocationDatabase.closeDatabase();
				}
			}
			return;
		}catch(JSONException e){
			e.printStackTrace();
			Log.d("Exception at parsing TaskType info", e.getMessage());
		}
	}

	private static void saveTaskTypes(JSONArray userArray){
		new TaskCountQueries();
		try{
			for(int i = 0; i<userArray.length();i++){
				TaskEntry entry = new TaskEntry();
				JSONObject userJSONObject = userArray.getJSONObject(i);

				entry.taskTypeId = userJSONObject.getInt("TaskTypeID");
				entry.typeName = userJSONObject.getString("TypeName");
				entry.returnFormName = userJSONObject.getString("ReturnFormName");
				entry.jobTypeId = userJSONObject.getString("JobTypeID");
				entry.lastUpdatedValue = Integer.parseInt(userJSONObject.getString("LastUpdatedValue"));
				// SpecialColumnName is the key parseTasks later reads from each task's Others
				// JSON.
				entry.specialColumnName = userJSONObject.getString("SpecialColumnName");
				entry.taskDescription = Integer.parseInt(userJSONObject.getString("TaskDescription"));
				entry.dueDetails = Integer.parseInt(userJSONObject.getString("DueDetails"));
				entry.remindDetails = Integer.parseInt(userJSONObject.getString("RemindDetails"));
				entry.locationDetails = Integer.parseInt(userJSONObject.getString("LocationDetails"));

				if(!userJSONObject.isNull("activeFlag"))
					entry.activeFlag = userJSONObject.getInt("activeFlag");

				if(!userJSONObject.isNull("AutoGenFieldName"))
					entry.autoGenFieldName = userJSONObject.getString("AutoGenFieldName");
				else
					entry.autoGenFieldName = "";

				if(!userJSONObject.isNull("IsAutoGenField"))
					entry.isAutoGenField = userJSONObject.getInt("IsAutoGenField");
				else
					entry.isAutoGenField = 0;

				if(!userJSONObject.isNull("RefFieldName"))
					entry.refFieldName = userJSONObject.getString("RefFieldName");
				else
					entry.refFieldName = "";

				if(!userJSONObject.isNull("IsReferenceField"))
					entry.isReferenceField = userJSONObject.getInt("IsReferenceField");
				else
					entry.isReferenceField = 0;

				if(TaskCountQueries.hasTaskType(entry.taskTypeId)){
					ContentValues values = new ContentValues();
					values.put("TaskTypeId", entry.taskTypeId);
					values.put("TypeName", entry.typeName);
					values.put("ReturnFormName", entry.returnFormName);
					values.put("JobType", entry.jobTypeId);
					values.put("LastUpdatedValue", entry.lastUpdatedValue);
					values.put("SpecialColumn", entry.specialColumnName);
					values.put("TaskDescription", entry.taskDescription);
					values.put("DueDetails", entry.dueDetails);
					values.put("RemindDetails", entry.remindDetails);
					values.put("LocationDetails", entry.locationDetails);
					values.put("ActiveFlag", entry.activeFlag);
					values.put("IsAutoGenField", entry.isAutoGenField);
					values.put("IsReferenceField", entry.isReferenceField);
					values.put("AutoGenFieldName", entry.autoGenFieldName);
					values.put("RefFieldName", entry.refFieldName);
					String where = "TaskTypeId="+entry.taskTypeId;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("TaskTypeTbl", values, where, null);
					LocationDatabase.closeDatabase();
				}else{
					ContentValues values = new ContentValues();
					values.put("TaskTypeId", entry.taskTypeId);
					values.put("TypeName", entry.typeName);
					values.put("ReturnFormName", entry.returnFormName);
					values.put("JobType", entry.jobTypeId);
					values.put("LastUpdatedValue", entry.lastUpdatedValue);
					values.put("SpecialColumn", entry.specialColumnName);
					values.put("TaskDescription", entry.taskDescription);
					values.put("DueDetails", entry.dueDetails);
					values.put("RemindDetails", entry.remindDetails);
					values.put("LocationDetails", entry.locationDetails);
					values.put("ActiveFlag", entry.activeFlag);
					values.put("IsAutoGenField", entry.isAutoGenField);
					values.put("IsReferenceField", entry.isReferenceField);
					values.put("AutoGenFieldName", entry.autoGenFieldName);
					values.put("RefFieldName", entry.refFieldName);
					LocationDatabase.openDatabase();
					LocationDatabase.insertRow("TaskTypeTbl", values);
					LocationDatabase.closeDatabase();
				}
			}
			return;
		}catch(JSONException e){
			e.printStackTrace();
			Log.d("Exception at parsing TaskType info", e.getMessage());
		}
	}

	/**
	 * FormItem is reused as a row holder; MobileEdit lands in required and Mandatory in minLength,
	 * and the column writes below map them back to their own columns.
	 */
	private static void saveCustomFields(JSONArray userArray){
		new CustomFieldDao();
		try{
			for(int i = 0; i<userArray.length();i++){
				FormItem item = new FormItem();
				JSONObject userJSONObject = userArray.getJSONObject(i);

				item.id = userJSONObject.getInt("CFormFieldID");
				item.name = userJSONObject.getString("FieldName");
				item.code = userJSONObject.getString("EntryType");
				item.type = Integer.parseInt(userJSONObject.getString("TaskTypeID"));
				item.label = userJSONObject.getString("DefaultValues");
				item.visible = Integer.parseInt(userJSONObject.getString("Visible"));
				item.required = Integer.parseInt(userJSONObject.getString("MobileEdit"));
				item.minLength = Integer.parseInt(userJSONObject.getString("Mandatory"));
				item.level = Integer.parseInt(userJSONObject.getString("LastUpdatedValue"));
				item.prefix = userJSONObject.getString("DisplayName");
				item.status = Integer.parseInt(userJSONObject.getString("CharLimit"));

				// A null DisplaySequence leaves rowIndex at its default, and that default is what
				// gets stored.
				if(!userJSONObject.isNull("DisplaySequence"))
					item.rowIndex = Integer.parseInt(userJSONObject.getString("DisplaySequence"));

				item.order = Integer.parseInt(userJSONObject.getString("IsGrouping"));
				item.flags = Integer.parseInt(userJSONObject.getString("GroupingKey"));

				// LItemSeqOrder is read only when IsListItem is non-null; both default to 0
				// otherwise.
				if(!userJSONObject.isNull("IsListItem")){
					item.formId = Integer.parseInt(userJSONObject.getString("IsListItem"));
					item.maxLength = Integer.parseInt(userJSONObject.getString("LItemSeqOrder"));
				}else{
					item.formId = 0;
					item.maxLength = 0;
				}

				if(!userJSONObject.isNull("ContentTypeID"))
					item.selected = Integer.parseInt(userJSONObject.getString("ContentTypeID"));
				else
					item.selected = 0;

				if(!userJSONObject.isNull("IsOtherOption"))
					item.enabled = Integer.parseInt(userJSONObject.getString("IsOtherOption"));
				else
					item.enabled = 0;

				if(!userJSONObject.isNull("IsParent"))
					item.taskId = Integer.parseInt(userJSONObject.getString("IsParent"));
				else
					item.taskId = 0;

				if(!userJSONObject.isNull("parentID"))
					item.value = userJSONObject.getString("parentID");
				else
					item.value = "";

				if(!userJSONObject.isNull("parentActionType"))
					item.hint = userJSONObject.getString("parentActionType");
				else
					item.hint = "";

				if(!userJSONObject.isNull("parentActionValue"))
					item.defaultValue = userJSONObject.getString("parentActionValue");
				else
					item.defaultValue = "";

				if(!userJSONObject.isNull("activeFlag"))
					item.sortOrder = userJSONObject.getInt("activeFlag");

				if(CustomFieldDao.hasField(item.id)){
					ContentValues values = new ContentValues();
					values.put("CFormFieldId", item.id);
					values.put("FieldName", item.name);
					values.put("EntryType", item.code);
					values.put("TaskTypeId", item.type);
					values.put("DefaultValues", item.label);
					values.put("Visible", item.visible);
					values.put("Mandatory", item.minLength);
					values.put("MobileEdit", item.required);
					values.put("LastUpdatedValue", item.level);
					values.put("DisplayName", item.prefix);
					values.put("CharLimit", item.status);
					values.put("DisplaySequence", item.rowIndex);
					values.put("IsGrouping", item.order);
					values.put("GroupingKey", item.flags);
					values.put("IsListItem", item.formId);
					values.put("LItemSeqOrder", item.maxLength);
					values.put("ContentTypeID", item.selected);
					values.put("IsOtherOption", item.enabled);
					values.put("IsParent", item.taskId);
					values.put("ParentID", item.value);
					values.put("ParentActionType", item.hint);
					values.put("ParentActionValue", item.defaultValue);
					values.put("ActiveFlag", item.sortOrder);
					String where = "CFormFieldId="+item.id;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("CustomFieldTbl", values, where, null);
					LocationDatabase.closeDatabase();
				}else{
					ContentValues values = new ContentValues();
					values.put("CFormFieldId", item.id);
					values.put("FieldName", item.name);
					values.put("EntryType", item.code);
					values.put("TaskTypeId", item.type);
					values.put("DefaultValues", item.label);
					values.put("Visible", item.visible);
					values.put("Mandatory", item.minLength);
					values.put("MobileEdit", item.required);
					values.put("LastUpdatedValue", item.level);
					values.put("DisplayName", item.prefix);
					values.put("CharLimit", item.status);
					values.put("DisplaySequence", item.rowIndex);
					values.put("IsGrouping", item.order);
					values.put("GroupingKey", item.flags);
					values.put("IsListItem", item.formId);
					values.put("LItemSeqOrder", item.maxLength);
					values.put("ContentTypeID", item.selected);
					values.put("IsOtherOption", item.enabled);
					values.put("IsParent", item.taskId);
					values.put("ParentID", item.value);
					values.put("ParentActionType", item.hint);
					values.put("ParentActionValue", item.defaultValue);
					values.put("ActiveFlag", item.sortOrder);
					LocationDatabase.openDatabase();
					LocationDatabase.insertRow("CustomFieldTbl", values);
					LocationDatabase.closeDatabase();
				}
			}
			return;
		}catch(JSONException e){
			e.printStackTrace();
			Log.d("Exception at parsing GetEntryForm info", e.getMessage());
		}
	}

	/**
	 * Updates an existing FormFieldTbl row column by column here, but hands a new field to
	 * FormFieldDao.saveFormField instead of building the row in this method.
	 */
	private static void saveFormFields(JSONArray userArray){
		new FormFieldDao();
		try{
			for(int i = 0; i<userArray.length();i++){
				FormField item = new FormField();
				JSONObject userJSONObject = userArray.getJSONObject(i);

				item.id = userJSONObject.getInt("FormFieldID");
				item.name = userJSONObject.getString("FieldName");
				item.code = userJSONObject.getString("EntryType");
				item.type = Integer.parseInt(userJSONObject.getString("FormTypeID"));
				item.order = Integer.parseInt(userJSONObject.getString("LastUpdatedValue"));
				item.label = userJSONObject.getString("DefaultValues");
				item.suffix = userJSONObject.getString("DisplayName");
				item.required = Integer.parseInt(userJSONObject.getString("CharLimit"));
				item.visible = userJSONObject.getInt("IsGrouping");
				if(!userJSONObject.isNull("GroupingKey"))
					item.selected = userJSONObject.getInt("GroupingKey");
				else
					item.selected = 0;

				if(!userJSONObject.isNull("IsListItem")){
					item.enabled = Integer.parseInt(userJSONObject.getString("IsListItem"));
					item.readOnly = Integer.parseInt(userJSONObject.getString("LItemSeqOrder"));
				}else{
					item.enabled = 0;
					item.readOnly = 0;
				}
				// Visible and MobileEdit default to 1 when null; Mandatory and the option fields
				// default to 0.
				if(!userJSONObject.isNull("Visible"))
					item.status = Integer.parseInt(userJSONObject.getString("Visible"));
				else
					item.status = 1;
				if(!userJSONObject.isNull("MobileEdit"))
					item.displayType = Integer.parseInt(userJSONObject.getString("MobileEdit"));
				else
					item.displayType = 1;
				if(!userJSONObject.isNull("Mandatory"))
					item.active = Integer.parseInt(userJSONObject.getString("Mandatory"));
				else
					item.active = 0;
				if(!userJSONObject.isNull("DisplaySequence"))
					item.rowIndex = Integer.parseInt(userJSONObject.getString("DisplaySequence"));

				if(!userJSONObject.isNull("ContentTypeID"))
					item.maxLength = Integer.parseInt(userJSONObject.getString("ContentTypeID"));
				else
					item.maxLength = 0;

				if(!userJSONObject.isNull("IsOtherOption"))
					item.sortOrder = Integer.parseInt(userJSONObject.getString("IsOtherOption"));
				else
					item.sortOrder = 0;

				if(!userJSONObject.isNull("IsParent"))
					item.level = Integer.parseInt(userJSONObject.getString("IsParent"));
				else
					item.level = 0;

				if(!userJSONObject.isNull("ParentID"))
					item.hint = userJSONObject.getString("ParentID");
				else
					item.hint = "";

				if(!userJSONObject.isNull("ParentActionType"))
					item.defaultValue = userJSONObject.getString("ParentActionType");
				else
					item.defaultValue = "";

				if(!userJSONObject.isNull("ParentActionValue"))
					item.prefix = userJSONObject.getString("ParentActionValue");
				else
					item.prefix = "";

				if(!userJSONObject.isNull("activeFlag"))
					item.flags = userJSONObject.getInt("activeFlag");

				// Upsert keyed by FormFieldId.
				if(FormFieldDao.formFieldExists(item.id)){
					ContentValues values = new ContentValues();
					values.put("FormFieldId", item.id);
					values.put("FieldName", item.name);
					values.put("EntryType", item.code);
					values.put("FormTypeId", item.type);
					values.put("LastUpdatedvalue", item.order);
					values.put("DefaultValues", item.label);
					values.put("DisplayName", item.suffix);
					values.put("CharLimit", item.required);
					values.put("IsGrouping", item.visible);
					values.put("GroupingKey", item.selected);
					values.put("IsListItem", item.enabled);
					values.put("LItemSeqOrder", item.readOnly);
					values.put("ContentTypeID", item.maxLength);
					values.put("Format", item.value);
					values.put("MobileEdit", item.displayType);
					values.put("Visible", item.status);
					values.put("Mandatory", item.active);
					values.put("Validator", item.extra);
					values.put("DisplaySequence", item.rowIndex);
					values.put("IsOtherOption", item.sortOrder);
					values.put("IsParent", item.level);
					values.put("ParentID", item.hint);
					values.put("ParentActionType", item.defaultValue);
					values.put("ParentActionValue", item.prefix);
					values.put("ActiveFlag", item.flags);
					String where = "FormFieldId="+item.id;
					LocationDatabase.openDatabase();
					LocationDatabase.updateRows("FormFieldTbl", values, where, null);
					LocationDatabase.closeDatabase();
				}else{
					FormFieldDao.saveFormField(item);
				}
			}
			return;
		}catch(JSONException e){
			e.printStackTrace();
			Log.d("Exception at parsing shortNotes info", e.getMessage());
		}
	}

	/**
	 * Stores the callback in taskSyncListener; an exception while starting is printed only, not
	 * written to the file logger.
	 */
	public final void syncTasksToServer(SearchPanelListener callback) {
		try {
			taskSyncListener = callback;
			TasksToServerTask task = new TasksToServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void syncFormsToServer(FlagCallback callback) {
		try {
			formSyncListener = callback;
			FormsToServerTask task = new FormsToServerTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports through formSyncListener.onEnabledChanged: true only when parseFormInsertResponse
	 * returns non-null. AppState.formSyncDone is set to true on every path, after the listener has
	 * been told.
	 */
	void handleFormInsertResponse(HttpResponse response) {
		if (response != null) {
			try {
				if (parseFormInsertResponse(response) != null) {
					notifyFormUpdateResult(true);
				} else {
					notifyFormUpdateResult(false);
				}
			} catch (Exception e) {
				logger.logMessage("D2SAsyncTasks Page - updateServerResponse - Writing log in case of exception. Exception is "
						+ e);
				notifyFormUpdateResult(false);
			}
		} else {
			notifyFormUpdateResult(false);
		}
		if (!AppState.formSyncDone) {
			AppState.formSyncDone = true;
		}
	}

	/**
	 * Parse the server's reply after inserting forms there and mark the
	 * returned forms as synced.
	 * 
	 * @param response
	 * @return
	 */
	final JSONArray parseFormInsertResponse(HttpResponse response) {

		// Unlike most parsers here, this reply's body is a top-level JSON array. An empty array
		// returns null, which handleFormInsertResponse reports as a failure.
		JSONArray result = null;
		String message = "";
		try {
			if (response != null) {

				StringBuilder sb = new StringBuilder();
				InputStream content = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content, "iso-8859-1"), 8);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				content.close();

				message = sb.toString();
				JSONArray jarray = new JSONArray(message);
				if (jarray.length() != 0) {
					result = processFormInsertResults(jarray);
				}
				return result;
			}
		} catch (Exception e) {
			// The raw reply text is appended to the log line, so a body that failed to parse can
			// be seen.
			logger
			.logMessage("D2SAsyncTasks Page - updateInsertTasks - Writing log in case of exception. Exception is "
							+ e + " Response : " + message);
		}
		return result;
	}

	/**
	 * Process the json response from server after inserting forms there
	 * 
	 * @param jsonObject
	 * @return
	 */
	private JSONArray processFormInsertResults(JSONArray jsonObject) {
		// Each entry pairs a server form id with the local MobileFormID; syncStatus is 1 only for
		// a non-zero formBackendId. {"formBackendId":"0","MobileFormID":"7"} gives syncStatus 0,
		// while a formBackendId of "31" gives 1.
		new JSONArray();
		JSONArray syncedJson;
		try {

			ArrayList forms = new ArrayList();
			new FormItemDao();
			int formCount = jsonObject.length();
			if (formCount != 0) {
				for (int i = 0; i < formCount; i++) {
					try {

						JSONObject j = jsonObject.getJSONObject(i);
						Location2 item = new Location2();
						item.formBackendId = Integer.parseInt(j.getString("formBackendId"));
						item.formItemId = Integer.parseInt(j.getString("MobileFormID"));
						if (item.formBackendId != 0) {
							item.syncStatus = 1;
						} else {
							item.syncStatus = 0;
						}
						forms.add(item);

					} catch (Exception e) {
						// A bad entry is skipped without being logged.
						e.printStackTrace();
					}

				}
			}
			syncedJson = FormItemDao.markFormItemsSynced(forms);
		} catch (Exception e) {
			this.logger.logMessage("D2SAsyncTasks Page - UpdateTasksData - Writing log in case of exception. Exception is "+e);
			syncedJson = null;
		}
		return syncedJson;
	}

	/**
	 * Reports through taskSyncListener.onPauseChanged. AppState.taskSyncDone is set only on paths
	 * that reach the end: a null parse result, an exception, or a null response without the busy
	 * flag. A non-null result and the busy-flag path return earlier.
	 */
	void handleTaskUpdateResponse(HttpResponse response) {
		if (response != null) {
			try {
				JSONArray result = parseTaskUpdateResponse(response);
				if (result != null) {
					result.length();
					notifyTaskUpdateResult(true);
					return;
				}
				notifyTaskUpdateResult(false);
			} catch (Exception e) {
				logger.logMessage("D2SAsyncTasks Page - updateServerResponse - Writing log in case of exception. Exception is "
						+ e);
				notifyTaskUpdateResult(false);
			}
		} else if (Constants.connectionBusyFlag) {
			Toast.makeText(context, Constants.dataConnectionBusyMessage, Toast.LENGTH_SHORT).show();
			Constants.connectionBusyFlag = false;
			return;
		} else {
			notifyTaskUpdateResult(false);
		}
		if (!AppState.taskSyncDone) {
			AppState.taskSyncDone = true;
		}
	}

	private void notifyFormUpdateResult(boolean status){
		formSyncListener.onEnabledChanged(status);
	}

	private void notifyTaskUpdateResult(boolean status){
		taskSyncListener.onPauseChanged(status);
	}

	/**
	 * Same shape as parseFormInsertResponse: a top-level array, with null for an empty array, a
	 * null response or any error.
	 */
	final JSONArray parseTaskUpdateResponse(HttpResponse response) {

		JSONArray result = null;
		String message = "";
		try {
			if (response != null) {

				StringBuilder sb = new StringBuilder();
				InputStream content = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content, "iso-8859-1"), 8);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				content.close();

				message = sb.toString();
				JSONArray jarray = new JSONArray(message);
				if (jarray.length() != 0) {
					result = processTaskUpdateResults(jarray);
				}
				return result;
			}
		} catch (Exception e) {

			logger
			.logMessage("D2SAsyncTasks Page - updateInsertTasks - Writing log in case of exception. Exception is "
							+ e + " Response : " + message);
		}
		return result;
	}

	/**
	 * Each entry links a server taskID to the local taskIDFrmMobile; syncStatus is 1 unless taskID
	 * is "0". The same list updates the task rows through syncLocations, whose result is returned,
	 * and the task ids of forms through FormItemDao.updateTaskIdsForLocTasks.
	 */
	private JSONArray processTaskUpdateResults(JSONArray jsonObject) {
		new JSONArray();
		JSONArray syncedJson;
		try {

			ArrayList tasksId = new ArrayList();
			LocationDao taskDao = new LocationDao(context);

			int taskCount = jsonObject.length();
			if (taskCount != 0) {
				for (int i = 0; i < taskCount; i++) {
					try {

						JSONObject j = jsonObject.getJSONObject(i);
						TaskRecord d = new TaskRecord();
						d.backendDbId = j.getString("taskID");
						d.id = Integer.parseInt(j.getString("taskIDFrmMobile"));
						if (!d.backendDbId.equalsIgnoreCase("0"))
							d.syncStatus = 1;
						else
							d.syncStatus = 0;
						tasksId.add(d);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// Save Tasks to TODO Table
			taskDao.setContext(context);
			syncedJson = taskDao.syncLocations(tasksId);
			new FormItemDao();
			FormItemDao.updateTaskIdsForLocTasks(tasksId);
			// When a document upload is pending, the documents get the new backend ids. The flag
			// is cleared before the thread starts, so a later call does not start another upload,
			// and the first stored document is then uploaded on a new thread.
			if (Constants.documentSyncPending) {
				new DownloadDocumentStore();
				DownloadDocumentStore.markBackEndDocuments(tasksId);
				Constants.documentSyncPending = false;
				final DocumentItem result = DownloadDocumentStore.getFirstDocument();
				final TodoServiceBasedOnTime taskService = new TodoServiceBasedOnTime();
				// Upload the shared document in the background
				new Thread(new DocumentUploadRunnable(this, taskService, result)).start();
			}
		} catch (Exception e) {
			logger.logMessage("D2SAsyncTasks Page - UpdateTasksData - Writing log in case of exception. Exception is "+e);
			syncedJson = null;
		}
		return syncedJson;
	}

	/**
	 * This starter and the three after it take no callback and only print a failure to start.
	 */
	public final void syncAppConfig() {
		try {
			AppConfigSyncTask task = new AppConfigSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void syncTaskStatuses() {
		try {
			TaskStatusSyncTask task = new TaskStatusSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void syncCustomFields() {
		try {
			CustomFieldSyncTask task = new CustomFieldSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void syncUsers() {
		try {
			UserSyncTask task = new UserSyncTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The query goes both to taskQuery and to execute as the task's argument; the callback is
	 * stored in taskSyncListener.
	 */
	public final void fetchTaskDetails(SearchPanelListener callback, String query) {
		try {
			taskSyncListener = callback;
			taskQuery = query;
			TaskDetailsTask task = new TaskDetailsTask(this, (byte) 0);
			task.execute(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * file and mcRequest are held in downloadFile and pendingMcRequest for FileUploadTask, so the
	 * next call replaces them.
	 */
	public final void uploadFile(Note mcRequest, File file) {
		this.downloadFile = file;
		this.pendingMcRequest = mcRequest;
		try {
			FileUploadTask task = new FileUploadTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes no arguments; failures to start are printed only.
	 */
	public final void uploadPendingFiles() {
		try {
			PendingFileUploadTask task = new PendingFileUploadTask(this, (byte) 0);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
