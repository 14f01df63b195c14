/*
 * Stores, updates, deletes and reads location-aware task rows in LocAwareTbl through the static
 * LocationDatabase helpers, opening and closing the database around almost every call. Writes map
 * TaskRecord fields onto columns with other names and turn date strings into integers with
 * AppUtils. The readers build SELECTs that left-join CategoryTbl, MultipleCatLocs, FavoriteListTbl
 * and sometimes SNotesTbl, fill TaskRecord by column position and turn the integers back into
 * strings. Sync writes find rows by BackendDBID, keep favorites in step through FavoriteQueries,
 * link pending uploads through UploadQueries and save the Constants counters with PreferenceStore.
 * existsByBackendId and getLocIdByBackendId never open the database, so they run only inside
 * callers that already opened it.
 */
package com.lordero.taskease.data.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.Profile;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.SignatureUploader;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most members are static and work on the shared LocationDatabase. An instance is needed only for
 * saveTasks, collectDeletedIds, syncLocations and generateCode, which use the stored context or
 * the helper objects held in the instance fields.
 */
public final class LocationDao {

  // Mode value that selects tasks already marked as done
  // Filter value for loadByTypeAndSource that selects completed tasks instead of open ones.
  private static int defaultLimit = 7;
  /**
   * Created on first use inside syncLocations and then kept for later calls on the same instance.
   * It tags pending uploads and documents with backend ids and lists the uploads to start.
   */
  UploadQueries dbHelper;
  /**
   * Used by the instance methods for PreferenceStore reads and writes and for building
   * SignatureUploader. It is set by the constructor or by setContext, and nothing in the class
   * checks it for null before use.
   */
  Context context;

  /**
   * Keeps the given Context for the instance methods. setContext can replace it later without
   * creating a new object.
   */
  public LocationDao(Context context) {
    this.context = context;
  }


  /**
   * Builds ContentValues from one TaskRecord and inserts it as a new LocAwareTbl row, returning
   * insertRow's result, or 0 when anything throws. Several fields land in columns with other
   * names: category in Date, assignee in ReminderDate, priority in DueTime, dueDate in RemindTime,
   * title in Address, groupId in MarkedAsDone, type in Posted, reference in AddrName, sequence in
   * Type, parentId in LocReminder, flags in SnoozeFlag, code in SnoozeDay and label in SnoozeTime.
   * Every reader in the class reverses the same mapping, so renaming one side means changing the
   * other.
   */
  public static long insertTask(TaskRecord info) {
    // Stays 0 when an exception skips the insert, so 0 is the failure value the caller sees. A
    // completed insertRow call replaces it.
    long l = 0;
    try {
     
      ContentValues contentValues = new ContentValues();
      // locationId fills CatId and formId fills RowId. The readers put catId back into locationId
      // and RowId into formId, and RowId 0 makes them use the task's own address and coordinates
      // instead of the MultipleCatLocs row.
      contentValues.put("CatId", info.locationId);
      contentValues.put("RowId", info.formId);
      contentValues.put("Description",info.description);
      // Dates are stored as integers from AppUtils.dateStringToInt. The readers turn any stored
      // value other than 0 back into a string with dateIntToString or a related AppUtils helper.
      contentValues.put("Date",AppUtils.dateStringToInt(info.category));
      contentValues.put("DueTime", info.priority);
      contentValues.put("ReminderDate",AppUtils.dateStringToInt(info.assignee));
      contentValues.put("RemindTime",info.dueDate);
      // title goes into Address and reference into AddrName. The readers bring them back through
      // the Address and LocationName result columns, which switch to MultipleCatLocs values when
      // RowId or catId is not 0.
      contentValues.put("Address",info.title);
      contentValues.put("Latitude",info.latitude);
      contentValues.put("Longitude",info.longitude);

      // groupId is stored in MarkedAsDone, the flag every list query filters on: 0 selects open
      // tasks and 1 selects completed ones.
      contentValues.put("MarkedAsDone", info.groupId);
      contentValues.put("Posted",info.type);
      contentValues.put("AddrName",info.reference);

      // sequence fills the Type column, parentId fills LocReminder and flags fills SnoozeFlag. The
      // next line's SnoozeDay is a date and goes through dateStringToInt like the other date
      // fields.
      contentValues.put("Type",info.sequence);
      contentValues.put("LocReminder",info.parentId);
      contentValues.put("SnoozeFlag",info.flags);
      contentValues.put("SnoozeDay",AppUtils.dateStringToInt(info.code));
      contentValues.put("SnoozeTime",info.label);
      contentValues.put("Notes",info.notes);
      contentValues.put("NotesDate",AppUtils.dateStringToInt(info.notesDate));
      contentValues.put("NotesTime",info.notesTime);
      contentValues.put("Source",info.source);
      // EventID and the GCalSyncFlag column below are what getLocIdsWithoutEvent and
      // getLocIdsNotSynced filter on, picking rows where they are 0.
      contentValues.put("EventID",info.eventId);
      contentValues.put("ReminderID",info.reminderId);

      contentValues.put("CalendarID",info.calendarId);
      contentValues.put("GCalSyncFlag",info.gCalSyncFlag);
      // BackendDBID is the key saveTasks, collectDeletedIds and markReassigned use to find a
      // stored task again, so two rows with the same value would be treated as one task by those
      // lookups.
      contentValues.put("BackendDBID",info.backendDbId);
      contentValues.put("D2SNotesUpdateFlag",info.d2sNotesUpdateFlag);
      contentValues.put("ReminderID",info.reminderId);

      contentValues.put("MarkedAsDone",info.groupId);

      // CompletedDate is stored as an integer. The Completed Tasks filters of loadTasks and
      // getTasksInRange compare it numerically, with both range ends included.
      contentValues.put("CompletedDate",AppUtils.dateStringToInt(info.completedDate));
      contentValues.put("SnotesId",info.snotesId);
      contentValues.put("SpecialColumn",info.specialColumn);
      contentValues.put("TaskTypeId",info.taskTypeId);
      contentValues.put("UserId",info.userId);
      contentValues.put("OtherColumns",info.otherColumns);
      // SyncStatus 0 marks a row that getUnsyncedLocations can return. syncLocations later
      // overwrites it with the value the server-side record carries.
      contentValues.put("SyncStatus",info.syncStatus);
      // CreatedDate is stored exactly as given, with no conversion. The creation-date range
      // filters rearrange its text with substr, so they work only for values laid out as
      // dd-MM-yyyy.
      contentValues.put("CreatedDate",info.createdDate);
      contentValues.put("ReadStatus",info.readStatus);
      contentValues.put("TaskStatus",info.taskStatus);
      contentValues.put("IsReassigned",info.isReassigned);
      // SelectStatus is reset to 0 for every selected row by clearSelection.
      contentValues.put("SelectStatus",info.selectStatus);
      contentValues.put("CompletedTime",info.completedTime);
      // NextAutoGenCode is the text generateCode scans for the highest number so far, and
      // ReferenceCode is the value countByReferenceCode looks for.
      contentValues.put("NextAutoGenCode",info.nextAutoGenCode);
      contentValues.put("ReferenceCode",info.referenceCode);

        // The database is opened only after every value has been built, so it stays open just for
        // the insert itself.
        LocationDatabase.openDatabase();
      // insertRow's result is returned unchanged. saveTasks treats a positive result from the same
      // call as the new row's LocID.
      l = LocationDatabase.insertRow("LocAwareTbl", contentValues);
        LocationDatabase.closeDatabase();
    }
    catch (Exception ex)
    {
      // After logging, the database is closed and the initial 0 is returned.
      Log.e("Exception", ex.getMessage());
        LocationDatabase.closeDatabase();
    }
    return l;
  }


  /**
   * Returns the LocID of the first matching row, or 0 when no value is found or the query throws.
   * This method does not open the database itself, so the caller must have it open, as saveTasks
   * and FormItemDao.saveFormItems do.
   */
  static int getLocIdByBackendId(String backendDbId) {
    // 0 is also the not-found value, so the caller cannot tell a missing row apart from a failed
    // query.
    int i = 0;
    Cursor cursor = null;
    try {
        // The left join with MultipleCatLocs can return several rows for one task. Only the first
        // row's LocId is read, and all rows for that task carry the same LocId.
        cursor = LocationDatabase.rawQuery("Select L.LocId from LocAwareTbl L left outer join MultipleCatLocs M on L.RowId =M.rowId where L.BackendDBID = ?", new String[]{backendDbId});

      if (cursor != null) {
        // On an empty cursor moveToFirst leaves no current row, so the getString call below throws
        // and the catch returns 0.
        cursor.moveToFirst();

        // A NULL LocId leaves the result at 0. Any other value must be numeric text, or parseInt
        // throws and the catch returns 0.
        if (cursor.getString(0) != null)
          i = Integer.parseInt(cursor.getString(0));
      } else {
        i = 0;
      }
      if (cursor != null)
        cursor.close();
    }
    catch (Exception ex) {
      Log.e("Exception", ex.getMessage());
      if (cursor != null)
        cursor.close();
    }
    return i;
  }


  /**
   * Tells whether any LocAwareTbl row has this backend id by checking the row count of a SELECT *.
   * Like getLocIdByBackendId, it does not open the database; saveTasks, collectDeletedIds and
   * markReassigned open it before calling. Any exception is logged and gives false.
   */
  private static boolean existsByBackendId(String backendDbId) {
    boolean flag = false;
    Cursor cursor = null;
    try {
        // The id is passed as a bind argument, so its text never becomes part of the SQL string.
        cursor = LocationDatabase.rawQuery("Select * FROM LocAwareTbl where BackendDBID = ?", new String[]{backendDbId});

      // Only the row count is used, and the selected columns are never read. A count of 0 means no
      // stored task has this backend id.
      if (cursor.getCount() != 0) {
        if (cursor != null)
          cursor.close();

        flag = true;
      } else {
        if (cursor != null)
          cursor.close();
        flag = false;
      }
    }
    catch (Exception exception) {
      if (cursor != null)
        cursor.close();
      Log.e("Exception", exception.getMessage());
    }
    return flag;
  }

