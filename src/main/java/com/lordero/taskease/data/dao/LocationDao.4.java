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
 * Reads task rows from LocAwareTbl through LocationDatabase, joined with category, multi-location
 * and favorite data. Each load opens the database and closes it before returning, whether it
 * succeeds or fails.
 */
public final class LocationDao {
    FavoriteQueries database;

    /**
     * Returns today's tasks that are not done and not reassigned, as TaskRecord objects ordered by
     * L.date. Any exception is logged and the rows built so far are returned, so an empty list can
     * mean no matches or a failure before the first row.
     */
    public static ArrayList loadTodayTasks() {
        // Today comes from the device clock and default time zone. It is formatted as dd-MM-yyyy
        // because that is the form passed to AppUtils.toDateValue, whose result is compared with
        // L.date.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedNowDate = df.format(c);
        Cursor cursor = null;
        ArrayList taskRecords = new ArrayList();
        try {
            // The column order in this SELECT fixes cursor indexes 0 to 40 below. Adding, removing
            // or moving a column shifts every later index, and the same list is repeated in
            // loadTasksByType. Address, latitude and longitude come from LocAwareTbl when RowId is
            // 0 and from MultipleCatLocs otherwise, but LocationName switches on catId instead.
            // Because of the left joins, a task with several matching MultipleCatLocs or
            // FavoriteListTbl rows is returned once per match. IsFavorite is 1 when a favorite row
            // joined, otherwise 0.
            String query = "Select L.LocId, L.catId,L.RowId,C.cName AS Category " +
                    ",L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude" +
                    ", case when L.catId=0 then L.AddrName " +
                    "else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate," +
                    "  L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0" +
                    " else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId " +
                    "Where L.date = " + AppUtils.toDateValue(formattedNowDate) + " AND L.markedAsDone = 0 AND L.IsReassigned= 0 order by Date ASC";

            LocationDatabase.open();
            // The filter values are built into the query text, so the argument array stays empty.
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                TaskRecord task = new TaskRecord();
                // Numeric columns are read as strings and parsed. A value that is not a plain
                // integer throws NumberFormatException, which ends the loop through the catch
                // below.
                if (cursor.getString(0) != null) {
                    task.id = Integer.parseInt(cursor.getString(0));
                } else {
                    task.id = 0;
                }
                if (cursor.getString(1) != null) {
                    task.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    task.locationId = 0;
                }
                if (cursor.getString(2) != null) {
                    task.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    task.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    task.remarks = cursor.getString(3);
                } else {
                    task.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    task.description = cursor.getString(4);
                } else {
                    task.description = "";
                }
                // Columns read this way (5, 12, 18 and 21) must not be null, because
                // equalsIgnoreCase is called on the value directly. A null throws and stops the
                // load. A stored "0" is kept as "0"; any other value is parsed as an int and
                // converted with AppUtils.toDateString. Column 5 is L.date, stored here in
                // task.category.
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    task.category = AppUtils.toDateString(Integer.parseInt(cursor.getString(5)));
                } else {
                    task.category = "0";
                }
                if (cursor.getString(6) != null) {
                    task.title = cursor.getString(6);
                } else {
                    task.title = "";
                }
                if (cursor.getString(7) != null) {
                    task.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    task.latitude = 0.0;
                }
                if (cursor.getString(8) != null) {
                    task.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    task.longitude = 0.0;
                }
                if (cursor.getString(9) != null) {
                    task.reference = cursor.getString(9);
                } else {
                    task.reference = "No Title";
                }
                // Column 10 is L.markedAsDone, which the WHERE clause limits to 0, so groupId is 0
                // for every row this method returns.
                if (cursor.getString(10) != null) {
                    task.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    task.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    task.type = Integer.parseInt(cursor.getString(11));
                } else {
                    task.type = 0;
                }
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    task.assignee = AppUtils.toDateString(Integer.parseInt(cursor.getString(12)));
                } else {
                    task.assignee = "0";
                }
                if (cursor.getString(13) != null) {
                    task.priority = cursor.getString(13);
                } else {
                    task.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    task.dueDate = cursor.getString(14);
                } else {
                    task.dueDate = "0";
                }
                // A null in column 15 (L.Type) defaults to 1, unlike the other integer columns,
                // which default to 0.
                if (cursor.getString(15) != null) {
                    task.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    task.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    task.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    task.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    task.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    task.flags = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    task.code = AppUtils.toDateString(Integer.parseInt(cursor.getString(18)));
                } else {
                    task.code = "0";
                }
                if (cursor.getString(19) != null) {
                    task.label = cursor.getString(19);
                } else {
                    task.label = "0";
                }
                if (cursor.getString(20) != null) {
                    task.notes = cursor.getString(20);
                } else {
                    task.notes = "";
                }
                if (!cursor.getString(21).equalsIgnoreCase("0")) {
                    task.notesDate = AppUtils.toDateString(Integer.parseInt(cursor.getString(21)));
                } else {
                    task.notesDate = "0";
                }
                if (cursor.getString(22) != null) {
                    task.notesTime = cursor.getString(22);
                } else {
                    task.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    task.source = cursor.getString(23);
                } else {
                    task.source = "";
                }
                if (cursor.getString(24) != null) {
                    task.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    task.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    task.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    task.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    task.gcalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    task.gcalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    task.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    task.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    task.backendDbId = cursor.getString(28);
                } else {
                    task.backendDbId = "0";
                }
                if (cursor.getString(29) != null) {
                    task.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    task.d2sNotesUpdateFlag = 0;
                }
                // Column 30 uses a null check instead of the "0" test, so a stored 0 is passed to
                // AppUtils.toDateString rather than kept as "0".
                if (cursor.getString(30) != null) {
                    task.completedDate = AppUtils.toDateString(Integer.parseInt(cursor.getString(30)));
                } else {
                    task.completedDate = "0";
                }
                // For this column and the getInt reads below, getString is used only to test for
                // null; the value itself comes from getInt.
                if (cursor.getString(31) != null) {
                    task.snotesId = cursor.getInt(31);
                } else {
                    task.snotesId = 0;
                }
                if (cursor.getString(32) != null) {
                    task.specialColumn = cursor.getString(32);
                } else {
                    task.specialColumn = "0";
                }
                if (cursor.getString(33) != null) {
                    task.isFavorite = cursor.getInt(33);
                } else {
                    task.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    task.taskTypeId = cursor.getInt(34);
                } else {
                    task.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    task.otherColumns = cursor.getString(35);
                } else {
                    task.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    task.syncStatus = cursor.getInt(36);
                } else {
                    task.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    task.readStatus = cursor.getInt(37);
                } else {
                    task.readStatus = 0;
                }
                // Column 38 is L.IsReassigned, which the WHERE clause limits to 0, so isReassigned
                // is 0 for every row returned.
                if (cursor.getString(38) != null) {
                    task.isReassigned = cursor.getInt(38);
                } else {
                    task.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    task.selectStatus = cursor.getInt(39);
                } else {
                    task.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    task.createdDate = cursor.getString(40);
                } else {
                    task.createdDate = "Unknown";
                }

