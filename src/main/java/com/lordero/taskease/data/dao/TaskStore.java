/*
 * Reads and writes task rows in the local database through LocationDatabase's static open, query,
 * update and close calls, converting between table columns and TaskRecord fields. Every method
 * opens the database just before its statement and closes it afterward, so callers need no setup
 * or teardown. A single task is assembled from a joined query over LocAwareTbl and two optional
 * tables, with a default filled in for each null column. Edits go back to FileShareTaskTbl by
 * LocID, and a separate listing reads three columns from every file-share row. Date columns are
 * stored as integers through AppUtils.dateToInt and turned back into strings by
 * AppUtils.intToDate, with "0" standing for an empty date on load.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * Database operations for location-aware and file-share tasks.
 */
public final class TaskStore {

    private ArrayList taskList = new ArrayList();

    /**
     * Updates the file-share task row whose LocID matches the record.
     */
    public static boolean updateTask(TaskRecord taskRecord) {
        // Builds one ContentValues entry per FileShareTaskTbl column from the record. Each column
        // is paired with the same TaskRecord field that loadTask fills from the like-named
        // LocAwareTbl column, for example Address with title and AddrName with reference, so the
        // pairs match in both directions.
        ContentValues updateValues = new ContentValues();
        // location info
        updateValues.put("Address", taskRecord.title);
        // Latitude and longitude go in as doubles; loadTask parses them back with
        // Double.parseDouble and uses 0 when the column is null.
        updateValues.put("Latitude", taskRecord.latitude);
        updateValues.put("Longitude", taskRecord.longitude);
        updateValues.put("Description", taskRecord.description);

        // MarkedAsDone is filled from groupId, the same field that loadTask fills from the
        // markedAsDone column.
        updateValues.put("MarkedAsDone", taskRecord.groupId);// Mark As Done values

        updateValues.put("AddrName", taskRecord.reference);

        // Date-valued fields are stored as integers via AppUtils.dateToInt. On load, intToDate
        // reverses this, and a stored "0" comes back as the string "0" rather than as a converted
        // date.
        updateValues.put("Date",
                AppUtils.dateToInt(taskRecord.category));

        // DueTime and RemindTime take the raw priority and dueDate strings, with no date
        // conversion.
        updateValues.put("DueTime", taskRecord.priority);

        updateValues.put("ReminderDate",
                AppUtils.dateToInt(taskRecord.assignee));

        updateValues.put("RemindTime", taskRecord.dueDate);
        updateValues.put("TaskTypeId", taskRecord.taskTypeId);
        updateValues.put("LocReminder", taskRecord.parentId);
        updateValues.put("SnoozeFlag", taskRecord.flags);
        // SnoozeDay takes the code field through the same date conversion as Date and
        // ReminderDate.
        updateValues.put("SnoozeDay",
                AppUtils.dateToInt(taskRecord.code));
        updateValues.put("SnoozeTime", taskRecord.label);
        updateValues.put("Notes", taskRecord.notes);
        updateValues.put("NotesDate",
                AppUtils.dateToInt(taskRecord.notesDate));
        updateValues.put("NotesTime", taskRecord.notesTime);
        updateValues.put("D2SNotesUpdateFlag", taskRecord.d2sNotesUpdateFlag);
        // CompletedDate goes through dateToInt like the other dates, but on load it is passed to
        // intToDate even when the column holds 0.
        updateValues.put("CompletedDate",
                AppUtils.dateToInt(
                        taskRecord.completedDate));
        updateValues.put("SnotesId", taskRecord.snotesId);
        updateValues.put("SpecialColumn", taskRecord.specialColumn);
        updateValues.put("UserId", taskRecord.userId);
        updateValues.put("OtherColumns", taskRecord.otherColumns);
        updateValues.put("SyncStatus", taskRecord.syncStatus);
        updateValues.put("CreatedDate", taskRecord.createdDate);
        updateValues.put("ReadStatus", taskRecord.readStatus);
        updateValues.put("TaskStatus", taskRecord.taskStatus);
        updateValues.put("IsReassigned", taskRecord.isReassigned);
        updateValues.put("ItemType", taskRecord.itemType);
        updateValues.put("Filepath", taskRecord.filePath);
        // Opens the database just before the update and closes it after it; the result of
        // updateRows is kept so that it can be returned once the database is closed.
        LocationDatabase.openDatabase();
        // The WHERE clause is built by appending the record's numeric id to "LocID=", so only rows
        // carrying that id are changed.
        boolean flag = LocationDatabase.updateRows(
                "FileShareTaskTbl",
                updateValues, "LocID=" + taskRecord.id, null);
        LocationDatabase.closeDatabase();
        return flag;
    }

