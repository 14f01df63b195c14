package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Profile;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.SignatureUploader;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes tasks in LocAwareTbl through the static LocationDatabase. Each method opens the
 * database and closes it when done. Static methods need no instance, while syncLocations and
 * generateCode use the context and helper held here.
 */
public final class LocationDao {

    // Context
    Context context;

    // DB helpers
    UploadQueries dbHelper;
    FavoriteQueries database;

    // Filter value for loadByTypeAndSource that selects completed tasks instead of open ones.
    private static int defaultLimit = 7;

    // ═════════════════════════════════════════════════════════════════════════
    // SYNC
    // ═════════════════════════════════════════════════════════════════════════

    // Returns the first task where SyncStatus=0 (not yet uploaded to server).
    public static ArrayList getUnsyncedLocations() {
        ArrayList unsynced = new ArrayList();
        // Declared outside the try so the catch can close it. On any exception, the list is
        // returned as built so far and the database is closed.
        Cursor c = null;
        try {
            LocationDatabase.openDatabase();
            // The name is chosen by catId, while address and coordinates are chosen by RowId.
            // RowId 0 uses the task's own columns; any other RowId uses the MultipleCatLocs row.
            // IsFavorite is 1 only when a FavoriteListTbl row exists for the LocId. LIMIT(1) gives
            // at most one record per call.
            String q = "Select L.LocId, L.catId,L.RowId, L.description, L.date, "
                    + "L.NextAutoGenCode, L.ReferenceCode, "
                    + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                    + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                    + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,"
                    + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                    + "L.markedAsDone, L.Posted, L.ReminderDate,L.DueTime, L.RemindTime, L.Type, "
                    + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                    + "L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, "
                    + "L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,"
                    + "L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                    + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.CreatedDate,L.ReadStatus,"
                    + "L.TaskStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L "
                    + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                    + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                    + "where L.SyncStatus = 0 LIMIT(1)";
            c = LocationDatabase.rawQuery(q, new String[]{});
            while (c.moveToNext()) {
                TaskRecord locAwareData = new TaskRecord();
                // Indexes follow the select list position by position: 3 is L.description, 12 is
                // L.Posted, 21 is L.Notes. Adding or moving a column shifts every later index.
                if (c.getString(0) != null)
                    locAwareData.locationId = Integer.parseInt(c.getString(0));
                else
                    locAwareData.locationId = 0;
                if (c.getString(1) != null)
                    locAwareData.category = Integer.parseInt(c.getString(1));
                else
                    locAwareData.category = 0;
                if (c.getString(2) != null)
                    locAwareData.rowId = Integer.parseInt(c.getString(2));
                else
                    locAwareData.rowId = 0;
                if (c.getString(3) != null)
                    locAwareData.notes = c.getString(3);
                else
                    locAwareData.notes = "";
                // Dates are stored as ints. "0" means unset and is kept as the string "0" rather
                // than converted. Columns 13, 19 and 22 follow the same rule.
                if (!c.getString(4).equalsIgnoreCase("0"))
                    locAwareData.date = AppUtils.dateIntToString(Integer.parseInt(c.getString(4)));
                else
                    locAwareData.date = "0";
                if (c.getString(5) != null)
                    locAwareData.nextAutoGenCode = c.getString(5);
                else
                    locAwareData.nextAutoGenCode = "";
                if (c.getString(6) != null)
                    locAwareData.referenceCode = c.getString(6);
                else
                    locAwareData.referenceCode = "";
                if (c.getString(7) != null) {
                    locAwareData.address = c.getString(7);
                } else {
                    locAwareData.address = "";
                }
                if (c.getString(8) != null)
                    locAwareData.latitude = Double.parseDouble(c.getString(8));
                else
                    locAwareData.latitude = 0.0;
                if (c.getString(9) != null)
                    locAwareData.longitude = Double
                            .parseDouble(c.getString(9));
                else
                    locAwareData.longitude = 0.0;
                // Falls back to "No Title" when the chosen name column is null.
                if (c.getString(10) != null)
                    locAwareData.location = c.getString(10);
                else
                    locAwareData.location = "No Title";
                if (c.getString(11) != null)
                    locAwareData.markedAsDone = Integer.parseInt(c
                            .getString(11));
                else
                    locAwareData.markedAsDone = 0;
                if (c.getString(12) != null)
                    locAwareData.type = Integer.parseInt(c.getString(12));
                else
                    locAwareData.type = 0;
                if (!c.getString(13).equalsIgnoreCase("0"))
                    locAwareData.reminderDate = AppUtils.dateIntToString(Integer
                            .parseInt(c.getString(13)));
                else
                    locAwareData.reminderDate = "0";
                if (c.getString(14) != null)
                    locAwareData.dueTime = c.getString(14);
                else
                    locAwareData.dueTime = "0";
                if (c.getString(15) != null)
                    locAwareData.remindTime = c.getString(15);
                else
                    locAwareData.remindTime = "0";
                if (c.getString(16) != null)
                    locAwareData.entryType = Integer.parseInt(c.getString(16));
                else
                    locAwareData.entryType = 1;
                if (c.getString(17) != null)
                    locAwareData.locReminder = Integer.parseInt(c.getString(17));
                else
                    locAwareData.locReminder = 0;
                if (c.getString(18) != null)
                    locAwareData.snoozeFlag = Integer.parseInt(c.getString(18));
                else
                    locAwareData.snoozeFlag = 0;
                if (!c.getString(19).equalsIgnoreCase("0"))
                    locAwareData.snoozeDay = AppUtils.dateIntToString(Integer
                            .parseInt(c.getString(19)));
                else
                    locAwareData.snoozeDay = "0";
                if (c.getString(20) != null)
                    locAwareData.snoozeTime = c.getString(20);
                else
                    locAwareData.snoozeTime = "0";
                if (c.getString(21) != null)
                    locAwareData.description = c.getString(21);
                else
                    locAwareData.description = "";
                if (!c.getString(22).equalsIgnoreCase("0"))
                    locAwareData.descriptionDate = AppUtils
                            .dateIntToString(Integer.parseInt(c.getString(22)));
                else
                    locAwareData.descriptionDate = "0";
                if (c.getString(23) != null)
                    locAwareData.descriptionTime = c.getString(23);
                else
                    locAwareData.descriptionTime = "0";
                if (c.getString(24) != null)
                    locAwareData.source = c.getString(24);
                else
                    locAwareData.source = "";
                if (c.getString(25) != null)
                    locAwareData.eventID = Integer.parseInt(c.getString(25));
                else
                    locAwareData.eventID = 0;
                if (c.getString(26) != null)
                    locAwareData.calendarID = Integer.parseInt(c.getString(26));
                else
                    locAwareData.calendarID = 0;
                if (c.getString(27) != null)
                    locAwareData.GCalSyncFlag = Integer.parseInt(c
                            .getString(27));
                else
                    locAwareData.GCalSyncFlag = 0;
                if (c.getString(28) != null)
                    locAwareData.reminderId = Integer.parseInt(c.getString(28));
                else
                    locAwareData.reminderId = 0;
                if (c.getString(29) != null)
                    locAwareData.backendDbId = c.getString(29);
                else
                    locAwareData.backendDbId = "0";
                if (c.getString(30) != null)
                    locAwareData.d2sNotesUpdateFlag = Integer.parseInt(c
                            .getString(30));
                else
                    locAwareData.d2sNotesUpdateFlag = 0;
                if (c.getString(31) != null)
                    locAwareData.completedDate = AppUtils
                            .dateIntToString(Integer.parseInt(c.getString(31)));
                else
                    locAwareData.completedDate = "0";
                if (c.getString(32) != null) {
                    locAwareData.snotesId = c.getInt(32);
                } else {
                    locAwareData.snotesId = 0;
                }

                if (c.getString(33) != null) {
                    locAwareData.specialColumn = c.getString(33);
                } else {
                    locAwareData.specialColumn = "0";
                }

                if (c.getString(34) != null) {
                    locAwareData.isFavorite = c.getInt(34);
                } else {
                    locAwareData.isFavorite = 0;
                }
                if (c.getString(35) != null) {
                    locAwareData.taskTypeId = c.getInt(35);
                } else {
                    locAwareData.taskTypeId = 0;
                }

                if (c.getString(36) != null) {
                    locAwareData.otherColumns = c.getString(36);
                } else {
                    locAwareData.otherColumns = "";
                }

                if (c.getString(37) != null) {
                    locAwareData.syncStatus = c.getInt(37);
                } else {
                    locAwareData.syncStatus = 0;
                }

                if (c.getString(38) != null) {
                    // CreatedDate is selected twice (38 and 43). The later read at 43 sets the
                    // final value.
                    locAwareData.createdDate = c.getString(38);
                } else {
                    locAwareData.createdDate = "Unknown";
                }


                if (c.getString(39) != null) {
                    locAwareData.readStatus = c.getInt(39);
                } else {
                    locAwareData.readStatus = 0;
                }


                if (c.getString(40) != null) {
                    locAwareData.taskStatus = c.getString(40);
                } else {
                    locAwareData.taskStatus = "Open";
                }

                if (c.getString(41) != null) {
                    locAwareData.isReassigned = c.getInt(41);
                } else {
                    locAwareData.isReassigned = 0;
                }

                if (c.getString(42) != null) {
                    locAwareData.selectStatus = c.getInt(42);
                } else {
                    locAwareData.selectStatus = 0;
                }


                if (c.getString(43) != null) {
                    locAwareData.createdDate = c.getString(43);
                } else {
                    locAwareData.createdDate = "Unknown";
                }
                unsynced.add(locAwareData);
                // With LIMIT(1) the loop runs at most once. The break also ends it after the last
                // row.
                if (c.isLast())
                    break;
            }
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }


        return unsynced;
    }

