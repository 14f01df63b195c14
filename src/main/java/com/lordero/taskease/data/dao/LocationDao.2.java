package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;
import java.util.ArrayList;

public final class LocationDao {

    /**
     * Runs one of four queries chosen by filter and maps each row to a TaskRecord by column
     * position. Nothing is thrown to the caller: any failure is logged and the rows read so far
     * are returned. Filter text is matched ignoring case.
     */
    public static ArrayList<TaskRecord> loadTasks(String startDate, String endDate, String filter, int taskTypeId) {
        ArrayList<TaskRecord> results = new ArrayList<>();
        Cursor cursor = null;

        try {
            // 1. Determine which SQL block to use based on the filter
            String sql;

            if (filter.equalsIgnoreCase("Reassigned Tasks")) {
                // Every query selects the same 44 columns in the same order, and the reads below
                // use fixed indexes 0 to 43. Adding, removing or reordering a column in any one
                // branch shifts every later index. "Date" is an alias for L.ReferenceCode, so
                // "order by Date" sorts by ReferenceCode, not L.date. Address, latitude and
                // longitude come from MultipleCatLocs when RowId is non-zero, but LocationName
                // switches on catId. Each matching FavoriteListTbl row sets IsFavorite to 1 and
                // yields another copy of the task.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date, L.NextAutoGenCode, L.ReferenceCode AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,"
                        + " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, "
                        + " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate,"
                        + " L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,L.CompletedDate,L.CompletedTime,"
                        + "L.SnotesId,L.SpecialColumn,"
                        + " case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,"
                        + "L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate"
                        + " from LocAwareTbl L"
                        + " left outer join CategoryTbl C"
                        + " on L.catId=C.categoryId"
                        + " left outer join MultipleCatLocs M"
                        + " on L.RowId =M.rowId"
                        + " left outer join FavoriteListTbl F"
                        + " on F.LocId = L.LocId"
                        + " where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2) between '"
                        + AppUtils.dateStringToInt(startDate)
                        + "' and '"
                        + AppUtils.dateStringToInt(endDate)
                        + "') AND L.markedAsDone = 0 AND L.IsReassigned= 1 AND L.TaskTypeId = " + taskTypeId + " order by Date ASC";
            } else if (filter.equalsIgnoreCase("Pending Tasks")) {
                // Same as the reassigned query except IsReassigned = 0. Pending means not done and
                // not reassigned.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date, L.NextAutoGenCode, L.ReferenceCode AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,"
                        + " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, "
                        + " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate,"
                        + " L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,L.CompletedDate,L.CompletedTime,"
                        + "L.SnotesId,L.SpecialColumn,"
                        + " case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,"
                        + "L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate"
                        + " from LocAwareTbl L"
                        + " left outer join CategoryTbl C"
                        + " on L.catId=C.categoryId"
                        + " left outer join MultipleCatLocs M"
                        + " on L.RowId =M.rowId"
                        + " left outer join FavoriteListTbl F"
                        + " on F.LocId = L.LocId"
                        + " where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2) between '"
                        + AppUtils.dateStringToInt(startDate)
                        + "' and '"
                        + AppUtils.dateStringToInt(endDate)
                        + "') AND L.markedAsDone = 0 AND L.IsReassigned= 0 AND L.TaskTypeId = " + taskTypeId + " order by Date ASC";
            } else if (filter.equalsIgnoreCase("Completed Tasks")) {
                // Completed tasks are filtered on CompletedDate, compared as unquoted numbers,
                // rather than on CreatedDate. Done tasks flagged as reassigned are left out.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date,  L.NextAutoGenCode, L.ReferenceCode AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,"
                        + " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, "
                        + " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate,"
                        + " L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.CompletedTime,"
                        + "L.SnotesId,L.SpecialColumn,"
                        + " case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,"
                        + "L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate"
                        + " from LocAwareTbl L"
                        + " left outer join CategoryTbl C"
                        + " on L.catId=C.categoryId"
                        + " left outer join MultipleCatLocs M"
                        + " on L.RowId =M.rowId"
                        + " left outer join FavoriteListTbl F"
                        + " on F.LocId = L.LocId"
                        + " Where L.CompletedDate >=  "
                        + AppUtils.dateStringToInt(startDate)
                        + " AND L.CompletedDate <= "
                        + AppUtils.dateStringToInt(endDate)
                        + " AND L.markedAsDone = 1 AND L.IsReassigned= 0 AND L.TaskTypeId = " + taskTypeId + " order by Date ASC";
            } else {
                // Any other filter: every row for the type in the date range, completed tasks included
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date,  L.NextAutoGenCode, L.ReferenceCode AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,"
                        + " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate, "
                        + " L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate,"
                        + " L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.CompletedTime,"
                        + "L.SnotesId,L.SpecialColumn,"
                        + " case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,"
                        + "L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate"
                        + " from LocAwareTbl L"
                        + " left outer join CategoryTbl C"
                        + " on L.catId=C.categoryId"
                        + " left outer join MultipleCatLocs M"
                        + " on L.RowId =M.rowId"
                        + " left outer join FavoriteListTbl F"
                        + " on F.LocId = L.LocId"
                        + " where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2) between '"
                        + AppUtils.dateStringToInt(startDate)
                        + "' and '"
                        + AppUtils.dateStringToInt(endDate)
                        + "') AND L.TaskTypeId = " + taskTypeId + " order by Date ASC";
            }

            // The database is closed again on both the success and the failure path below.
            LocationDatabase.openDatabase();

            // 2. Execute the query
            cursor = LocationDatabase.rawQuery(sql, new String[]{});

            // Iterate until the last row
            while(cursor.moveToNext()) {
                TaskRecord task = new TaskRecord();

                // LocId at index 0
                if (cursor.getString(0) != null) task.id = Integer.parseInt(cursor.getString(0));
                else task.id = 0;

                // Integer.parseInt throws on non-numeric text, which also ends the load in the
                // catch. The same applies to every parse below.
                if (cursor.getString(1) != null) task.locationId = Integer.parseInt(cursor.getString(1));
                else task.locationId = 0;

                if (cursor.getString(2) != null) task.formId = Integer.parseInt(cursor.getString(2));
                else task.formId = 0;

                if (cursor.getString(3) != null)
                    task.remarks = cursor.getString(3);
                else
                    task.remarks = "None";
                if (cursor.getString(4) != null) task.description = cursor.getString(4);
                else task.description = "";
                // Unlike most columns, this one has no null check: a null here throws, which ends
                // the whole load in the catch with only earlier rows kept. A non-zero value is
                // taken as an integer date and formatted; "0" is kept as the literal text "0". The
                // same applies to columns 14, 20 and 23.
                if(!cursor.getString(5).equalsIgnoreCase("0"))
                    task.category = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                else
                    task.category = "0";
                if (cursor.getString(6)!=null) task.nextAutoGenCode = cursor.getString(6);
                else task.nextAutoGenCode= "";
                if (cursor.getString(7) != null) task.referenceDate = cursor.getString(7);
                else task.referenceDate = "";
                if (cursor.getString(8) != null) task.title = cursor.getString(8);
                else task.title = "";
                // A null coordinate becomes 0.0, which is a real position, not a marker for
                // "unknown".
                if (cursor.getString(9) != null)
                    task.latitude = Double.parseDouble(cursor.getString(9));
                else task.latitude = 0.0;
                if (cursor.getString(10) != null)
                    task.longitude = Double.parseDouble(cursor.getString(10));
                else task.longitude = 0.0;
                if (cursor.getString(11) != null) task.reference = cursor.getString(11);
                else task.reference="No Title";

                if (cursor.getString(12) != null) task.groupId = Integer.parseInt(cursor.getString(12));
                else task.groupId = 0;
                if (cursor.getString(13) != null) task.type = Integer.parseInt(cursor.getString(13));
                else task.type = 0;
                if(!cursor.getString(14).equalsIgnoreCase("0"))
                    task.assignee = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(14)));
                else
                    task.assignee = "0";
                if (cursor.getString(15) != null) task.priority = cursor.getString(15);
                else task.priority = "0";
                if (cursor.getString(16) != null) task.dueDate = cursor.getString(16);
                else task.dueDate = "0";
                // The default here is 1, not 0 as for the other integer columns.
                if (cursor.getString(17) != null) task.sequence = Integer.parseInt(cursor.getString(17));
                else task.sequence = 1;
                if (cursor.getString(18) != null)
                    task.parentId = Integer.parseInt(cursor.getString(18));
                else task.parentId = 0;
                if (cursor.getString(19) != null)
                    task.flags = Integer.parseInt(cursor.getString(19));
                else task.flags = 0;
                if(!cursor.getString(20).equalsIgnoreCase("0"))
                    task.code = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(20)));
                else
                    task.code = "0";
                if (cursor.getString(21) != null) task.label = cursor.getString(21);
                else task.label = "0";
                if (cursor.getString(22) != null)
                    task.notes = cursor.getString(22);
                else task.notes = "";
                if(!cursor.getString(23).equalsIgnoreCase("0"))
                    task.notesDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(23)));
                else
                    task.notesDate = "0";
                if (cursor.getString(24) != null) task.notesTime = cursor.getString(24);
                else task.notesTime = "0";
                if (cursor.getString(25) != null)
                    task.source = cursor.getString(25);
                else task.source = "";
                if (cursor.getString(26) != null)
                    task.eventId = Integer.parseInt(cursor.getString(26));
                else task.eventId = 0;
                if (cursor.getString(27) != null)
                    task.calendarId = Integer.parseInt(cursor.getString(27));
                else task.calendarId = 0;
                if (cursor.getString(28) != null)
                    task.gcalSyncFlag = Integer.parseInt(cursor.getString(28));
                else task.gcalSyncFlag = 0;
                if (cursor.getString(29) != null)
                    task.reminderId = Integer.parseInt(cursor.getString(29));
                else task.reminderId = 0;
                if (cursor.getString(30) != null) task.backendDbId = cursor.getString(30);
                else task.backendDbId = "0";
                if (cursor.getString(31) != null)
                    task.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(31));
                else task.d2sNotesUpdateFlag = 0;

                if (cursor.getString(32) != null)
                    task.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(32)));
                else
                    task.completedDate = "0";
                // There is no else branch, so a null leaves completedTime at whatever TaskRecord
                // starts with.
                if (cursor.getString(33) != null) task.completedTime = cursor.getString(33);

                // getString is used only as the null test; the value is read with getInt.
                if (cursor.getString(34) != null)
                    task.snotesId = cursor.getInt(34);
                else task.snotesId = 0;

                if (cursor.getString(35) != null) task.specialColumn = cursor.getString(35);
                else task.specialColumn = "0";

                if (cursor.getString(36) != null) task.isFavorite = cursor.getInt(36);
                else task.isFavorite = 0;

                if (cursor.getString(37) != null) task.taskTypeId = cursor.getInt(37);
                else task.taskTypeId = 0;

                if (cursor.getString(38) != null) task.otherColumns = cursor.getString(38);
                else task.otherColumns = "";

                if (cursor.getString(39) != null) task.syncStatus = cursor.getInt(39);
                else task.syncStatus = 0;

                if (cursor.getString(40) != null) task.readStatus = cursor.getInt(40);
                else task.readStatus = 0;

                if (cursor.getString(41) != null) task.isReassigned = cursor.getInt(41);
                else task.isReassigned = 0;

                if (cursor.getString(42) != null) task.selectStatus = cursor.getInt(42);
                else task.selectStatus = 0;

                if (cursor.getString(43) != null) task.createdDate = cursor.getString(43);
                else task.createdDate = "Unknown";

                results.add(task);
                // This stops after the final row. moveToNext would also return false there.
                if(cursor.isLast())
                    break;
            }

            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        catch(Exception ex)
        {
            // The tag is "Exception". The message is whatever the exception carries, so the log
            // may show nothing useful for an exception without a message.
            Log.e("Exception",ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }

        // The list is empty when nothing matched or when the first row failed. It is never null.
        return results;
    }
}
