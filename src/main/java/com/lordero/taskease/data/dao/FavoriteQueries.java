/*
 * Reads and edits the favorites set kept in FavoriteListTbl, and loads the LocAwareTbl tasks
 * linked to it as TaskRecord objects. Each loader builds one SQL string that joins a task to its
 * CategoryTbl name, its MultipleCatLocs location and its SNotesTbl code. It filters by completion
 * state and, depending on the method, by task type, read status or Source, then sorts by a key
 * mapped from a caller's word. Rows are copied column by column by position, with a fixed fallback
 * for each null column and AppUtils.dateIntToString for the integer date columns. The loaders,
 * addFavorite, removeFavorite and removeFavorites call LocationDatabase.openDatabase and
 * closeDatabase themselves; isFavorite, insertFavorite and deleteFavorite do not, and
 * removeFavorites calls isFavorite inside its own open bracket.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * All members are static and the class keeps no per-instance state; statusAll is the only field,
 * and every call works through LocationDatabase's static methods.
 */
@SuppressWarnings("ALL")
public final class FavoriteQueries {
    /**
     * Compared with isCompleted in the three-argument loadActiveTasks: an exact match selects rows
     * with MarkedAsDone = 1, and any other value selects MarkedAsDone = 0. The field is static and
     * not final, so assigning it elsewhere would change that test for every caller.
     */
    private static int statusAll = 7;

