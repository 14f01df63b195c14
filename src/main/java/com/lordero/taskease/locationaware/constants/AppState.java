package com.lordero.taskease.locationaware.constants;

import android.net.Uri;

import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

/**
 * Run-time state shared between screens, receivers and server tasks. Like Constants, nothing here
 * is final and every field lives only as long as the process.
 */
public final class AppState {

    // Task entry and the form screens
    /** True while a form is being saved into a new task (set by the forms list). */
    public static boolean isSaving = false;
    /** A task handed from the entry screen to the screen that asked for it. */
    public static TaskRecord pendingTask = null;
    public static boolean offlineMode = false;
    public static boolean formOpen = false;
    public static boolean formPending = false;
    public static boolean formsPendingSync = false;
    public static boolean updated = false;
    public static boolean updatePending = false;
    public static boolean filterEnabled = false;
    public static Double pickedLatitude = null;
    public static Double pickedLongitude = null;
    public static ArrayList cachedTaskItems = null;
    public static ArrayList cachedTaskList = null;

    // Assigning a form to a task
    public static boolean formAssignMode = false;

    // Content shared into the app: "SMS", "Image", "text" or "video", with the text or file
    public static String fileType = "";
    public static String sharedText = "";
    public static Uri sharedUri = null;

    // Calls and messages that ask for a task
    public static String lastPhoneNumber = "";
    public static boolean callConfirmRequested = false;
    public static boolean smsConfirmRequested = false;

    // Server jobs: set when each has run
    public static boolean syncing = false;
    public static boolean syncError = false;
    public static boolean syncFailed = false;
    public static boolean taskSynced = false;
    public static boolean taskSyncDone = false;
    public static boolean formSyncDone = false;
    public static boolean uploadFinished = false;
    public static boolean logUploadComplete = false;
    public static boolean userLocationSynced = false;
    public static boolean resendNotesSynced = false;
    public static boolean receiptUpdated = false;
    public static boolean deletedTasksSynced = false;
    public static boolean crashReportSynced = false;
}