                taskRecords.add(task);

                if (cursor.isLast()) {
                    break;
                }
            }
            cursor.close();
            LocationDatabase.close();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // The cursor is still null if opening the database or running the query threw, hence
            // the check before closing.
            if (cursor != null)
                cursor.close();
            LocationDatabase.close();
        }
        return taskRecords;
    }


    // Open tasks dated before today; a task type of 0 selects every type other than 0.
    public static ArrayList loadTasksByType(int taskType) {
        // taskType is an int, so the condition built into the SQL holds only a number.
        String emailCase = "";
        if (taskType != 0) {
            emailCase = "L.TaskTypeId =" + taskType;
        } else {
            emailCase = "L.TaskTypeId != " + taskType;
        }
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        final String formattedNowDate = df.format(c);
        Cursor cursor = null;
        ArrayList taskRecords = new ArrayList();
        try {
            // Same column list and index order as loadTodayTasks, so the two must change together.
            // The strict less-than excludes today's tasks, and L.date != 0 keeps out tasks whose
            // date is stored as 0.
            String query = "Select L.LocId, L.catId,L.RowId,C.cName AS Category " +
                    ",L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude" +
                    ", case when L.catId=0 then L.AddrName " +
                    "else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate," +
                    "  L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0" +
                    " else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId " +
                    "Where (L.date < " + AppUtils.toDateValue(formattedNowDate) + " AND L.date != 0) AND L.markedAsDone = 0 AND L.IsReassigned= 0 AND " + emailCase + " order by Date ASC";

            LocationDatabase.open();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                TaskRecord task = new TaskRecord();
                if (cursor.getString(0) != null) {
                    task.id = Integer.parseInt(cursor.getString(0));
                } else {
                    task.id = 0;
                }
                if (cursor.getString(1) != null) {
                    task.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    task.locationId = 0;
                }
                if (cursor.getString(2) != null) {
                    task.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    task.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    task.remarks = cursor.getString(3);
                } else {
                    task.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    task.description = cursor.getString(4);
                } else {
                    task.description = "";
                }
                // As in loadTodayTasks, columns 5, 12, 18 and 21 must be non-null. A stored "0" is
                // kept as "0", and any other value goes through AppUtils.toDateString.
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    task.category = AppUtils.toDateString(Integer.parseInt(cursor.getString(5)));
                } else {
                    task.category = "0";
                }
                if (cursor.getString(6) != null) {
                    task.title = cursor.getString(6);
                } else {
                    task.title = "";
                }
                if (cursor.getString(7) != null) {
                    task.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    task.latitude = 0.0;
                }
                if (cursor.getString(8) != null) {
                    task.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    task.longitude = 0.0;
                }
                if (cursor.getString(9) != null) {
                    task.reference = cursor.getString(9);
                } else {
                    task.reference = "No Title";
                }
                // L.markedAsDone is limited to 0 by the WHERE clause, so groupId is always 0 in
                // this result.
                if (cursor.getString(10) != null) {
                    task.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    task.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    task.type = Integer.parseInt(cursor.getString(11));
                } else {
                    task.type = 0;
                }
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    task.assignee = AppUtils.toDateString(Integer.parseInt(cursor.getString(12)));
                } else {
                    task.assignee = "0";
                }
                if (cursor.getString(13) != null) {
                    task.priority = cursor.getString(13);
                } else {
                    task.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    task.dueDate = cursor.getString(14);
                } else {
                    task.dueDate = "0";
                }
                // A null in L.Type defaults to 1, not 0.
                if (cursor.getString(15) != null) {
                    task.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    task.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    task.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    task.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    task.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    task.flags = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    task.code = AppUtils.toDateString(Integer.parseInt(cursor.getString(18)));
                } else {
                    task.code = "0";
                }
                if (cursor.getString(19) != null) {
                    task.label = cursor.getString(19);
                } else {
                    task.label = "0";
                }
                if (cursor.getString(20) != null) {
                    task.notes = cursor.getString(20);
                } else {
                    task.notes = "";
                }
                if (!cursor.getString(21).equalsIgnoreCase("0")) {
                    task.notesDate = AppUtils.toDateString(Integer.parseInt(cursor.getString(21)));
                } else {
                    task.notesDate = "0";
                }
                if (cursor.getString(22) != null) {
                    task.notesTime = cursor.getString(22);
                } else {
                    task.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    task.source = cursor.getString(23);
                } else {
                    task.source = "";
                }
                if (cursor.getString(24) != null) {
                    task.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    task.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    task.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    task.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    task.gcalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    task.gcalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    task.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    task.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    task.backendDbId = cursor.getString(28);
                } else {
                    task.backendDbId = "0";
                }
                if (cursor.getString(29) != null) {
                    task.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    task.d2sNotesUpdateFlag = 0;
                }
                // A stored 0 in CompletedDate is still converted, because only null is tested
                // here.
                if (cursor.getString(30) != null) {
                    task.completedDate = AppUtils.toDateString(Integer.parseInt(cursor.getString(30)));
                } else {
                    task.completedDate = "0";
                }
                if (cursor.getString(31) != null) {
                    task.snotesId = cursor.getInt(31);
                } else {
                    task.snotesId = 0;
                }
                if (cursor.getString(32) != null) {
                    task.specialColumn = cursor.getString(32);
                } else {
                    task.specialColumn = "0";
                }
                if (cursor.getString(33) != null) {
                    task.isFavorite = cursor.getInt(33);
                } else {
                    task.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    task.taskTypeId = cursor.getInt(34);
                } else {
                    task.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    task.otherColumns = cursor.getString(35);
                } else {
                    task.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    task.syncStatus = cursor.getInt(36);
                } else {
                    task.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    task.readStatus = cursor.getInt(37);
                } else {
                    task.readStatus = 0;
                }
                if (cursor.getString(38) != null) {
                    task.isReassigned = cursor.getInt(38);
                } else {
                    task.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    task.selectStatus = cursor.getInt(39);
                } else {
                    task.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    task.createdDate = cursor.getString(40);
                } else {
                    task.createdDate = "Unknown";
                }

                taskRecords.add(task);

                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.close();
        } catch (Exception e) {
            // The catch covers both query and parse failures. The list keeps every row added
            // before the failing one.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.close();
        }
        return taskRecords;
    }

}