    /**
     * Turns a caller's order key into a quoted SQLite identifier so that it is read as a column
     * name in ORDER BY. The key is split at each dot, every part is wrapped in double quotes, and
     * any double quote inside a part is doubled. Examples: L.Date becomes "L"."Date", and a"b
     * becomes "a""b". A null name throws NullPointerException from split, and the sorted loaders
     * call this before their try blocks.
     */
    private static String quoteOrderColumn(String name) {
        // The limit of -1 keeps trailing empty parts that split would otherwise drop, so n dots in
        // the input give n + 1 parts and n dots in the output.
        String[] parts = name.split("\\.", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // A dot goes before every part but the first, rebuilding the separators that split
            // removed.
            if (i > 0) {
                sb.append('.');
            }
            // Doubling an embedded quote is how SQL writes a literal quote inside a quoted
            // identifier, so a part cannot close the quoting early.
            sb.append('"').append(parts[i].replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }

    /**
     * Returns the favorite tasks of one task type that are not marked done, sorted by a key word.
     * The word is matched case-insensitively against Category, Month, Date, Location and Task. Any
     * other word is quoted by quoteOrderColumn and sorted with no direction, which SQLite treats
     * as ascending. A null strTaskOrder throws before the try, so that exception reaches the
     * caller. Inside the try, the catch logs, closes the cursor and the database, and taskList is
     * then returned with whatever rows were added before the failure.
     */
    public static  ArrayList<TaskRecord> loadActiveTasks(String strTaskOrder, int taskTypeId) {
        // An unknown order key is used as the ORDER BY column as given
        String strTaskOrdeBy = quoteOrderColumn(strTaskOrder);
        // Stays empty for an unknown key, so the ORDER BY clause ends with just the quoted column.
        String strAdvancedOrder = "";
        // Each known key replaces the quoted value with an unquoted name. Category and Date are
        // aliases defined in the SELECT list below, while SpecialColumn and L.TaskTypeId are table
        // columns.
        if (strTaskOrder.equalsIgnoreCase("Category")) {
            strTaskOrdeBy = "Category";
            strAdvancedOrder = "ASC";
        }else if (strTaskOrder.equalsIgnoreCase("Month")) {
            // Month and Date both sort on the Date alias, which is L.date. Month sorts ascending
            // and Date sorts descending.
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "ASC";
        }else if (strTaskOrder.equalsIgnoreCase("Date")) {
            // SQLite orders NULL before every other value, so under DESC the tasks with a NULL
            // date come last.
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Location")) {
            // Location sorts by L.SpecialColumn, highest first, and not by any address or
            // coordinate column.
            strTaskOrdeBy = "SpecialColumn";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Task")) {
            // This overload writes the qualified L.TaskTypeId, while loadActiveTasksByOrder and
            // getAllActiveTasks write the bare TaskTypeId.
            strTaskOrdeBy = "L.TaskTypeId";
            strAdvancedOrder = "ASC";
        }
        // Returned on every path, including after a caught exception, so callers get an empty list
        // rather than null when nothing matches.
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        // Declared outside the try so the catch can close a cursor that was opened before the
        // failure.
        Cursor cur = null;
        try {
            // The comma join with FavoriteListTbl plus F.LocId = L.LocId keeps only favorited
            // tasks; a LocId stored twice in FavoriteListTbl returns the task twice. The left
            // joins leave category, MultipleCatLocs and SNotesTbl values NULL when no row matches.
            // Address, Latitude and Longitude come from L when L.RowId is 0 and from M otherwise,
            // while LocationName switches on L.catId. taskTypeId is an int and enters the SQL as
            // digits. The reads below depend on these 41 positions, so inserting a select item
            // shifts every later index.
            String strQuery = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address," +
                                "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"+
                                "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, " +
                                "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, " +
                                "L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn,L.TaskTypeId," +
                    "L.OtherColumns,L.SyncStatus,L.ReadStatus, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes," +
                    "L.IsReassigned,L.SelectStatus from FavoriteListTbl F,LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join SNotesTbl S on S.SNotesId = L.SnotesId " +
                    " where F.LocId = L.LocId  and L.MarkedAsDone = 0 AND L.TaskTypeId = "+taskTypeId+" order by "+strTaskOrdeBy+" "+strAdvancedOrder;

            // Opened only after the SQL text is built; from here on, both the success path and the
            // catch end with closeDatabase.
            LocationDatabase.openDatabase();
            // The selection-argument array is empty because every value is already written into
            // strQuery.
            cur = LocationDatabase.rawQuery(strQuery, new String[] {});

            // The cursor starts before the first row, so an empty result skips the loop and the
            // method returns an empty list.
            while (cur.moveToNext()) {
                // One TaskRecord per row. Each field is read by column index from the SELECT list
                // above, with a fixed value when the column is NULL.
                TaskRecord taskData = new TaskRecord();
                // getString is called twice per column, once for the null test and once for the
                // value. Integer columns are read as text and parsed, so a value that is not
                // integer text throws NumberFormatException and jumps to the catch.
                if (cur.getString(0) != null) {
                    taskData.id = Integer.parseInt(cur.getString(0));
                }else{
                    taskData.id = 0;
                }

                // Index 1 is L.catId; it is stored in locationId.
                if (cur.getString(1) != null) {
                    taskData.locationId = Integer.parseInt(cur.getString(1));
                }else{
                    taskData.locationId = 0;
                }

                // Index 2 is L.RowId, stored in formId; the same value chose above whether address
                // and coordinates came from L or from M.
                if (cur.getString(2) != null) {
                    taskData.formId = Integer.parseInt(cur.getString(2));
                }else{
                    taskData.formId = 0;
                }

                // Index 3 is the CategoryTbl name. It is NULL when L.catId has no CategoryTbl row,
                // which the left join allows, and then becomes "None". It is stored in remarks.
                if (cur.getString(3) != null) {
                    taskData.remarks = cur.getString(3);
                }else{
                    taskData.remarks = "None";
                }

                // Index 4 is L.description, with an empty string as the fallback.
                if (cur.getString(4) != null) {
                    taskData.description = cur.getString(4);
                }else{
                    taskData.description = "";
                }

                // Index 5 is L.date, read without a null test, so the column has to hold a value
                // here. The text "0" is stored as "0" without calling the formatter. Any other
                // value must be integer text and goes through AppUtils.dateIntToString. The result
                // lands in category.
                if (!cur.getString(5).equalsIgnoreCase("0")){
                    taskData.category = AppUtils.dateIntToString(Integer.parseInt(cur.getString(5)));
                }else{
                    taskData.category = "0";
                }

                // Index 6 is the Address picked by the CASE on L.RowId; it is stored in title.
                if (cur.getString(6) != null) {
                    taskData.title= cur.getString(6);
                }else{
                    taskData.title= "";
                }

                // Latitude text is parsed as a double. When L.RowId is non-zero and no
                // MultipleCatLocs row joined, M.clatitude is NULL and latitude becomes 0.
                if (cur.getString(7) != null) {
                    taskData.latitude = Double.parseDouble(cur.getString(7));
                }else{
                    taskData.latitude = 0;
                }

                // Same rule as latitude, so a task with no resolvable location reads as 0, 0.
                if (cur.getString(8) != null) {
                    taskData.longitude = Double.parseDouble(cur.getString(8));
                }else{
                    taskData.longitude = 0;
                }

                // Index 9 is LocationName. It is NULL when the chosen source holds no name,
                // including when L.catId is non-zero but no MultipleCatLocs row joined, and then
                // becomes "No Title".
                if (cur.getString(9) != null) {
                    taskData.reference = cur.getString(9);
                }else{
                    taskData.reference = "No Title";
                }

                // Index 10 is L.markedAsDone; the WHERE clause keeps only MarkedAsDone = 0, so
                // groupId reads back as 0 for the rows this method returns.
                if (cur.getString(10) != null) {
                    taskData.groupId = Integer.parseInt(cur.getString(10));
                }else{
                    taskData.groupId = 0;
                }

                // Index 11 is L.Posted, stored in type.
                if (cur.getString(11) != null) {
                    taskData.type = Integer.parseInt(cur.getString(11));
                }else{
                    taskData.type = 0;
                }

                // Index 12 is L.ReminderDate, under the same rule as index 5: no null test, "0" is
                // kept as is, and other values are parsed and formatted. The result is stored in
                // assignee.
                if (!cur.getString(12).equalsIgnoreCase("0")){
                    taskData.assignee = AppUtils.dateIntToString(Integer.parseInt(cur.getString(12)));
                }else{
                    taskData.assignee = "0";
                }

                // DueTime and RemindTime, at indexes 13 and 14, are kept as stored text in
                // priority and dueDate, with "0" as the fallback.
                if (cur.getString(13) != null) {
                    taskData.priority = cur.getString(13);
                }else{
                    taskData.priority = "0";
                }

                if (cur.getString(14) != null) {
                    taskData.dueDate = cur.getString(14);
                }else{
                    taskData.dueDate = "0";
                }

                // Index 15 is L.Type. It is the only column whose NULL fallback is 1 instead of 0,
                // and it is stored in sequence.
                if (cur.getString(15) != null) {
                    taskData.sequence = Integer.parseInt(cur.getString(15));
                }else{
                    taskData.sequence = 1;
                }

                // Index 16 is L.LocReminder, stored in parentId.
                if (cur.getString(16) != null) {
                    taskData.parentId = Integer.parseInt(cur.getString(16));
                }else{
                    taskData.parentId = 0;
                }

                // Index 17 is L.SnoozeFlag, stored in flags.
                if (cur.getString(17) != null) {
                    taskData.flags = Integer.parseInt(cur.getString(17));
                }else{
                    taskData.flags = 0;
                }

                // Index 18 is L.SnoozeDay, under the same date rule as index 5 and with no null
                // test; the result is stored in code.
                if (!cur.getString(18).equalsIgnoreCase("0")) {
                    taskData.code = AppUtils.dateIntToString(Integer.parseInt(cur.getString(18)));
                }else{
                    taskData.code = "0";
                }

                // Index 19 is L.SnoozeTime, kept as text in label.
                if (cur.getString(19) != null) {
                    taskData.label = cur.getString(19);
                }else{
                    taskData.label = "0";
                }

                if (cur.getString(20) != null) {
                    taskData.notes = cur.getString(20);
                }else{
                    taskData.notes = "";
                }

                // Index 21 is L.NotesDate, the fourth column read with the index 5 date rule and
                // without a null test.
                if (!cur.getString(21).equalsIgnoreCase("0")){
                    taskData.notesDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(21)));
                }else{
                    taskData.notesDate = "0";
                }

                if (cur.getString(22) != null) {
                    taskData.notesTime = cur.getString(22);
                }else{
                    taskData.notesTime = "0";
                }

                // Index 23 is L.Source, with an empty string as the fallback; the three-argument
                // loadActiveTasks filters on this column.
                if (cur.getString(23) != null) {
                    taskData.source = cur.getString(23);
                }else{
                    taskData.source = "";
                }

                // Indexes 24 to 27, EventID, CalendarID, GCalSyncFlag and ReminderID, are each
                // parsed as integer text, with 0 as the fallback.
                if (cur.getString(24) != null) {
                    taskData.eventId = Integer.parseInt(cur.getString(24));
                }else{
                    taskData.eventId = 0;
                }

                if (cur.getString(25) != null) {
                    taskData.calendarId = Integer.parseInt(cur.getString(25));
                }else{
                    taskData.calendarId = 0;
                }

                if (cur.getString(26) != null) {
                    taskData.gCalSyncFlag = Integer.parseInt(cur.getString(26));
                }else{
                    taskData.gCalSyncFlag = 0;
                }

                if (cur.getString(27) != null) {
                    taskData.reminderId = Integer.parseInt(cur.getString(27));
                }else{
                    taskData.reminderId = 0;
                }

                // Index 28 is L.BackendDBID, kept as text instead of being parsed, with "0" as the
                // fallback.
                if (cur.getString(28) != null) {
                    taskData.backendDbId = cur.getString(28);
                }else{
                    taskData.backendDbId ="0";
                }

                if (cur.getString(29) != null) {
                    taskData.d2sNotesUpdateFlag = Integer.parseInt(cur.getString(29));
                }else{
                    taskData.d2sNotesUpdateFlag = 0;
                }

                // Index 30 is L.CompletedDate, kept here as the stored text; the three-argument
                // loadActiveTasks formats it instead.
                if (cur.getString(30) != null) {
                    taskData.completedDate = cur.getString(30);
                }else{
                    taskData.completedDate = "0";
                }

                // Read with getInt; the getString call only serves as the null test.
                if (cur.getString(31) != null) {
                    taskData.snotesId = cur.getInt(31);
                }else{
                    taskData.snotesId = 0;
                }

                // Index 32 is L.SpecialColumn, the column that the Location key sorts on.
                if (cur.getString(32) != null) {
                    taskData.specialColumn = cur.getString(32);
                }else{
                    taskData.specialColumn = "0";
                }

                // Index 33 is L.TaskTypeId; the WHERE clause fixes it, so it matches the
                // taskTypeId argument whenever the stored value reads back as that integer.
                if (cur.getString(33) != null) {
                    taskData.taskTypeId = cur.getInt(33);
                }else{
                    taskData.taskTypeId = 0;
                }
                if (cur.getString(34) != null) {
                    taskData.otherColumns = cur.getString(34);
                }else{
                    taskData.otherColumns = "";
                }

                if (cur.getString(35) != null) {
                    taskData.syncStatus = cur.getInt(35);
                }else{
                    taskData.syncStatus = 0;
                }

                if (cur.getString(36) != null) {
                    taskData.readStatus = cur.getInt(36);
                }else{
                    taskData.readStatus = 0;
                }

                // Index 37 is the IsFavorite CASE: 0 when F.LocId is NULL or empty text, otherwise
                // 1.
                if (cur.getString(37) != null) {
                    taskData.isFavorite = cur.getInt(37);
                }else{
                    taskData.isFavorite = 0;
                }

                // Index 38 is SNotesTbl.SNotesCode. It is NULL when L.SnotesId has no SNotesTbl
                // row, and then becomes "None".
                if (cur.getString(38) != null) {
                    taskData.sNotes = cur.getString(38);
                }else{
                    taskData.sNotes = "None";
                }

                if (cur.getString(39) != null) {
                    taskData.isReassigned = cur.getInt(39);
                }else{
                    taskData.isReassigned = 0;
                }

                if (cur.getString(40) != null) {
                    taskData.selectStatus = cur.getInt(40);
                }else{
                    taskData.selectStatus = 0;
                }

                // The record is added only after all 41 columns are read, so a row that throws
                // partway is never added.
                taskList.add(taskData);
                // Stops right after the final row is added. moveToNext would return false at that
                // point anyway, so the list comes out the same.
                if (cur.isLast()) {
                    break;
                }
            }

            // The cursor is closed before the database so that no open cursor is left on it.
            if (cur != null) {
                cur.close();
            }

            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // The catch repeats the success path's cleanup: close the cursor if rawQuery had
            // returned one, then close the database.
            Log.e("Exception", e.getMessage());
            if (cur != null) {
                cur.close();
            }
            LocationDatabase.closeDatabase();

        }
        return taskList;

    }