    /**
     * Loads the task whose LocID equals taskId into a new TaskRecord, substituting a default for
     * each null column. When the query fails or a value cannot be parsed, the exception is logged
     * and the record is returned with whatever fields were set before the failure.
     */
    public static TaskRecord loadTask(final long taskId) {

        String sql = "";
        Cursor cursor = null;
        TaskRecord taskModel = new TaskRecord();
        try {
            // Address, Latitude and Longitude come from the LocAwareTbl row itself when its RowId
            // is 0, and from the joined MultipleCatLocs row otherwise; LocationName makes the same
            // choice on catId = 0. IsFavorite is 1 when FavoriteListTbl holds a row with the same
            // LocId, and 0 when the left join finds none, because ifnull turns the null length
            // into 0.
            sql = "Select L.LocId, L.catId,L.RowId,"
                    + " L.description, L.date, "
                    + "case when L.RowId =0 then L.address"
                    + " else M.cAddress End as Address,"
                    + "case when L.RowId =0 then L.latitude"
                    + " else M.clatitude End as Latitude,"
                    + "case when L.RowId =0 then L.longitude"
                    + " else M.clongitude End as Longitude,"
                    + "case when L.catId=0 then L.AddrName else M.cAddrName"
                    + " END AS LocationName, L.markedAsDone,"
                    + " L.Posted, L.ReminderDate,"
                    + "L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag,"
                    + " L.SnoozeDay,"
                    + " L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source,"
                    + " L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID,"
                    + " L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,"
                    + "L.SpecialColumn, case when ifnull(length( F.LocId),"
                    + " 0) = 0 then 0"
                    + " else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,"
                    + "L.TaskStatus,L.IsReassigned"
                    + " from LocAwareTbl L left outer join MultipleCatLocs M "
                    + "on L.RowId =M.rowId left outer join FavoriteListTbl F on "
                    + "F.LocId = L.LocId "
                    + "where L.LocID =" + String.valueOf(taskId);
            LocationDatabase.openDatabase();
            // The 39 selected columns are read below by position, so any change to the SELECT list
            // must shift the matching getString and getInt indexes.
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            if (cursor != null) {
                // Only the first row is read. If no row matches, the cursor has no current row, so
                // the first getString throws and the catch block returns the record with its
                // starting values.
                cursor.moveToFirst();
                // Numeric columns are read as strings and parsed. A null becomes 0, while a
                // non-numeric value throws NumberFormatException and ends up in the catch block.
                if (cursor.getString(0) != null) {
                    taskModel.id = Integer.parseInt(cursor
                            .getString(0));
                } else {
                    taskModel.id = 0;
                }
                if (cursor.getString(1) != null) {
                    taskModel.locationId = Integer.parseInt(cursor
                            .getString(1));
                } else {
                    taskModel.locationId = 0;
                }
                if (cursor.getString(2) != null) {
                    taskModel.formId = Integer.parseInt(cursor
                            .getString(2));
                } else {
                    taskModel.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    taskModel.description = cursor.getString(3);
                } else {
                    taskModel.description = "";
                }
                // A date column that is null or "0" yields the string "0"; any other value is
                // parsed as an int and converted by intToDate. For example, a Date of 0 gives
                // category "0" without calling intToDate.
                if (cursor.getString(4) != null && !cursor.getString(4).equalsIgnoreCase(
                        "0"))
                    taskModel.category = AppUtils
                            .intToDate(Integer
                                    .parseInt(cursor
                                            .getString(4)));
                else
                    taskModel.category = "0";
                if (cursor.getString(5) != null) {
                    taskModel.title = cursor.getString(5);
                } else {
                    taskModel.title = "";
                }
                if (cursor.getString(6) != null) {
                    taskModel.latitude = Double.parseDouble(cursor
                            .getString(6));
                } else {
                    taskModel.latitude = 0;
                }
                if (cursor.getString(7) != null) {
                    taskModel.longitude = Double.parseDouble(cursor
                            .getString(7));
                } else {
                    taskModel.longitude = 0;
                }
                // The computed LocationName, not the raw AddrName, fills reference, and "No Title"
                // is used when it is null.
                if (cursor.getString(8) != null) {
                    taskModel.reference = cursor.getString(8);
                } else {
                    taskModel.reference = "No Title";
                }
                if (cursor.getString(9) != null) {
                    taskModel.groupId = Integer.parseInt(cursor
                            .getString(9));
                } else {
                    taskModel.groupId = 0;
                }
                // Index 10 is the Posted column, which fills type. The Type column at index 14
                // fills sequence, which defaults to 1 rather than 0.
                if (cursor.getString(10) != null) {
                    taskModel.type = Integer.parseInt(cursor
                            .getString(10));
                } else {
                    taskModel.type = 0;
                }
                if (cursor.getString(11) != null && !cursor.getString(11).equalsIgnoreCase(
                        "0"))
                    taskModel.assignee = AppUtils
                            .intToDate(Integer
                                    .parseInt(cursor
                                            .getString(11)));
                else
                    taskModel.assignee = "0";
                if (cursor.getString(12) != null) {
                    taskModel.priority = cursor.getString(12);
                } else {
                    taskModel.priority = "0";
                }
                if (cursor.getString(13) != null) {
                    taskModel.dueDate = cursor.getString(13);
                } else {
                    taskModel.dueDate = "0";
                }
                if (cursor.getString(14) != null) {
                    taskModel.sequence = Integer.parseInt(cursor
                            .getString(14));
                } else {
                    taskModel.sequence = 1;
                }
                if (cursor.getString(15) != null) {
                    taskModel.parentId = Integer.parseInt(cursor
                            .getString(15));
                } else {
                    taskModel.parentId = 0;
                }
                if (cursor.getString(16) != null) {
                    taskModel.flags = Integer.parseInt(cursor
                            .getString(16));
                } else {
                    taskModel.flags = 0;
                }
                if (cursor.getString(17) != null && !cursor.getString(17).equalsIgnoreCase(
                        "0"))
                    taskModel.code = AppUtils
                            .intToDate(Integer
                                    .parseInt(cursor
                                            .getString(17)));
                else
                    taskModel.code = "0";
                if (cursor.getString(18) != null) {
                    taskModel.label = cursor.getString(18);
                } else {
                    taskModel.label = "0";
                }
                if (cursor.getString(19) != null) {
                    taskModel.notes = cursor.getString(19);
                } else {
                    taskModel.notes = "";
                }
                if (cursor.getString(20) != null && !cursor.getString(20).equalsIgnoreCase(
                        "0"))
                    taskModel.notesDate = AppUtils
                            .intToDate(Integer
                                    .parseInt(cursor
                                            .getString(20)));
                else
                    taskModel.notesDate = "0";
                if (cursor.getString(21) != null) {
                    taskModel.notesTime = cursor.getString(21);
                } else {
                    taskModel.notesTime = "0";
                }
                if (cursor.getString(22) != null) {
                    taskModel.source = cursor.getString(22);
                } else {
                    taskModel.source = "";
                }
                if (cursor.getString(23) != null) {
                    taskModel.eventId = Integer.parseInt(cursor
                            .getString(23));
                } else {
                    taskModel.eventId = 0;
                }
                if (cursor.getString(24) != null) {
                    taskModel.calendarId = Integer.parseInt(cursor
                            .getString(24));
                } else {
                    taskModel.calendarId = 0;
                }

                if (cursor.getString(25) != null) {
                    taskModel.gCalSyncFlag = Integer.parseInt(cursor
                            .getString(25));
                } else {
                    taskModel.gCalSyncFlag = 0;
                }
                if (cursor.getString(26) != null) {
                    taskModel.reminderId = Integer.parseInt(cursor
                            .getString(26));
                } else {
                    taskModel.reminderId = 0;
                }
                if (cursor.getString(27) != null) {
                    taskModel.backendDbId = cursor.getString(27);
                } else {
                    taskModel.backendDbId = "0";
                }
                if (cursor.getString(28) != null) {
                    taskModel.d2sNotesUpdateFlag = Integer.parseInt(cursor
                            .getString(28));
                } else {
                    taskModel.d2sNotesUpdateFlag = 0;
                }
                // Unlike the other date columns, CompletedDate has no "0" check, so a stored 0 is
                // passed to intToDate.
                if (cursor.getString(29) != null) {
                    taskModel.completedDate = AppUtils
                            .intToDate(Integer
                                    .parseInt(cursor
                                            .getString(29)));
                } else {
                    taskModel.completedDate = "0";
                }
                // getString serves only as a null test here; the value itself is read with getInt.
                if (cursor.getString(30) != null) {
                    taskModel.snotesId = cursor.getInt(30);
                } else {
                    taskModel.snotesId = 0;
                }
                if (cursor.getString(31) != null) {
                    taskModel.specialColumn = cursor.getString(31);
                } else {
                    taskModel.specialColumn = "0";
                }
                if (cursor.getString(32) != null) {
                    taskModel.isFavorite = cursor.getInt(32);
                } else {
                    taskModel.isFavorite = 0;
                }
                if (cursor.getString(33) != null) {
                    taskModel.taskTypeId = cursor.getInt(33);
                } else {
                    taskModel.taskTypeId = 0;
                }
                if (cursor.getString(34) != null) {
                    taskModel.otherColumns = cursor.getString(34);
                } else {
                    taskModel.otherColumns = "";
                }
                if (cursor.getString(35) != null) {
                    taskModel.syncStatus = cursor.getInt(35);
                } else {
                    taskModel.syncStatus = 0;
                }

                if (cursor.getString(36) != null) {
                    taskModel.readStatus = cursor.getInt(36);
                } else {
                    taskModel.readStatus = 0;
                }
                // A null TaskStatus becomes "Open", the only string default besides "", "0" and
                // "No Title".
                if (cursor.getString(37) != null) {
                    taskModel.taskStatus = cursor.getString(37);
                } else {
                    taskModel.taskStatus = "Open";
                }
                if (cursor.getString(38) != null) {
                    taskModel.isReassigned = cursor.getInt(38);
                } else {
                    taskModel.isReassigned = 0;
                }
            }

            // The cursor and the database are closed on both the normal path and the exception
            // path, each in its own branch.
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
        return taskModel;
    }

    /**
     * Returns a new list with one TaskRecord per FileShareTaskTbl row, holding only the
     * description, file path and item type. The list is empty when the table has no rows, and it
     * holds the rows read so far if an exception interrupts the loop.
     */
    public static ArrayList loadFileShareTasks() {
        ArrayList taskList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            // UPPER makes the ItemType ordering case-insensitive, so "doc" and "DOC" sort together
            // ahead of "pdf".
            String sql = "SELECT Description, Filepath, ItemType FROM FileShareTaskTbl " +
                    " ORDER BY UPPER(ItemType) ASC";
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            // Prints the query text to standard output on every call.
            System.out.println(sql);
            while (cursor.moveToNext()) {
                TaskRecord taskRecord = new TaskRecord();

                // A null column leaves that field at the value a new TaskRecord starts with.
                if (cursor.getString(0) != null) {
                    taskRecord.description = cursor.getString(0);
                }
                if (cursor.getString(1) != null) {
                    taskRecord.filePath = cursor.getString(1);
                }

                if (cursor.getString(2) != null) {
                    taskRecord.itemType = cursor.getString(2);
                }
                taskList.add(taskRecord);
                // Leaves the loop once the final row has been added, so moveToNext is not called
                // past the end.
                if (cursor.isLast()) {
                    break;
                }

            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return taskList;
        } catch (Exception ex) {
            // On failure the error is logged, the cursor and database are closed, and the partly
            // filled list falls through to the return below.
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }
}