  /**
   * Looks up the TypeName in TaskTypeTbl for a task type id. It returns "No Name" when the stored
   * name is NULL, and null when no row matches, because getString then throws and s is never
   * assigned.
   */
  public static String getTaskTypeName(int ID) {
    String s = null;
      // The open happens before the try, so the close after the catch runs on every path.
      LocationDatabase.openDatabase();
    Cursor cursor = null;
    try {
        // ID is an int, so concatenating it always yields a plain number in the SQL text.
        cursor = LocationDatabase.rawQuery("Select TypeName FROM TaskTypeTbl where TaskTypeId=" + ID, new String[]{});
      if (cursor != null) {
        cursor.moveToFirst();
        // A NULL TypeName becomes the placeholder "No Name" rather than null, which is kept for
        // the no-row case.
        if (cursor.getString(0) != null)
          s = cursor.getString(0);
        else
          s = "No Name";
      }
    }
    catch (Exception ex) {
      if (cursor != null) {
          LocationDatabase.closeDatabase();
        cursor.close();
      }
      Log.e("Exception", ex.getMessage());
    }
      // Reached after both the success path and the catch.
      LocationDatabase.closeDatabase();

    return s;
  }
  /**
   * Inserts or updates each TaskRecord keyed by its backendDbId and returns a JSON array of
   * {"taskID": backendDbId}, one per record that finished without an exception. After each write
   * the favorite table is brought in line with the record's favoriteFlag. Needs this instance's
   * context, because the insert and update counters are saved with PreferenceStore.
   */
  public final JSONArray saveTasks(ArrayList arraylist) {
    JSONArray jsonarray = new JSONArray();
      // One open covers the whole loop. existsByBackendId and getLocIdByBackendId below rely on
      // it, since neither opens the database itself.
      LocationDatabase.openDatabase();
            // The raw list is cast to ArrayList<TaskRecord>, so every element must be a
            // TaskRecord.
            for (TaskRecord info : (ArrayList<TaskRecord>) arraylist)
            {
                try
                {
                    // A fresh ContentValues for each record, filled with the same column mapping
                    // as insertTask; the two lists must change together.
                    ContentValues contentValues = new ContentValues();

                    contentValues.put("CatId", info.locationId);
                    contentValues.put("RowId", info.formId);
                    contentValues.put("Description", info.description);
                    contentValues.put("Date", AppUtils.dateStringToInt(info.category));
                    contentValues.put("DueTime", info.priority);
                    contentValues.put("ReminderDate", AppUtils.dateStringToInt(info.assignee));
                    contentValues.put("RemindTime", info.dueDate);
                    contentValues.put("Address", info.title);
                    contentValues.put("Latitude", info.latitude);
                    contentValues.put("Longitude", info.longitude);

                    contentValues.put("MarkedAsDone", info.groupId);
                    contentValues.put("Posted", info.type);
                    contentValues.put("AddrName", info.reference);

                    contentValues.put("Type", info.sequence);
                    contentValues.put("LocReminder", info.parentId);
                    contentValues.put("SnoozeFlag", info.flags);
                    contentValues.put("SnoozeDay",AppUtils.dateStringToInt(info.code));
                    contentValues.put("SnoozeTime", info.label);
                    contentValues.put("Notes", info.notes);
                    contentValues.put("NotesDate", AppUtils.dateStringToInt(info.notesDate));
                    contentValues.put("NotesTime", info.notesTime);
                    contentValues.put("Source",info.source);
                    contentValues.put("EventID", info.eventId);
                    contentValues.put("ReminderID", info.reminderId);

                    contentValues.put("CalendarID",info.calendarId);
                    contentValues.put("GCalSyncFlag", info.gCalSyncFlag);
                    contentValues.put("BackendDBID",info.backendDbId);
                    contentValues.put("D2SNotesUpdateFlag",info.d2sNotesUpdateFlag);
                    contentValues.put("ReminderID",info.reminderId);

                    contentValues.put("MarkedAsDone",info.groupId);

                    contentValues.put("CompletedDate",AppUtils.dateStringToInt(info.completedDate));
                    contentValues.put("SnotesId",info.snotesId);
                    contentValues.put("SpecialColumn",info.specialColumn);
                    contentValues.put("TaskTypeId", info.taskTypeId);
                    contentValues.put("UserId",info.userId);
                    contentValues.put("OtherColumns",info.otherColumns);
                    contentValues.put("SyncStatus",info.syncStatus);
                    contentValues.put("CreatedDate",info.createdDate);
                    contentValues.put("ReadStatus",info.readStatus);
                    contentValues.put("TaskStatus",info.taskStatus);
                    contentValues.put("IsReassigned",info.isReassigned);
                    contentValues.put("SelectStatus",info.selectStatus);
                    contentValues.put("CompletedTime",info.completedTime);
                    contentValues.put("NextAutoGenCode", info.nextAutoGenCode);
                    contentValues.put("ReferenceCode",info.referenceCode);

                    long l;
                    // Insert new tasks, update the ones already stored for this backend id
                    if(!existsByBackendId(info.backendDbId))
                    {
                        // A new row: insertRow's result serves as the new LocID for the favorite
                        // step that follows.
                        l = LocationDatabase.insertRow("LocAwareTbl", contentValues);
                        // flagP is set on every insert attempt, before the result is checked, and
                        // nothing in this class clears it.
                        Constants.flagP = true;
                        // counterS is a running total held in Constants. It is saved as
                        // task_inserted_count after every insert, so the stored value always
                        // matches the in-memory count.
                        Constants.counterS++;
                        PreferenceStore.putInt(this.context, "task_inserted_count", Constants.counterS);
                        // A result of 0 or less skips the favorite step, so no favorite entry is
                        // linked to an insert that did not produce a row id.
                        if(l > 0)
                        {
                            // favoriteFlag 1 adds a favorite entry if none exists; any other value
                            // removes an existing one. The local favorite state therefore follows
                            // each incoming record.
                            if(info.favoriteFlag == 1)
                            {
                                selectLocation(l);
                            } else
                            {
                                unselectLocation(l);
                            }
                        }
                    } else
                    {
                        // The stored row is found again by backend id, and its LocID is written
                        // into the record so it can serve as the update key and the favorite key.
                        info.id = getLocIdByBackendId(info.backendDbId);
                        // Every mapped column is overwritten, BackendDBID included with its
                        // unchanged value. The row is matched by the LocID just looked up.
                        boolean isUpdated = LocationDatabase.updateRows("LocAwareTbl", contentValues,  "LocID=" + info.id, null);
                        // flagQ and counterT do for updates what flagP and counterS do for
                        // inserts, with the count saved as task_updated_count.
                        Constants.flagQ = true;
                        Constants.counterT++;
                        PreferenceStore.putInt(this.context, "task_updated_count", Constants.counterT);
                        // The favorite step runs only when updateRows reports success, using the
                        // LocID looked up above.
                        if(isUpdated)
                        {
                            if(info.favoriteFlag == 1)
                            {
                                selectLocation((long) info.id);
                            } else
                            {
                                unselectLocation((long) info.id);
                            }
                        }
                    }
                    // The id is added only after the write and the favorite step finished without
                    // an exception.
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("taskID", info.backendDbId);
                    jsonarray.put(jsonobject);
                }
                catch (Exception ex)
                {
                    // A failing record is logged and left out of the result. The loop continues
                    // with the next record while the database stays open.
                    Log.e("Exception", ex.getMessage());
                }
            }
      // Closed once after the loop, also when some records failed.
      LocationDatabase.closeDatabase();
    return jsonarray;
  }


    /**
     * Created on first use by the two favorite helpers below. The helpers themselves call static
     * FavoriteQueries methods.
     */
    private FavoriteQueries database;

    /**
     * Removes the task's favorite entry only when isFavorite reports one, so calling it for a task
     * that is not a favorite changes nothing. The LocID is cast from long to int for the
     * FavoriteQueries calls.
     */
    private void unselectLocation(long l)
    {
        if(database == null)
        {
            database = new FavoriteQueries();
        }
        if(FavoriteQueries.isFavorite((int) l))
        {
            FavoriteQueries.deleteFavorite((int) l);
        }
    }

    /**
     * Adds a favorite entry only after isFavorite reports none. Saving the same favorite task
     * again therefore does not call insertFavorite a second time.
     */
    private void selectLocation(long l)
    {
        if(database == null)
        {
            database = new FavoriteQueries();
        }
        if(!FavoriteQueries.isFavorite((int) l))
        {
            FavoriteQueries.insertFavorite((int) l);
        }
    }

    /**
     * Deletes the LocAwareTbl row with this LocID and returns deleteRows' result. Only LocAwareTbl
     * is touched here; rows in other tables that share the LocId are left as they are.
     */
    public static boolean deleteLocation(long id) {

        // Opened and closed inside the call, so it must not be called while another method here
        // holds the database open for a loop.
        LocationDatabase.openDatabase();
        boolean isDeleted = LocationDatabase.deleteRows("LocAwareTbl", "LocID=" + id, null);
        LocationDatabase.closeDatabase();

        if (isDeleted) {
            return true;
        }

        return false;
    }


  /* Deletes all tasks that are marked done and already synced. */
  public static boolean hasSyncedDoneTasks()
  {
    // The method deletes instead of checking, and its result says whether deleteRows reported
    // success.
    LocationDatabase.openDatabase();
    // Both placeholders are bound to "1", so only rows with MarkedAsDone = 1 and SyncStatus = 1
    // are removed. Done tasks that are not yet synced stay.
    boolean isDeleted = LocationDatabase.deleteRows("LocAwareTbl", (new StringBuilder()).append("MarkedAsDone").append("=? AND ").append("SyncStatus").append(" = ?").toString(), new String[]{"1", "1"});
    LocationDatabase.closeDatabase();
    if(isDeleted)
    {
        return true;
    } else
    {
      return false;
    }
  }