    /**
     * Adds one favorites row for the task id lid, opening and closing the database around the
     * insert. Returns whatever insertRow returns, or 0 when an exception is caught. It does not
     * call isFavorite first, so whether a second call adds a second row depends on
     * FavoriteListTbl's own constraints.
     */
    public static long addFavorite(int lid) {
        long id = 0;
        try {
            ContentValues vals = new ContentValues();
            // SQLite column names are case-insensitive, so this LocID key is the same column that
            // the loaders match as F.LocId.
            vals.put("LocID", lid);
            LocationDatabase.openDatabase();
            id = LocationDatabase.insertRow("FavoriteListTbl", vals);
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // Closing here as well as on the success path keeps one closeDatabase for the
            // openDatabase above, whichever way the insert ends.
            LocationDatabase.closeDatabase();
        }
        return id;
    }

    /**
     * Deletes every favorites row whose LocID equals lid and returns deleteRows's result. There is
     * no try block, so an exception from openDatabase or deleteRows reaches the caller. lid is a
     * long and enters the WHERE text as digits.
     */
    public static boolean removeFavorite(long lid) {
        LocationDatabase.openDatabase();
        boolean b = LocationDatabase.deleteRows("FavoriteListTbl", "LocID="
                + lid, null);
        LocationDatabase.closeDatabase();
        return b;
    }

    /**
     * Uses the same filter, key words and row mapping as the two-argument loadActiveTasks. The
     * Task key sorts on the bare TaskTypeId instead of L.TaskTypeId. A null strTaskOrder likewise
     * throws before the try.
     */
    public static ArrayList<TaskRecord> loadActiveTasksByOrder(String strTaskOrder, int taskTypeId) {

        // An unknown order key is used as the ORDER BY column as given
        String strTaskOrdeBy = quoteOrderColumn(strTaskOrder);
        // Empty for unknown keys, whose quoted column is then sorted in SQLite's default ascending
        // order.
        String strAdvancedOrder = "";

        // equalsIgnoreCase means "date" and "DATE" both select Date DESC. A key such as "L.Date"
        // matches none of these branches and is sorted as "L"."Date" with no direction.
        if (strTaskOrder.equalsIgnoreCase("Category")) {
            strTaskOrdeBy = "Category";
            strAdvancedOrder = "ASC";

        }else if (strTaskOrder.equalsIgnoreCase("Month")) {
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "ASC";

        }else if (strTaskOrder.equalsIgnoreCase("Date")) {
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Location")) {
            // SpecialColumn is the same L column read back at index 32.
            strTaskOrdeBy = "SpecialColumn";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Task")) {
            // The WHERE clause already fixes L.TaskTypeId to taskTypeId, so every row has the same
            // value under this key and the key decides no order between rows.
            strTaskOrdeBy = "TaskTypeId";
            strAdvancedOrder = "ASC";
        }

        // Starts empty and is returned as is when the query fails before the first row.
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The same SELECT and joins as loadActiveTasks, written on one line, so positions 0 to
            // 40 and the reads below match that method one for one.
            String strQuery = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,S.SNotesCode AS sNotes,L.IsReassigned,L.SelectStatus from FavoriteListTbl F,LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join SNotesTbl S on S.SNotesId = L.SnotesId  where F.LocId = L.LocId and L.MarkedAsDone = 0 AND L.TaskTypeId = "+taskTypeId+" order by "+strTaskOrdeBy+" "+strAdvancedOrder;


            // Opened after the string is built, so a failure while building the order key leaves
            // the database untouched.
            LocationDatabase.openDatabase();
            cur = LocationDatabase.rawQuery(strQuery, new String[] {});

            // An empty result skips the loop, and the empty list is returned.
            while (cur.moveToNext()) {
                TaskRecord taskData = new TaskRecord();
                // L.LocId, the task's key in LocAwareTbl and the value matched against
                // FavoriteListTbl, is stored as id.
                if (cur.getString(0) != null) {
                    taskData.id = Integer.parseInt(cur.getString(0));
                }else{
                    taskData.id = 0;
                }

                if (cur.getString(1) != null) {
                    taskData.locationId = Integer.parseInt(cur.getString(1));
                }else{
                    taskData.locationId = 0;
                }

                if (cur.getString(2) != null) {
                    taskData.formId = Integer.parseInt(cur.getString(2));
                }else{
                    taskData.formId = 0;
                }

                // As in loadActiveTasks, "None" marks a task whose catId has no CategoryTbl name.
                if (cur.getString(3) != null) {
                    taskData.remarks = cur.getString(3);
                }else{
                    taskData.remarks = "None";
                }

                if (cur.getString(4) != null) {
                    taskData.description = cur.getString(4);
                }else{
                    taskData.description = "";
                }

                // Trace: if Date reads "0", category becomes "0" and dateIntToString is not
                // called; if it reads any other integer text, that int is parsed and passed to
                // AppUtils.dateIntToString. Text that is not an integer throws and ends the read
                // in the catch.
                if (!cur.getString(5).equalsIgnoreCase("0")){
                    taskData.category = AppUtils.dateIntToString(Integer.parseInt(cur.getString(5)));
                }else{
                    taskData.category = "0";
                }

                if (cur.getString(6) != null) {
                    taskData.title= cur.getString(6);
                }else{
                    taskData.title= "";
                }

                // Double.parseDouble accepts both the text SQLite returns for a REAL, such as
                // "12.5", and plain integer text such as "12".
                if (cur.getString(7) != null) {
                    taskData.latitude = Double.parseDouble(cur.getString(7));
                }else{
                    taskData.latitude = 0;
                }

                if (cur.getString(8) != null) {
                    taskData.longitude = Double.parseDouble(cur.getString(8));
                }else{
                    taskData.longitude = 0;
                }

                // The "No Title" fallback applies only to index 9, LocationName, not to
                // description or Address.
                if (cur.getString(9) != null) {
                    taskData.reference = cur.getString(9);
                }else{
                    taskData.reference = "No Title";
                }

                if (cur.getString(10) != null) {
                    taskData.groupId = Integer.parseInt(cur.getString(10));
                }else{
                    taskData.groupId = 0;
                }

                if (cur.getString(11) != null) {
                    taskData.type = Integer.parseInt(cur.getString(11));
                }else{
                    taskData.type = 0;
                }

                // Same date rule as index 5: ReminderDate must be non-null, "0" is kept, and other
                // values are formatted.
                if (!cur.getString(12).equalsIgnoreCase("0")){
                    taskData.assignee = AppUtils.dateIntToString(Integer.parseInt(cur.getString(12)));
                }else{
                    taskData.assignee = "0";
                }

                if (cur.getString(13) != null) {
                    taskData.priority = cur.getString(13);
                }else{
                    taskData.priority = "0";
                }

                if (cur.getString(14) != null) {
                    taskData.dueDate = cur.getString(14);
                }else{
                    taskData.dueDate = "0";
                }

                // A NULL Type yields sequence 1, unlike the 0 fallbacks used for the other integer
                // columns.
                if (cur.getString(15) != null) {
                    taskData.sequence = Integer.parseInt(cur.getString(15));
                }else{
                    taskData.sequence = 1;
                }

                if (cur.getString(16) != null) {
                    taskData.parentId = Integer.parseInt(cur.getString(16));
                }else{
                    taskData.parentId = 0;
                }

                if (cur.getString(17) != null) {
                    taskData.flags = Integer.parseInt(cur.getString(17));
                }else{
                    taskData.flags = 0;
                }

                // SnoozeDay follows the index 5 date rule and is stored in code.
                if (!cur.getString(18).equalsIgnoreCase("0")) {
                    taskData.code = AppUtils.dateIntToString(Integer.parseInt(cur.getString(18)));
                }else{
                    taskData.code = "0";
                }

                if (cur.getString(19) != null) {
                    taskData.label = cur.getString(19);
                }else{
                    taskData.label = "0";
                }

                if (cur.getString(20) != null) {
                    taskData.notes = cur.getString(20);
                }else{
                    taskData.notes = "";
                }

                // NotesDate follows the same rule; this loader has no ifnull around it, so a NULL
                // here throws and ends the read in the catch.
                if (!cur.getString(21).equalsIgnoreCase("0")){
                    taskData.notesDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(21)));
                }else{
                    taskData.notesDate = "0";
                }