    // Stores each task's backend ID and sync status locally, links pending uploads
    // to the backend ID and starts uploading them.
    public final JSONArray syncLocations(ArrayList<TaskRecord> arrayList) {
        // Requires setContext first, since the uploader is built with context. Each record is
        // handled in its own try, so a failing record is logged and the rest continue. The
        // database stays open across the whole loop.
        JSONArray jsonArray = new JSONArray();
        LocationDatabase.openDatabase();
        for (int i = 0; i < arrayList.size(); i++) {
            TaskRecord locAwareData = (TaskRecord) arrayList.get(i);
            try {
                ContentValues cvUpdate = new ContentValues();
                // The row update and the JSON entry happen before the ID is parsed. A non-numeric
                // backendDbId is therefore still stored and returned, and only the upload step is
                // skipped.
                cvUpdate.put("BackendDBID", locAwareData.backendDbId);
                cvUpdate.put("SyncStatus", locAwareData.syncStatus);
                LocationDatabase.updateRows("LocAwareTbl", cvUpdate,
                        "LocID=" + locAwareData.locationId,
                        null);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("taskID", locAwareData.backendDbId);
                jsonArray.put(jsonObject);

                // Created lazily and kept on the instance for later calls.
                if (dbHelper == null) {
                    dbHelper = new UploadQueries();
                }

                // A backend ID of 0 skips linking and uploading. Uploads are fetched and started
                // inside the record loop, so this runs once for every record with a nonzero ID.
                if (Integer.parseInt(locAwareData.backendDbId) != 0) {
                    dbHelper.setUploadBackendId(locAwareData.locationId, Integer.parseInt(locAwareData.backendDbId));
                    dbHelper.setDocumentBackendId(locAwareData.locationId, Integer.parseInt(locAwareData.backendDbId));
                    ArrayList<Profile> uploads = dbHelper.getAllUploads();
                    Queue<Profile> queue = new LinkedList<>();
                    for (Profile doc : uploads) {
                        queue.add(doc);
                        //Upload file
                        SignatureUploader uploadDocsInBackground = new SignatureUploader(context, doc.name, doc.photo);
                        uploadDocsInBackground.uploadSignatureAsync();
                    }

                }


            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
                ex.printStackTrace();
            }
        }
        LocationDatabase.closeDatabase();
        return jsonArray;
    }

