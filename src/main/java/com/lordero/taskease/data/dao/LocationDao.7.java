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

/**
 * Static helpers that read tasks from LocAwareTbl joined with category, location, favorite and
 * notes tables. Every query opens LocationDatabase and closes it again before returning.
 */
public final class LocationDao {

    // Mode value that selects tasks already marked as done
    private static int defaultLimit = 7;
    UploadQueries dbHelper;


    // ─── Cursor Reader ───────────────────────────────────────────────────────

    private static TaskRecord fromCursor(Cursor cursor) {
        // Builds a record from one result row by position, not by name. Indexes 0 to 41 must match
        // the SELECT column order used by every query in this class, so a column added or moved in
        // one query must be changed in all of them.
        TaskRecord record = new TaskRecord();

        // Identifier columns default to 0 when null, which matches the "no link" value the queries
        // test, as in RowId = 0 and catId = 0.
        if (cursor.getString(0) != null)
            record.locId = Integer.parseInt(cursor.getString(0));
        else
            record.locId = 0;

        if (cursor.getString(1) != null)
            record.catId = Integer.parseInt(cursor.getString(1));
        else
            record.catId = 0;

        if (cursor.getString(2) != null)
            record.rowId = Integer.parseInt(cursor.getString(2));
        else
            record.rowId = 0;

        // Category comes from the CategoryTbl left join, so it is null when catId has no match.
        // That case shows as "None".
        if (cursor.getString(3) != null)
            record.category = cursor.getString(3);
        else
            record.category = "None";

        if (cursor.getString(4) != null)
            record.description = cursor.getString(4);
        else
            record.description = "";

        // Date-like columns hold numbers, and "0" marks an unset value. That value is kept as the
        // literal "0" instead of being formatted, and callers compare against it.
        if (!cursor.getString(5).equalsIgnoreCase("0"))
            record.date = AppUtils.formatDate(Integer.parseInt(cursor.getString(5)));
        else
            record.date = "0";


        if (cursor.getString(6) != null)
            record.address = cursor.getString(6);
        else
            record.address = "";

        if (cursor.getString(7) != null)
            record.latitude = Double.parseDouble(cursor.getString(7));
        else
            record.latitude = 0;

        if (cursor.getString(8) != null)
            record.longitude = Double.parseDouble(cursor.getString(8));
        else
            record.longitude = 0;

        if (cursor.getString(9) != null)
            record.locationName = cursor.getString(9);
        else
            record.locationName = "No Title";

        if (cursor.getString(10) != null)
            record.markedAsDone = Integer.parseInt(cursor.getString(10));
        else
            record.markedAsDone = 0;

        if (cursor.getString(11) != null)
            record.posted = Integer.parseInt(cursor.getString(11));
        else
            record.posted = 0;

        if (!cursor.getString(12).equalsIgnoreCase("0"))
            record.reminderDate = AppUtils.formatDate(Integer.parseInt(cursor.getString(12)));
        else
            record.reminderDate = "0";


        if (cursor.getString(13) != null)
            record.dueTime = cursor.getString(13);
        else
            record.dueTime = "0";

        if (cursor.getString(14) != null)
            record.remindTime = cursor.getString(14);
        else
            record.remindTime = "0";

        // A null Type defaults to 1, not 0, unlike the other integer columns.
        if (cursor.getString(15) != null)
            record.type = Integer.parseInt(cursor.getString(15));
        else
            record.type = 1;

        if (cursor.getString(16) != null)
            record.locReminder = Integer.parseInt(cursor.getString(16));
        else
            record.locReminder = 0;

        if (cursor.getString(17) != null)
            record.snoozeFlag = Integer.parseInt(cursor.getString(17));
        else
            record.snoozeFlag = 0;

        if (!cursor.getString(18).equalsIgnoreCase("0"))
            record.snoozeDay = AppUtils.formatDate(Integer.parseInt(cursor.getString(18)));
        else
            record.snoozeDay = "0";


        if (cursor.getString(19) != null)
            record.snoozeTime = cursor.getString(19);
        else
            record.snoozeTime = "0";

        if (cursor.getString(20) != null)
            record.notes = cursor.getString(20);
        else
            record.notes = "";

        if (!cursor.getString(21).equalsIgnoreCase("0"))
            record.notesDate = AppUtils.formatDate(Integer.parseInt(cursor.getString(21)));
        else
            record.notesDate = "0";


        if (cursor.getString(22) != null)
            record.notesTime = cursor.getString(22);
        else
            record.notesTime = "0";

        if (cursor.getString(23) != null)
            record.source = cursor.getString(23);
        else
            record.source = "";

        if (cursor.getString(24) != null)
            record.eventId = Integer.parseInt(cursor.getString(24));
        else
            record.eventId = 0;

        if (cursor.getString(25) != null)
            record.calendarId = Integer.parseInt(cursor.getString(25));
        else
            record.calendarId = 0;

        if (cursor.getString(26) != null)
            record.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
        else
            record.gCalSyncFlag = 0;

        if (cursor.getString(27) != null)
            record.reminderId = Integer.parseInt(cursor.getString(27));
        else
            record.reminderId = 0;

        if (cursor.getString(28) != null)
            record.backendDbId = cursor.getString(28);
        else
            record.backendDbId = "0";

        if (cursor.getString(29) != null)
            record.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
        else
            record.d2sNotesUpdateFlag = 0;

        // Unlike the other date columns, this one is checked for null, so a null completion date
        // becomes "0". A stored 0 is still passed through formatDate.
        if (cursor.getString(30) != null)
            record.completedDate = AppUtils.formatDate(Integer.parseInt(cursor.getString(30)));
        else
            record.completedDate = "0";

        if (cursor.getString(31) != null)
            record.sNotesId = cursor.getInt(31);
        else
            record.sNotesId = 0;

        if (cursor.getString(32) != null)
            record.specialColumn = cursor.getString(32);
        else
            record.specialColumn = "0";

        // IsFavorite is computed in the query as 1 when a FavoriteListTbl row matched and 0
        // otherwise.
        if (cursor.getString(33) != null)
            record.isFavorite = cursor.getInt(33);
        else
            record.isFavorite = 0;

        // sNotes is null when SnotesId has no SNotesTbl row, and then reads as "None".
        if (cursor.getString(34) != null)
            record.sNotes = cursor.getString(34);
        else
            record.sNotes = "None";

        if (cursor.getString(35) != null)
            record.taskTypeId = cursor.getInt(35);
        else
            record.taskTypeId = 0;

        if (cursor.getString(36) != null)
            record.otherColumns = cursor.getString(36);
        else
            record.otherColumns = "";

        if (cursor.getString(37) != null)
            record.syncStatus = cursor.getInt(37);
        else
            record.syncStatus = 0;

        if (cursor.getString(38) != null)
            record.readStatus = cursor.getInt(38);
        else
            record.readStatus = 0;

        if (cursor.getString(39) != null)
            record.isReassigned = cursor.getInt(39);
        else
            record.isReassigned = 0;

        if (cursor.getString(40) != null)
            record.selectStatus = cursor.getInt(40);
        else
            record.selectStatus = 0;

        if (cursor.getString(41) != null)
            record.createdDate = cursor.getString(41);
        else
            record.createdDate = "Unknown";

        return record;
    }