                if (cur.getString(22) != null) {
                    taskData.notesTime = cur.getString(22);
                }else{
                    taskData.notesTime = "0";
                }

                if (cur.getString(23) != null) {
                    taskData.source = cur.getString(23);
                }else{
                    taskData.source = "";
                }

                if (cur.getString(24) != null) {
                    taskData.eventId = Integer.parseInt(cur.getString(24));
                }else{
                    taskData.eventId = 0;
                }

                if (cur.getString(25) != null) {
                    taskData.calendarId = Integer.parseInt(cur.getString(25));
                }else{
                    taskData.calendarId = 0;
                }

                if (cur.getString(26) != null) {
                    taskData.gCalSyncFlag = Integer.parseInt(cur.getString(26));
                }else{
                    taskData.gCalSyncFlag = 0;
                }

                if (cur.getString(27) != null) {
                    taskData.reminderId = Integer.parseInt(cur.getString(27));
                }else{
                    taskData.reminderId = 0;
                }

                // BackendDBID stays text, so whatever the column holds, numeric or not, is copied
                // unchanged.
                if (cur.getString(28) != null) {
                    taskData.backendDbId = cur.getString(28);
                }else{
                    taskData.backendDbId ="0";
                }

                if (cur.getString(29) != null) {
                    taskData.d2sNotesUpdateFlag = Integer.parseInt(cur.getString(29));
                }else{
                    taskData.d2sNotesUpdateFlag = 0;
                }

                // CompletedDate is copied as stored text here.
                if (cur.getString(30) != null) {
                    taskData.completedDate = cur.getString(30);
                }else{
                    taskData.completedDate = "0";
                }

                // getInt reads SnotesId directly; only the null test goes through getString.
                if (cur.getString(31) != null) {
                    taskData.snotesId = cur.getInt(31);
                }else{
                    taskData.snotesId = 0;
                }

                if (cur.getString(32) != null) {
                    taskData.specialColumn = cur.getString(32);
                }else{
                    taskData.specialColumn = "0";
                }

                // Index 33 is TaskTypeId in this query, the same position as in loadActiveTasks.
                if (cur.getString(33) != null) {
                    taskData.taskTypeId = cur.getInt(33);
                }else{
                    taskData.taskTypeId = 0;
                }
                if (cur.getString(34) != null) {
                    taskData.otherColumns = cur.getString(34);
                }else{
                    taskData.otherColumns = "";
                }

                if (cur.getString(35) != null) {
                    taskData.syncStatus = cur.getInt(35);
                }else{
                    taskData.syncStatus = 0;
                }

                if (cur.getString(36) != null) {
                    taskData.readStatus = cur.getInt(36);
                }else{
                    taskData.readStatus = 0;
                }

                // IsFavorite at index 37 comes from the CASE on F.LocId in the SELECT list.
                if (cur.getString(37) != null) {
                    taskData.isFavorite = cur.getInt(37);
                }else{
                    taskData.isFavorite = 0;
                }

                if (cur.getString(38) != null) {
                    taskData.sNotes = cur.getString(38);
                }else{
                    taskData.sNotes = "None";
                }

                if (cur.getString(39) != null) {
                    taskData.isReassigned = cur.getInt(39);
                }else{
                    taskData.isReassigned = 0;
                }

                if (cur.getString(40) != null) {
                    taskData.selectStatus = cur.getInt(40);
                }else{
                    taskData.selectStatus = 0;
                }