  /**
   * Collects LocID and BackendDBID for every task that is both done and synced. These are the same
   * rows hasSyncedDoneTasks deletes, so reading this list first keeps the ids of rows about to go.
   * Returns an empty list when nothing matches or the query fails.
   */
  public static ArrayList getSyncedDoneEntries() {

    Cursor cursor = null;
    IdPair idPair;
    ArrayList arrayList = new ArrayList();

      LocationDatabase.openDatabase();

    try {
        // The flags are written as literals, so no bind arguments are needed and an empty array is
        // passed.
        cursor = LocationDatabase.rawQuery((new StringBuilder()).append("Select LocID,BackendDBID FROM ").append("LocAwareTbl").append(" where ").append("MarkedAsDone").append("= 1").append(" AND ").append("SyncStatus").append(" = 1").toString(), new String[0]);

      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Each IdPair holds the LocID in id and the BackendDBID in value, the same pairing
          // collectDeletedIds builds for AppUtils.downloadDocuments.
          idPair = new IdPair();
          idPair.id = cursor.getInt(0);
          // BackendDBID is read with getInt, so only integer ids come through unchanged.
          idPair.value = cursor.getInt(1);
          arrayList.add(idPair);
          // moveToNext already stops after the last row; the isLast check only ends the loop one
          // step sooner, and the same pattern appears in every reader below.
          if (cursor.isLast())
            break;
        }
        cursor.close();
      }
    }
    catch (Exception exception) {
      if (cursor != null) {
          LocationDatabase.closeDatabase();
        cursor.close();
      }
      Log.e("Exception", exception.getMessage());
    }
    // Runs after both the success path and the catch.
    LocationDatabase.closeDatabase();

    return arrayList;
  }

    /**
     * Returns tasks of one TaskTypeId within a date range, narrowed by a filter name: "Reassigned
     * Tasks", "Pending Tasks", "Completed Tasks" or any other text for all of them. Open-task
     * filters test CreatedDate; the completed filter tests CompletedDate. Unlike the other list
     * readers, each row also carries NextAutoGenCode and ReferenceCode.
     */
    public static ArrayList<TaskRecord> loadTasks(String startDate, String endDate, String filter, int taskTypeId) {
        ArrayList<TaskRecord> results = new ArrayList<>();
        Cursor cursor = null;

        try {
            // 1. Determine which SQL block to use based on the filter
            String sql;

            // Filter names match regardless of case, and an unrecognised name falls through to the
            // last branch. A null filter throws inside the try, so the method returns an empty
            // list.
            if (filter.equalsIgnoreCase("Reassigned Tasks")) {
                // The where clause rebuilds CreatedDate as year, month and day. For "25-03-2024",
                // substr(7,4) gives "2024", substr(4,2) gives "03" and substr(1,2) gives "25", so
                // "20240325" is compared as text with the quoted dateStringToInt results. The
                // range works only when those results use the same yyyyMMdd digits, and both ends
                // are included. This branch keeps open, reassigned tasks of the given type.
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
                // Pending Tasks uses the same creation-date range but keeps open tasks that are
                // not reassigned, so the reassigned and pending lists never share a row.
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
                // Completed Tasks tests CompletedDate instead, comparing unquoted integers so both
                // ends are numeric and inclusive. It keeps done tasks that are not reassigned.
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

            // Opened only after the SQL text is complete, just before it runs.
            LocationDatabase.openDatabase();

            // 2. Execute the query
            cursor = LocationDatabase.rawQuery(sql, new String[]{});

            // Iterate until the last row
            while(cursor.moveToNext()) {
                // Columns are read by position. This query adds NextAutoGenCode and ReferenceCode
                // at 6 and 7 and CompletedTime after CompletedDate. Its indexes are therefore two
                // higher than getTodayTasks from Address through CompletedDate, three higher after
                // that, and end at 43.
                TaskRecord task = new TaskRecord();

                // LocId at index 0
                if (cursor.getString(0) != null) task.id = Integer.parseInt(cursor.getString(0));
                else task.id = 0;

                // catId goes to locationId and RowId goes to formId, reversing the insert mapping.
                if (cursor.getString(1) != null) task.locationId = Integer.parseInt(cursor.getString(1));
                else task.locationId = 0;

                if (cursor.getString(2) != null) task.formId = Integer.parseInt(cursor.getString(2));
                else task.formId = 0;

                // Column 3 is the category name from CategoryTbl; a task with no matching category
                // gets "None".
                if (cursor.getString(3) != null)
                    task.remarks = cursor.getString(3);
                else
                    task.remarks = "None";
                if (cursor.getString(4) != null) task.description = cursor.getString(4);
                else task.description = "";
                // The date column is read without a null check, so a NULL throws, the catch logs
                // it and the rows read so far are returned. A stored 0 stays the string "0" rather
                // than going through dateIntToString.
                if(!cursor.getString(5).equalsIgnoreCase("0"))
                    task.category = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                else
                    task.category = "0";
                // NULL codes become empty strings, so callers can compare them without a null
                // check.
                if (cursor.getString(6)!=null) task.nextAutoGenCode = cursor.getString(6);
                else task.nextAutoGenCode= "";
                if (cursor.getString(7) != null) task.referenceCode = cursor.getString(7);
                else task.referenceCode = "";
                // The address comes from the task itself when RowId is 0 and from the shared
                // MultipleCatLocs row otherwise. A RowId with no matching shared row yields NULL,
                // which becomes an empty title.
                if (cursor.getString(8) != null) task.title = cursor.getString(8);
                else task.title = "";
                // Coordinates come back as text and are parsed with Double.parseDouble; NULL
                // becomes 0.0.
                if (cursor.getString(9) != null)
                    task.latitude = Double.parseDouble(cursor.getString(9));
                else task.latitude = 0.0;
                if (cursor.getString(10) != null)
                    task.longitude = Double.parseDouble(cursor.getString(10));
                else task.longitude = 0.0;
                // LocationName switches on catId rather than RowId and becomes "No Title" when
                // NULL.
                if (cursor.getString(11) != null) task.reference = cursor.getString(11);
                else task.reference="No Title";

                // markedAsDone becomes groupId and Posted becomes type, the reverse of the insert
                // mapping.
                if (cursor.getString(12) != null) task.groupId = Integer.parseInt(cursor.getString(12));
                else task.groupId = 0;
                if (cursor.getString(13) != null) task.type = Integer.parseInt(cursor.getString(13));
                else task.type = 0;
                // ReminderDate fills assignee and, like the date column, is read without a null
                // check.
                if(!cursor.getString(14).equalsIgnoreCase("0"))
                    task.assignee = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(14)));
                else
                    task.assignee = "0";
                if (cursor.getString(15) != null) task.priority = cursor.getString(15);
                else task.priority = "0";
                if (cursor.getString(16) != null) task.dueDate = cursor.getString(16);
                else task.dueDate = "0";
                // A NULL Type gives sequence 1, the only non-zero default among these integer
                // fields.
                if (cursor.getString(17) != null) task.sequence = Integer.parseInt(cursor.getString(17));
                else task.sequence = 1;
                if (cursor.getString(18) != null)
                    task.parentId = Integer.parseInt(cursor.getString(18));
                else task.parentId = 0;
                if (cursor.getString(19) != null)
                    task.flags = Integer.parseInt(cursor.getString(19));
                else task.flags = 0;
                // SnoozeDay fills code; a stored 0 stays "0" and any other value is converted back
                // to a date string.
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
                    task.gCalSyncFlag = Integer.parseInt(cursor.getString(28));
                else task.gCalSyncFlag = 0;
                if (cursor.getString(29) != null)
                    task.reminderId = Integer.parseInt(cursor.getString(29));
                else task.reminderId = 0;
                // A NULL backend id becomes the string "0", the same text a task without a backend
                // id carries.
                if (cursor.getString(30) != null) task.backendDbId = cursor.getString(30);
                else task.backendDbId = "0";
                if (cursor.getString(31) != null)
                    task.d2sNotesUpdateFlag = Integer.parseInt(cursor.getString(31));
                else task.d2sNotesUpdateFlag = 0;

                // CompletedDate is null-checked only: a stored 0 is also passed to dateIntToString
                // instead of staying "0".
                if (cursor.getString(32) != null)
                    task.completedDate = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(32)));
                else
                    task.completedDate = "0";
                // There is no else branch, so a NULL CompletedTime leaves whatever value
                // TaskRecord starts with.
                if (cursor.getString(33) != null) task.completedTime = cursor.getString(33);

                // The null check uses getString, and the value is then read as an int with getInt.
                if (cursor.getString(34) != null)
                    task.snotesId = cursor.getInt(34);
                else task.snotesId = 0;

                if (cursor.getString(35) != null) task.specialColumn = cursor.getString(35);
                else task.specialColumn = "0";

                // IsFavorite is 1 when a FavoriteListTbl row joined and 0 otherwise.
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

                // A NULL creation date becomes "Unknown", text the substr range filters will never
                // match.
                if (cursor.getString(43) != null) task.createdDate = cursor.getString(43);
                else task.createdDate = "Unknown";

                results.add(task);
                // Stops after the last row, which moveToNext would also do on the next pass.
                if(cursor.isLast())
                    break;
            }

            if (cursor != null) {
                cursor.close();
            }
            // Closed on the success path; the catch below closes it on failure.
            LocationDatabase.closeDatabase();
        }
        catch(Exception ex)
        {
            // Rows built before the failure stay in results and are returned with it.
            Log.e("Exception",ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }

        return results;
    }

    /**
     * Same four filter names as loadTasks, but across all task types and without NextAutoGenCode
     * and ReferenceCode in the row. Here the Date alias belongs to L.date, the column the ORDER BY
     * uses.
     */
    public static ArrayList getTasksInRange(String oldstartDate, String oldendDate, String filterOption) {

        ArrayList mLocationAwareVO = new ArrayList();
        Cursor c = null;
        try {

            String sql;
            // A null filterOption throws inside the try, and the method returns an empty list.
            if (filterOption.equalsIgnoreCase("Reassigned Tasks")) {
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
                // Pending keeps open, non-reassigned tasks whose rebuilt CreatedDate lies in the
                // range; reassigned ones belong to the branch above.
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
                // The completed branch compares CompletedDate as unquoted integers, both ends
                // inclusive, and drops reassigned tasks.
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
                // Any other filter keeps every task created in the range, done and reassigned
                // tasks included, with no task-type condition.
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

            // Opened after the SQL is built and closed on both the success and the failure path
            // below.
            LocationDatabase.openDatabase();
            // All values are already in the SQL text, so an empty argument array is passed.
            String[] selectionArgs = new String[0];
            c = LocationDatabase.rawQuery(sql, selectionArgs);

            // An empty result skips the loop and leaves the list empty. The loop reads each row
            // and moves to the next until the last.
            if (c.moveToFirst()) {
                do {
                    TaskRecord mLoc = new TaskRecord();

                    // Columns are read by position, so each index must match the SELECT order
                    // exactly. Adding, removing or moving a selected column shifts every index
                    // after it. Column LocId is stored in id, and catId is stored in locationId.
                    if (c.getString(0) != null) {
                        mLoc.id = Integer.parseInt(c.getString(0));
                    } else {
                        mLoc.id = 0;
                    }

                    if (c.getString(1) != null) {
                        mLoc.locationId = Integer.parseInt(c.getString(1));
                    } else {
                        mLoc.locationId = 0;
                    }

                    if (c.getString(2) != null) {
                        mLoc.formId = Integer.parseInt(c.getString(2));
                    } else {
                        mLoc.formId = 0;
                    }

                    if (c.getString(3) != null) {
                        mLoc.remarks = c.getString(3);
                    } else {
                        mLoc.remarks = "None";
                    }

                    if (c.getString(4) != null) {
                        mLoc.description = c.getString(4);
                    } else {
                        mLoc.description = "";
                    }
                    // The date column has no null check: a NULL throws, and the list read so far
                    // is returned from the catch.
                    if (!(c.getString(5).equalsIgnoreCase("0"))) {
                        mLoc.category = AppUtils.dateIntToString(Integer.parseInt(c.getString(5)));
                    } else {
                        mLoc.category = "0";
                    }

                    if (c.getString(6) != null) {
                        mLoc.title = c.getString(6);
                    } else {
                        mLoc.title = "";
                    }

                    // Latitude and longitude come from the task row when RowId is 0 and from
                    // MultipleCatLocs otherwise, and are parsed from text.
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
                        mLoc.reference = c.getString(9);
                    } else {
                        mLoc.reference = "No Title";
                    }

                    // As in FavoriteQueries: markedAsDone goes to groupId, Posted to type,
                    // ReminderDate to assignee, DueTime to priority and RemindTime to dueDate.
                    if (c.getString(10) != null) {
                        mLoc.groupId = Integer.parseInt(c.getString(10));
                    } else {
                        mLoc.groupId = 0;
                    }

                    if (c.getString(11) != null) {
                        mLoc.type = Integer.parseInt(c.getString(11));
                    } else {
                        mLoc.type = 0;
                    }
                    if (!(c.getString(12).equalsIgnoreCase("0"))) {
                        mLoc.assignee = AppUtils.dateIntToString(Integer.parseInt(c.getString(12)));
                    } else {
                        mLoc.assignee = "0";
                    }

                    if (c.getString(13) != null) {
                        mLoc.priority = c.getString(13);
                    } else {
                        mLoc.priority = "0";
                    }

                    if (c.getString(14) != null) {
                        mLoc.dueDate = c.getString(14);
                    } else {
                        mLoc.dueDate = "0";
                    }

                    // Type is stored in sequence and defaults to 1 when null, while the
                    // neighbouring integer fields default to 0.
                    if (c.getString(15) != null) {
                        mLoc.sequence = Integer.parseInt(c.getString(15));
                    } else {
                        mLoc.sequence = 1;
                    }

                    // LocReminder is stored in parentId. SnoozeFlag, SnoozeDay and SnoozeTime fill
                    // flags, code and label in that order.
                    if (c.getString(16) != null) {
                        mLoc.parentId = Integer.parseInt(c.getString(16));
                    } else {
                        mLoc.parentId = 0;
                    }

                    if (c.getString(17) != null) {
                        mLoc.flags = Integer.parseInt(c.getString(17));
                    } else {
                        mLoc.flags = 0;
                    }
                    // SnoozeDay is another unguarded date column; a stored 0 stays "0".
                    if (!(c.getString(18).equalsIgnoreCase("0"))) {
                        mLoc.code = AppUtils.dateIntToString(Integer.parseInt(c.getString(18)));
                    } else {
                        mLoc.code = "0";
                    }

                    if (c.getString(19) != null) {
                        mLoc.label = c.getString(19);
                    } else {
                        mLoc.label = "0";
                    }

                    if (c.getString(20) != null) {
                        mLoc.notes = c.getString(20);
                    } else {
                        mLoc.notes = "";
                    }

                    // NotesDate follows the same rule, with "0" kept as it is and other values
                    // converted.
                    if (!(c.getString(21).equalsIgnoreCase("0"))) {
                        mLoc.notesDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(21)));
                    } else {
                        mLoc.notesDate = "0";
                    }

                    if (c.getString(22) != null) {
                        mLoc.notesTime = c.getString(22);
                    } else {
                        mLoc.notesTime = "0";
                    }

                    if (c.getString(23) != null) {
                        mLoc.source = c.getString(23);
                    } else {
                        mLoc.source = "";
                    }

                    if (c.getString(24) != null) {
                        mLoc.eventId = Integer.parseInt(c.getString(24));
                    } else {
                        mLoc.eventId = 0;
                    }

                    if (c.getString(25) != null) {
                        mLoc.calendarId = Integer.parseInt(c.getString(25));
                    } else {
                        mLoc.calendarId = 0;
                    }

                    if (c.getString(26) != null) {
                        mLoc.gCalSyncFlag = Integer.parseInt(c.getString(26));
                    } else {
                        mLoc.gCalSyncFlag = 0;
                    }

                    if (c.getString(27) != null) {
                        mLoc.reminderId = Integer.parseInt(c.getString(27));
                    } else {
                        mLoc.reminderId = 0;
                    }

                    if (c.getString(28) != null) {
                        mLoc.backendDbId = c.getString(28);
                    } else {
                        mLoc.backendDbId = "0";
                    }
                    if (c.getString(29) != null) {
                        mLoc.d2sNotesUpdateFlag = Integer.parseInt(c.getString(29));
                    } else {
                        mLoc.d2sNotesUpdateFlag = 0;
                    }
                    // Only a NULL CompletedDate becomes "0"; a stored 0 goes through
                    // dateIntToString like any other value.
                    if (c.getString(30) != null) {
                        mLoc.completedDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(30)));
                    } else {
                        mLoc.completedDate = "0";
                    }

                    // CompletedTime is index 31 in this query only. getTodayTasksOfType does not
                    // select it, so its indices after CompletedDate are one lower.
                    if (c.getString(31) != null) {
                        mLoc.completedTime = c.getString(31);
                    } else {
                        mLoc.completedTime = "";
                    }

                    if (c.getString(32) != null) {
                        mLoc.snotesId = c.getInt(32);
                    } else {
                        mLoc.snotesId = 0;
                    }

                    if (c.getString(33) != null) {
                        mLoc.specialColumn = c.getString(33);
                    } else {
                        mLoc.specialColumn = "0";
                    }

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

                    // One record per result row, so a task joined to several shared locations or
                    // favorite rows appears once for each.
                    mLocationAwareVO.add(mLoc);
                    if (c.isLast()) {
                        break;
                    }
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // A failure returns the rows mapped before it, after closing the cursor and the
            // database.
            Log.e("Exception", e.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return mLocationAwareVO;
    }

    /**
     * Returns today's open, non-reassigned tasks of one task type, where type 0 selects every
     * TaskTypeId other than 0. Today is the device's local date, formatted dd-MM-yyyy and turned
     * into the stored integer with dateStringToInt, and it must equal L.date exactly.
     */
    public static ArrayList getTodayTasksOfType(int oldLocType) {
        String sql;
        String column = "";
        // For oldLocType 3 the condition is "L.TaskTypeId =3"; for 0 it becomes "L.TaskTypeId !=
        // 0".
        if (oldLocType != 0)
            column = "L.TaskTypeId =" + oldLocType;
        else
            column = "L.TaskTypeId != " + oldLocType;
        ArrayList mLocationAwareVO = new ArrayList();
        Cursor c = null;
        try {
            // Read from the device clock in its default time zone, so "today" changes at local
            // midnight.
            Date todaysdate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String currentdate = df.format(todaysdate);

            // L.date must equal today's value, so undated tasks (stored as 0) and tasks on other
            // days are left out.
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

            // The row mapping is the same as in getTodayTasks, except that dates go through
            // dateIntToString instead of toDateString.
            while (c.moveToNext()) {
                TaskRecord mLoc = new TaskRecord();

                if (c.getString(0) != null) {
                    mLoc.id = Integer.parseInt(c.getString(0));
                } else {
                    mLoc.id = 0;
                }

                if (c.getString(1) != null) {
                    mLoc.locationId = Integer.parseInt(c.getString(1));
                } else {
                    mLoc.locationId = 0;
                }

                if (c.getString(2) != null) {
                    mLoc.formId = Integer.parseInt(c.getString(2));
                } else {
                    mLoc.formId = 0;
                }

                if (c.getString(3) != null) {
                    mLoc.remarks = c.getString(3);
                } else {
                    mLoc.remarks = "None";
                }

                if (c.getString(4) != null) {
                    mLoc.description = c.getString(4);
                } else {
                    mLoc.description = "";
                }
                // An unguarded date column: a NULL throws and ends the read with the rows gathered
                // so far.
                if (!(c.getString(5).equalsIgnoreCase("0"))) {
                    mLoc.category = AppUtils.dateIntToString(Integer.parseInt(c.getString(5)));
                } else {
                    mLoc.category = "0";
                }

                if (c.getString(6) != null) {
                    mLoc.title = c.getString(6);
                } else {
                    mLoc.title = "";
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
                    mLoc.reference = c.getString(9);
                } else {
                    mLoc.reference = "No Title";
                }

                if (c.getString(10) != null) {
                    mLoc.groupId = Integer.parseInt(c.getString(10));
                } else {
                    mLoc.groupId = 0;
                }

                if (c.getString(11) != null) {
                    mLoc.type = Integer.parseInt(c.getString(11));
                } else {
                    mLoc.type = 0;
                }

                // ReminderDate is stored in assignee. DueTime, RemindTime and Type follow into
                // priority, dueDate and sequence, with sequence defaulting to 1.
                if (!(c.getString(12).equalsIgnoreCase("0"))) {
                    mLoc.assignee = AppUtils.dateIntToString(Integer.parseInt(c.getString(12)));
                } else {
                    mLoc.assignee = "0";
                }
                if (c.getString(13) != null) {
                    mLoc.priority = c.getString(13);
                } else {
                    mLoc.priority = "0";
                }
                if (c.getString(14) != null) {
                    mLoc.dueDate = c.getString(14);
                } else {
                    mLoc.dueDate = "0";
                }
                if (c.getString(15) != null) {
                    mLoc.sequence = Integer.parseInt(c.getString(15));
                } else {
                    mLoc.sequence = 1;
                }

                if (c.getString(16) != null) {
                    mLoc.parentId = Integer.parseInt(c.getString(16));
                } else {
                    mLoc.parentId = 0;
                }

                if (c.getString(17) != null) {
                    mLoc.flags = Integer.parseInt(c.getString(17));
                } else {
                    mLoc.flags = 0;
                }

                if (!(c.getString(18).equalsIgnoreCase("0"))) {
                    mLoc.code = AppUtils.dateIntToString(Integer.parseInt(c.getString(18)));
                } else {
                    mLoc.code = "0";
                }

                if (c.getString(19) != null) {
                    mLoc.label = c.getString(19);
                } else {
                    mLoc.label = "0";
                }

                if (c.getString(20) != null) {
                    mLoc.notes = c.getString(20);
                } else {
                    mLoc.notes = "";
                }

                if (!(c.getString(21).equalsIgnoreCase("0"))) {
                    mLoc.notesDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(21)));
                } else {
                    mLoc.notesDate = "0";
                }

                if (c.getString(22) != null) {
                    mLoc.notesTime = c.getString(22);
                } else {
                    mLoc.notesTime = "0";
                }

                if (c.getString(23) != null) {
                    mLoc.source = c.getString(23);
                } else {
                    mLoc.source = "";
                }

                if (c.getString(24) != null) {
                    mLoc.eventId = Integer.parseInt(c.getString(24));
                } else {
                    mLoc.eventId = 0;
                }

                if (c.getString(25) != null) {
                    mLoc.calendarId = Integer.parseInt(c.getString(25));
                } else {
                    mLoc.calendarId = 0;
                }

                if (c.getString(26) != null) {
                    mLoc.gCalSyncFlag = Integer.parseInt(c.getString(26));
                } else {
                    mLoc.gCalSyncFlag = 0;
                }

                if (c.getString(27) != null) {
                    mLoc.reminderId = Integer.parseInt(c.getString(27));
                } else {
                    mLoc.reminderId = 0;
                }

                if (c.getString(28) != null) {
                    mLoc.backendDbId = c.getString(28);
                } else {
                    mLoc.backendDbId = "0";
                }

                if (c.getString(29) != null) {
                    mLoc.d2sNotesUpdateFlag = Integer.parseInt(c.getString(29));
                } else {
                    mLoc.d2sNotesUpdateFlag = 0;
                }

                // A stored 0 also goes through dateIntToString here, since only NULL is tested.
                if (c.getString(30) != null) {
                    mLoc.completedDate = AppUtils.dateIntToString(Integer.parseInt(c.getString(30)));
                } else {
                    mLoc.completedDate = "0";
                }

                if (c.getString(31) != null) {
                    mLoc.snotesId = c.getInt(31);
                } else {
                    mLoc.snotesId = 0;
                }

                if (c.getString(32) != null) {
                    mLoc.specialColumn = c.getString(32);
                } else {
                    mLoc.specialColumn = "0";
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

                // Each joined row adds a record, so duplicates follow extra MultipleCatLocs or
                // FavoriteListTbl matches.
                mLocationAwareVO.add(mLoc);
                if (c.isLast()) {
                    break;
                }
            }

            // Closed without a null check; the cursor was already used in the loop above.
            c.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // The catch returns the rows built before the failure.
            Log.e("Exception", e.getMessage());
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return mLocationAwareVO;
    }

    /**
     * Returns today's open, non-reassigned tasks across all task types, ordered by date. Today's
     * date goes through AppUtils.toDateValue and stored dates come back through toDateString,
     * unlike the typed variant, which uses dateStringToInt and dateIntToString.
     */
    public static ArrayList getTodayTasks() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // The dd-MM-yyyy text is what AppUtils.toDateValue receives to build the L.date
        // comparison.
        String formattedNowDate = df.format(c);
        Cursor cursor = null;
        ArrayList taskRecords = new ArrayList();
        try {
            // The column order in this SELECT fixes cursor indexes 0 to 40 below. Adding, removing
            // or moving a column shifts every later index, and the same list is repeated in
            // getOverdueTasksOfType. Address, latitude and longitude come from LocAwareTbl when RowId is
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

            // Opened only once the query text is ready.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            // An empty result skips the loop, and the method returns an empty list.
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
                // A stored 0 stays "0"; any other integer is turned back into a date string by
                // toDateString.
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
                // ReminderDate is read without a null check, like the other date columns at 5, 18
                // and 21.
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
                    task.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    task.gCalSyncFlag = 0;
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
                // CompletedDate is checked for NULL only, so a stored 0 is also converted.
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

                // Duplicates are possible when a task matches more than one shared-location or
                // favorite row.
                taskRecords.add(task);

                if (cursor.isLast()) {
                    break;
                }
            }
            // Closed on the success path; the catch closes it on failure.
            cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // After a failure the rows read so far are returned.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return taskRecords;
    }


    // Open tasks dated before today; a task type of 0 selects every type other than 0.
    public static ArrayList getOverdueTasksOfType(int taskType) {
        // Holds the task-type condition: for taskType 5 it is "L.TaskTypeId =5", and for 0 it is
        // "L.TaskTypeId != 0".
        String emailCase = "";
        if (taskType != 0) {
            emailCase = "L.TaskTypeId =" + taskType;
        } else {
            emailCase = "L.TaskTypeId != " + taskType;
        }
        // Today's date comes from the device clock in its default time zone.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Formatted as dd-MM-yyyy before AppUtils.toDateValue converts it for the comparison.
        final String formattedNowDate = df.format(c);
        Cursor cursor = null;
        ArrayList taskRecords = new ArrayList();
        try {
            // Same column list and index order as getTodayTasks, so the two must change together.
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

            // Opened only after the query is built.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            // Each joined row produces one record.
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
                // As in getTodayTasks, columns 5, 12, 18 and 21 must be non-null. A stored "0" is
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
                    task.gCalSyncFlag = Integer.parseInt(cursor.getString(26));
                } else {
                    task.gCalSyncFlag = 0;
                }
                // A NULL ReminderID becomes 0, like the other integer ids.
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
                // CompletedDate is checked for NULL only, so a stored 0 is converted as well.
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

                // A task joined to several shared locations or favorites is added once per match.
                taskRecords.add(task);

                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null)
                cursor.close();
            // Closed on success; the catch closes it on failure.
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            // The rows built before a failure are still returned.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return taskRecords;
    }

    /* Data access object for location-aware tasks. */
    private static final String DATE_FORMAT = "dd-MM-yyyy";

    /** Loads location-aware tasks whose date is before today, ordered by date. */
    public static ArrayList getOverdueTasks() {
        // The device's current local date in dd-MM-yyyy form, converted below with dateStringToInt
        // for the comparison with L.date.
        Date curDate = Calendar.getInstance().getTime();
        // A new SimpleDateFormat is built on each call, so no formatter object is shared between
        // calls.
        String curDateString = new SimpleDateFormat(DATE_FORMAT).format(curDate);

        Cursor cursor = null;
        // Typed as ArrayList<TaskRecord> here, but returned through the raw ArrayList signature.
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        try {
            // Both date bounds are strict, so tasks dated today appear neither here nor in
            // getUpcomingTasksOfType. A stored date of 0 means the task has no date and is left out of the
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
            // Opened after the query text is built; the finally block closes it whatever happens.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            TaskRecord record;
            while (cursor.moveToNext()) {
                // A new record per row, filled by position with the index order of the SELECT
                // above.
                record = new TaskRecord();
                if (cursor.getString(0) != null) {
                    record.id = Integer.parseInt(cursor.getString(0));
                } else {
                    record.id = 0;
                }
                if (cursor.getString(1) != null) {
                    record.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    record.locationId = 0;
                }

                if (cursor.getString(2) != null) {
                    record.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    record.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    record.remarks = cursor.getString(3);
                } else {
                    record.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    record.description = cursor.getString(4);
                } else {
                    record.description = "";
                }
                // A NULL date throws here, and the finally block still releases the cursor and
                // database.
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    record.category = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                } else {
                    record.category = "0";
                }
                if (cursor.getString(6) != null) {
                    record.title = cursor.getString(6);
                } else {
                    record.title = "";
                }
                if (cursor.getString(7) != null) {
                    record.latitude = Double.parseDouble(cursor.getString(7));
                } else {
                    // The int literal 0 widens to 0.0 for a double field.
                    record.latitude = 0;
                }
                if (cursor.getString(8) != null) {
                    record.longitude = Double.parseDouble(cursor.getString(8));
                } else {
                    record.longitude = 0;
                }
                if (cursor.getString(9) != null) {
                    record.reference = cursor.getString(9);
                } else {
                    record.reference = "No Title";
                }
                if (cursor.getString(10) != null) {
                    record.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    record.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    record.type = Integer.parseInt(cursor.getString(11));
                } else {
                    record.type = 0;
                }
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    record.assignee = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(12)));
                } else {
                    record.assignee = "0";
                }
                if (cursor.getString(13) != null) {
                    record.priority = cursor.getString(13);
                } else {
                    record.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    record.dueDate = cursor.getString(14);
                } else {
                    record.dueDate = "0";
                }
                if (cursor.getString(15) != null) {
                    record.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    record.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    record.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    record.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    record.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    record.flags = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    record.code = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                } else {
                    record.code = "0";
                }
                if (cursor.getString(19) != null) {
                    record.label = cursor.getString(19);
                } else {
                    record.label = "0";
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
                // Each joined row adds one record.
                taskList.add(record);
                if (cursor.isLast()) {
                    break;
                }
            }
        } catch (Exception e) {
            // Logged only. The finally block below releases the cursor and the database on both
            // paths, exactly once.
            Log.e("Exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }

    /**
     * Loads location-aware tasks for a given task type. A task type of 0 excludes that type;
     * otherwise only that task type is returned. Only tasks dated after today, or without a date,
     * are loaded.
     */
    public static ArrayList getUpcomingTasksOfType(int taskType) {
        // Type 0 means every task type except 0; any other value keeps only that type.
        String taskTypeString;
        // For taskType 0 the condition is "L.TaskTypeId != 0"; for 4 it would be "L.TaskTypeId
        // =4".
        if (taskType == 0) {
            taskTypeString = "L.TaskTypeId != " + taskType;
        } else {
            taskTypeString = "L.TaskTypeId =" + taskType;
        }
        // As in getOverdueTasks, today is the device's local date, converted to the integer form used
        // by L.date.
        Date curDate = Calendar.getInstance().getTime();
        String curDateString = new SimpleDateFormat(DATE_FORMAT).format(curDate);

        Cursor cursor = null;
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        try {
            // This loads tasks dated strictly after today or undated (date 0) that are neither
            // done nor reassigned. Today's tasks are excluded. Columns and joins are the same as
            // in getOverdueTasks, including one result row per matching MultipleCatLocs or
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
            // Opened after the query text is complete; the finally block closes it.
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[]{});
            TaskRecord record;
            while (cursor.moveToNext()) {
                record = new TaskRecord();
                // The row mapping matches getOverdueTasks: NULLs become fixed defaults, and the
                // unguarded date columns 5, 12, 18 and 21 throw on NULL.
                if (cursor.getString(0) != null) {
                    record.id = Integer.parseInt(cursor.getString(0));
                } else {
                    record.id = 0;
                }
                if (cursor.getString(1) != null) {
                    record.locationId = Integer.parseInt(cursor.getString(1));
                } else {
                    record.locationId = 0;
                }

                if (cursor.getString(2) != null) {
                    record.formId = Integer.parseInt(cursor.getString(2));
                } else {
                    record.formId = 0;
                }
                if (cursor.getString(3) != null) {
                    record.remarks = cursor.getString(3);
                } else {
                    record.remarks = "None";
                }
                if (cursor.getString(4) != null) {
                    record.description = cursor.getString(4);
                } else {
                    record.description = "";
                }
                if (!cursor.getString(5).equalsIgnoreCase("0")) {
                    record.category = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(5)));
                } else {
                    record.category = "0";
                }
                if (cursor.getString(6) != null) {
                    record.title = cursor.getString(6);
                } else {
                    record.title = "";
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
                    record.reference = cursor.getString(9);
                } else {
                    record.reference = "No Title";
                }
                if (cursor.getString(10) != null) {
                    record.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    record.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    record.type = Integer.parseInt(cursor.getString(11));
                } else {
                    record.type = 0;
                }
                // ReminderDate is another unguarded date column, with "0" kept as it is.
                if (!cursor.getString(12).equalsIgnoreCase("0")) {
                    record.assignee = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(12)));
                } else {
                    record.assignee = "0";
                }
                if (cursor.getString(13) != null) {
                    record.priority = cursor.getString(13);
                } else {
                    record.priority = "0";
                }
                if (cursor.getString(14) != null) {
                    record.dueDate = cursor.getString(14);
                } else {
                    record.dueDate = "0";
                }
                if (cursor.getString(15) != null) {
                    record.sequence = Integer.parseInt(cursor.getString(15));
                } else {
                    record.sequence = 1;
                }
                if (cursor.getString(16) != null) {
                    record.parentId = Integer.parseInt(cursor.getString(16));
                } else {
                    record.parentId = 0;
                }
                if (cursor.getString(17) != null) {
                    record.flags = Integer.parseInt(cursor.getString(17));
                } else {
                    record.flags = 0;
                }
                if (!cursor.getString(18).equalsIgnoreCase("0")) {
                    record.code = AppUtils.dateIntToString(Integer.parseInt(cursor.getString(18)));
                } else {
                    record.code = "0";
                }
                if (cursor.getString(19) != null) {
                    record.label = cursor.getString(19);
                } else {
                    record.label = "0";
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
                // Only NULL becomes "0"; a stored 0 goes through dateIntToString.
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
                // One record per joined row, so a task can appear more than once.
                taskList.add(record);
                if (cursor.isLast()) {
                    break;
                }
            }
        } catch (Exception e) {
            // As in getOverdueTasks, a failure part-way through leaves the rows built so far in the
            // returned list.
            Log.e("Exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }

    /*
     * Data Access Object for Location-related database operations.
     */
    /**
     * Returns the open, non-reassigned tasks that are dated after today or have no date,
     * ordered by date.
     */
    public static ArrayList getUpcomingTasks() {
        // Today's date comes from the device clock in its default time zone.
        Calendar calendar = Calendar.getInstance();
        java.util.Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // dd-MM-yyyy text that dateStringToInt turns into the integer compared with L.date.
        String dateStr = dateFormat.format(date);
        Cursor cursor = null;
        ArrayList locationList = new ArrayList();
        try {
            // Same columns and joins as getUpcomingTasksOfType, without the task-type condition:
            // tasks dated after today or stored with date 0 that are neither done nor reassigned.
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

            // Opened after the query is built and closed on both paths below.
            LocationDatabase.openDatabase();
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
                // The test is written the other way round from most readers but ends the same: "0"
                // stays "0", and any other value is converted. A NULL still throws.
                if (cursor.getString(5).equalsIgnoreCase("0")) {
                    dataModel.category = "0";
                } else {
                    dataModel.category = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(5)));
                }
                if (cursor.getString(6) != null) {
                    dataModel.title = cursor.getString(6);
                } else {
                    dataModel.title = "";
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
                    dataModel.reference = cursor.getString(9);
                } else {
                    dataModel.reference = "No Title";
                }
                if (cursor.getString(10) != null) {
                    dataModel.groupId = Integer.parseInt(cursor.getString(10));
                } else {
                    dataModel.groupId = 0;
                }
                if (cursor.getString(11) != null) {
                    dataModel.type = Integer.parseInt(cursor.getString(11));
                } else {
                    dataModel.type = 0;
                }
                // Same inverted form for ReminderDate, with the same result.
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

                // Only NULL is tested, so a stored 0 is converted too.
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

                // Each joined row adds one record.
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
            // Rows read before a failure stay in the returned list.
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
        // Returns every row of LocAwareTbl with no filter, done and reassigned tasks included, in
        // the order SQLite returns them. Its column order differs from the other readers, so its
        // index mapping is its own.
        ArrayList locationList = new ArrayList();
        Cursor cursor = null;
        try {
            // Opened before the query is built.
            LocationDatabase.openDatabase();


            // Here markedAsDone and Posted come before LocationName, so indexes 9, 10 and 11 map
            // to groupId, type and reference, while the other readers put LocationName at 9.
            // Category is selected without an alias, and there is no WHERE or ORDER BY.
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

            // No bind arguments are needed, since the query has no parameters.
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
                // As in getUpcomingTasks, a null date throws and ends the read with the rows
                // gathered so far.
                if (cursor.getString(5).equalsIgnoreCase("0")) {
                    dataModel.category = "0";
                } else {
                    dataModel.category = AppUtils.dateIntToString
                            (Integer.parseInt(cursor.getString(5)));
                }
                if (cursor.getString(6) != null) {
                    dataModel.title = cursor.getString(6);
                } else {
                    dataModel.title = "";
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
                    // Index 9 is markedAsDone in this query, so it fills groupId here.
                    dataModel.groupId = Integer.parseInt(cursor.getString(9));
                } else {
                    dataModel.groupId = 0;
                }

                if (cursor.getString(10) != null) {
                    dataModel.type = Integer.parseInt(cursor.getString(10));
                } else {
                    dataModel.type = 0;
                }
                // LocationName sits at 11 in this query and becomes "No Title" when NULL.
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
                // A task matching several MultipleCatLocs or FavoriteListTbl rows is added once
                // per match.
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
            // Rows collected before a failure are returned.
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return locationList;
    }

    /**
     * Returns one TaskRecord for each task sharing this RowId, with only id filled; the other
     * fields keep the TaskRecord defaults. A failure returns the records gathered so far.
     */
    public static ArrayList getLocIdsByRowId(long rowId) {

        Cursor cursor = null;
        ArrayList locList = new ArrayList();

        try {
            // The long rowId is concatenated as a number, so no bind argument is used.
            String Query = "Select LocID FROM LocAwareTbl where rowId =" + rowId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(Query, new String[0]);

            while (cursor.moveToNext()) {
                TaskRecord dataModel = new TaskRecord();

                // LocID is parsed without a null check, unlike most reads in this class.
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
     * Returns one TaskRecord for each task in this category, with only id filled. Failures are not
     * logged; the catch returns whatever was collected before.
     */
    public static ArrayList getLocIdsByCatId(long catId) {
        Cursor cursor = null;
        ArrayList locList = new ArrayList();
        try {
            // catId is a long and is concatenated as a plain number.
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
            // Returns the partial list without logging the cause.
            return locList;
        }
        return locList;
    }

    /**
     * Returns the LocIDs of tasks whose GCalSyncFlag is 0. The list holds Long values rather than
     * TaskRecord objects, because the parsed int is widened to long and boxed when added.
     */
    public static ArrayList getLocIdsNotSynced() {
        ArrayList locIdsNotSyncedList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            String locationIdsQuery = "Select LocID FROM LocAwareTbl where GCalSyncFlag = 0";
            cursor = LocationDatabase.rawQuery(locationIdsQuery, new String[0]);
            while (cursor.moveToNext()) {
                // The int from parseInt is widened to long before it is boxed into the list.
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
            // A failure returns the ids collected so far without logging.
            return locIdsNotSyncedList;
        }
        return locIdsNotSyncedList;
    }

    /**
     * Returns one TaskRecord, with only id filled, for each task whose EventID is 0. Failures are
     * not logged and give the partial list.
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
                // A NULL LocID becomes 0 instead of throwing.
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

    /*
     * Static helpers that read tasks from LocAwareTbl joined with category, location, favorite and
     * notes tables. Every query opens LocationDatabase and closes it again before returning.
     */
    // ─── Cursor Reader ───────────────────────────────────────────────────────

    private static TaskRecord fromCursor(Cursor cursor) {
        // Maps one row of the SNotesTbl-joined queries into a TaskRecord: queryTasksByTypeSorted,
        // queryUnreadTasksByType, queryTasksByTypeSortedAlt, getTasks and loadByTypeAndSource.
        // Those put S.SNotesCode AS sNotes at 34, between IsFavorite and TaskTypeId, so from
        // TaskTypeId on the indexes are one higher than in getTodayTasks and end at 41. Dates are
        // converted with AppUtils.formatDate.
        TaskRecord record = new TaskRecord();

        if (cursor.getString(0) != null)
            record.id = Integer.parseInt(cursor.getString(0));
        else
            record.id = 0;

        if (cursor.getString(1) != null)
            record.locationId = Integer.parseInt(cursor.getString(1));
        else
            record.locationId = 0;

        if (cursor.getString(2) != null)
            record.formId = Integer.parseInt(cursor.getString(2));
        else
            record.formId = 0;

        if (cursor.getString(3) != null)
            record.remarks = cursor.getString(3);
        else
            record.remarks = "None";

        if (cursor.getString(4) != null)
            record.description = cursor.getString(4);
        else
            record.description = "";

        // A NULL date throws out of this method; every caller catches it and keeps the rows mapped
        // before.
        if (!cursor.getString(5).equalsIgnoreCase("0"))
            record.category = AppUtils.formatDate(Integer.parseInt(cursor.getString(5)));
        else
            record.category = "0";


        // Address at 6 comes from the task row or from MultipleCatLocs, depending on RowId.
        if (cursor.getString(6) != null)
            record.title = cursor.getString(6);
        else
            record.title = "";

        if (cursor.getString(7) != null)
            record.latitude = Double.parseDouble(cursor.getString(7));
        else
            record.latitude = 0;

        if (cursor.getString(8) != null)
            record.longitude = Double.parseDouble(cursor.getString(8));
        else
            record.longitude = 0;

        if (cursor.getString(9) != null)
            record.reference = cursor.getString(9);
        else
            record.reference = "No Title";

        // markedAsDone fills groupId and Posted fills type, as in the other readers.
        if (cursor.getString(10) != null)
            record.groupId = Integer.parseInt(cursor.getString(10));
        else
            record.groupId = 0;

        if (cursor.getString(11) != null)
            record.type = Integer.parseInt(cursor.getString(11));
        else
            record.type = 0;

        if (!cursor.getString(12).equalsIgnoreCase("0"))
            record.assignee = AppUtils.formatDate(Integer.parseInt(cursor.getString(12)));
        else
            record.assignee = "0";


        if (cursor.getString(13) != null)
            record.priority = cursor.getString(13);
        else
            record.priority = "0";

        if (cursor.getString(14) != null)
            record.dueDate = cursor.getString(14);
        else
            record.dueDate = "0";

        // A NULL Type gives sequence 1, while the other integer fields here default to 0.
        if (cursor.getString(15) != null)
            record.sequence = Integer.parseInt(cursor.getString(15));
        else
            record.sequence = 1;

        if (cursor.getString(16) != null)
            record.parentId = Integer.parseInt(cursor.getString(16));
        else
            record.parentId = 0;

        if (cursor.getString(17) != null)
            record.flags = Integer.parseInt(cursor.getString(17));
        else
            record.flags = 0;

        if (!cursor.getString(18).equalsIgnoreCase("0"))
            record.code = AppUtils.formatDate(Integer.parseInt(cursor.getString(18)));
        else
            record.code = "0";


        if (cursor.getString(19) != null)
            record.label = cursor.getString(19);
        else
            record.label = "0";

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

        // Checked for NULL only, so a stored 0 goes through formatDate as well.
        if (cursor.getString(30) != null)
            record.completedDate = AppUtils.formatDate(Integer.parseInt(cursor.getString(30)));
        else
            record.completedDate = "0";

        if (cursor.getString(31) != null)
            record.snotesId = cursor.getInt(31);
        else
            record.snotesId = 0;

        if (cursor.getString(32) != null)
            record.specialColumn = cursor.getString(32);
        else
            record.specialColumn = "0";

        // 1 when a FavoriteListTbl row joined, otherwise 0.
        if (cursor.getString(33) != null)
            record.isFavorite = cursor.getInt(33);
        else
            record.isFavorite = 0;

        // Index 34 is the sNotes column from SNotesTbl; it is "None" when no notes row matches the
        // task's SnotesId.
        if (cursor.getString(34) != null)
            record.sNotes = cursor.getString(34);
        else
            record.sNotes = "None";

        // TaskTypeId sits at 35 because of the sNotes column before it.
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

        // The last selected column, at index 41.
        if (cursor.getString(41) != null)
            record.createdDate = cursor.getString(41);
        else
            record.createdDate = "Unknown";

        // The caller owns the cursor and its position; this method reads only the current row and
        // never moves it.
        return record;
    }

    // ─── Task Queries ────────────────────────────────────────────────────────

    public static ArrayList queryTasksByTypeSorted(String sortBy, int mode, int type) {

        // Type 0 selects every task type except 0; any other value keeps only that type.
        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        // mode equal to defaultLimit (7) lists completed tasks; every other mode lists open ones.
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone =1") : ("L.MarkedAsDone =0");
        String groupOrder = "";
        // An unrecognised sort name goes into ORDER BY unchanged and with no direction, so SQLite
        // sorts ascending by whatever that text names.
        String orderBy = sortBy;

        // Sort names match regardless of case, and each known name picks both a column and a
        // direction.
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
            // "Location" sorts on SpecialColumn rather than on the address columns.
            orderBy = "SpecialColumn";
            groupOrder = "ASC";
        } else if (sortBy.equalsIgnoreCase("Task")) {
            // "Task" sorts on L.TaskTypeId in ascending order.
            orderBy = "L.TaskTypeId";
            groupOrder = "ASC";
        }

        ArrayList taskList = new ArrayList();
        Cursor cursor = null;

        try {
            // Reassigned tasks are always left out, and the done flag, task-type condition and
            // sort text are concatenated in. The column order must match what fromCursor reads.
            String sql = "Select L.LocId, L.catId,L.RowId,C.cName AS Category ,L.description, L.date AS Date, case when L.RowId =0 then L.address else M.cAddress End as Address," +
                    "case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude," +
                    " case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted,L.ReminderDate,  L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag " +
                    ",L.CompletedDate,L.SnotesId,L.SpecialColumn , case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite ,S.SNotesCode AS sNotes,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus," +
                    "L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L" +
                    " left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId left" +
                    " outer join SNotesTbl S on S.SNotesId = L.SnotesId where L.IsReassigned= 0 AND "+  markedCondition+" AND "+whereClause+
                    "  order by "+orderBy+" "+groupOrder+"";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            // Logs the result width, which fromCursor expects to be 42 columns.
            Log.i("Column Count ",""+cursor.getColumnCount());
            while (cursor.moveToNext()) {
                // fromCursor reads the current row only; the loop moves the cursor.
                TaskRecord task = fromCursor(cursor);
                taskList.add(task);
                if (cursor.isLast())
                    break;
            }
        } catch (Exception ex) {
            // Rows mapped before a failure stay in taskList.
            Log.e("Exception", ex.getMessage());
        } finally {
            // The finally block releases the cursor and the database on both paths.
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return taskList;
    }

    public static ArrayList queryUnreadTasksByType(int readFlag, int mode, int type) {

        // Holds TaskRecord objects from fromCursor, in date order.
        ArrayList taskList = new ArrayList();
        // Same type selection as queryTasksByTypeSorted: 0 means every type except 0.
        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        // defaultLimit (7) picks completed tasks; any other mode picks open ones.
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        Cursor cursor = null;

        try {
            // readFlag is compared with L.ReadStatus exactly, so passing 0 lists the rows whose
            // ReadStatus is 0. The columns follow fromCursor's layout.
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
                // Each row is mapped by fromCursor with the same index layout.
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

    public static ArrayList queryTasksByTypeSortedAlt(String sortBy, int mode, int type) {

        // Same filters as queryTasksByTypeSorted. The sort chain checks "Task" second and orders
        // it by the bare TaskTypeId column.
        String whereClause = type != 0 ? ("L.TaskTypeId ="+type) : ("L.TaskTypeId != "+type);
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        // Unknown sort names pass into ORDER BY as given, with no direction.
        String orderBy = sortBy;
        String orderDirection = "";

        if (sortBy.equalsIgnoreCase("Category")) {
            orderBy = "Category";
            orderDirection = "ASC";
        } else if (sortBy.equalsIgnoreCase("Task")) {
            // TaskTypeId without the table prefix names the selected L.TaskTypeId column.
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
            // Same SELECT and joins as queryTasksByTypeSorted, so fromCursor can read it.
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
                // Rows are mapped by fromCursor, whose indexes rely on the sNotes column at 34.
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

    public static ArrayList getTasks(String sortBy, int mode) {

        // defaultLimit (7) lists completed tasks; any other mode lists open ones. There is no
        // task-type condition.
        String markedCondition = mode == defaultLimit ? ("L.MarkedAsDone = 1") : ("L.MarkedAsDone = 0");
        String groupOrder = "";
        // An unrecognised sortBy is used as the ORDER BY text with no direction.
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
            // Same column layout as the typed sorted queries, for fromCursor, across all task
            // types.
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
            // Logs the number of result columns, which fromCursor expects to be 42.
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
     * Counts today's open, non-reassigned tasks. Today's date is converted with
     * AppUtils.toDateNumber, and the count is 0 when the query fails.
     */
    public static int countTodayTasks() {
        String todayDate;
        int counter = 0;
        Date date = Calendar.getInstance().getTime();
        // The device's local date as dd-MM-yyyy text.
        todayDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        Cursor cursor = null;

        try {
            // count(*) runs over the joined rows, so a task matching several MultipleCatLocs rows
            // counts once for each.
            String sql = "Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId "
                    + "left outer join MultipleCatLocs M on L.RowId =M.rowId  Where L.date = "+ AppUtils.toDateNumber(todayDate)+" " +
                    "AND L.IsReassigned= 0 AND L.markedAsDone = 0 ";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            // count(*) returns a single row, so the loop reads one value.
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
        // 0 when the query failed or nothing matched.
        return counter;
    }

    /**
     * Counts open, non-reassigned tasks dated before today, leaving out those stored with date 0.
     * The count is 0 when the query fails.
     */
    public static int countOverdueTasks() {
        int counter = 0;
        Date date = Calendar.getInstance().getTime();
        String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        Cursor cursor = null;

        try {
            // The same conditions as getOverdueTasks without the task-type filter, counted over
            // joined rows, so extra MultipleCatLocs matches raise the count.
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

    // Location-aware task queries, counts, and the update and delete helpers that work on task records.
    @SuppressLint({"SimpleDateFormat"})
    public static int countTodayTasks2() {
        // Counts the rows getUpcomingTasks lists: open, non-reassigned tasks dated after today or
        // stored with date 0.
        int TaskCount2 = 0;
        Cursor data = null;
        try {
            // Today's local date as the integer from dateStringToInt, compared with L.date below.
            int TodayDate = AppUtils.dateStringToInt(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
            LocationDatabase.openDatabase();
            // L.date = 0 is included, so undated tasks count here as well.
            data = LocationDatabase.rawQuery("Select count(*) from LocAwareTbl L left outer join CategoryTbl C on L.catId=C.categoryId left outer join MultipleCatLocs M on L.RowId =M.rowId  Where (L.date > " + TodayDate + " OR L.date = 0) AND L.IsReassigned= 0 AND L.markedAsDone = 0", new String[0]);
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
            // Returned after the cursor and database are closed; the catch returns whatever was
            // read before the failure.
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

    /**
     * Counts every open, non-reassigned task regardless of date, over the joined rows.
     */
    public static int countActiveLocations() {
        Cursor cursor = null;
        int count = 0;
        try {
            LocationDatabase.openDatabase();
            // The extra join with FavoriteListTbl can add rows to the count when a task has more
            // than one favorite entry.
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

    /**
     * Loads one task by LocID into a new TaskRecord and never returns null. If no row matches, the
     * first getString throws on the empty cursor, and the record comes back with every field at
     * its TaskRecord default.
     */
    public static TaskRecord loadLocAware(long locId) {
        Cursor data = null;
        TaskRecord record = new TaskRecord();
        try {
            // This query skips CategoryTbl, so remarks is not filled, and it adds TaskStatus at
            // 39; its indexes therefore differ from the list readers. Description is at 3, date at
            // 4 and NextAutoGenCode and ReferenceCode at 5 and 6.
            String query = "Select L.LocId, L.catId,L.RowId, L.description, L.date, L.NextAutoGenCode, L.ReferenceCode, case when L.RowId =0 then L.address else M.cAddress End as Address,case when L.RowId =0 then L.latitude else M.clatitude End as Latitude,case when L.RowId =0 then L.longitude else M.clongitude End as Longitude,case when L.catId=0 then L.AddrName else M.cAddrName END AS LocationName, L.markedAsDone, L.Posted, L.ReminderDate,L.DueTime, L.RemindTime, L.Type, L.LocReminder, L.SnoozeFlag, L.SnoozeDay, L.SnoozeTime, L.Notes, L.NotesDate, L.NotesTime, L.Source, L.EventID, L.CalendarID, L.GCalSyncFlag, L.ReminderID, L.BackendDBID, L.D2SNotesUpdateFlag ,L.CompletedDate,L.SnotesId,L.SpecialColumn, case when ifnull(length( F.LocId), 0) = 0 then 0 else 1 END AS IsFavorite,L.TaskTypeId,L.OtherColumns,L.SyncStatus,L.ReadStatus,L.TaskStatus,L.IsReassigned,L.SelectStatus,L.CreatedDate from LocAwareTbl L left outer join MultipleCatLocs M on L.RowId =M.rowId left outer join FavoriteListTbl F on F.LocId = L.LocId where L.LocID =" + String.valueOf(locId);
            LocationDatabase.openDatabase();
            data = LocationDatabase.rawQuery(query, new String[0]);
            // The cursor is positioned on its first row without checking the result of
            // moveToFirst.
            if (data != null) {
                data.moveToFirst();
                if (data.getString(0) != null) {
                    record.id = Integer.parseInt(data.getString(0));
                } else {
                    record.id = 0;
                }
                if (data.getString(1) != null) {
                    record.locationId = Integer.parseInt(data.getString(1));
                } else {
                    record.locationId = 0;
                }
                if (data.getString(2) != null) {
                    record.formId = Integer.parseInt(data.getString(2));
                } else {
                    record.formId = 0;
                }
                // Column 3 is the description here, because the category name is not selected.
                if (data.getString(3) != null) {
                    record.description = data.getString(3);
                } else {
                    record.description = "";
                }
                // A stored 0 stays "0"; other values become date strings. A NULL date throws.
                if (!data.getString(4).equalsIgnoreCase("0")) {
                    record.category = AppUtils.dateIntToString(Integer.parseInt(data.getString(4)));
                } else {
                    record.category = "0";
                }
                // NULL codes become empty strings.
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
                    record.title = data.getString(7);
                } else {
                    record.title = "";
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
                // LocationName sits at 10 in this query.
                if (data.getString(10) != null) {
                    record.reference = data.getString(10);
                } else {
                    record.reference = "No Title";
                }
                if (data.getString(11) != null) {
                    record.groupId = Integer.parseInt(data.getString(11));
                } else {
                    record.groupId = 0;
                }
                if (data.getString(12) != null) {
                    record.type = Integer.parseInt(data.getString(12));
                } else {
                    record.type = 0;
                }
                if (!data.getString(13).equalsIgnoreCase("0")) {
                    record.assignee = AppUtils.dateIntToString(Integer.parseInt(data.getString(13)));
                } else {
                    record.assignee = "0";
                }
                if (data.getString(14) != null) {
                    record.priority = data.getString(14);
                } else {
                    record.priority = "0";
                }
                if (data.getString(15) != null) {
                    record.dueDate = data.getString(15);
                } else {
                    record.dueDate = "0";
                }
                if (data.getString(16) != null) {
                    record.sequence = Integer.parseInt(data.getString(16));
                } else {
                    record.sequence = 1;
                }
                if (data.getString(17) != null) {
                    record.parentId = Integer.parseInt(data.getString(17));
                } else {
                    record.parentId = 0;
                }
                if (data.getString(18) != null) {
                    record.flags = Integer.parseInt(data.getString(18));
                } else {
                    record.flags = 0;
                }
                if (!data.getString(19).equalsIgnoreCase("0")) {
                    record.code = AppUtils.dateIntToString(Integer.parseInt(data.getString(19)));
                } else {
                    record.code = "0";
                }
                if (data.getString(20) != null) {
                    record.label = data.getString(20);
                } else {
                    record.label = "0";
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
                // TaskStatus is read only by this method and getUnsyncedLocations; a NULL becomes
                // "Open".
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
        // An empty or failed lookup still returns the fresh record, so callers can tell only from
        // its id being 0.
        return record;
    }

    /**
     * Overwrites every listed column of the row whose LocID equals record.id. Date fields go
     * through dateStringToInt, which reverses the conversion done in loadLocAware. Source and
     * BackendDBID are not written, so those columns keep their stored values.
     */
    public static boolean updateLocAware(TaskRecord loaConst) {
        ContentValues dbValues = new ContentValues();
        // CatId and RowId are filled from locationId and formId, the fields the readers fill from
        // catId and RowId.
        dbValues.put("CatId", Integer.valueOf(loaConst.locationId));
        dbValues.put("RowId", Integer.valueOf(loaConst.formId));
        dbValues.put("Address", loaConst.title);
        dbValues.put("Latitude", Double.valueOf(loaConst.latitude));
        dbValues.put("Longitude", Double.valueOf(loaConst.longitude));
        dbValues.put("Description", loaConst.description);
        dbValues.put("MarkedAsDone", Integer.valueOf(loaConst.groupId));
        dbValues.put("Posted", Integer.valueOf(loaConst.type));
        dbValues.put("AddrName", loaConst.reference);
        // The record's date strings are turned back into integers, the reverse of the reads in
        // loadLocAware.
        dbValues.put("Date", Integer.valueOf(AppUtils.dateStringToInt(loaConst.category)));
        dbValues.put("DueTime", loaConst.priority);
        dbValues.put("ReminderDate", Integer.valueOf(AppUtils.dateStringToInt(loaConst.assignee)));
        dbValues.put("RemindTime", loaConst.dueDate);
        dbValues.put("Type", Integer.valueOf(loaConst.sequence));
        dbValues.put("LocReminder", Integer.valueOf(loaConst.parentId));
        dbValues.put("SnoozeFlag", Integer.valueOf(loaConst.flags));
        dbValues.put("SnoozeDay", Integer.valueOf(AppUtils.dateStringToInt(loaConst.code)));
        dbValues.put("SnoozeTime", loaConst.label);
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
        dbValues.put("UserId", Integer.valueOf(loaConst.userId));
        dbValues.put("OtherColumns", loaConst.otherColumns);
        dbValues.put("SyncStatus", Integer.valueOf(loaConst.syncStatus));
        // CreatedDate is written as given, with no conversion, like insertTask.
        dbValues.put("CreatedDate", loaConst.createdDate);
        dbValues.put("ReadStatus", Integer.valueOf(loaConst.readStatus));
        dbValues.put("TaskStatus", loaConst.taskStatus);
        dbValues.put("IsReassigned", Integer.valueOf(loaConst.isReassigned));
        dbValues.put("SelectStatus", Integer.valueOf(loaConst.selectStatus));
        dbValues.put("CompletedTime", loaConst.completedTime);
        dbValues.put("NextAutoGenCode", loaConst.nextAutoGenCode);
        dbValues.put("ReferenceCode", loaConst.referenceCode);
        LocationDatabase.openDatabase();
        // Matches the row by its LocID and returns updateRows' result directly.
        boolean updateRow = LocationDatabase.updateRows("LocAwareTbl", dbValues, "LocID=" + loaConst.id, null);
        LocationDatabase.closeDatabase();
        return updateRow;
    }

    /**
     * Moves every task that shares this RowId into the given category with a single update and
     * returns updateRows' result.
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
     * Deletes the local rows whose backend ids are in the list and returns every backend id
     * handled without an exception, whether or not a local row existed. For each deleted row the
     * old LocID and backend id go to AppUtils.downloadDocuments, and counterR is saved as
     * task_deleted_count using this instance's context.
     */
    public final JSONArray collectDeletedIds(ArrayList<TaskRecord> recordsToRemoveFromLocAwareDB) {
        JSONArray taskArr = new JSONArray();
        // One open for the whole batch. The helpers called below need it open and do not open it
        // themselves.
        LocationDatabase.openDatabase();
        Iterator<TaskRecord> it = recordsToRemoveFromLocAwareDB.iterator();
        while (it.hasNext()) {
            TaskRecord loaIter = it.next();
            try {
                // Reopened when the previous iteration left the database closed, before the
                // existence check runs.
                if (!LocationDatabase.isDatabaseOpen()) {
                    LocationDatabase.openDatabase();
                }
                // Ids with no local row skip the deletion but are still added to the result below.
                if (existsByBackendId(loaIter.backendDbId)) {
                    // Read before the delete, since the row and its LocID are gone afterwards.
                    int locId = getLocIdByBackendId(loaIter.backendDbId);
                    // Removes every row carrying this backend id, with the id passed as a bind
                    // argument.
                    LocationDatabase.deleteRows("LocAwareTbl", "BackendDBID=?", new String[]{loaIter.backendDbId});
                    try {
                        // Builds a one-item list pairing the backend id with the former LocID for
                        // AppUtils.downloadDocuments.
                        IdPair idPair = new IdPair();
                        ArrayList<IdPair> tempList = new ArrayList<>();
                        // A backend id that is not an integer throws here. The empty catch
                        // swallows it, the row stays deleted and the counter below still advances.
                        idPair.value = Integer.parseInt(loaIter.backendDbId);
                        // The LocID was read before the row with this backend id was deleted.
                        idPair.id = locId;
                        tempList.add(idPair);
                        AppUtils.downloadDocuments(tempList);
                    } catch (Exception e) {
                    }
                    // flagO and counterR track deletions the way flagP and counterS track inserts
                    // in saveTasks.
                    Constants.flagO = true;
                    Constants.counterR++;
                    PreferenceStore.putInt(context, "task_deleted_count", Constants.counterR);
                }
                // Added whether or not a local row was found, so the caller gets back every id it
                // sent that raised no exception.
                taskArr.put(loaIter.backendDbId);
            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
            }
        }
        // Closed once after the loop.
        LocationDatabase.closeDatabase();
        return taskArr;
    }

    /**
     * Returns the TaskTypeId of the task with this LocID, or 0 when the row is missing, the value
     * is NULL or the query throws.
     */
    public static int getTaskTypeId(int LocationId) {
        // Opened before the try; both the success and the catch paths close it.
        LocationDatabase.openDatabase();
        Cursor data = null;
        int taskTypeId = 0;
        try {
            data = LocationDatabase.rawQuery("Select TaskTypeId  from LocAwareTbl where LocID = " + LocationId, new String[0]);
            if (data != null) {
                // An empty cursor makes the next getString throw, and the catch keeps 0.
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
            LocationDatabase.closeDatabase();
        }
        return taskTypeId;
    }

    /**
     * Returns the TaskTypeId of the task with this backend id, or 0 when none is found. The id is
     * concatenated as an unquoted integer rather than bound.
     */
    public static int getTaskTypeByBackendId(int backendId) {
        LocationDatabase.openDatabase();
        Cursor data = null;
        int taskTypeId = 0;
        try {
            data = LocationDatabase.rawQuery("Select TaskTypeId  from LocAwareTbl where BackendDBID = " + backendId, new String[0]);
            if (data != null) {
                // Only the first matching row is read if several share the backend id.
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
            LocationDatabase.closeDatabase();
        }
        return taskTypeId;
    }

    /**
     * Parses the OtherColumns text of one task as a JSON object. A NULL column gives an empty
     * object, while a missing row, text that is not valid JSON or any other failure returns null,
     * so callers must check for it.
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
                    // Invalid JSON throws here, leaving otherColumn null for the return.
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
            LocationDatabase.closeDatabase();
        }
        return otherColumn;
    }

    /*
     * Reads and writes tasks in LocAwareTbl through the static LocationDatabase. Each method opens the
     * database and closes it when done. Static methods need no instance, while syncLocations and
     * generateCode use the context and helper held here.
     */
    // ═════════════════════════════════════════════════════════════════════════
    // SYNC
    // ═════════════════════════════════════════════════════════════════════════

    // Returns the first task where SyncStatus=0 (not yet uploaded to server).
    public static ArrayList getUnsyncedLocations() {
        // Holds at most one record, since the query ends with LIMIT(1). With no ORDER BY, which
        // unsynced row comes first is left to SQLite.
        ArrayList unsynced = new ArrayList();
        Cursor c = null;
        try {
            LocationDatabase.openDatabase();
            // Same layout as loadLocAware up to SyncStatus at 37, then CreatedDate, ReadStatus,
            // TaskStatus, IsReassigned, SelectStatus and CreatedDate again at 43.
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
            // All values are literals in the SQL, so the argument array is empty.
            c = LocationDatabase.rawQuery(q, new String[]{});
            while (c.moveToNext()) {
                TaskRecord locAwareData = new TaskRecord();
                // The loop runs at most once because of LIMIT(1).
                if (c.getString(0) != null)
                    locAwareData.id = Integer.parseInt(c.getString(0));
                else
                    locAwareData.id = 0;
                if (c.getString(1) != null)
                    locAwareData.locationId = Integer.parseInt(c.getString(1));
                else
                    locAwareData.locationId = 0;
                if (c.getString(2) != null)
                    locAwareData.formId = Integer.parseInt(c.getString(2));
                else
                    locAwareData.formId = 0;
                if (c.getString(3) != null)
                    locAwareData.description = c.getString(3);
                else
                    locAwareData.description = "";
                // The date at 4 is read without a null check; "0" stays "0".
                if (!c.getString(4).equalsIgnoreCase("0"))
                    locAwareData.category = AppUtils.dateIntToString(Integer.parseInt(c.getString(4)));
                else
                    locAwareData.category = "0";
                if (c.getString(5) != null)
                    locAwareData.nextAutoGenCode = c.getString(5);
                else
                    locAwareData.nextAutoGenCode = "";
                if (c.getString(6) != null)
                    locAwareData.referenceCode = c.getString(6);
                else
                    locAwareData.referenceCode = "";
                if (c.getString(7) != null) {
                    locAwareData.title = c.getString(7);
                } else {
                    locAwareData.title = "";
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
                if (c.getString(10) != null)
                    locAwareData.reference = c.getString(10);
                else
                    locAwareData.reference = "No Title";
                if (c.getString(11) != null)
                    locAwareData.groupId = Integer.parseInt(c
                            .getString(11));
                else
                    locAwareData.groupId = 0;
                if (c.getString(12) != null)
                    locAwareData.type = Integer.parseInt(c.getString(12));
                else
                    locAwareData.type = 0;
                if (!c.getString(13).equalsIgnoreCase("0"))
                    locAwareData.assignee = AppUtils.dateIntToString(Integer
                            .parseInt(c.getString(13)));
                else
                    locAwareData.assignee = "0";
                if (c.getString(14) != null)
                    locAwareData.priority = c.getString(14);
                else
                    locAwareData.priority = "0";
                if (c.getString(15) != null)
                    locAwareData.dueDate = c.getString(15);
                else
                    locAwareData.dueDate = "0";
                if (c.getString(16) != null)
                    locAwareData.sequence = Integer.parseInt(c.getString(16));
                else
                    locAwareData.sequence = 1;
                if (c.getString(17) != null)
                    locAwareData.parentId = Integer.parseInt(c.getString(17));
                else
                    locAwareData.parentId = 0;
                if (c.getString(18) != null)
                    locAwareData.flags = Integer.parseInt(c.getString(18));
                else
                    locAwareData.flags = 0;
                if (!c.getString(19).equalsIgnoreCase("0"))
                    locAwareData.code = AppUtils.dateIntToString(Integer
                            .parseInt(c.getString(19)));
                else
                    locAwareData.code = "0";
                if (c.getString(20) != null)
                    locAwareData.label = c.getString(20);
                else
                    locAwareData.label = "0";
                if (c.getString(21) != null)
                    locAwareData.notes = c.getString(21);
                else
                    locAwareData.notes = "";
                if (!c.getString(22).equalsIgnoreCase("0"))
                    locAwareData.notesDate = AppUtils
                            .dateIntToString(Integer.parseInt(c.getString(22)));
                else
                    locAwareData.notesDate = "0";
                if (c.getString(23) != null)
                    locAwareData.notesTime = c.getString(23);
                else
                    locAwareData.notesTime = "0";
                if (c.getString(24) != null)
                    locAwareData.source = c.getString(24);
                else
                    locAwareData.source = "";
                if (c.getString(25) != null)
                    locAwareData.eventId = Integer.parseInt(c.getString(25));
                else
                    locAwareData.eventId = 0;
                if (c.getString(26) != null)
                    locAwareData.calendarId = Integer.parseInt(c.getString(26));
                else
                    locAwareData.calendarId = 0;
                if (c.getString(27) != null)
                    locAwareData.gCalSyncFlag = Integer.parseInt(c
                            .getString(27));
                else
                    locAwareData.gCalSyncFlag = 0;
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

                // Index 38 is CreatedDate; the same column is read again at 43 and overwrites this
                // value with the same text.
                if (c.getString(38) != null) {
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


                // The second CreatedDate read, at the last index, sets the final value.
                if (c.getString(43) != null) {
                    locAwareData.createdDate = c.getString(43);
                } else {
                    locAwareData.createdDate = "Unknown";
                }
                // An empty result returns an empty list.
                unsynced.add(locAwareData);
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


        // Returned after the cursor and database are closed on either path.
        return unsynced;
    }

    // Stores each task's backend ID and sync status locally, links pending uploads
    // to the backend ID and starts uploading them.
    public final JSONArray syncLocations(ArrayList<TaskRecord> arrayList) {
        // Requires setContext first, since the uploader is built with context. Each record is
        // handled in its own try, so a failing record is logged and the rest continue. The
        // database is reopened for a record when the previous record's linking closed it.
        JSONArray jsonArray = new JSONArray();
        // Becomes true once a record with a non-zero backend id has been linked. Only then are the
        // pending uploads started after the loop.
        boolean linked = false;
        // One open for the whole loop; the check inside reopens it when needed.
        LocationDatabase.openDatabase();
        for (int i = 0; i < arrayList.size(); i++) {
            TaskRecord locAwareData = (TaskRecord) arrayList.get(i);
            try {
                if (!LocationDatabase.isDatabaseOpen()) {
                    LocationDatabase.openDatabase();
                }
                ContentValues cvUpdate = new ContentValues();
                // Writes back the backend id and sync status the record carries, matching the row
                // by its local LocID.
                cvUpdate.put("BackendDBID", locAwareData.backendDbId);
                cvUpdate.put("SyncStatus", locAwareData.syncStatus);
                // Runs for every record, also when the backend id is 0.
                LocationDatabase.updateRows("LocAwareTbl", cvUpdate,
                        "LocID=" + locAwareData.id,
                        null);

                // The entry is added before the backend id is parsed. A record whose id is not an
                // integer still appears in the result but links nothing.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("taskID", locAwareData.backendDbId);
                jsonArray.put(jsonObject);

                // Created once and reused for later records and later calls on this instance.
                if (dbHelper == null) {
                    dbHelper = new UploadQueries();
                }

                // A backend ID of 0 skips linking. Pending uploads are fetched and started once,
                // after the record loop, when at least one record had a nonzero ID.
                if (Integer.parseInt(locAwareData.backendDbId) != 0) {
                    // Pending upload rows and document rows for this LocID are tagged with the new
                    // backend id.
                    dbHelper.setUploadBackendId(locAwareData.id, Integer.parseInt(locAwareData.backendDbId));
                    dbHelper.setDocumentBackendId(locAwareData.id, Integer.parseInt(locAwareData.backendDbId));
                    linked = true;
                }


            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
                ex.printStackTrace();
            }
        }
        // Skipped when no record had a non-zero backend id, so no uploads start then.
        if (linked) {
            try {
                // Every pending upload returned by getAllUploads is started, not only those linked
                // in this call.
                ArrayList<Profile> uploads = dbHelper.getAllUploads();
                Queue<Profile> queue = new LinkedList<>();
                for (Profile doc : uploads) {
                    queue.add(doc);
                    //Upload file
                    SignatureUploader uploadDocsInBackground = new SignatureUploader(context, doc.name, doc.photo);
                    // Each SignatureUploader gets this instance's context and the profile's name
                    // and photo.
                    uploadDocsInBackground.uploadSignatureAsync();
                }
            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
                ex.printStackTrace();
            }
        }
        // Closed once after the loop and the upload start.
        LocationDatabase.closeDatabase();
        return jsonArray;
    }

    // Setter
    public final void setContext(Context context) {
        // Replaces the context used by saveTasks, collectDeletedIds, syncLocations and
        // generateCode.
        this.context = context;
    }

    // Sets IsReassigned = 1 on the known tasks of the list and returns all their backend IDs.
    public static JSONArray markReassigned(ArrayList<TaskRecord> arrayList) {
        // Receives every backend id in the list that raised no exception, known locally or not.
        JSONArray jsonArray = new JSONArray();
        // One open for the loop; existsByBackendId needs it and does not open it.
        LocationDatabase.openDatabase();
        for (int i = 0; i < arrayList.size(); i++) {
            TaskRecord locAwareData = (TaskRecord) arrayList.get(i);
            try {
                if (!LocationDatabase.isDatabaseOpen())
                    LocationDatabase.openDatabase();
                // Ids with no local row skip the update but are still returned.
                if (existsByBackendId(locAwareData.backendDbId)) {
                    ContentValues cvUpdate = new ContentValues();
                    cvUpdate.put("IsReassigned", 1);
                    // Only IsReassigned changes, and every row with this backend id is updated
                    // through a bind argument.
                    LocationDatabase.updateRows("LocAwareTbl",
                            cvUpdate,
                            "BackendDBID=?",
                            new String[]{String.valueOf(locAwareData.backendDbId)});
                }
                // Added after the update, so an exception above leaves this id out.
                jsonArray.put(locAwareData.backendDbId);

            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
            }
        }
        // Closed once after all records.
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
                // count(*) always returns one row, and the moveToFirst check guards the read
                // anyway.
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
        int done;
        String str, str5;
        // For taskType 0 the condition becomes "L.TaskTypeId != 0"; otherwise only that type is
        // kept.
        if (taskType != 0)
            str5 = "L.TaskTypeId =" + taskType;
        else
            str5 = "L.TaskTypeId != " + taskType;

        // A source of "S" in any case keeps rows whose Source is 'S' or 'SI'; any other value
        // keeps the rest, so the two calls split the tasks. Rows with a NULL Source match neither,
        // because NOT IN with NULL yields NULL.
        if (pdfWebFormType.equalsIgnoreCase("S")) {
            str = " L.Source in ('S','SI')";
        } else {
            str = " L.Source not in ('S','SI')";
        }

        // Only the exact value 7 from defaultLimit selects done tasks; any other number selects
        // open ones.
        if (updateprevious == defaultLimit) {
            done = 1;
        } else {
            done = 0;
        }
        ArrayList arraylist2 = new ArrayList();
        Cursor c = null;
        try {
            // Same column layout as the other SNotesTbl-joined queries, which fromCursor depends
            // on.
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
                // Each row is mapped by fromCursor.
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
            // Rows read before a failure stay in the returned list.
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
        // Opened before the try; both paths close it.
        LocationDatabase.openDatabase();
        int backendDbId = 0;
        Cursor cursor = null;
        try {
            String q = "Select BackendDBID from LocAwareTbl where LocID = " + locId;
            cursor = LocationDatabase.rawQuery(q, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                // A NULL or missing BackendDBID leaves 0. A value that is not an integer throws,
                // and the catch also returns 0.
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
        // Resets every selected task in one update; updateRows' result is not used.
        ContentValues cv = new ContentValues();
        cv.put("SelectStatus", 0);
        LocationDatabase.openDatabase();
        // Only rows with SelectStatus 1 are touched, so rows holding other values keep them.
        LocationDatabase.updateRows("LocAwareTbl", cv, "SelectStatus= 1", null);
        LocationDatabase.closeDatabase();
    }

    // Generates the next sequential task code: the user code, "-" and a zero-padded number.
    public final String generateCode() {
        String code = "";
        int val = 0;
        // When the table has no rows, the starting code comes straight from the auto_gen_code
        // preference and no number is appended.
        if (countAll() == 0) {
            // No tasks exist yet — use the base code from preferences
            code = PreferenceStore.getString2(context, "auto_gen_code");
        } else {
            // Some tasks exist — generate next number
            LocationDatabase.openDatabase();
            Cursor cursor = null;
            try {
                // With no user_code the prefix is empty, every non-NULL NextAutoGenCode matches,
                // and each whole stored code is treated as the number part.
                code = PreferenceStore.getString2(context, "user_code");
                if (code == null) {
                    code = "";
                } else {
                    code = code + "-";
                }
                // Positions in SQLite substr start at 1, so the number part begins one character
                // after the prefix.
                int length = code.length() + 1;
                // For a user_code of "AB", code becomes "AB-" and the query takes each
                // NextAutoGenCode starting with "AB-" from its fourth character on. With a stored
                // "AB-00000000000041" the result is 42; with no match MAX is NULL and the result
                // is 0 + 1 = 1. MAX compares the suffixes as text, so it finds the numeric maximum
                // only while they all have the same width.
                String query = "SELECT (CASE WHEN MAX(substr(NextAutoGenCode,"
                        + length
                        + ", LENGTH (NextAutoGenCode))) IS NULL THEN 0 ELSE MAX(substr(NextAutoGenCode,"
                        + length
                        + ", LENGTH (NextAutoGenCode))) END) + 1"
                        + " AS NextAutoGenCode FROM  LocAwareTbl  "
                        + " where NextAutoGenCode like ?";

                // The prefix is bound with a trailing "%" for LIKE, so only codes starting with it
                // are scanned.
                cursor = LocationDatabase.rawQuery(query, new String[]{code + "%"});
                if (cursor != null) {
                    cursor.moveToFirst();
                    // A NULL result leaves val at 0.
                    if (cursor.getString(0) != null)
                        val = Integer.parseInt(cursor.getString(0));
                }

                if (cursor != null)
                    cursor.close();
                // Closed before formatting, since the rest needs no database.
                LocationDatabase.closeDatabase();
                // Format the number with zero-padding to match the code length
                String numCount = "00000000000000000";
                // numCount holds 17 zeros, and cutting off as many as the prefix has characters
                // sets the minimum digit count. For "AB-" the pattern is "#" plus 14 zeros, so 42
                // becomes "00000000000042" and the code "AB-00000000000042" is 17 characters long.
                // A prefix longer than 17 characters makes substring throw, and the catch returns
                // the prefix with no number.
                String pattern = "#" + numCount.substring(code.length());
                DecimalFormat myFormatter = new DecimalFormat(pattern);
                // The padded number is appended to the prefix, giving the final code.
                code += myFormatter.format(val);
            } catch (Exception ex) {
                // After a failure the method returns the code built so far, without the number.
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
        // Returns 1 when any task carries this ReferenceCode and 0 otherwise, also when the query
        // fails. String.valueOf turns a null name into the text "null", which is then bound and
        // looked up.
        int check = 0;
        Cursor c = null;
        try {
            // The CASE turns any count above 0 into 1, so the result is a yes-or-no value.
            String q = "select CASE WHEN count(*) > 0 THEN 1 ELSE 0 END from LocAwareTbl where ReferenceCode=?";
            LocationDatabase.openDatabase();
            c = LocationDatabase.rawQuery(q, new String[]{String.valueOf(name)});
            if (c != null) {
                // The single count row is read without checking the result of moveToNext.
                c.moveToNext();
                check = c.getInt(0);
                c.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception okay) {
            // Failures are not logged, and the result stays 0, the same as a code that does not
            // exist.
            if (c != null) {
                c.close();
            }
            LocationDatabase.closeDatabase();
        }
        return check;
    }

    // Returns the total number of tasks in LocAwareTbl.
    private static int countAll() {
        // Counts every row in LocAwareTbl and returns 0 when the query fails. generateCode calls
        // it before opening the database for its own query, since this method opens and closes the
        // database itself.
        int count = 0;
        Cursor c = null;
        try {
            LocationDatabase.openDatabase();
            String q = "select count(*) from LocAwareTbl";
            c = LocationDatabase.rawQuery(q, new String[]{});
            if (c != null) {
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
