package com.lordero.taskease.locationaware.constants;

import android.os.Environment;

import com.lordero.taskease.data.model.DocumentItem;

/**
 * None of these fields is final, so any class can reassign them at run time.
 */
public final class Constants {

    public static String emptyString = "";
    public static String emptyStringB = "";
    public static int zeroInt = 0;
    public static int retryCount = 5;
    public static String emptyStringE = "";
    public static String emptyStringF = "";
    /**
     * The two joined literals must form the exact fully qualified class name.
     */
    public static String todoServiceClassName = "com.lordero.taskease."+
        "locationaware.e.TodoServiceBasedOnTime";
    public static String taskSyncServiceClassName = "com.lordero."+
        "taskease.locationaware.e.TaskSyncService";
    /**
     * Evaluated once, when the class loads, so the path reflects external storage at that moment.
     * The trailing slash lets a file name be appended directly.
     */
    public static String downloadDirectory = Environment 
        .getExternalStorageDirectory()+"/TaskeEase_Download's/";
    public static int requestCode = 8225;

    public static String notesStartedStatusKey = "Notes Started Status";
    public static String notesDetailsKey = "Notes Details";
    public static String zeroStringM = "0";
    public static String zeroStringN = "0";
    public static boolean flagO = false;
    public static boolean flagP = false;
    public static boolean flagQ = false;
    public static int counterR = 0;
    public static int counterS = 0;
    public static int counterT = 0;
    public static boolean flagU = false;
    public static String dataConnectionBusyMessage = "Data connection temporarily"+
            " unavailable or too busy. Try again in a few moments.";
    public static String serviceStartTimeKey = "ServiceStartTimeForShow";
    public static String serviceEndTimeKey = "ServiceEndTimeForShow";
    public static String getCurrentLocationFlagKey = "GetCurrentLocationFlag";
    public static String oneTimeLocationFlagKey = "OneTimeLocationFlag";
    public static String requestProcessingKey = "RequestProcessing";
    public static String autoUpdateFlagKey = "autoupdateFlag";
    public static String dateChangeKey = "DateChange";
    public static String oneTimeAutoEndFlagKey = "OneTimeAutoEndFlag";
    public static String monitorFlagKey = "MonitorFlag";
    public static boolean flagF = false;
    public static boolean flagG = true;
    public static String taskTypeIdKey = "TaskTypeID";
    /**
     * Differs from taskTypeIdKey only in letter case. As string keys the two are distinct and name
     * separate entries.
     */
    public static String taskTypeIdAltKey = "TaskTypeId";
    public static String databaseUpdatedKey = "DatabaseUpdated";
    public static String entryBackPressedAlertKey = "EntryBackPressedAlert";
    public static String appPreferencesName = "taskease";
    public static String alarmFlagKey = "alarm_flag";
    /**
     * Keys under which the sort choice for the task list and the form list is stored.*/
    public static String taskListSortChoiceKey = "TaskListSortChoice";
    public static String formListSortChoiceKey = "FormListSortChoice";
    public static String sortCodeM = "M";
    public static String sortCodeS = "S";
    public static String flagW = "W";
    public static String sortCodeG = "G";
    public static String formListFirstLaunchKey = "Is_FormList_Launch_First";
    public static String formPageFirstLaunchKey = "Is_FormPage_Launch_First";
    /**
     * Starts as null, so readers must handle that case.
     */
    public static DocumentItem currentUser = null;
    public static boolean flagW2 = false;
    public static String loginCredentialJsonKey = "login_credential_json";
    public static String taskSyncDialogFlagKey = "TaskSyncDialogFlag";

    // Preference and intent keys
    /** Cleared at logout: the stored login credentials that the sync jobs send. */
    public static String loggedInUserKey = "login_credential_json";
    /** The task list's grouping choice, kept under the same key as its sort choice. */
    public static String GROUP_BY_KEY = "TaskListSortChoice";
    public static String PREF_SHOW_TASK_INFO = "ShowTaskInfo";
    public static String updateAvailableKey = "UpdateAvailable";
    /** The extra that the entry screen reads as the task type (taskTypeIdAltKey). */
    public static String TASK_TYPE_ID = "TaskTypeId";
    public static String taskTypeId = "TaskTypeId";
    /** The time based service, started and stopped by this action. */
    public static String serviceAction = todoServiceClassName;
    public static int updateNotificationId = 7855;

    // Settings defaults: nearest distance in km, minimum time interval in minutes
    public static String defaultNearestDistance = "1";
    public static String DEFAULT_NEAREST_DISTANCE = defaultNearestDistance;
    public static String defaultMinimumTime = "10";
    public static String DEFAULT_MINIMUM_TIME = defaultMinimumTime;

    // Folders on external storage (with a trailing slash) and the uri prefix of attachments there.
    // Camera pictures go where every reader of a picture's name (upload, preview) looks for it.
    public static String imageDirectory = downloadDirectory;
    public static String backupDirectory = Environment
        .getExternalStorageDirectory()+"/TaskEase_Backup/";
    public static String attachmentUriPrefix = "file://" + downloadDirectory;
    /** Largest document that may be uploaded, in MB. */
    public static int uploadLimit = 5;

    // Task codes: source of a task made on this device, a task the server owns, a locked field
    public static String taskSource = sortCodeM;
    public static String SERVER_TASK_STATUS = sortCodeS;
    public static String RESTRICTED_LEVEL = sortCodeS;

    // The last current-location lookup: address, coordinates, status (0 found, 1 no details,
    // 2 lookup failed, 3 no fix) and its message
    public static String currentAddress = "";
    public static String currentLatitude = "0.0";
    public static String currentLongitude = "0.0";
    public static int locationStatus = 0;
    public static String locationMessage = "";

    // Run-time switches
    public static boolean syncConfigOnLaunch = true;
    public static boolean syncEnabled = true;
    public static boolean syncDialogEnabled = true;
    public static boolean notificationsEnabled = true;
    public static boolean soundAlertEnabled = false;
    public static boolean vibrateAlertEnabled = false;
    public static boolean connectionBusyFlag = false;
    public static boolean pushNotificationReceived = false;
    /** Set when a document is saved here, until the task sync has linked it to the server. */
    public static boolean documentSyncPending = false;
    /** A document shared into the app, handed on to the entry screen. */
    public static DocumentItem sharedDocument = null;
}