                // Each finished record is appended before the isLast check, so the last row is
                // included.
                taskList.add(taskData);
                if (cur.isLast()) {
                    break;
                }
            }

            // Closing the cursor first, then the database, follows the same order as the other
            // loaders.
            if (cur != null) {
                cur.close();
            }

            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Logs, then releases the cursor and the database, and falls through to return the
            // rows added so far.
            Log.e("Exception", e.getMessage());
            if (cur != null) {
                cur.close();
            }
            LocationDatabase.closeDatabase();

        }
        return taskList;

    }

    /**
     * Returns the favorite, not-done tasks of one task type whose ReadStatus equals readStatus,
     * always sorted by Date ascending. Both arguments are ints and enter the SQL as digits. Row
     * mapping, fallbacks and cleanup are the same as in loadActiveTasks. Because no order key is
     * taken, nothing before the try can throw for a null argument.
     */
    public static ArrayList<TaskRecord> getTasksByReadStatus(int readStatus, int taskTypeId) {

        ArrayList<TaskRecord> taskList = new ArrayList<>();
        Cursor cur = null;
        try {
            // Differs from the loadActiveTasks query only in the added L.ReadStatus condition and
            // the fixed order by Date ASC; under ASC, SQLite places tasks with a NULL date first.
            String strQuery = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,S.SNotesCode AS sNotes,L.IsReassigned,L.SelectStatus from FavoriteListTbl F,LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join SNotesTbl S on S.SNotesId = L.SnotesId  where F.LocId = L.LocId and L.MarkedAsDone = 0 AND L.TaskTypeId = "+taskTypeId+" AND L.ReadStatus = "+readStatus+" order by Date ASC";

            // The database is opened only after strQuery is complete.
            LocationDatabase.openDatabase();
            cur = LocationDatabase.rawQuery(strQuery, new String[] {});

            // Rows arrive in Date order, and taskList keeps that order because each record is
            // appended in turn.
            while (cur.moveToNext()) {
                TaskRecord taskData = new TaskRecord();
                if (cur.getString(0) != null) {
                    taskData.id = Integer.parseInt(cur.getString(0));
                }else{
                    taskData.id = 0;
                }

                if (cur.getString(1) != null) {
                    taskData.locationId = Integer.parseInt(cur.getString(1));
                }else{
                    taskData.locationId = 0;
                }

                if (cur.getString(2) != null) {
                    taskData.formId = Integer.parseInt(cur.getString(2));
                }else{
                    taskData.formId = 0;
                }

                if (cur.getString(3) != null) {
                    taskData.remarks = cur.getString(3);
                }else{
                    taskData.remarks = "None";
                }

                if (cur.getString(4) != null) {
                    taskData.description = cur.getString(4);
                }else{
                    taskData.description = "";
                }

                // The index 5 date rule applies here too: the date must be non-null, and "0"
                // bypasses the formatter.
                if (!cur.getString(5).equalsIgnoreCase("0")){
                    taskData.category = AppUtils.dateIntToString(Integer.parseInt(cur.getString(5)));
                }else{
                    taskData.category = "0";
                }

                if (cur.getString(6) != null) {
                    taskData.title= cur.getString(6);
                }else{
                    taskData.title= "";
                }

                // Parsing coordinates from text means a value stored as non-numeric text throws
                // NumberFormatException and stops the loop.
                if (cur.getString(7) != null) {
                    taskData.latitude = Double.parseDouble(cur.getString(7));
                }else{
                    taskData.latitude = 0;
                }

                if (cur.getString(8) != null) {
                    taskData.longitude = Double.parseDouble(cur.getString(8));
                }else{
                    taskData.longitude = 0;
                }

                if (cur.getString(9) != null) {
                    taskData.reference = cur.getString(9);
                }else{
                    taskData.reference = "No Title";
                }

                if (cur.getString(10) != null) {
                    taskData.groupId = Integer.parseInt(cur.getString(10));
                }else{
                    taskData.groupId = 0;
                }

                if (cur.getString(11) != null) {
                    taskData.type = Integer.parseInt(cur.getString(11));
                }else{
                    taskData.type = 0;
                }

                if (!cur.getString(12).equalsIgnoreCase("0")){
                    taskData.assignee = AppUtils.dateIntToString(Integer.parseInt(cur.getString(12)));
                }else{
                    taskData.assignee = "0";
                }

                if (cur.getString(13) != null) {
                    taskData.priority = cur.getString(13);
                }else{
                    taskData.priority = "0";
                }

                if (cur.getString(14) != null) {
                    taskData.dueDate = cur.getString(14);
                }else{
                    taskData.dueDate = "0";
                }

                // Type falls back to 1 when NULL, as in the other loaders.
                if (cur.getString(15) != null) {
                    taskData.sequence = Integer.parseInt(cur.getString(15));
                }else{
                    taskData.sequence = 1;
                }

                if (cur.getString(16) != null) {
                    taskData.parentId = Integer.parseInt(cur.getString(16));
                }else{
                    taskData.parentId = 0;
                }

                if (cur.getString(17) != null) {
                    taskData.flags = Integer.parseInt(cur.getString(17));
                }else{
                    taskData.flags = 0;
                }

                if (!cur.getString(18).equalsIgnoreCase("0")) {
                    taskData.code = AppUtils.dateIntToString(Integer.parseInt(cur.getString(18)));
                }else{
                    taskData.code = "0";
                }

                if (cur.getString(19) != null) {
                    taskData.label = cur.getString(19);
                }else{
                    taskData.label = "0";
                }

                if (cur.getString(20) != null) {
                    taskData.notes = cur.getString(20);
                }else{
                    taskData.notes = "";
                }

                if (!cur.getString(21).equalsIgnoreCase("0")){
                    taskData.notesDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(21)));
                }else{
                    taskData.notesDate = "0";
                }

                if (cur.getString(22) != null) {
                    taskData.notesTime = cur.getString(22);
                }else{
                    taskData.notesTime = "0";
                }

                if (cur.getString(23) != null) {
                    taskData.source = cur.getString(23);
                }else{
                    taskData.source = "";
                }

                if (cur.getString(24) != null) {
                    taskData.eventId = Integer.parseInt(cur.getString(24));
                }else{
                    taskData.eventId = 0;
                }

                if (cur.getString(25) != null) {
                    taskData.calendarId = Integer.parseInt(cur.getString(25));
                }else{
                    taskData.calendarId = 0;
                }

                if (cur.getString(26) != null) {
                    taskData.gCalSyncFlag = Integer.parseInt(cur.getString(26));
                }else{
                    taskData.gCalSyncFlag = 0;
                }

                if (cur.getString(27) != null) {
                    taskData.reminderId = Integer.parseInt(cur.getString(27));
                }else{
                    taskData.reminderId = 0;
                }

                if (cur.getString(28) != null) {
                    taskData.backendDbId = cur.getString(28);
                }else{
                    taskData.backendDbId ="0";
                }

                if (cur.getString(29) != null) {
                    taskData.d2sNotesUpdateFlag = Integer.parseInt(cur.getString(29));
                }else{
                    taskData.d2sNotesUpdateFlag = 0;
                }

                if (cur.getString(30) != null) {
                    taskData.completedDate = cur.getString(30);
                }else{
                    taskData.completedDate = "0";
                }

                // SnotesId read with getInt, same as the other loaders.
                if (cur.getString(31) != null) {
                    taskData.snotesId = cur.getInt(31);
                }else{
                    taskData.snotesId = 0;
                }

                if (cur.getString(32) != null) {
                    taskData.specialColumn = cur.getString(32);
                }else{
                    taskData.specialColumn = "0";
                }

                if (cur.getString(33) != null) {
                    taskData.taskTypeId = cur.getInt(33);
                }else{
                    taskData.taskTypeId = 0;
                }
                if (cur.getString(34) != null) {
                    taskData.otherColumns = cur.getString(34);
                }else{
                    taskData.otherColumns = "";
                }

                if (cur.getString(35) != null) {
                    taskData.syncStatus = cur.getInt(35);
                }else{
                    taskData.syncStatus = 0;
                }

                // With the ReadStatus filter in the WHERE clause, this reads back the readStatus
                // that was passed in.
                if (cur.getString(36) != null) {
                    taskData.readStatus = cur.getInt(36);
                }else{
                    taskData.readStatus = 0;
                }

                // IsFavorite is read from index 37, matching this SELECT's order.
                if (cur.getString(37) != null) {
                    taskData.isFavorite = cur.getInt(37);
                }else{
                    taskData.isFavorite = 0;
                }

                if (cur.getString(38) != null) {
                    taskData.sNotes = cur.getString(38);
                }else{
                    taskData.sNotes = "None";
                }

                if (cur.getString(39) != null) {
                    taskData.isReassigned = cur.getInt(39);
                }else{
                    taskData.isReassigned = 0;
                }

                if (cur.getString(40) != null) {
                    taskData.selectStatus = cur.getInt(40);
                }else{
                    taskData.selectStatus = 0;
                }

                // Appended in cursor order, which is Date ascending here.
                taskList.add(taskData);
                if (cur.isLast()) {
                    break;
                }
            }

            // Cursor closed before closeDatabase, as in the other loaders.
            if (cur != null) {
                cur.close();
            }

            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Logs and releases the cursor and database; the method then returns what was read
            // before the failure.
            Log.e("Exception", e.getMessage());
            if (cur != null) {
                cur.close();
            }
            LocationDatabase.closeDatabase();

        }
        return taskList;

    }
    /**
     * Like loadActiveTasksByOrder, but the query has no task-type condition, so it returns the
     * favorite, not-done tasks of every type. The same five key words are mapped, and a null
     * strTaskOrder throws before the try.
     */
    public static ArrayList<TaskRecord> getAllActiveTasks(String strTaskOrder) {

        // An unknown order key is used as the ORDER BY column as given
        String strTaskOrdeBy = quoteOrderColumn(strTaskOrder);
        // Empty for unknown keys, leaving SQLite's default ascending order.
        String strAdvancedOrder = "";

        if (strTaskOrder.equalsIgnoreCase("Category")) {
            strTaskOrdeBy = "Category";
            strAdvancedOrder = "ASC";

        }else if (strTaskOrder.equalsIgnoreCase("Month")) {
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "ASC";

        }else if (strTaskOrder.equalsIgnoreCase("Date")) {
            strTaskOrdeBy = "Date";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Location")) {
            strTaskOrdeBy = "SpecialColumn";
            strAdvancedOrder = "DESC";
        }else if (strTaskOrder.equalsIgnoreCase("Task")) {
            // Here the Task key groups rows by type in ascending order, because TaskTypeId varies
            // across the rows this query returns.
            strTaskOrdeBy = "TaskTypeId";
            strAdvancedOrder = "ASC";
        }

        ArrayList<TaskRecord> taskList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The same SELECT as the other sorted loaders, but the WHERE clause only requires a
            // favorites match and MarkedAsDone = 0.
            String strQuery = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,S.SNotesCode AS sNotes,L.IsReassigned,L.SelectStatus from FavoriteListTbl F,LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join SNotesTbl S on S.SNotesId = L.SnotesId  where F.LocId = L.LocId and L.MarkedAsDone = 0 order by "+strTaskOrdeBy+" "+strAdvancedOrder;

            // Opened after the SQL text is built, then closed on both the success and catch paths
            // below.
            LocationDatabase.openDatabase();
            cur = LocationDatabase.rawQuery(strQuery, new String[] {});

            // No rows means no iterations and an empty result.
            while (cur.moveToNext()) {
                TaskRecord taskData = new TaskRecord();
                if (cur.getString(0) != null) {
                    taskData.id = Integer.parseInt(cur.getString(0));
                }else{
                    taskData.id = 0;
                }

                if (cur.getString(1) != null) {
                    taskData.locationId = Integer.parseInt(cur.getString(1));
                }else{
                    taskData.locationId = 0;
                }

                if (cur.getString(2) != null) {
                    taskData.formId = Integer.parseInt(cur.getString(2));
                }else{
                    taskData.formId = 0;
                }

                if (cur.getString(3) != null) {
                    taskData.remarks = cur.getString(3);
                }else{
                    taskData.remarks = "None";
                }

                if (cur.getString(4) != null) {
                    taskData.description = cur.getString(4);
                }else{
                    taskData.description = "";
                }

                // Date keeps the index 5 rule: a non-null value is required, and "0" is stored
                // without formatting.
                if (!cur.getString(5).equalsIgnoreCase("0")){
                    taskData.category = AppUtils.dateIntToString(Integer.parseInt(cur.getString(5)));
                }else{
                    taskData.category = "0";
                }

                if (cur.getString(6) != null) {
                    taskData.title= cur.getString(6);
                }else{
                    taskData.title= "";
                }

                // A NULL latitude, for example a non-zero RowId with no MultipleCatLocs row,
                // becomes 0.
                if (cur.getString(7) != null) {
                    taskData.latitude = Double.parseDouble(cur.getString(7));
                }else{
                    taskData.latitude = 0;
                }

                if (cur.getString(8) != null) {
                    taskData.longitude = Double.parseDouble(cur.getString(8));
                }else{
                    taskData.longitude = 0;
                }

                if (cur.getString(9) != null) {
                    taskData.reference = cur.getString(9);
                }else{
                    taskData.reference = "No Title";
                }

                if (cur.getString(10) != null) {
                    taskData.groupId = Integer.parseInt(cur.getString(10));
                }else{
                    taskData.groupId = 0;
                }

                if (cur.getString(11) != null) {
                    taskData.type = Integer.parseInt(cur.getString(11));
                }else{
                    taskData.type = 0;
                }

                // ReminderDate is formatted unless it reads "0".
                if (!cur.getString(12).equalsIgnoreCase("0")){
                    taskData.assignee = AppUtils.dateIntToString(Integer.parseInt(cur.getString(12)));
                }else{
                    taskData.assignee = "0";
                }

                if (cur.getString(13) != null) {
                    taskData.priority = cur.getString(13);
                }else{
                    taskData.priority = "0";
                }

                if (cur.getString(14) != null) {
                    taskData.dueDate = cur.getString(14);
                }else{
                    taskData.dueDate = "0";
                }

                if (cur.getString(15) != null) {
                    taskData.sequence = Integer.parseInt(cur.getString(15));
                }else{
                    taskData.sequence = 1;
                }

                if (cur.getString(16) != null) {
                    taskData.parentId = Integer.parseInt(cur.getString(16));
                }else{
                    taskData.parentId = 0;
                }

                if (cur.getString(17) != null) {
                    taskData.flags = Integer.parseInt(cur.getString(17));
                }else{
                    taskData.flags = 0;
                }

                if (!cur.getString(18).equalsIgnoreCase("0")) {
                    taskData.code = AppUtils.dateIntToString(Integer.parseInt(cur.getString(18)));
                }else{
                    taskData.code = "0";
                }

                if (cur.getString(19) != null) {
                    taskData.label = cur.getString(19);
                }else{
                    taskData.label = "0";
                }

                if (cur.getString(20) != null) {
                    taskData.notes = cur.getString(20);
                }else{
                    taskData.notes = "";
                }

                if (!cur.getString(21).equalsIgnoreCase("0")){
                    taskData.notesDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(21)));
                }else{
                    taskData.notesDate = "0";
                }

                if (cur.getString(22) != null) {
                    taskData.notesTime = cur.getString(22);
                }else{
                    taskData.notesTime = "0";
                }

                if (cur.getString(23) != null) {
                    taskData.source = cur.getString(23);
                }else{
                    taskData.source = "";
                }

                if (cur.getString(24) != null) {
                    taskData.eventId = Integer.parseInt(cur.getString(24));
                }else{
                    taskData.eventId = 0;
                }

                if (cur.getString(25) != null) {
                    taskData.calendarId = Integer.parseInt(cur.getString(25));
                }else{
                    taskData.calendarId = 0;
                }

                if (cur.getString(26) != null) {
                    taskData.gCalSyncFlag = Integer.parseInt(cur.getString(26));
                }else{
                    taskData.gCalSyncFlag = 0;
                }

                if (cur.getString(27) != null) {
                    taskData.reminderId = Integer.parseInt(cur.getString(27));
                }else{
                    taskData.reminderId = 0;
                }

                // BackendDBID is copied as text.
                if (cur.getString(28) != null) {
                    taskData.backendDbId = cur.getString(28);
                }else{
                    taskData.backendDbId ="0";
                }

                if (cur.getString(29) != null) {
                    taskData.d2sNotesUpdateFlag = Integer.parseInt(cur.getString(29));
                }else{
                    taskData.d2sNotesUpdateFlag = 0;
                }

                if (cur.getString(30) != null) {
                    taskData.completedDate = cur.getString(30);
                }else{
                    taskData.completedDate = "0";
                }

                if (cur.getString(31) != null) {
                    taskData.snotesId = cur.getInt(31);
                }else{
                    taskData.snotesId = 0;
                }

                if (cur.getString(32) != null) {
                    taskData.specialColumn = cur.getString(32);
                }else{
                    taskData.specialColumn = "0";
                }

                // Unlike the other loaders, taskTypeId can differ from row to row here, because no
                // WHERE condition fixes it.
                if (cur.getString(33) != null) {
                    taskData.taskTypeId = cur.getInt(33);
                }else{
                    taskData.taskTypeId = 0;
                }
                if (cur.getString(34) != null) {
                    taskData.otherColumns = cur.getString(34);
                }else{
                    taskData.otherColumns = "";
                }

                if (cur.getString(35) != null) {
                    taskData.syncStatus = cur.getInt(35);
                }else{
                    taskData.syncStatus = 0;
                }

                if (cur.getString(36) != null) {
                    taskData.readStatus = cur.getInt(36);
                }else{
                    taskData.readStatus = 0;
                }

                if (cur.getString(37) != null) {
                    taskData.isFavorite = cur.getInt(37);
                }else{
                    taskData.isFavorite = 0;
                }

                if (cur.getString(38) != null) {
                    taskData.sNotes = cur.getString(38);
                }else{
                    taskData.sNotes = "None";
                }

                if (cur.getString(39) != null) {
                    taskData.isReassigned = cur.getInt(39);
                }else{
                    taskData.isReassigned = 0;
                }

                if (cur.getString(40) != null) {
                    taskData.selectStatus = cur.getInt(40);
                }else{
                    taskData.selectStatus = 0;
                }

                // Appended in the order the key word chose.
                taskList.add(taskData);
                if (cur.isLast()) {
                    break;
                }
            }

            // Cursor closed before the database.
            if (cur != null) {
                cur.close();
            }

            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Same cleanup as the success path, after logging.
            Log.e("Exception", e.getMessage());
            if (cur != null) {
                cur.close();
            }
            LocationDatabase.closeDatabase();

        }
        return taskList;

    }

    /**
     * Deletes the favorites row for each IdPair id that isFavorite reports as present, all inside
     * one open and close. Each id has its own try, so a failure on one id is logged and the loop
     * continues with the next. An empty list opens and closes the database and deletes nothing. An
     * id repeated in the list is deleted at its first occurrence and skipped after that, because
     * isFavorite no longer finds it.
     */
    public static void removeFavorites(ArrayList<IdPair> arrFavoriteIds) {
        LocationDatabase.openDatabase();
        for (int i = 0; i < arrFavoriteIds.size(); i++) {
            try {

                // isFavorite runs its query inside the open bracket set up above and does not open
                // the database itself.
                if(isFavorite(arrFavoriteIds.get(i).id)){
                    // Deletes every row with this LocID, so an id stored more than once is removed
                    // entirely in one call.
                    LocationDatabase.deleteRows("FavoriteListTbl", "LocID=" + arrFavoriteIds.get(i).id, null);
                }
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
        }
        // Reached after the loop, since each iteration catches its own exceptions.
        LocationDatabase.closeDatabase();
    }

    /**
     * Returns true when at least one FavoriteListTbl row has LocID equal to Id. It neither opens
     * nor closes the database, so it runs inside a bracket the caller has opened, as
     * removeFavorites does. The cursor is closed on each branch, and after a caught exception the
     * result stays false.
     */
    public static boolean isFavorite(int Id)
    {
        boolean isFavorite = false;
        Cursor cur = null;
        try {
            // Id is an int, so it enters the SQL as digits.
            String Query = "Select LocID FROM FavoriteListTbl where LocID ="+Id;
            cur = LocationDatabase.rawQuery(Query,new String[]{});

            // getCount counts matching rows, so one stored row or several give the same true
            // result.
            if(cur.getCount() != 0){
                if (cur != null) {
                    cur.close();
                }
                isFavorite =  true;
            } else {
                if (cur != null) {
                    cur.close();
                }
                isFavorite =  false;
            }

        } catch (Exception e) {
            if (cur != null) {
                cur.close();
            }
            Log.e("Exception", e.getMessage());
        }
        return isFavorite;
    }

    /**
     * Inserts a favorites row for Id like addFavorite, but leaves opening and closing the database
     * to the caller. Returns insertRow's value, or 0 after a caught exception.
     */
    public static long insertFavorite(int Id) {
        long id = 0;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("LocID", Id);

            id = LocationDatabase.insertRow("FavoriteListTbl", initialValues);

        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return id;
    }

    /**
     * Deletes every favorites row with LocID equal to Id, again without opening or closing the
     * database. Returns deleteRows's result; when an exception is caught, nothing is logged and
     * false is returned.
     */
    public static boolean deleteFavorite(int Id) {
        boolean deleted = false;
        try {
            deleted = LocationDatabase.deleteRows("FavoriteListTbl", "LocID=" + Id, null);
        } catch (Exception e) {
            e.getMessage();
        }
        return deleted;
    }

    /**
     * Returns favorite tasks of one task type, filtered by completion state and by whether
     * L.Source is S or SI, and sorted by Date ascending. A null strCustomReminder throws before
     * the try and reaches the caller. Its SELECT places IsFavorite and sNotes before TaskTypeId,
     * so indexes 33 to 38 are read in a different order from the other loaders. It also formats
     * CompletedDate through AppUtils.dateIntToString.
     */
    public static ArrayList<TaskRecord> loadActiveTasks(String strCustomReminder, int isCompleted, int taskTypeId) {
        // This first value is replaced in both branches below.
        String strTaskState = " L.Source not in ('S','SI')";
        // Example: "s" or "S" gives L.Source in ('S','SI'), while "X" gives not in. A row whose
        // Source is NULL fails both conditions, because IN and NOT IN yield NULL for it, so this
        // method never returns such a row.
        if(strCustomReminder.equalsIgnoreCase("S")){
            strTaskState = " L.Source in ('S','SI')";
        }else {
            strTaskState = " L.Source not in ('S','SI')";
        }

        int markedAsDone = 0;
        // Example: with statusAll at 7, an isCompleted of 7 returns rows with MarkedAsDone = 1,
        // while 0, 1 or any other value returns rows with MarkedAsDone = 0.
        if(isCompleted == statusAll){
            markedAsDone = 1;
        } else {
            markedAsDone = 0;
        }

        ArrayList<TaskRecord> taskList = new ArrayList<>();
        Cursor cur = null;
        try {
            // FavoriteListTbl is a LEFT OUTER JOIN here, but the WHERE condition F.LocId = L.LocId
            // drops rows with no favorites match, so only favorited tasks come back. ifnull(...,0)
            // around date, ReminderDate, SnoozeDay and NotesDate turns a NULL into 0, so the
            // equalsIgnoreCase("0") tests below take the "0" branch instead of reading null.
            // strTaskState is inserted after AND as SQL text.
            String strQuery = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, ifnull(L.date,0) AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude," +
                    "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, " +
                    "L.markedAsDone, L.Posted,ifnull(L.ReminderDate,0), L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, ifnull(L.SnoozeDay,0), L.SnoozeTime, L.Notes, ifnull(L.NotesDate,0), L.NotesTime, L.Source, " +
                    "L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn, " +
                    "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes,L.TaskTypeId," +
                    "L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus " +
                    "from LocAwareTbl L " +
                    "left outer join CategoryTbl C on L.catId=C.categoryId " +
                    "left outer join MultipleCatLocs M on L.RowId =M.rowId " +
                    "left outer join FavoriteListTbl F on F.LocId = L.LocId " +
                    "left outer join SNotesTbl S on S.SNotesId = L.SnotesId " +
                    " where F.LocId = L.LocId " +
                    "And L.MarkedAsDone = "+markedAsDone+" AND L.TaskTypeId = "+taskTypeId+" AND "+strTaskState+" order by Date ASC";

            // Rows are ordered by the Date alias, which is ifnull(L.date,0), so a task with a NULL
            // date sorts as 0 rather than as NULL.
            LocationDatabase.openDatabase();
            cur = LocationDatabase.rawQuery(strQuery, new String[] {});

            // An empty result returns an empty list.
            while (cur.moveToNext()) {
                TaskRecord taskData = new TaskRecord();
                if (cur.getString(0) != null) {
                    taskData.id = Integer.parseInt(cur.getString(0));
                }else{
                    taskData.id = 0;
                }

                if (cur.getString(1) != null) {
                    taskData.locationId = Integer.parseInt(cur.getString(1));
                }else{
                    taskData.locationId = 0;
                }

                if (cur.getString(2) != null) {
                    taskData.formId = Integer.parseInt(cur.getString(2));
                }else{
                    taskData.formId = 0;
                }

                if (cur.getString(3) != null) {
                    taskData.remarks = cur.getString(3);
                }else{
                    taskData.remarks = "None";
                }

                if (cur.getString(4) != null) {
                    taskData.description = cur.getString(4);
                }else{
                    taskData.description = "";
                }

                // A NULL L.date arrives here as 0 through ifnull, so category becomes "0" and the
                // formatter is not called.
                if (!cur.getString(5).equalsIgnoreCase("0")){
                    taskData.category = AppUtils.dateIntToString(Integer.parseInt(cur.getString(5)));
                }else{
                    taskData.category = "0";
                }

                if (cur.getString(6) != null) {
                    taskData.title= cur.getString(6);
                }else{
                    taskData.title= "";
                }

                if (cur.getString(7) != null) {
                    taskData.latitude = Double.parseDouble(cur.getString(7));
                }else{
                    taskData.latitude = 0;
                }

                if (cur.getString(8) != null) {
                    taskData.longitude = Double.parseDouble(cur.getString(8));
                }else{
                    taskData.longitude = 0;
                }

                if (cur.getString(9) != null) {
                    taskData.reference = cur.getString(9);
                }else{
                    taskData.reference = "No Title";
                }

                if (cur.getString(10) != null) {
                    taskData.groupId = Integer.parseInt(cur.getString(10));
                }else{
                    taskData.groupId = 0;
                }

                if (cur.getString(11) != null) {
                    taskData.type = Integer.parseInt(cur.getString(11));
                }else{
                    taskData.type = 0;
                }

                // ReminderDate is wrapped in ifnull in this query, so a NULL reaches this test as
                // "0".
                if (!cur.getString(12).equalsIgnoreCase("0")){
                    taskData.assignee = AppUtils.dateIntToString(Integer.parseInt(cur.getString(12)));
                }else{
                    taskData.assignee = "0";
                }

                if (cur.getString(13) != null) {
                    taskData.priority = cur.getString(13);
                }else{
                    taskData.priority = "0";
                }

                if (cur.getString(14) != null) {
                    taskData.dueDate = cur.getString(14);
                }else{
                    taskData.dueDate = "0";
                }

                if (cur.getString(15) != null) {
                    taskData.sequence = Integer.parseInt(cur.getString(15));
                }else{
                    taskData.sequence = 1;
                }

                if (cur.getString(16) != null) {
                    taskData.parentId = Integer.parseInt(cur.getString(16));
                }else{
                    taskData.parentId = 0;
                }

                if (cur.getString(17) != null) {
                    taskData.flags = Integer.parseInt(cur.getString(17));
                }else{
                    taskData.flags = 0;
                }

                // SnoozeDay is also wrapped in ifnull, so a NULL becomes code "0".
                if (!cur.getString(18).equalsIgnoreCase("0")) {
                    taskData.code = AppUtils.dateIntToString(Integer.parseInt(cur.getString(18)));
                }else{
                    taskData.code = "0";
                }

                if (cur.getString(19) != null) {
                    taskData.label = cur.getString(19);
                }else{
                    taskData.label = "0";
                }

                if (cur.getString(20) != null) {
                    taskData.notes = cur.getString(20);
                }else{
                    taskData.notes = "";
                }

                // NotesDate is the fourth ifnull-wrapped column; a NULL yields notesDate "0".
                if (!cur.getString(21).equalsIgnoreCase("0")){
                    taskData.notesDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(21)));
                }else{
                    taskData.notesDate = "0";
                }

                if (cur.getString(22) != null) {
                    taskData.notesTime = cur.getString(22);
                }else{
                    taskData.notesTime = "0";
                }

                // Source can only be S or SI, or only other values, depending on
                // strCustomReminder; NULL never appears because of the IN test above.
                if (cur.getString(23) != null) {
                    taskData.source = cur.getString(23);
                }else{
                    taskData.source = "";
                }

                if (cur.getString(24) != null) {
                    taskData.eventId = Integer.parseInt(cur.getString(24));
                }else{
                    taskData.eventId = 0;
                }

                if (cur.getString(25) != null) {
                    taskData.calendarId = Integer.parseInt(cur.getString(25));
                }else{
                    taskData.calendarId = 0;
                }

                if (cur.getString(26) != null) {
                    taskData.gCalSyncFlag = Integer.parseInt(cur.getString(26));
                }else{
                    taskData.gCalSyncFlag = 0;
                }

                if (cur.getString(27) != null) {
                    taskData.reminderId = Integer.parseInt(cur.getString(27));
                }else{
                    taskData.reminderId = 0;
                }

                if (cur.getString(28) != null) {
                    taskData.backendDbId = cur.getString(28);
                }else{
                    taskData.backendDbId ="0";
                }

                if (cur.getString(29) != null) {
                    taskData.d2sNotesUpdateFlag = Integer.parseInt(cur.getString(29));
                }else{
                    taskData.d2sNotesUpdateFlag = 0;
                }

                // CompletedDate has no ifnull wrapper, so a NULL still takes the "0" fallback
                // below.
                if (cur.getString(30) != null) {
                    // Unlike the other loaders, CompletedDate is parsed as an int and formatted
                    // with AppUtils.dateIntToString here. A "0" value therefore also goes through
                    // the formatter, and a non-integer value is kept as stored text.
                    try {
                        taskData.completedDate = AppUtils.dateIntToString(Integer.parseInt(cur.getString(30)));
                    } catch (NumberFormatException nfe) {
                        taskData.completedDate = cur.getString(30);
                    }
                }else{
                    taskData.completedDate = "0";
                }

                if (cur.getString(31) != null) {
                    taskData.snotesId = cur.getInt(31);
                }else{
                    taskData.snotesId = 0;
                }

                if (cur.getString(32) != null) {
                    taskData.specialColumn = cur.getString(32);
                }else{
                    taskData.specialColumn = "0";
                }

                // Index 33 is IsFavorite in this query, not TaskTypeId; these reads follow this
                // method's own SELECT order.
                if (cur.getString(33) != null) {
                    taskData.isFavorite = cur.getInt(33);
                }else{
                    taskData.isFavorite = 0;
                }

                // Index 34 is the SNotesTbl code, with "None" when no SNotesTbl row matched.
                if (cur.getString(34) != null) {
                    taskData.sNotes = cur.getString(34);
                }else{
                    taskData.sNotes = "None";
                }

                // Index 35 is L.TaskTypeId, fixed by the WHERE clause to the taskTypeId argument.
                if (cur.getString(35) != null) {
                    taskData.taskTypeId = cur.getInt(35);
                }else{
                    taskData.taskTypeId = 0;
                }
                if (cur.getString(36) != null) {
                    taskData.otherColumns = cur.getString(36);
                }else{
                    taskData.otherColumns = "";
                }

                // Indexes 37 to 40, SyncStatus, ReadStatus, IsReassigned and SelectStatus, are
                // read with getInt and fall back to 0.
                if (cur.getString(37) != null) {
                    taskData.syncStatus = cur.getInt(37);
                }else{
                    taskData.syncStatus = 0;
                }

                if (cur.getString(38) != null) {
                    taskData.readStatus = cur.getInt(38);
                }else{
                    taskData.readStatus = 0;
                }

                if (cur.getString(39) != null) {
                    taskData.isReassigned = cur.getInt(39);
                }else{
                    taskData.isReassigned = 0;
                }

                if (cur.getString(40) != null) {
                    taskData.selectStatus = cur.getInt(40);
                }else{
                    taskData.selectStatus = 0;
                }

                // Records are appended in Date order.
                taskList.add(taskData);
                if (cur.isLast()) {
                    break;
                }
            }

            // The cursor is closed before the database, as in the other loaders.
            if (cur != null) {
                cur.close();
            }

            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // Logs, then closes the cursor and database before the rows read so far are returned.
            Log.e("Exception", e.getMessage());
            if (cur != null) {
                cur.close();
            }
            LocationDatabase.closeDatabase();

        }
        return taskList;

    }
}
