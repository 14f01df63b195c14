package com.lordero.taskease.data.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// Location-aware task queries, counts, and the update and delete helpers that work on task records.
public final class LocationDao {
    private static int defaultLimit = 7;
    UploadQueries dbHelper;
    Context context;
    FavoriteQueries database;

    @SuppressLint({"SimpleDateFormat"})
    public static int countTodayTasks2() {
        int TaskCount2 = 0;
        Cursor data = null;
        try {
            int TodayDate = AppUtils.dateStringToInt(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
            LocationDatabase.openDatabase();
            // date = 0 marks a task with no date, so undated tasks are always counted alongside
            // those whose stored date int is greater than today's.
            data = LocationDatabase.rawQuery("Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId  Where (L.date > " + TodayDate + " OR L.date = 0) AND L.IsReassigned= 0 AND L.markedAsDone = 0", new String[0]);
            // count(*) returns a single row, so this loop reads exactly one value.
            while (data.moveToNext()) {
                TaskCount2 = Integer.parseInt(data.getString(0));
                if (data.isLast()) {
                    break;
                }
            }
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
            return TaskCount2;
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
            return TaskCount2;
        }
    }

    public static int countActiveLocations() {
        Cursor cursor = null;
        int count = 0;
        try {
            LocationDatabase.openDatabase();
            // Counts undone, non-reassigned rows with no date filter. The extra FavoriteListTbl
            // join can add rows for tasks that have several matches.
            cursor = LocationDatabase.rawQuery("Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId where L.MarkedAsDone = 0 AND L.IsReassigned= 0", new String[0]);
            while (cursor.moveToNext()) {
                count = Integer.parseInt(cursor.getString(0));
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return count;
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return count;
        }
    }

    public static TaskRecord loadLocAware(long locId) {
        Cursor data = null;
        TaskRecord record = new TaskRecord();
        try {
            // The select-list order fixes every getString index below (0 = LocId … 42 =
            // CreatedDate); adding or moving a column means shifting every index after it.
            String query = "Select L.LocId, L.catId,L.RowId, L.description, L.date, L.NextAutoGenCode, L.ReferenceCode, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted, L.ReminderDate,L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.TaskStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId where L.LocID =" + String.valueOf(locId);
            LocationDatabase.openDatabase();
            data = LocationDatabase.rawQuery(query, new String[0]);
            // moveToFirst is unchecked: with no matching LocID the first getString throws, the
            // catch logs it, and the caller gets a TaskRecord holding only its constructor
            // defaults.
            if (data != null) {
                data.moveToFirst();
                if (data.getString(0) != null) {
                    record.locId = Integer.parseInt(data.getString(0));
                } else {
                    record.locId = 0;
                }
                if (data.getString(1) != null) {
                    record.catId = Integer.parseInt(data.getString(1));
                } else {
                    record.catId = 0;
                }
                if (data.getString(2) != null) {
                    record.rowId = Integer.parseInt(data.getString(2));
                } else {
                    record.rowId = 0;
                }
                if (data.getString(3) != null) {
                    record.description = data.getString(3);
                } else {
                    record.description = "";
                }
                // Date columns store 0 for "no date", which is kept as the string "0"; any other
                // value is turned back into a string with dateIntToString. These columns are
                // compared without a null check, so a null throws and leaves the record filled
                // only up to this field.
                if (!data.getString(4).equalsIgnoreCase("0")) {
                    record.date = AppUtils.dateIntToString(Integer.parseInt(data.getString(4)));
                } else {
                    record.date = "0";
                }
                if (data.getString(5) != null) {
                    record.nextAutoGenCode = data.getString(5);
                } else {
                    record.nextAutoGenCode = "";
                }
                if (data.getString(6) != null) {
                    record.referenceCode = data.getString(6);
                } else {
                    record.referenceCode = "";
                }
                if (data.getString(7) != null) {
                    record.address = data.getString(7);
                } else {
                    record.address = "";
                }
                if (data.getString(8) != null) {
                    record.latitude = Double.parseDouble(data.getString(8));
                } else {
                    record.latitude = 0.0d;
                }
                if (data.getString(9) != null) {
                    record.longitude = Double.parseDouble(data.getString(9));
                } else {
                    record.longitude = 0.0d;
                }
                if (data.getString(10) != null) {
                    record.addrName = data.getString(10);
                } else {
                    // A missing location name falls back to "No Title" rather than an empty
                    // string.
                    record.addrName = "No Title";
                }
                if (data.getString(11) != null) {
                    record.markedAsDone = Integer.parseInt(data.getString(11));
                } else {
                    record.markedAsDone = 0;
                }
                if (data.getString(12) != null) {
                    record.posted = Integer.parseInt(data.getString(12));
                } else {
                    record.posted = 0;
                }
                if (!data.getString(13).equalsIgnoreCase("0")) {
                    record.reminderDate = AppUtils.dateIntToString(Integer.parseInt(data.getString(13)));
                } else {
                    record.reminderDate = "0";
                }
                if (data.getString(14) != null) {
                    record.dueTime = data.getString(14);
                } else {
                    record.dueTime = "0";
                }
                if (data.getString(15) != null) {
                    record.remindTime = data.getString(15);
                } else {
                    record.remindTime = "0";
                }
                if (data.getString(16) != null) {
                    record.type = Integer.parseInt(data.getString(16));
                } else {
                    // A null Type defaults to 1, not 0.
                    record.type = 1;
                }
                if (data.getString(17) != null) {
                    record.locReminder = Integer.parseInt(data.getString(17));
                } else {
                    record.locReminder = 0;
                }
                if (data.getString(18) != null) {
                    record.snoozeFlag = Integer.parseInt(data.getString(18));
                } else {
                    record.snoozeFlag = 0;
                }
                if (!data.getString(19).equalsIgnoreCase("0")) {
                    record.snoozeDay = AppUtils.dateIntToString(Integer.parseInt(data.getString(19)));
                } else {
                    record.snoozeDay = "0";
                }
                if (data.getString(20) != null) {
                    record.snoozeTime = data.getString(20);
                } else {
                    record.snoozeTime = "0";
                }
                if (data.getString(21) != null) {
                    record.notes = data.getString(21);
                } else {
                    record.notes = "";
                }
                if (!data.getString(22).equalsIgnoreCase("0")) {
                    record.notesDate = AppUtils.dateIntToString(Integer.parseInt(data.getString(22)));
                } else {
                    record.notesDate = "0";
                }
                if (data.getString(23) != null) {
                    record.notesTime = data.getString(23);
                } else {
                    record.notesTime = "0";
                }
                if (data.getString(24) != null) {
                    record.source = data.getString(24);
                } else {
                    record.source = "";
                }
                if (data.getString(25) != null) {
                    record.eventId = Integer.parseInt(data.getString(25));
                } else {
                    record.eventId = 0;
                }
                if (data.getString(26) != null) {
                    record.calendarId = Integer.parseInt(data.getString(26));
                } else {
                    record.calendarId = 0;
                }
                if (data.getString(27) != null) {
                    record.gCalSyncFlag = Integer.parseInt(data.getString(27));
                } else {
                    record.gCalSyncFlag = 0;
                }
                if (data.getString(28) != null) {
                    record.reminderId = Integer.parseInt(data.getString(28));
                } else {
                    record.reminderId = 0;
                }
                if (data.getString(29) != null) {
                    record.backendDbId = data.getString(29);
                } else {
                    record.backendDbId = "0";
                }
                if (data.getString(30) != null) {
                    record.d2sNotesUpdateFlag = Integer.parseInt(data.getString(30));
                } else {
                    record.d2sNotesUpdateFlag = 0;
                }
                // Unlike the other date columns, this one is tested for null, not for 0, so a
                // stored 0 is still passed through dateIntToString.
                if (data.getString(31) != null) {
                    record.completedDate = AppUtils.dateIntToString(Integer.parseInt(data.getString(31)));
                } else {
                    record.completedDate = "0";
                }
                if (data.getString(32) != null) {
                    record.snotesId = data.getInt(32);
                } else {
                    record.snotesId = 0;
                }
                if (data.getString(33) != null) {
                    record.specialColumn = data.getString(33);
                } else {
                    record.specialColumn = "0";
                }
                if (data.getString(34) != null) {
                    record.isFavorite = data.getInt(34);
                } else {
                    record.isFavorite = 0;
                }
                if (data.getString(35) != null) {
                    record.taskTypeId = data.getInt(35);
                } else {
                    record.taskTypeId = 0;
                }
                if (data.getString(36) != null) {
                    record.otherColumns = data.getString(36);
                } else {
                    record.otherColumns = "";
                }
                if (data.getString(37) != null) {
                    record.syncStatus = data.getInt(37);
                } else {
                    record.syncStatus = 0;
                }
                if (data.getString(38) != null) {
                    record.readStatus = data.getInt(38);
                } else {
                    record.readStatus = 0;
                }
                if (data.getString(39) != null) {
                    record.taskStatus = data.getString(39);
                } else {
                    record.taskStatus = "Open";
                }
                if (data.getString(40) != null) {
                    record.isReassigned = data.getInt(40);
                } else {
                    record.isReassigned = 0;
                }
                if (data.getString(41) != null) {
                    record.selectStatus = data.getInt(41);
                } else {
                    record.selectStatus = 0;
                }
                if (data.getString(42) != null) {
                    record.createdDate = data.getString(42);
                } else {
                    record.createdDate = "Unknown";
                }
            }
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
        }
        // Never null: on failure this is a partly filled or default record.
        return record;
    }

    /**
     * Overwrites every listed column of the row whose LocID equals record.locId. Date fields go
     * through dateStringToInt, which reverses the conversion done in loadLocAware. Source and
     * BackendDBID are not written, so those columns keep their stored values.
     */
    public static boolean updateLocAware(TaskRecord loaConst) {
        ContentValues dbValues = new ContentValues();
        dbValues.put("CatId", Integer.valueOf(loaConst.catId));
        dbValues.put("RowId", Integer.valueOf(loaConst.rowId));
        dbValues.put("Address", loaConst.address);
        dbValues.put("Latitude", Double.valueOf(loaConst.latitude));
        dbValues.put("Longitude", Double.valueOf(loaConst.longitude));
        dbValues.put("Description", loaConst.description);
        dbValues.put("MarkedAsDone", Integer.valueOf(loaConst.markedAsDone));
        dbValues.put("Posted", Integer.valueOf(loaConst.posted));
        dbValues.put("AddrName", loaConst.addrName);
        dbValues.put("Date", Integer.valueOf(AppUtils.dateStringToInt(loaConst.date)));
        dbValues.put("DueTime", loaConst.dueTime);
        dbValues.put("ReminderDate", Integer.valueOf(AppUtils.dateStringToInt(loaConst.reminderDate)));
        dbValues.put("RemindTime", loaConst.remindTime);
        dbValues.put("Type", Integer.valueOf(loaConst.type));
        dbValues.put("LocReminder", Integer.valueOf(loaConst.locReminder));
        dbValues.put("SnoozeFlag", Integer.valueOf(loaConst.snoozeFlag));
        dbValues.put("SnoozeDay", Integer.valueOf(AppUtils.dateStringToInt(loaConst.snoozeDay)));
        dbValues.put("SnoozeTime", loaConst.snoozeTime);
        dbValues.put("Notes", loaConst.notes);
        dbValues.put("NotesDate", Integer.valueOf(AppUtils.dateStringToInt(loaConst.notesDate)));
        dbValues.put("NotesTime", loaConst.notesTime);
        dbValues.put("EventID", Integer.valueOf(loaConst.eventId));
        dbValues.put("CalendarID", Integer.valueOf(loaConst.calendarId));
        dbValues.put("GCalSyncFlag", Integer.valueOf(loaConst.gCalSyncFlag));
        dbValues.put("ReminderID", Integer.valueOf(loaConst.reminderId));
        dbValues.put("D2SNotesUpdateFlag", Integer.valueOf(loaConst.d2sNotesUpdateFlag));
        dbValues.put("CompletedDate", Integer.valueOf(AppUtils.dateStringToInt(loaConst.completedDate)));
        dbValues.put("SnotesId", Integer.valueOf(loaConst.snotesId));
        dbValues.put("SpecialColumn", loaConst.specialColumn);
        dbValues.put("TaskTypeId", Integer.valueOf(loaConst.taskTypeId));
        // UserId and CompletedTime are written here but not read by loadLocAware, so a record
        // loaded there and saved here writes whatever those fields hold in that record.
        dbValues.put("UserId", Integer.valueOf(loaConst.userId));
        dbValues.put("OtherColumns", loaConst.otherColumns);
        dbValues.put("SyncStatus", Integer.valueOf(loaConst.syncStatus));
        dbValues.put("CreatedDate", loaConst.createdDate);
        dbValues.put("ReadStatus", Integer.valueOf(loaConst.readStatus));
        dbValues.put("TaskStatus", loaConst.taskStatus);
        dbValues.put("IsReassigned", Integer.valueOf(loaConst.isReassigned));
        dbValues.put("SelectStatus", Integer.valueOf(loaConst.selectStatus));
        dbValues.put("CompletedTime", loaConst.completedTime);
        dbValues.put("NextAutoGenCode", loaConst.nextAutoGenCode);
        dbValues.put("ReferenceCode", loaConst.referenceCode);
        LocationDatabase.openDatabase();
        boolean updateRow = LocationDatabase.updateRows("LocAwareTbl", dbValues, "LocID=" + loaConst.locId, null);
        LocationDatabase.closeDatabase();
        return updateRow;
    }

    /**
     * Updates every task that shares this RowId, not one task.
     */
    public static boolean updateCategoryByRow(int catId, int rowId) {
        ContentValues dbValues = new ContentValues();
        dbValues.put("CatId", Integer.valueOf(catId));
        LocationDatabase.openDatabase();
        boolean updateRow = LocationDatabase.updateRows("LocAwareTbl", dbValues, "RowId=" + rowId, null);
        LocationDatabase.closeDatabase();
        return updateRow;
    }

    /**
     * Deletes every listed task that still exists locally, matched by backend id, and returns the
     * backend ids for the records processed. The instance field context must be set, because the
     * deleted count is saved through it.
     */
    public final JSONArray collectDeletedIds(ArrayList<TaskRecord> recordsToRemoveFromLocAwareDB) {
        JSONArray taskArr = new JSONArray();
        LocationDatabase.openDatabase();
        Iterator<TaskRecord> it = recordsToRemoveFromLocAwareDB.iterator();
        while (it.hasNext()) {
            TaskRecord loaIter = it.next();
            try {
                // Each record needs an open connection; this reopens it if it was closed since the
                // previous record.
                if (!LocationDatabase.isDatabaseOpen()) {
                    LocationDatabase.openDatabase();
                }
                // Rows that no longer exist are skipped for deletion and counting, but their
                // backend ids are still added to the result below.
                if (existsByBackendId(loaIter.backendDbId)) {
                    LocationDatabase.deleteRows("LocAwareTbl", "BackendDBID=?", new String[]{loaIter.backendDbId});
                    try {
                        IdPair idPair = new IdPair();
                        ArrayList<IdPair> tempList = new ArrayList<>();
                        // A non-numeric backendDbId throws here; the empty catch swallows it and
                        // skips the document call, but the task still counts as deleted.
                        idPair.value = Integer.parseInt(loaIter.backendDbId);
                        // This lookup runs after the row with this backend id has been deleted, so
                        // it queries a table without that row.
                        idPair.id = getLocIdByBackendId(loaIter.backendDbId);
                        tempList.add(idPair);
                        AppUtils.downloadDocuments(tempList);
                    } catch (Exception e) {
                    }
                    Constants.tasksDeleted = true;
                    // The running count is kept in Constants and written to preferences after
                    // every deletion, so the stored value includes deletions made before this
                    // call.
                    Constants.deletedTaskCount++;
                    PreferenceStore.putInt(context, "task_deleted_count", Constants.deletedTaskCount);
                }
                taskArr.put(loaIter.backendDbId);
            } catch (Exception ex) {
                // If a record fails before the put, its backend id is missing from the result and
                // the loop moves on to the next record.
                Log.e("Exception", ex.getMessage());
            }
        }
        LocationDatabase.closeDatabase();
        return taskArr;
    }

    /**
     * Returns 0 when the column is null or when no row matches; with no row, getString throws and
     * the catch handles it.
     */
    public static int getTaskTypeId(int LocationId) {
        LocationDatabase.openDatabase();
        Cursor data = null;
        int taskTypeId = 0;
        try {
            data = LocationDatabase.rawQuery("Select TaskTypeId  from LocAwareTbl where LocID = " + LocationId, new String[0]);
            if (data != null) {
                data.moveToFirst();
                if (data.getString(0) != null) {
                    taskTypeId = Integer.parseInt(data.getString(0));
                } else {
                    taskTypeId = 0;
                }
            }
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (data != null) {
                data.close();
            }
        }
        return taskTypeId;
    }

    /**
     * backendId is compared as a number against BackendDBID; a missing row or null value gives 0.
     */
    public static int getTaskTypeByBackendId(int backendId) {
        LocationDatabase.openDatabase();
        Cursor data = null;
        int taskTypeId = 0;
        try {
            data = LocationDatabase.rawQuery("Select TaskTypeId  from LocAwareTbl where BackendDBID = " + backendId, new String[0]);
            if (data != null) {
                data.moveToFirst();
                if (data.getString(0) != null) {
                    taskTypeId = Integer.parseInt(data.getString(0));
                } else {
                    taskTypeId = 0;
                }
            }
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (data != null) {
                data.close();
            }
        }
        return taskTypeId;
    }

    /**
     * Returns an empty JSONObject when the column is null, but null when no row matches or the
     * stored text is not valid JSON, so callers must handle both.
     */
    public static JSONObject getOtherColumns(int LocationId) {
        LocationDatabase.openDatabase();
        Cursor data = null;
        JSONObject otherColumn = null;
        try {
            data = LocationDatabase.rawQuery("Select OtherColumns  from LocAwareTbl where LocID = " + LocationId, new String[0]);
            if (data != null) {
                data.moveToFirst();
                if (data.getString(0) != null) {
                    otherColumn = new JSONObject(data.getString(0));
                } else {
                    otherColumn = new JSONObject();
                }
            }
            if (data != null) {
                data.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (data != null) {
                data.close();
            }
        }
        return otherColumn;
    }
}
