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
 * Static readers that turn rows of LocAwareTbl into TaskRecord objects. The rows are joined with
 * their category, location and favourite tables. Each method opens LocationDatabase, runs one raw
 * query, and closes the cursor and then the database before returning.
 */
public final class LocationDao {

    UploadQueries dbHelper;

    /**
     * Returns one TaskRecord per result row, ordered by task date ascending. filterOption picks
     * one of four queries, matched case-insensitively. Both date strings go through
     * AppUtils.dateStringToInt before being written into the SQL. A query with no rows gives an
     * empty list.
     */
    public static ArrayList getTasksInRange(String oldstartDate, String oldendDate, String filterOption) {

        ArrayList mLocationAwareVO = new ArrayList();
        Cursor c = null;
        try {

            String sql;
            if (filterOption.equalsIgnoreCase("Reassigned Tasks")) {
                // Reassigned branch: open tasks (markedAsDone = 0) with IsReassigned = 1 whose
                // creation date falls in the range, bounds inclusive. The substr chain reorders a
                // dd-MM-yyyy CreatedDate: characters 7-10 are the year, 4-5 the month and 1-2 the
                // day. The result is an eight-character year-month-day string that sorts by date
                // as text. The bounds are quoted, so the comparison is textual. It orders by date
                // only when both bounds use that same year-month-day layout. When RowId is 0,
                // Address, Latitude and Longitude come from the task itself; otherwise they come
                // from the MultipleCatLocs row with that rowId. LocationName switches on catId
                // instead of RowId.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, "
                        + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                        + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, "
                        + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                        + "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, "
                        + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                        + "L.NotesTime, L.Source, L.EventID, "
                        + "L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag, "
                        + "L.CompletedDate, L.CompletedTime, L.SnotesId, L.SpecialColumn, "
                        + "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                        + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate "
                        + "from LocAwareTbl L "
                        + "left outer join CategoryTbl C on L.catId=C.categoryId "
                        + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                        + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                        + "where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2)" +
                        " between '" + AppUtils.dateStringToInt(oldstartDate) + "' and '" + AppUtils.dateStringToInt(oldendDate) + "') AND L.markedAsDone = 0 AND L.IsReassigned= 1 order by Date ASC";
            } else if (filterOption.equalsIgnoreCase("Pending Tasks")) {
                // Pending branch: the same created-date window as above, restricted to open tasks
                // that were not reassigned (markedAsDone = 0, IsReassigned = 0).
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, "
                        + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                        + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, "
                        + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                        + "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, "
                        + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                        + "L.NotesTime, L.Source, L.EventID, "
                        + "L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag, "
                        + "L.CompletedDate, L.CompletedTime, L.SnotesId, L.SpecialColumn, "
                        + "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                        + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate "
                        + "from LocAwareTbl L "
                        + "left outer join CategoryTbl C on L.catId=C.categoryId "
                        + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                        + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                        + "where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2)" +
                        " between '" + AppUtils.dateStringToInt(oldstartDate) + "' and '" + AppUtils.dateStringToInt(oldendDate) + "') AND L.markedAsDone = 0 AND L.IsReassigned= 0 order by Date ASC";
            } else if (filterOption.equalsIgnoreCase("Completed Tasks")) {
                // Completed branch: filters on CompletedDate instead of CreatedDate, and the
                // bounds are written unquoted, unlike the created-date filters. Both ends are
                // inclusive. Only done tasks that were not reassigned qualify.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, "
                        + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                        + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, "
                        + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                        + "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, "
                        + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                        + "L.NotesTime, L.Source, L.EventID, "
                        + "L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,"
                        + "L.CompletedDate, L.CompletedTime, L.SnotesId,L.SpecialColumn, "
                        + "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                        + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate "
                        + "from LocAwareTbl L "
                        + "left outer join CategoryTbl C on L.catId=C.categoryId "
                        + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                        + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                        + "Where L.CompletedDate >=  " + AppUtils.dateStringToInt(oldstartDate) + " AND L.CompletedDate <= " + AppUtils.dateStringToInt(oldendDate) + " AND L.markedAsDone = 1 AND L.IsReassigned= 0 order by Date ASC";
            } else {
                // Any other filterOption, including one not listed above, applies only the
                // created-date window. It has no done or reassigned condition, so every status is
                // returned.
                sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, "
                        + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                        + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                        + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, "
                        + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                        + "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, "
                        + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                        + "L.NotesTime, L.Source, L.EventID, "
                        + "L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,"
                        + "L.CompletedDate, L.CompletedTime, L.SnotesId, L.SpecialColumn, "
                        + "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                        + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate "
                        + "from LocAwareTbl L "
                        + "left outer join CategoryTbl C on L.catId=C.categoryId "
                        + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                        + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                        + "where (substr(CreatedDate,7,4)||substr(CreatedDate,4,2)||substr(CreatedDate,1,2)" +
                        " between '" + AppUtils.dateStringToInt(oldstartDate) + "' and '" + AppUtils.dateStringToInt(oldendDate) + "') order by Date ASC";
            }

            LocationDatabase.openDatabase();
            // Every value is concatenated into the SQL text above, so the query has no
            // placeholders and nothing is bound.
            String[] selectionArgs = new String[0];
            c = LocationDatabase.rawQuery(sql, selectionArgs);

            // An empty result skips the loop and leaves the list empty. The loop ends by breaking
            // on the last row rather than through moveToNext.
            if (c.moveToFirst()) {
                do {
                    TaskRecord mLoc = new TaskRecord();

                    // Columns are read by position, so each index must match the SELECT order
                    // exactly. Adding, removing or moving a selected column shifts every index
                    // after it. Column LocId is stored in id, and catId is stored in locId.
                    if (c.getString(0) != null) {
                        // Text that is not an integer throws NumberFormatException. That ends the
                        // whole loop in the catch below, and records added before that row stay in
                        // the returned list.
                        mLoc.id = Integer.parseInt(c.getString(0));
                    } else {
                        mLoc.id = 0;
                    }

                    if (c.getString(1) != null) {
                        mLoc.locId = Integer.parseInt(c.getString(1));
                    } else {
                        mLoc.locId = 0;
                    }

                    if (c.getString(2) != null) {
                        mLoc.rowId = Integer.parseInt(c.getString(2));
                    } else {
                        mLoc.rowId = 0;
                    }

                    if (c.getString(3) != null) {
                        mLoc.category = c.getString(3);
                    } else {
                        mLoc.category = "None";
                    }

                    if (c.getString(4) != null) {
                        mLoc.description = c.getString(4);
                    } else {
                        mLoc.description = "";
                    }
                    // A stored "0" means no date and is kept as the string "0". Any other value is
                    // parsed as an integer date and formatted with AppUtils.dateIntToString.
                    if (!(c.getString(5).equalsIgnoreCase("0"))) {
                        mLoc.date = AppUtils.dateIntToString(Integer.parseInt(c.getString(5)));
                    } else {
                        mLoc.date = "0";
                    }

                    if (c.getString(6) != null) {
                        mLoc.address = c.getString(6);
                    } else {
                        mLoc.address = "";
                    }

                    if (c.getString(7) != null) {
                        mLoc.latitude = Double.parseDouble(c.getString(7));
                    } else {
                        mLoc.latitude = 0.0;
                    }

                    if (c.getString(8) != null) {
                        mLoc.longitude = Double.parseDouble(c.getString(8));
                    } else {
                        mLoc.longitude = 0.0;
                    }

                    if (c.getString(9) != null) {
                        mLoc.strTitle = c.getString(9);
                    } else {
                        mLoc.strTitle = "No Title";
                    }

                    // From here the targets do not follow the column names: markedAsDone goes to
                    // mILocGroupId, Posted to locType, ReminderDate to startTime, DueTime to
                    // endTime and RemindTime to pendingTime.
                    if (c.getString(10) != null) {
                        mLoc.mILocGroupId = Integer.parseInt(c.getString(10));
                    } else {
                        mLoc.mILocGroupId = 0;
                    }

                    if (c.getString(11) != null) {
                        mLoc.locType = Integer.parseInt(c.getString(11));
                    } else {
                        mLoc.locType = 0;
                    }
                    if (!(c.getString(12).equalsIgnoreCase("0"))) {
                        mLoc.startTime = AppUtils.dateIntToString(Integer.parseInt(c.getString(12)));
                    } else {
                        mLoc.startTime = "0";
                    }

                    if (c.getString(13) != null) {
                        mLoc.endTime = c.getString(13);
                    } else {
                        mLoc.endTime = "0";
                    }

                    if (c.getString(14) != null) {
                        mLoc.pendingTime = c.getString(14);
                    } else {
                        mLoc.pendingTime = "0";
                    }

                    // Type is stored in tracking and defaults to 1 when null, while the
                    // neighbouring integer fields default to 0.
                    if (c.getString(15) != null) {
                        mLoc.tracking = Integer.parseInt(c.getString(15));
                    } else {
                        mLoc.tracking = 1;
                    }

                    // LocReminder is stored in trObjID. SnoozeFlag, SnoozeDay and SnoozeTime fill
                    // alertFlag, alertDays and alertTime in that order.
                    if (c.getString(16) != null) {
                        mLoc.trObjID = Integer.parseInt(c.getString(16));
                    } else {
                        mLoc.trObjID = 0;
                    }

                    if (c.getString(17) != null) {
                        mLoc.alertFlag = Integer.parseInt(c.getString(17));
                    } else {
                        mLoc.alertFlag = 0;
                    }
                    if (!(c.getString(18).equalsIgnoreCase("0"))) {
                        mLoc.alertDays = AppUtils.dateIntToString(Integer.parseInt(c.getString(18)));
                    } else {
                        mLoc.alertDays = "0";
                    }

                    if (c.getString(19) != null) {
                        mLoc.alertTime = c.getString(19);
                    } else {
                        mLoc.alertTime = "0";
                    }

                    if (c.getString(20) != null) {
                        mLoc.strNotes = c.getString(20);
                    } else {
                        mLoc.strNotes = "";
                    }

                    if (!(c.getString(21).equalsIgnoreCase("0"))) {
                        mLoc.strNotesDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(21)));
                    } else {
                        mLoc.strNotesDate = "0";
                    }

                    if (c.getString(22) != null) {
                        mLoc.strNotesTime = c.getString(22);
                    } else {
                        mLoc.strNotesTime = "0";
                    }

                    if (c.getString(23) != null) {
                        mLoc.strSource = c.getString(23);
                    } else {
                        mLoc.strSource = "";
                    }

                    if (c.getString(24) != null) {
                        mLoc.mIEventId = Integer.parseInt(c.getString(24));
                    } else {
                        mLoc.mIEventId = 0;
                    }

                    if (c.getString(25) != null) {
                        mLoc.mICalendarId = Integer.parseInt(c.getString(25));
                    } else {
                        mLoc.mICalendarId = 0;
                    }

                    if (c.getString(26) != null) {
                        mLoc.mIGcalSyncFlag = Integer.parseInt(c.getString(26));
                    } else {
                        mLoc.mIGcalSyncFlag = 0;
                    }

                    if (c.getString(27) != null) {
                        mLoc.mLReminderID = Integer.parseInt(c.getString(27));
                    } else {
                        mLoc.mLReminderID = 0;
                    }

                    if (c.getString(28) != null) {
                        mLoc.strBackendDBId = c.getString(28);
                    } else {
                        mLoc.strBackendDBId = "0";
                    }
                    if (c.getString(29) != null) {
                        mLoc.mIStrD2SNotesUpdateFlag = Integer.parseInt(c.getString(29));
                    } else {
                        mLoc.mIStrD2SNotesUpdateFlag = 0;
                    }
                    // CompletedDate is tested for null rather than "0". A stored 0 is still passed
                    // to dateIntToString, and only a null becomes "0".
                    if (c.getString(30) != null) {
                        mLoc.strCompletedDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(30)));
                    } else {
                        mLoc.strCompletedDate = "0";
                    }