    // ─── Task Queries ────────────────────────────────────────────────────────

    public static ArrayList queryTasksByTypeSorted(String sortBy, int mode, int type) {

        // Type 0 selects every row whose TaskTypeId is non-zero, not rows of type 0. For example,
        // type 3 gives "L.TaskTypeId =3" and type 0 gives "L.TaskTypeId != 0".
        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        // Only a mode equal to defaultLimit (7) returns done tasks. Any other mode returns open
        // tasks.
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone =1") : ("L.MarkedAsDone =0");
        String groupOrder = "";
        // An unrecognized sortBy goes into ORDER BY unchanged with no direction, so it must name a
        // column or alias of the result.
        String orderBy = sortBy;

        if (sortBy.equalsIgnoreCase("Category")) {
            orderBy = "Category";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Month")) {
            orderBy = "Date";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Date")) {
            orderBy = "Date";
            groupOrder = "DESC";
        } else if (sortBy.equalsIgnoreCase("Location")) {
            // "Location" sorts on SpecialColumn, not on the address or location name.
            orderBy = "SpecialColumn";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Task")) {
            orderBy = "L.TaskTypeId";
            groupOrder = "ASC";
        }

        ArrayList taskList = new ArrayList();
        Cursor cursor = null;

        try {
            // Address, Latitude and Longitude come from the task row when RowId is 0, otherwise
            // from MultipleCatLocs. LocationName picks its source by catId instead. Reassigned
            // tasks (IsReassigned other than 0) are always excluded.
            String sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag " +
                    ",L.CompletedDate,L.SnotesId,L.SpecialColumn , case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L" +
                    " left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId left" +
                    " outer join SNotesTbl S on S.SNotesId = L.SnotesId where L.IsReassigned= 0 AND "+  markedCondition+" AND "+whereClause+
                    "  order by "+orderBy+" "+groupOrder+"";
            // The database is opened per call and closed in the finally block, after the cursor is
            // closed.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            // fromCursor reads up to index 41, so the result needs at least 42 columns.
            Log.i("Column Count ",""+cursor.getColumnCount());
            while (cursor.moveToNext()) {
                TaskRecord task = fromCursor(cursor);
                taskList.add(task);
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            // Any failure, including a parse error in fromCursor, is only logged. The method then
            // returns the rows read so far, possibly an empty list, and never throws.
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }

    /**
     * Same filters as queryTasksByTypeSorted, plus ReadStatus equal to readFlag. The result is
     * always ordered by date, oldest first.
     */
    public static ArrayList queryUnreadTasksByType(int readFlag, int mode, int type) {

        ArrayList taskList = new ArrayList();
        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        Cursor cursor = null;

        try {
            String sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, " +
                    "case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then " +
                    "L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate," +
                    " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, " +
                    "L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag" +
                    " ,L.CompletedDate,L.SnotesId,L.SpecialColumn, case" +
                    " when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes,L.TaskTypeId,L.OtherColumns,L.SyncStatus," +
                    "L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId" +
                    " left outer join FavoriteListTbl F on F.LocId = L.LocId" +
                    " left outer join SNotesTbl S on S.SNotesId = L.SnotesId  where L.IsReassigned= 0 AND "+  markedCondition+" AND "+whereClause+" AND L.ReadStatus = "+readFlag+" order by Date ASC";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            while (cursor.moveToNext()) {
                TaskRecord task = fromCursor(cursor);
                taskList.add(task);
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return taskList;
    }

    /**
     * Same as queryTasksByTypeSorted, except that "Task" orders by the TaskTypeId alias, which is
     * the same column as L.TaskTypeId.
     */
    public static ArrayList queryTasksByTypeSortedAlt(String sortBy, int mode, int type) {

        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        String orderBy = sortBy;
        String orderDirection = "";

        if (sortBy.equalsIgnoreCase("Category")) {
            orderBy = "Category";
            orderDirection = "ASC";
        } else if (sortBy.equalsIgnoreCase("Task")) {
            orderBy = "TaskTypeId";
            orderDirection = "ASC";
        } else if (sortBy.equalsIgnoreCase("Month")) {
            orderBy = "Date";
            orderDirection = "ASC";
        } else if (sortBy.equalsIgnoreCase("Date")) {
            orderBy = "Date";
            orderDirection = "DESC";
        } else if (sortBy.equalsIgnoreCase("Location")) {
            orderBy = "SpecialColumn";
            orderDirection = "ASC";
        }

        ArrayList taskList = new ArrayList();
        Cursor cursor = null;

        try {
            String sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, " +
                    "case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 " +
                    "then L.longitude else M.clongitude End as Longitude," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate," +
                    " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime," +
                    " L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag " +
                    ",L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes," +
                    "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from" +
                    " LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId" +
                    " left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId left outer join SNotesTbl S on S.SNotesId = L.SnotesId " +
                    " where L.IsReassigned= 0 AND "+  markedCondition+" AND "+whereClause+" order by " +
                    ""+orderBy+" "+orderDirection+"";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            while (cursor.moveToNext()) {
                TaskRecord task = fromCursor(cursor);
                taskList.add(task);
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return taskList;
    }

    /**
     * Like queryTasksByTypeSortedAlt but with no task-type filter, so rows with TaskTypeId 0 are
     * included here.
     */
    public static ArrayList queryTasksSorted(String sortBy, int mode) {

        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        String groupOrder = "";
        String orderBy = sortBy;

        if (sortBy.equalsIgnoreCase("Category")) {
            orderBy = "Category";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Task")) {
            orderBy = "TaskTypeId";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Month")) {
            orderBy = "Date";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Date")) {
            orderBy = "Date";
            groupOrder = "DESC";
        } else if (sortBy.equalsIgnoreCase("Location")) {
            orderBy = "SpecialColumn";
            groupOrder = "ASC";
        }

        ArrayList taskList = new ArrayList();
        Cursor cursor = null;

        try {
            String sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date" +
                    ", case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then" +
                    " L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude" +
                    " End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone," +
                    " L.Posted,L.ReminderDate, L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag" +
                    ", L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID," +
                    " L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag " +
                    ",L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then" +
                    " 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes,L.TaskTypeId,L.OtherColumns," +
                    "L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId" +
                    " left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F" +
                    " on F.LocId = L.LocId left outer join SNotesTbl S on S.SNotesId = L.SnotesId " +
                    " where L.IsReassigned= 0 AND "+  markedCondition+" order by " +
                    ""+orderBy+" "+groupOrder+"";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            Log.i("Column Count ",""+cursor.getColumnCount());
            while (cursor.moveToNext()) {
                TaskRecord task = fromCursor(cursor);
                taskList.add(task);
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }

    /**
     * Counts open, non-reassigned tasks whose date equals today. Returns 0 if the query fails.
     */
    public static int countTodayTasks() {
        String todayDate;
        int counter = 0;
        // "Today" is taken from the device's default time zone, then converted to the stored date
        // number with the same dd-MM-yyyy pattern that toDateNumber is given.
        Date date = Calendar.getInstance().getTime();
        todayDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        Cursor cursor = null;

        try {
            String sql = "Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId "
                    + "left outer join MultipleCatLocs M on L.RowId =M.rowId  Where L.date = "+ AppUtils.toDateNumber(todayDate)+" " +
                    "AND L.IsReassigned= 0 AND L.markedAsDone = 0 ";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            while (cursor.moveToNext()) {
                // count(*) yields exactly one row, so the loop assigns the counter once.
                counter = Integer.parseInt(cursor.getString(0));
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return counter;
    }

    /**
     * Counts open, non-reassigned tasks dated before today. Returns 0 if the query fails.
     */
    public static int countOverdueTasks() {
        int counter = 0;
        Date date = Calendar.getInstance().getTime();
        String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        Cursor cursor = null;

        try {
            // The date != 0 test keeps undated tasks, which store 0, out of the overdue count. The
            // < comparison assumes toDateNumber values grow with the calendar date.
            String sql = "Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId "
                    + "left outer join MultipleCatLocs M on L.RowId =M.rowId  Where (L.date < "+ AppUtils.toDateNumber(todayDate)+" AND L.date != 0) " +
                    "AND L.IsReassigned= 0 AND L.markedAsDone = 0 ";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            while (cursor.moveToNext()) {
                counter = Integer.parseInt(cursor.getString(0));
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return counter;
    }
}