    // Setter
    public final void setContext(Context context) {
        this.context = context;
    }

    // Sets IsReassigned = 1 on the known tasks of the list and returns all their backend IDs.
    public static JSONArray markReassigned(ArrayList<TaskRecord> arrayList) {
        JSONArray jsonArray = new JSONArray();
        LocationDatabase.openDatabase();
        for (int i = 0; i < arrayList.size(); i++) {
            TaskRecord locAwareData = (TaskRecord) arrayList.get(i);
            try {
                // Reopens before each lookup in case the connection was closed during a previous
                // iteration.
                if (!LocationDatabase.isDatabaseOpen())
                    LocationDatabase.openDatabase();
                // Only rows already stored locally are flagged. The ID is added to the result
                // either way, unless an exception comes first.
                if (existsByBackendId(locAwareData.backendDbId)) {
                    ContentValues cvUpdate = new ContentValues();
                    cvUpdate.put("IsReassigned", 1);
                    LocationDatabase.updateRows("LocAwareTbl",
                            cvUpdate,
                            "BackendDBID=?",
                            new String[]{String.valueOf(locAwareData.backendDbId)});
                }
                jsonArray.put(locAwareData.backendDbId);

            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
            }
        }
        LocationDatabase.closeDatabase();
        return jsonArray;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // SINGLE-FIELD READS
    // ─────────────────────────────────────────────────────────────────────────

    // Returns COUNT(*) of tasks where MarkedAsDone = 0.
    public static int countNotDone() {
        // Stays 0 when the query fails or returns no row.
        int notDone = 0;
        Cursor c = null;
        try {
            LocationDatabase.openDatabase();
            String q = "select count(*) from LocAwareTbl where MarkedAsDone=0";
            c = LocationDatabase.rawQuery(q, new String[]{});
            if (c != null) {
                if (c.moveToFirst())
                    notDone = c.getInt(0);
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return notDone;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // FILTERED LIST
    // ═════════════════════════════════════════════════════════════════════════

    // Returns the tasks that are not reassigned, open or (for defaultLimit) completed,
    // filtered by task type and source, ordered by date.
    public static ArrayList loadByTypeAndSource(
            String pdfWebFormType,
            int updateprevious,
            int taskType) {
        // pdfWebFormType must be non-null. It is dereferenced before the try, so a null throws to
        // the caller.
        int done;
        String str, str5;
        // taskType 0 means "any type but 0": rows with TaskTypeId 0 or NULL are left out. Any
        // other value selects only that type.
        if (taskType != 0)
            str5 = "L.TaskTypeId =" + taskType;
        else
            str5 = "L.TaskTypeId != " + taskType;

        // "S" in any case selects sources S and SI, and any other value selects the rest. Rows
        // with a NULL Source match neither filter, by SQL NULL rules.
        if (pdfWebFormType.equalsIgnoreCase("S")) {
            str = " L.Source in ('S','SI')";
        } else {
            str = " L.Source not in ('S','SI')";
        }

        // Only updateprevious equal to defaultLimit (7) lists completed tasks. Every other value
        // lists open ones.
        if (updateprevious == defaultLimit) {
            done = 1;
        } else {
            done = 0;
        }
        ArrayList arraylist2 = new ArrayList();
        Cursor c = null;
        try {
            // Only ints and fixed literals are concatenated here. Column positions differ from
            // getUnsyncedLocations because Category and sNotes are added, so change them together
            // with the cursor mapping. The sort uses the raw stored date, not the converted
            // string.
            String q = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, " +
                    "L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, " +
                    "L.markedAsDone, L.Posted,L.ReminderDate, L.DueTime, L.RemindTime, L.Type," +
                    " L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source," +
                    " L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ," +
                    "L.CompletedDate,L.SnotesId," +
                    "L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ," +
                    "S.SNotesCode AS sNotes,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate" +
                    " from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId " +
                    "left outer join SNotesTbl S on S.SNotesId = L.SnotesId  " +
                    "where L.IsReassigned= 0 AND L.MarkedAsDone = " + done + " AND " + str5 + " AND " + str +
                    " order by Date ASC";
            LocationDatabase.openDatabase();
            c = LocationDatabase.rawQuery(q, new String[]{});
            while (c.moveToNext()) {
                TaskRecord locAwareData = fromCursor(c);
                arraylist2.add(locAwareData);
                if (c.isLast())
                    break;
            }
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return arraylist2;
    }

    // Returns BackendDBID for the given local LocID, or 0 if not found.
    public static int getBackendDbId(int locId) {
        // Opened outside the try; it is closed on both paths below.
        LocationDatabase.openDatabase();
        int backendDbId = 0;
        Cursor cursor = null;
        try {
            String q = "Select BackendDBID from LocAwareTbl where LocID = " + locId;
            cursor = LocationDatabase.rawQuery(q, new String[]{});
            if (cursor != null) {
                // When no row exists, reading the empty cursor throws and the catch returns 0. A
                // non-numeric value also ends as 0.
                cursor.moveToFirst();
                if (cursor.getString(0) != null)
                    backendDbId = Integer.parseInt(cursor.getString(0));
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return backendDbId;
    }

    // Clears selectStatus
    public static void clearSelection() {
        ContentValues cv = new ContentValues();
        cv.put("SelectStatus", 0);
        LocationDatabase.openDatabase();
        // Only rows currently selected are rewritten. Not wrapped in a try, so a failure
        // propagates to the caller.
        LocationDatabase.updateRows("LocAwareTbl", cv, "SelectStatus= 1", null);
        LocationDatabase.closeDatabase();
    }

    // Generates the next sequential task code: the user code, "-" and a zero-padded number.
    public final String generateCode() {
        String code = "";
        int val = 0;
        // countAll opens and closes the database itself, so it must run before this branch opens
        // it. With no tasks, the base code is returned unchanged and no number is appended.
        if (countAll() == 0) {
            // No tasks exist yet — use the base code from preferences
            code = PreferenceStore.getString2(context, "auto_gen_code");
        } else {
            // Some tasks exist — generate next number
            LocationDatabase.openDatabase();
            Cursor cursor = null;
            try {
                // A missing user code leaves the prefix empty. The LIKE pattern then becomes "%",
                // and every row's NextAutoGenCode is read from position 1.
                code = PreferenceStore.getString2(context, "user_code");
                if (code == null) {
                    code = "";
                } else {
                    code = code + "-";
                }
                // substr is 1-based, so starting one past the prefix skips it. With "AB-" the
                // digits start at position 4.
                int length = code.length() + 1;
                // MAX compares the suffixes as text. That matches numeric order only while they
                // share one width, as the padding below keeps them. With no matching rows the CASE
                // yields 0, so the first number is 1.
                String query = "SELECT (CASE WHEN MAX(substr(NextAutoGenCode,"
                        + length
                        + ", LENGTH (NextAutoGenCode))) IS NULL THEN 0 ELSE MAX(substr(NextAutoGenCode,"
                        + length
                        + ", LENGTH (NextAutoGenCode))) END) + 1"
                        + " AS NextAutoGenCode FROM  LocAwareTbl  "
                        + " where NextAutoGenCode like ?";

                cursor = LocationDatabase.rawQuery(query, new String[]{code + "%"});
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getString(0) != null)
                        val = Integer.parseInt(cursor.getString(0));
                }

                if (cursor != null)
                    cursor.close();
                LocationDatabase.closeDatabase();
                // Format the number with zero-padding to match the code length
                String numCount = "00000000000000000";
                // The pattern keeps the whole code 17 characters long. With code "AB-" (3 chars)
                // it is "#" plus 14 zeros, so 5 formats as "AB-00000000000005". A code longer than
                // 17 characters makes substring throw, and the catch returns the bare prefix.
                String pattern = "#" + numCount.substring(code.length());
                DecimalFormat myFormatter = new DecimalFormat(pattern);
                code += myFormatter.format(val);
            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            }

        }
        return code;
    }

    // Returns 1 if a task with the given ReferenceCode already exists, 0 otherwise.
    public static int countByReferenceCode(String name) {
        int check = 0;
        Cursor c = null;
        try {
            // The CASE collapses any count to 1 or 0.
            String q = "select CASE WHEN count(*) > 0 THEN 1 ELSE 0 END from LocAwareTbl where ReferenceCode=?";
            LocationDatabase.openDatabase();
            // String.valueOf turns a null name into the text "null", which is then matched
            // literally.
            c = LocationDatabase.rawQuery(q, new String[]{String.valueOf(name)});
            if (c != null) {
                c.moveToNext();
                check = c.getInt(0);
                c.close();
            }
        } catch (Exception okay) {
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return check;
    }

    // Returns the total number of tasks in LocAwareTbl.
    private static int countAll() {
        int count = 0;
        Cursor c = null;
        try {
            LocationDatabase.openDatabase();
            String q = "select count(*) from LocAwareTbl";
            c = LocationDatabase.rawQuery(q, new String[]{});
            if (c != null) {
                // count(*) always yields exactly one row, so the moveToNext result needs no check.
                c.moveToNext();
                count = c.getInt(0);
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return count;
    }
}