                    // CompletedTime is index 31 in this query only. getTodayTasksByType does not
                    // select it, so its indices after CompletedDate are one lower.
                    if (c.getString(31) != null) {
                        mLoc.strCompletedTime = c.getString(31);
                    } else {
                        mLoc.strCompletedTime = "";
                    }

                    if (c.getString(32) != null) {
                        mLoc.lnotesId = c.getInt(32);
                    } else {
                        mLoc.lnotesId = 0;
                    }

                    if (c.getString(33) != null) {
                        mLoc.special_column = c.getString(33);
                    } else {
                        mLoc.special_column = "0";
                    }

                    // IsFavorite comes from the CASE in the query, so it is always 0 or 1. It is 1
                    // when a FavoriteListTbl row matched the task's LocId.
                    if (c.getString(34) != null) {
                        mLoc.isFavorite = c.getInt(34);
                    } else {
                        mLoc.isFavorite = 0;
                    }

                    if (c.getString(35) != null) {
                        mLoc.taskTypeId = c.getInt(35);
                    } else {
                        mLoc.taskTypeId = 0;
                    }

                    if (c.getString(36) != null) {
                        mLoc.otherColumns = c.getString(36);
                    } else {
                        mLoc.otherColumns = "";
                    }

                    if (c.getString(37) != null) {
                        mLoc.syncStatus = c.getInt(37);
                    } else {
                        mLoc.syncStatus = 0;
                    }

