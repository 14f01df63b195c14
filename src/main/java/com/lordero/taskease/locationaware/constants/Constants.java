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
}
