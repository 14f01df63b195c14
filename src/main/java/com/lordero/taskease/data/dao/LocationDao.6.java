package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Data Access Object for Location-related database operations.
 */
public final class LocationDao {
    FavoriteQueries database;
    UploadQueries dbHelper;

    /**
     * Returns the open, non-reassigned tasks that are dated after today or have no date,
     * ordered by date.
     */
    public static ArrayList getUpcomingLocations() {
        // Today is taken from the device's default time zone and formatted as dd-MM-yyyy before
        // AppUtils.dateStringToInt converts it. The resulting number is spliced into the SQL as a
        // literal.
        Calendar calendar = Calendar.getInstance();
        java.util.Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateStr = dateFormat.format(date);
        Cursor cursor = null;
        ArrayList locationList = new ArrayList();
        try {
            // Every read below is by column position, so this select list and the getString
            // indices must change together. Here 9 is LocationName, 10 markedAsDone and 11 Posted;
            // getAllLocations orders those three differently, and its reads follow its own order.
            // A task whose stored date equals today's value fails the > test and is left out. Date
            // 0 marks an undated task: it is kept, and under ascending order it sorts ahead of any
            // larger date. When RowId is 0 the address and coordinates come from the task row;
            // otherwise they come from MultipleCatLocs and are null if no row there matches.
            // LocationName switches on catId, not RowId. Each extra matching row in
            // FavoriteListTbl or MultipleCatLocs repeats the task, so the list can hold one LocId
            // more than once.
            String query = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L" +
                    ".description, L.date AS Date, case when L.RowId =0 then L.address else M" +
                    ".cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case " +
                    "when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, " +
                    "L.Posted," +
                    "L.ReminderDate,  L.DueTime, L.RemindTime, " +
                    "L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, " +
                    "L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, " +
                    "L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,L.CompletedDate,L.SnotesId,L.SpecialColumn, " +
                    "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite," +

                    "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L " +
                    "left outer join CategoryTbl C " +
                    "on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M" +
                    ".rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId " +
                    "Where (L.date > " + AppUtils.dateStringToInt(dateStr) + " OR L.date = 0) AND L" +
                    ".markedAsDone = 0 AND L" +
                    ".IsReassigned= 0 order by Date ASC";

            // The database is opened on each call and closed on both the normal and the exception
            // path below, with the cursor always closed first.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[0]);
            while (cursor.moveToNext()) {

                TaskRecord dataModel = new TaskRecord();
                // Ids arrive as text and are parsed. A non-numeric value throws and ends the whole
                // read.
                if (cursor.getString(0) != null) {
                    dataModel.id = Integer.parseInt(cursor.getString(0));
                } else {
                    dataModel.id = 0;
                }
                if (cursor.getString(1) != null) {
                    // locationId holds catId and formId holds RowId, so formId 0 means the address
                    // came from the task row itself.
                    dataModel.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    dataModel.locationId = 0;
                }
                if (cursor.getString(2) != null) {
                    dataModel.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    dataModel.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    // remarks holds the category name, or "None" when no CategoryTbl row joins.
                    dataModel.remarks = cursor.getString(3);
                } else {
                    dataModel.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    dataModel.description = cursor.getString(4);
                } else {
                    dataModel.description = "";
                }
                // Column 5 is L.date, and it has no null check. A null date throws here, and the
                // catch then returns only the rows already added. 0 is kept as the string "0" so
                // callers can tell an undated task apart; other values go through dateIntToString.
                if (cursor.getString(5).equalsIgnoreCase("0")) {
                    dataModel.category = "0";
                } else {
                    dataModel.category = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(5)));
                }
                if (cursor.getString(6) != null) {
                    dataModel.address = cursor.getString(6);
                } else {
                    dataModel.address = "";
                }
                if (cursor.getString(7) != null) {
                    // Coordinates are stored as text and parsed to double. A null, as from an
                    // unmatched MultipleCatLocs row, gives 0.0.
                    dataModel.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    dataModel.latitude = 0.0;
                }
                if (cursor.getString(8) != null) {
                    dataModel.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    dataModel.longitude = 0.0;
                }
                if (cursor.getString(9) != null) {
                    // reference holds LocationName. It falls back to "No Title", which also
                    // happens when catId is nonzero and no MultipleCatLocs row matches.
                    dataModel.reference = cursor.getString(9);
                } else {
                    dataModel.reference = "No Title";
                }
                if (cursor.getString(10) != null) {
                    // groupId holds markedAsDone, which the WHERE clause keeps at 0 in this
                    // method. type holds Posted.
                    dataModel.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    dataModel.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    dataModel.type = Integer.parseInt(cursor.getString(11));
                } else {
                    dataModel.type = 0;
                }
                // assignee holds ReminderDate, with the same "0" and null rules as the date in
                // column 5.
                if (cursor.getString(12).equalsIgnoreCase("0")) {
                    dataModel.assignee = "0";
                } else {
                    dataModel.assignee = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(12)));
                }
                if (cursor.getString(13) != null) {
                    // priority holds DueTime and dueDate holds RemindTime, both as raw strings.
                    dataModel.priority = cursor.getString(13);
                } else {
                    dataModel.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    dataModel.dueDate = cursor.getString(14);
                } else {
                    dataModel.dueDate = "0";
                }
                if (cursor.getString(15) != null) {
                    // sequence holds the Type column and defaults to 1 when null, where the other
                    // integer fields default to 0.
                    dataModel.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    dataModel.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    // parentId holds LocReminder and flags holds SnoozeFlag.
                    dataModel.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    dataModel.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    dataModel.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    dataModel.flags = 0;
                }
                // code holds SnoozeDay: "0" stays "0", and any other value is converted as a date.
                if (cursor.getString(18).equalsIgnoreCase("0")) {
                    dataModel.code = "0";
                } else {
                    dataModel.code = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                }
                if (cursor.getString(19) != null) {
                    // label holds SnoozeTime.
                    dataModel.label = cursor.getString(19);
                } else {
                    dataModel.label = "0";
                }
                if (cursor.getString(20) != null) {
                    dataModel.notes = cursor.getString(20);
                } else {
                    dataModel.notes = "";
                }
                // A null NotesDate throws here, like a null date in column 5.
                if (cursor.getString(21).equalsIgnoreCase("0")) {
                    dataModel.notesDate = "0";
                } else {
                    dataModel.notesDate =
                            AppUtils.dateIntToString(Integer.parseInt(cursor.getString(21)));
                }
                if (cursor.getString(22) != null) {
                    dataModel.notesTime = cursor.getString(22);
                } else {
                    dataModel.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    dataModel.source = cursor.getString(23);
                } else {
                    dataModel.source = "";
                }
                if (cursor.getString(24) != null) {
                    dataModel.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    dataModel.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    dataModel.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    dataModel.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    dataModel.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    dataModel.gCalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    dataModel.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    dataModel.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    dataModel.backendDbId = cursor.getString(28);
                } else {
                    dataModel.backendDbId = "0";
                }

                if (cursor.getString(29) != null) {
                    dataModel.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    dataModel.d2sNotesUpdateFlag = 0;
                }

                if (cursor.getString(30) != null) {
                    // Only null maps to "0" here. Every non-null value, 0 included, goes through
                    // dateIntToString.
                    dataModel.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(30)));
                } else {
                    dataModel.completedDate = "0";
                }

                if (cursor.getString(31) != null) {
                    // getString serves only as the null test; the value itself is read with
                    // getInt.
                    dataModel.snotesId = cursor.getInt(31);
                } else {
                    dataModel.snotesId = 0;
                }

                if (cursor.getString(32) != null) {
                    dataModel.specialColumn = cursor.getString(32);
                } else {
                    dataModel.specialColumn = "0";
                }

                if (cursor.getString(33) != null) {
                    // The CASE expression yields only 0 or 1, so this else branch does not run for
                    // this query.
                    dataModel.isFavorite = cursor.getInt(33);
                } else {
                    dataModel.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    dataModel.taskTypeId = cursor.getInt(34);
                } else {
                    dataModel.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    dataModel.otherColumns = cursor.getString(35);
                } else {
                    dataModel.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    dataModel.syncStatus = cursor.getInt(36);
                } else {
                    dataModel.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    dataModel.readStatus = cursor.getInt(37);
                } else {
                    dataModel.readStatus = 0;
                }
                if (cursor.getString(38) != null) {
                    // The WHERE clause admits only IsReassigned = 0, so this is always 0 here.
                    dataModel.isReassigned = cursor.getInt(38);
                } else {
                    dataModel.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    dataModel.selectStatus = cursor.getInt(39);
                } else {
                    dataModel.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    dataModel.createdDate = cursor.getString(40);
                } else {
                    dataModel.createdDate = "Unknown";
                }

                locationList.add(dataModel);
                // This stops after the last row, where moveToNext would end the loop anyway.
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Any exception skips the remaining rows. The partly filled list is returned instead
            // of an exception reaching the caller.
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return locationList;
    }

    /**
     * Returns all tasks together with their category, location and favourite details.
     */
    public static ArrayList getAllLocations() {
        ArrayList locationList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();


            // There is no WHERE or ORDER BY. Done, reassigned and past tasks are all returned, in
            // whatever order SQLite yields them. Positions 9 to 11 are markedAsDone, Posted and
            // LocationName, and the reads below follow that order. Extra favourite or
            // MultipleCatLocs rows repeat a task here too.
            String query = "Select L.LocId,L.catId,L.RowId,C.cName, " +
                    "" +
                    "L.description,L" +
                    ".date,  case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude," +
                    " L.markedAsDone, L.Posted," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName," +

                    "L.ReminderDate, L.DueTime, L.RemindTime, " +
                    "L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime," +
                    "L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L" +
                    ".GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L" +
                    ".CompletedDate,L.SnotesId,L.SpecialColumn , case when ifnull(length( F" +
                    ".LocId), 0) = 0 then 0 else 1 END AS IsFavorite," +
                    "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate " +
                    "from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId= C.categoryId left outer join " +
                    "MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId";

            cursor = LocationDatabase.rawQuery(query, new String[0]);

            while (cursor.moveToNext()) {
                TaskRecord dataModel = new TaskRecord();

                if (cursor.getString(0) != null) {
                    dataModel.id = Integer.parseInt(cursor.getString(0));
                } else {
                    dataModel.id = 0;
                }
                if (cursor.getString(1) != null) {
                    dataModel.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    dataModel.locationId = 0;
                }
                if (cursor.getString(2) != null) {
                    dataModel.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    dataModel.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    dataModel.remarks = cursor.getString(3);
                } else {
                    dataModel.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    dataModel.description = cursor.getString(4);
                } else {
                    dataModel.description = "";
                }
                // As in getUpcomingLocations, a null date throws and ends the read with the rows
                // gathered so far.
                if (cursor.getString(5).equalsIgnoreCase("0")) {
                    dataModel.category = "0";
                } else {
                    dataModel.category = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(5)));
                }
                if (cursor.getString(6) != null) {
                    dataModel.address = cursor.getString(6);
                } else {
                    dataModel.address = "";
                }
                if (cursor.getString(7) != null) {
                    dataModel.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    dataModel.latitude = 0.0;
                }
                if (cursor.getString(8) != null) {
                    dataModel.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    dataModel.longitude = 0.0;
                }
                if (cursor.getString(9) != null) {
                    // Column 9 here is markedAsDone. Posted feeds type at 10, and LocationName
                    // feeds reference at 11.
                    dataModel.groupId = Integer.parseInt(cursor.getString(9));
                } else {
                    dataModel.groupId = 0;
                }

                if (cursor.getString(10) != null) {
                    dataModel.type = Integer.parseInt(cursor.getString(10));
                } else {
                    dataModel.type = 0;
                }
                if (cursor.getString(11) != null) {
                    dataModel.reference = cursor.getString(11);
                } else {
                    dataModel.reference = "No Title";
                }
                if (cursor.getString(12).equalsIgnoreCase("0")) {
                    dataModel.assignee = "0";
                } else {
                    dataModel.assignee = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(12)));
                }
                if (cursor.getString(13) != null) {
                    dataModel.priority = cursor.getString(13);
                } else {
                    dataModel.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    dataModel.dueDate = cursor.getString(14);
                } else {
                    dataModel.dueDate = "0";
                }
                if (cursor.getString(15) != null) {
                    dataModel.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    dataModel.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    dataModel.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    dataModel.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    dataModel.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    dataModel.flags = 0;
                }
                if (cursor.getString(18).equalsIgnoreCase("0")) {
                    dataModel.code = "0";
                } else {
                    dataModel.code = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                }
                if (cursor.getString(19) != null) {
                    dataModel.label = cursor.getString(19);
                } else {
                    dataModel.label = "0";
                }
                if (cursor.getString(20) != null) {
                    dataModel.notes = cursor.getString(20);
                } else {
                    dataModel.notes = "";
                }
                if (cursor.getString(21).equalsIgnoreCase("0")) {
                    dataModel.notesDate = "0";
                } else {
                    dataModel.notesDate =
                            AppUtils.dateIntToString(Integer.parseInt(cursor.getString(21)));
                }
                if (cursor.getString(22) != null) {
                    dataModel.notesTime = cursor.getString(22);
                } else {
                    dataModel.notesTime = "0";
                }
                if (cursor.getString(23) != null) {
                    dataModel.source = cursor.getString(23);
                } else {
                    dataModel.source = "";
                }
                if (cursor.getString(24) != null) {
                    dataModel.eventId = Integer.parseInt(cursor.getString(24));
                } else {
                    dataModel.eventId = 0;
                }
                if (cursor.getString(25) != null) {
                    dataModel.calendarId = Integer.parseInt(cursor.getString(25));
                } else {
                    dataModel.calendarId = 0;
                }
                if (cursor.getString(26) != null) {
                    dataModel.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    dataModel.gCalSyncFlag = 0;
                }
                if (cursor.getString(27) != null) {
                    dataModel.reminderId = Integer.parseInt(cursor.getString(27));
                } else {
                    dataModel.reminderId = 0;
                }
                if (cursor.getString(28) != null) {
                    dataModel.backendDbId = cursor.getString(28);
                } else {
                    dataModel.backendDbId = "0";
                }
                if (cursor.getString(29) != null) {
                    dataModel.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(29));
                } else {
                    dataModel.d2sNotesUpdateFlag = 0;
                }

                if (cursor.getString(30) != null) {
                    dataModel.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(30)));
                } else {
                    dataModel.completedDate = "0";
                }

                if (cursor.getString(31) != null) {
                    dataModel.snotesId = cursor.getInt(31);
                } else {
                    dataModel.snotesId = 0;
                }
                if (cursor.getString(32) != null) {
                    dataModel.specialColumn = cursor.getString(32);
                } else {
                    dataModel.specialColumn = "0";
                }

                if (cursor.getString(33) != null) {
                    dataModel.isFavorite = cursor.getInt(33);
                } else {
                    dataModel.isFavorite = 0;
                }
                if (cursor.getString(34) != null) {
                    dataModel.taskTypeId = cursor.getInt(34);
                } else {
                    dataModel.taskTypeId = 0;
                }
                if (cursor.getString(35) != null) {
                    dataModel.otherColumns = cursor.getString(35);
                } else {
                    dataModel.otherColumns = "";
                }
                if (cursor.getString(36) != null) {
                    dataModel.syncStatus = cursor.getInt(36);
                } else {
                    dataModel.syncStatus = 0;
                }
                if (cursor.getString(37) != null) {
                    dataModel.readStatus = cursor.getInt(37);
                } else {
                    dataModel.readStatus = 0;
                }
                if (cursor.getString(38) != null) {
                    dataModel.isReassigned = cursor.getInt(38);
                } else {
                    dataModel.isReassigned = 0;
                }
                if (cursor.getString(39) != null) {
                    dataModel.selectStatus = cursor.getInt(39);
                } else {
                    dataModel.selectStatus = 0;
                }
                if (cursor.getString(40) != null) {
                    dataModel.createdDate = cursor.getString(40);
                } else {
                    dataModel.createdDate = "Unknown";
                }
                locationList.add(dataModel);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Errors end the read quietly. The list is returned with whatever rows were added
            // before the failure.
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return locationList;
    }

    /**
     * Returns TaskRecords that carry only id, one for each task whose rowId equals the argument.
     * rowId is a long, so the literal spliced into the SQL is always a plain number.
     */
    public static ArrayList getLocIdsByRowId(long rowId) {

        Cursor cursor = null;
        ArrayList locList = new ArrayList();

        try {
            String Query = "Select LocID FROM LocAwareTbl where rowId =" + rowId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(Query, new String[0]);

            while (cursor.moveToNext()) {
                TaskRecord dataModel = new TaskRecord();

                // LocID has no null check here. A null throws, and the list gathered so far is
                // returned.
                int locid = Integer.parseInt(cursor.getString(0));
                dataModel.id = locid;
                locList.add(dataModel);

                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return locList;
    }

    /**
     * Returns TaskRecords that carry only id, for tasks with the given CatId. Unlike the other
     * lookups, this one does not log failures.
     */
    public static ArrayList getLocIdsByCatId(long catId) {
        Cursor cursor = null;
        ArrayList locList = new ArrayList();
        try {
            String query = "Select LocID FROM LocAwareTbl where CatId =" + catId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[0]);
            while (cursor.moveToNext()) {

                TaskRecord dataModel = new TaskRecord();
                dataModel.id = Integer.parseInt(cursor.getString(0));
                locList.add(dataModel);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return locList;
        }
        return locList;
    }

    /**
     * Returns the LocIDs of tasks whose GCalSyncFlag is 0. Unlike the other id lookups, the list
     * holds Long values, not TaskRecord objects, so callers must cast elements to Long.
     */
    public static ArrayList getLocIdsNotSynced() {
        ArrayList locIdsNotSyncedList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            String locationIdsQuery = "Select LocID FROM LocAwareTbl where GCalSyncFlag = 0";
            cursor = LocationDatabase.rawQuery(locationIdsQuery, new String[0]);
            while (cursor.moveToNext()) {
                // The id is parsed as an int and then widened. An id outside int range throws
                // NumberFormatException, and the list read so far is returned.
                long locationId = Integer.parseInt(cursor.getString(0));
                locIdsNotSyncedList.add(locationId);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return locIdsNotSyncedList;
        }
        return locIdsNotSyncedList;
    }

    /**
     * Returns TaskRecords for tasks whose EventID is 0. A null LocID becomes id 0 here instead of
     * ending the read.
     */
    public static ArrayList getLocIdsWithoutEvent() {
        ArrayList locList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            String query = "Select LocID FROM LocAwareTbl where EventID = 0";
            cursor = LocationDatabase.rawQuery(query, new String[0]);
            while (cursor.moveToNext()) {
                TaskRecord dataModel = new TaskRecord();
                if (cursor.getString(0) != null) {
                    dataModel.id = Integer.parseInt(cursor.getString(0));
                } else {
                    dataModel.id = 0;
                }
                locList.add(dataModel);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return locList;
        }
        return locList;
    }
}