                    if (c.getString(38) != null) {
                        mLoc.readStatus = c.getInt(38);
                    } else {
                        mLoc.readStatus = 0;
                    }

                    if (c.getString(39) != null) {
                        mLoc.isReassigned = c.getInt(39);
                    } else {
                        mLoc.isReassigned = 0;
                    }
                    if (c.getString(40) != null) {
                        mLoc.selectStatus = c.getInt(40);
                    } else {
                        mLoc.selectStatus = 0;
                    }

                    if (c.getString(41) != null) {
                        mLoc.createdDate = c.getString(41);
                    } else {
                        mLoc.createdDate = "Unknown";
                    }

                    mLocationAwareVO.add(mLoc);
                    if (c.isLast()) {
                        break;
                    }
                } while (true);
            }
            // The cursor is closed before the database, both here and in the catch path.
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return mLocationAwareVO;
    }

    /**
     * Returns today's open, non-reassigned tasks, ordered by task date. A non-zero oldLocType
     * selects that single TaskTypeId. 0 selects every task whose TaskTypeId is not 0, so tasks of
     * type 0 are never returned. For example, 3 gives "L.TaskTypeId =3" and 0 gives "L.TaskTypeId
     * != 0".
     */
    public static ArrayList getTodayTasksByType(int oldLocType) {
        String sql;
        String column = "";
        if (oldLocType != 0)
            column = "L.TaskTypeId =" + oldLocType;
        else
            column = "L.TaskTypeId != " + oldLocType;
        ArrayList mLocationAwareVO = new ArrayList();
        Cursor c = null;
        try {
            // Today is read in the device's default time zone and formatted as dd-MM-yyyy, the
            // day-month-year layout the created-date filters reorder. Here the converted value is
            // compared with L.date, not CreatedDate.
            Date todaysdate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String currentdate = df.format(todaysdate);

            // Same joins and CASE columns as getTasksInRange, but CompletedTime is not selected.
            // The positional indices below therefore differ from that method after CompletedDate.
            sql =
                    "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, "
                            + "case when L.RowId =0 then L.address else M.cAddress End as Address,"
                            + "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,"
                            + "case when L.RowId =0 then L.longitude else M.clongitude End as Longitude, "
                            + "case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, "
                            + "L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, "
                            + "L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, "
                            + "L.NotesTime, L.Source, L.EventID, "
                            + "L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag,"
                            + "L.CompletedDate,L.SnotesId,L.SpecialColumn, "
                            + "case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,"
                            + "L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate "
                            + "from LocAwareTbl L "
                            + "left outer join CategoryTbl C on L.catId=C.categoryId "
                            + "left outer join MultipleCatLocs M on L.RowId =M.rowId "
                            + "left outer join FavoriteListTbl F on F.LocId = L.LocId "
                            + "Where L.date = " + AppUtils.dateStringToInt(currentdate) + " AND L.markedAsDone = 0 AND L.IsReassigned= 0 AND " + column +
                            " order by Date ASC";

            LocationDatabase.openDatabase();
            String[] selectionArgs = new String[0];
            c = LocationDatabase.rawQuery(sql, selectionArgs);

            // On a fresh cursor moveToNext moves to the first row, so an empty result leaves the
            // list empty. The isLast break ends the loop at the same row the while condition
            // would.
            while (c.moveToNext()) {
                TaskRecord mLoc = new TaskRecord();

                // Indices follow this query's SELECT order. Up to CompletedDate at 30 they match
                // getTasksInRange. After that each is one lower: SnotesId is 31 here and 32 there,
                // CreatedDate is 40 here and 41 there.
                if (c.getString(0) != null) {
                    mLoc.id = Integer.parseInt(c.getString(0));
                } else {
                    mLoc.id = 0;
                }

                if (c.getString(1) != null) {
                    mLoc.locId = Integer.parseInt(c.getString(1));
                } else {
                    mLoc.locId = 0;
                }

                if (c.getString(2) != null) {
                    mLoc.rowId = Integer.parseInt(c.getString(2));
                } else {
                    mLoc.rowId = 0;
                }

                if (c.getString(3) != null) {
                    mLoc.category = c.getString(3);
                } else {
                    mLoc.category = "None";
                }

                if (c.getString(4) != null) {
                    mLoc.description = c.getString(4);
                } else {
                    mLoc.description = "";
                }
                // As in getTasksInRange, "0" is kept as the string "0" and any other value is
                // formatted as an integer date.
                if (!(c.getString(5).equalsIgnoreCase("0"))) {
                    mLoc.date = AppUtils.dateIntToString(Integer.parseInt(c.getString(5)));
                } else {
                    mLoc.date = "0";
                }

                if (c.getString(6) != null) {
                    mLoc.address = c.getString(6);
                } else {
                    mLoc.address = "";
                }

                if (c.getString(7) != null) {
                    mLoc.latitude = Double.parseDouble(c.getString(7));
                } else {
                    mLoc.latitude = 0.0;
                }

                if (c.getString(8) != null) {
                    mLoc.longitude = Double.parseDouble(c.getString(8));
                } else {
                    mLoc.longitude = 0.0;
                }

                if (c.getString(9) != null) {
                    mLoc.strTitle = c.getString(9);
                } else {
                    mLoc.strTitle = "No Title";
                }

                if (c.getString(10) != null) {
                    mLoc.mILocGroupId = Integer.parseInt(c.getString(10));
                } else {
                    mLoc.mILocGroupId = 0;
                }

                if (c.getString(11) != null) {
                    mLoc.locType = Integer.parseInt(c.getString(11));
                } else {
                    mLoc.locType = 0;
                }

                // ReminderDate is stored in startTime. DueTime, RemindTime and Type follow into
                // endTime, pendingTime and tracking, with tracking defaulting to 1.
                if (!(c.getString(12).equalsIgnoreCase("0"))) {
                    mLoc.startTime = AppUtils.dateIntToString(Integer.parseInt(c.getString(12)));
                } else {
                    mLoc.startTime = "0";
                }
                if (c.getString(13) != null) {
                    mLoc.endTime = c.getString(13);
                } else {
                    mLoc.endTime = "0";
                }
                if (c.getString(14) != null) {
                    mLoc.pendingTime = c.getString(14);
                } else {
                    mLoc.pendingTime = "0";
                }
                if (c.getString(15) != null) {
                    mLoc.tracking = Integer.parseInt(c.getString(15));
                } else {
                    mLoc.tracking = 1;
                }

                if (c.getString(16) != null) {
                    mLoc.trObjID = Integer.parseInt(c.getString(16));
                } else {
                    mLoc.trObjID = 0;
                }

                if (c.getString(17) != null) {
                    mLoc.alertFlag = Integer.parseInt(c.getString(17));
                } else {
                    mLoc.alertFlag = 0;
                }

                if (!(c.getString(18).equalsIgnoreCase("0"))) {
                    mLoc.alertDays = AppUtils.dateIntToString(Integer.parseInt(c.getString(18)));
                } else {
                    mLoc.alertDays = "0";
                }

                if (c.getString(19) != null) {
                    mLoc.alertTime = c.getString(19);
                } else {
                    mLoc.alertTime = "0";
                }

                if (c.getString(20) != null) {
                    mLoc.strNotes = c.getString(20);
                } else {
                    mLoc.strNotes = "";
                }

                if (!(c.getString(21).equalsIgnoreCase("0"))) {
                    mLoc.strNotesDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(21)));
                } else {
                    mLoc.strNotesDate = "0";
                }

                if (c.getString(22) != null) {
                    mLoc.strNotesTime = c.getString(22);
                } else {
                    mLoc.strNotesTime = "0";
                }

                if (c.getString(23) != null) {
                    mLoc.strSource = c.getString(23);
                } else {
                    mLoc.strSource = "";
                }

                if (c.getString(24) != null) {
                    mLoc.mIEventId = Integer.parseInt(c.getString(24));
                } else {
                    mLoc.mIEventId = 0;
                }

                if (c.getString(25) != null) {
                    mLoc.mICalendarId = Integer.parseInt(c.getString(25));
                } else {
                    mLoc.mICalendarId = 0;
                }

                if (c.getString(26) != null) {
                    mLoc.mIGcalSyncFlag = Integer.parseInt(c.getString(26));
                } else {
                    mLoc.mIGcalSyncFlag = 0;
                }

                if (c.getString(27) != null) {
                    mLoc.mLReminderID = Integer.parseInt(c.getString(27));
                } else {
                    mLoc.mLReminderID = 0;
                }

                if (c.getString(28) != null) {
                    mLoc.strBackendDBId = c.getString(28);
                } else {
                    mLoc.strBackendDBId = "0";
                }

                if (c.getString(29) != null) {
                    mLoc.mIStrD2SNotesUpdateFlag = Integer.parseInt(c.getString(29));
                } else {
                    mLoc.mIStrD2SNotesUpdateFlag = 0;
                }

                // A null CompletedDate becomes "0". Any stored value, including 0, goes through
                // dateIntToString.
                if (c.getString(30) != null) {
                    mLoc.strCompletedDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(30)));
                } else {
                    mLoc.strCompletedDate = "0";
                }

                // Index 31 is SnotesId here, because CompletedTime is absent from this query.
                if (c.getString(31) != null) {
                    mLoc.lnotesId = c.getInt(31);
                } else {
                    mLoc.lnotesId = 0;
                }

                if (c.getString(32) != null) {
                    mLoc.special_column = c.getString(32);
                } else {
                    mLoc.special_column = "0";
                }

                if (c.getString(33) != null) {
                    mLoc.isFavorite = c.getInt(33);
                } else {
                    mLoc.isFavorite = 0;
                }

                if (c.getString(34) != null) {
                    mLoc.taskTypeId = c.getInt(34);
                } else {
                    mLoc.taskTypeId = 0;
                }

                if (c.getString(35) != null) {
                    mLoc.otherColumns = c.getString(35);
                } else {
                    mLoc.otherColumns = "";
                }

                if (c.getString(36) != null) {
                    mLoc.syncStatus = c.getInt(36);
                } else {
                    mLoc.syncStatus = 0;
                }

                if (c.getString(37) != null) {
                    mLoc.readStatus = c.getInt(37);
                } else {
                    mLoc.readStatus = 0;
                }

                if (c.getString(38) != null) {
                    mLoc.isReassigned = c.getInt(38);
                } else {
                    mLoc.isReassigned = 0;
                }

                if (c.getString(39) != null) {
                    mLoc.selectStatus = c.getInt(39);
                } else {
                    mLoc.selectStatus = 0;
                }
                if (c.getString(40) != null) {
                    mLoc.createdDate = c.getString(40);
                } else {
                    mLoc.createdDate = "Unknown";
                }

                mLocationAwareVO.add(mLoc);
                if (c.isLast()) {
                    break;
                }
            }

            // The cursor comes from the rawQuery call above and is closed before the database.
            c.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return mLocationAwareVO;
    }

}
