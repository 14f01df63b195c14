package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Data access object for location-aware tasks. */
public final class LocationDao {

    /**
     * Today's date is formatted with this pattern before AppUtils.dateStringToInt turns it into
     * the integer form stored in L.date, so the pattern and that conversion have to agree.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static int defaultLimit = 7;

    /** Loads location-aware tasks whose date is before today, ordered by date. */
    public static ArrayList loadOverdue() {
        // "Today" is the device's local calendar date. It is compared as an integer with L.date in
        // the query, not as a timestamp.
        Date curDate = Calendar.getInstance().getTime();
        String curDateString = new SimpleDateFormat(DATE_FORMAT).format(curDate);

        Cursor cursor = null;
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        try {
            // Both date bounds are strict, so tasks dated today appear neither here nor in
            // loadByTaskType. A stored date of 0 means the task has no date and is left out of the
            // overdue list. The row reads below use column indexes 0 to 40 in exactly this SELECT
            // order, so adding or moving a column here means changing every index after it. When
            // L.RowId is 0, the address and coordinates come from the task row itself; otherwise
            // they come from the MultipleCatLocs row with that rowId. IsFavorite is 1 when a
            // FavoriteListTbl row matches, else 0: an unmatched left join gives NULL, and ifnull
            // turns that into length 0. The left outer joins keep a task that has no category,
            // shared location or favorite entry, but a task with several matching MultipleCatLocs
            // or FavoriteListTbl rows comes back once per match.
            String query = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, " +
                    "case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, " +
                    "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, " +
                    "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, L.LocReminder, " +
                    "L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, " +
                    "L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag," +
                    "L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then " +
                    "0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate " +
                    "from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId Where " +
                    "(L.date < " + AppUtils.dateStringToInt(curDateString) + " AND L.date != 0) AND L.markedAsDone = 0 " +
                    "AND L.IsReassigned= 0 order by Date ASC";
            // The database is opened here and closed in the finally block on every path, including
            // when opening or the query throws.
            LocationDatabase.openDatabase();
            // Only integers are concatenated into the query text, so there are no placeholders and
            // the bind array is empty.
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            TaskRecord record;
            while (cursor.moveToNext()) {
                record = new TaskRecord();
                // Each column is read as text first, and a SQL NULL is replaced by a fixed
                // default, so the returned record's fields are never null. Numeric columns go
                // through Integer.parseInt, so non-numeric text throws.
                if (cursor.getString(0) != null) {
                    record.locId = Integer.parseInt(cursor.getString(0));
                } else {
                    record.locId = 0;
                }
                if (cursor.getString(1) != null) {
                    record.catId = Integer.parseInt(cursor.getString(1));
                } else {
                    record.catId = 0;
                }

                if (cursor.getString(2) != null) {
                    record.rowId = Integer.parseInt(cursor.getString(2));
                } else {
                    record.rowId = 0;
                }
                if (cursor.getString(3) != null) {
                    record.category = cursor.getString(3);
                } else {
                    // Category is also NULL when the left join finds no CategoryTbl row for catId,
                    // so such tasks show "None".
                    record.category = "None";
                }
                if (cursor.getString(4) != null) {
                    record.description = cursor.getString(4);
                } else {
                    record.description = "";
                }
                // Date columns 5, 12, 18 and 21 use 0 to mean "no date" and keep it as the string
                // "0". Any other value is converted with AppUtils.dateIntToString. These four are
                // compared without a null check, so a NULL here raises an exception and ends the
                // load through the catch below.
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    record.date = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                } else {
                    record.date = "0";
                }
                if (cursor.getString(6) != null) {
                    record.address = cursor.getString(6);
                } else {
                    record.address = "";
                }
                if (cursor.getString(7) != null) {
                    // Coordinates are parsed with Double.parseDouble. A NULL becomes 0, which
                    // cannot be told apart from a real 0.0 coordinate.
                    record.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    record.latitude = 0;
                }
                if (cursor.getString(8) != null) {
                    record.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    record.longitude = 0;
                }
                if (cursor.getString(9) != null) {
                    record.locationName = cursor.getString(9);
                } else {
                    record.locationName = "No Title";
                }
                if (cursor.getString(10) != null) {
                    record.markedAsDone = Integer.parseInt(cursor.getString(10));
                } else {
                    record.markedAsDone = 0;
                }
                if (cursor.getString(11) != null) {
                    record.posted = Integer.parseInt(cursor.getString(11));
                } else {
                    record.posted = 0;
                }
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    record.reminderDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(12)));
                } else {
                    record.reminderDate = "0";
                }
                if (cursor.getString(13) != null) {
                    record.dueTime = cursor.getString(13);
                } else {
                    record.dueTime = "0";
                }
                if (cursor.getString(14) != null) {
                    record.remindTime = cursor.getString(14);
                } else {
                    record.remindTime = "0";
                }
                if (cursor.getString(15) != null) {
                    record.type = Integer.parseInt(cursor.getString(15));
                } else {
                    // A NULL type defaults to 1, unlike the other numeric fields, which default to
                    // 0.
                    record.type = 1;
                }
                if (cursor.getString(16) != null) {
                    record.locReminder = Integer.parseInt(cursor.getString(16));
                } else {
                    record.locReminder = 0;
                }
                if (cursor.getString(17) != null) {
                    record.snoozeFlag = Integer.parseInt(cursor.getString(17));
                } else {
                    record.snoozeFlag = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    record.snoozeDay = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                } else {
                    record.snoozeDay = "0";
                }
                if (cursor.getString(19) != null) {
                    record.snoozeTime = cursor.getString(19);
                } else {
                    record.snoozeTime = "0";
                }
                if (cursor.getString(20) != null) {
                    record.notes = cursor.getString(20);
                } else {
                    record.notes = "";
                }
                if (!cursor.getString(21).equalsIgnoreCase("0")) {
                    record.notesDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(21)));
                } else {
                    record.notesDate = "0";
                }
                if (cursor.getString(22) != null) {
                    record.notesTime = cursor.getString(22);
                } else {
                    record.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    record.source = cursor.getString(23);
                } else {
                    record.source = "";
                }
                if (cursor.getString(24) != null) {
                    record.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    record.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    record.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    record.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    record.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    record.gCalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    record.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    record.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    record.backendDbId = cursor.getString(28);
                } else {
                    record.backendDbId = "0";
                }
                if (cursor.getString(29) != null) {
                    record.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    record.d2sNotesUpdateFlag = 0;
                }
                // A NULL completed date becomes "0". A stored 0, however, is still passed through
                // AppUtils.dateIntToString rather than kept as "0".
                if (cursor.getString(30) != null) {
                    record.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(30)));
                } else {
                    record.completedDate = "0";
                }
                if (cursor.getString(31) != null) {
                    // From here on, numeric columns are read with cursor.getInt. The getString
                    // call only serves to detect NULL.
                    record.snotesId = cursor.getInt(31);
                } else {
                    record.snotesId = 0;
                }
                if (cursor.getString(32) != null) {
                    record.specialColumn = cursor.getString(32);
                } else {
                    record.specialColumn = "0";
                }
                if (cursor.getString(33) != null) {
                    // The query's CASE always yields 0 or 1 for IsFavorite, so this fallback is
                    // not reached.
                    record.isFavorite = cursor.getInt(33);
                } else {
                    record.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    record.taskTypeId = cursor.getInt(34);
                } else {
                    record.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    record.otherColumns = cursor.getString(35);
                } else {
                    record.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    record.syncStatus = cursor.getInt(36);
                } else {
                    record.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    record.readStatus = cursor.getInt(37);
                } else {
                    record.readStatus = 0;
                }
                if (cursor.getString(38) != null) {
                    record.isReassigned = cursor.getInt(38);
                } else {
                    record.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    record.selectStatus = cursor.getInt(39);
                } else {
                    record.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    record.createdDate = cursor.getString(40);
                } else {
                    record.createdDate = "Unknown";
                }
                taskList.add(record);
                if (cursor.isLast()) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including a parse failure on one row, stops the loop. The records
            // built before it are still returned, so a caller can get a partial list, with the log
            // as the only trace.
            Log.e("Exception", e.getMessage());
        } finally {
            // The cursor is still null if opening the database or running the query threw before
            // it was assigned.
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        // The result is never null. It is empty when no task matches or when the load failed
        // before the first row. The list holds TaskRecord elements even though the return type is
        // a raw ArrayList.
        return taskList;
    }

    /**
     * Loads location-aware tasks for a given task type. A task type of 0 excludes that type;
     * otherwise only that task type is returned. Only tasks dated after today, or without a date,
     * are loaded.
     */
    public static ArrayList loadByTaskType(int taskType) {
        String taskTypeString;
        // Zero is not a wildcard here. It builds "L.TaskTypeId != 0", so type-0 tasks are left out
        // and every other type is returned. A non-zero value selects exactly that type.
        if (taskType == 0) {
            taskTypeString = "L.TaskTypeId != " + taskType;
        } else {
            taskTypeString = "L.TaskTypeId =" + taskType;
        }
        // As in loadOverdue, today is the device's local date, converted to the integer form used
        // by L.date.
        Date curDate = Calendar.getInstance().getTime();
        String curDateString = new SimpleDateFormat(DATE_FORMAT).format(curDate);

        Cursor cursor = null;
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        try {
            // This loads tasks dated strictly after today or undated (date 0) that are neither
            // done nor reassigned. Today's tasks are excluded. Columns and joins are the same as
            // in loadOverdue, including one result row per matching MultipleCatLocs or
            // FavoriteListTbl row, and the index-based reads below depend on this column order.
            String query = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, " +
                    "case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, " +
                    "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, " +
                    "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, L.LocReminder, " +
                    "L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, " +
                    "L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag," +
                    "L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then " +
                    "0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate " +
                    "from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId Where " +
                    "(L.date > " + AppUtils.dateStringToInt(curDateString) + " OR L.date = 0) " +
                    "AND L.markedAsDone = 0 AND L.IsReassigned= 0 AND " + taskTypeString + " order by Date ASC";
            // The database is closed in finally even if this open or the query throws.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            TaskRecord record;
            while (cursor.moveToNext()) {
                record = new TaskRecord();
                // The row mapping matches loadOverdue: NULLs become fixed defaults, and the
                // unguarded date columns 5, 12, 18 and 21 throw on NULL.
                if (cursor.getString(0) != null) {
                    record.locId = Integer.parseInt(cursor.getString(0));
                } else {
                    record.locId = 0;
                }
                if (cursor.getString(1) != null) {
                    record.catId = Integer.parseInt(cursor.getString(1));
                } else {
                    record.catId = 0;
                }

                if (cursor.getString(2) != null) {
                    record.rowId = Integer.parseInt(cursor.getString(2));
                } else {
                    record.rowId = 0;
                }
                if (cursor.getString(3) != null) {
                    record.category = cursor.getString(3);
                } else {
                    record.category = "None";
                }
                if (cursor.getString(4) != null) {
                    record.description = cursor.getString(4);
                } else {
                    record.description = "";
                }
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    record.date = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                } else {
                    record.date = "0";
                }
                if (cursor.getString(6) != null) {
                    record.address = cursor.getString(6);
                } else {
                    record.address = "";
                }
                if (cursor.getString(7) != null) {
                    record.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    record.latitude = 0;
                }
                if (cursor.getString(8) != null) {
                    record.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    record.longitude = 0;
                }
                if (cursor.getString(9) != null) {
                    record.locationName = cursor.getString(9);
                } else {
                    record.locationName = "No Title";
                }
                if (cursor.getString(10) != null) {
                    record.markedAsDone = Integer.parseInt(cursor.getString(10));
                } else {
                    record.markedAsDone = 0;
                }
                if (cursor.getString(11) != null) {
                    record.posted = Integer.parseInt(cursor.getString(11));
                } else {
                    record.posted = 0;
                }
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    record.reminderDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(12)));
                } else {
                    record.reminderDate = "0";
                }
                if (cursor.getString(13) != null) {
                    record.dueTime = cursor.getString(13);
                } else {
                    record.dueTime = "0";
                }
                if (cursor.getString(14) != null) {
                    record.remindTime = cursor.getString(14);
                } else {
                    record.remindTime = "0";
                }
                if (cursor.getString(15) != null) {
                    record.type = Integer.parseInt(cursor.getString(15));
                } else {
                    record.type = 1;
                }
                if (cursor.getString(16) != null) {
                    record.locReminder = Integer.parseInt(cursor.getString(16));
                } else {
                    record.locReminder = 0;
                }
                if (cursor.getString(17) != null) {
                    record.snoozeFlag = Integer.parseInt(cursor.getString(17));
                } else {
                    record.snoozeFlag = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    record.snoozeDay = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                } else {
                    record.snoozeDay = "0";
                }
                if (cursor.getString(19) != null) {
                    record.snoozeTime = cursor.getString(19);
                } else {
                    record.snoozeTime = "0";
                }
                if (cursor.getString(20) != null) {
                    record.notes = cursor.getString(20);
                } else {
                    record.notes = "";
                }
                if (!cursor.getString(21).equalsIgnoreCase("0")) {
                    record.notesDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(21)));
                } else {
                    record.notesDate = "0";
                }
                if (cursor.getString(22) != null) {
                    record.notesTime = cursor.getString(22);
                } else {
                    record.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    record.source = cursor.getString(23);
                } else {
                    record.source = "";
                }
                if (cursor.getString(24) != null) {
                    record.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    record.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    record.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    record.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    record.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    record.gCalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    record.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    record.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    record.backendDbId = cursor.getString(28);
                } else {
                    record.backendDbId = "0";
                }
                if (cursor.getString(29) != null) {
                    record.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    record.d2sNotesUpdateFlag = 0;
                }
                if (cursor.getString(30) != null) {
                    record.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(30)));
                } else {
                    record.completedDate = "0";
                }
                if (cursor.getString(31) != null) {
                    record.snotesId = cursor.getInt(31);
                } else {
                    record.snotesId = 0;
                }
                if (cursor.getString(32) != null) {
                    record.specialColumn = cursor.getString(32);
                } else {
                    record.specialColumn = "0";
                }
                if (cursor.getString(33) != null) {
                    record.isFavorite = cursor.getInt(33);
                } else {
                    record.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    record.taskTypeId = cursor.getInt(34);
                } else {
                    record.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    record.otherColumns = cursor.getString(35);
                } else {
                    record.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    record.syncStatus = cursor.getInt(36);
                } else {
                    record.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    record.readStatus = cursor.getInt(37);
                } else {
                    record.readStatus = 0;
                }
                if (cursor.getString(38) != null) {
                    record.isReassigned = cursor.getInt(38);
                } else {
                    record.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    record.selectStatus = cursor.getInt(39);
                } else {
                    record.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    record.createdDate = cursor.getString(40);
                } else {
                    record.createdDate = "Unknown";
                }
                taskList.add(record);
                if (cursor.isLast()) {
                    break;
                }
            }
        } catch (Exception e) {
            // As in loadOverdue, a failure part-way through leaves the rows built so far in the
            // returned list.
            Log.e("Exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        // The result is never null. It is empty when nothing matches or the load failed before the
        // first row.
        return taskList;
    }
}
