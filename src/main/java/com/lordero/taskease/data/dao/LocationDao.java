package com.lordero.taskease.data.dao;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationDao {

  private static int defaultLimit = 7;
  RelatedDao relatedDao;
  Context context;

  /**
   * The context is used to persist the insert and update counters in saveTasks.
   */
  public LocationDao(Context context) {
    this.context = context;
  }


  /**
   * Returns the row id from insertRow, or 0 when any step throws. The database is closed on both
   * paths.
   */
  public static long insertTask(TaskRecord info) {
    long l = 0;
    try {
     
      ContentValues contentValues = new ContentValues();
      // Columns pair with TaskRecord fields as written here, not by matching names. saveTasks
      // builds the same mapping, so a change to one must be made in the other. Date strings pass
      // through AppUtils.dateStringToInt before storage.
      contentValues.put("CatId", info.locationId);
      contentValues.put("RowId", info.formId);
      contentValues.put("Description",info.description);
      contentValues.put("Date",AppUtils.dateStringToInt(info.category));
      contentValues.put("DueTime", info.priority);
      contentValues.put("ReminderDate",AppUtils.dateStringToInt(info.assignee));
      contentValues.put("RemindTime",info.dueDate);
      contentValues.put("Address",info.title);
      contentValues.put("Latitude",info.latitude);
      contentValues.put("Longitude",info.longitude);

      contentValues.put("MarkedAsDone", info.groupId);
      contentValues.put("Posted",info.type);
      contentValues.put("AddrName",info.reference);

      contentValues.put("Type",info.sequence);
      contentValues.put("LocReminder",info.parentId);
      contentValues.put("SnoozeFlag",info.flags);
      contentValues.put("SnoozeDay",AppUtils.dateStringToInt(info.code));
      contentValues.put("SnoozeTime",info.label);
      contentValues.put("Notes",info.notes);
      contentValues.put("NotesDate",AppUtils.dateStringToInt(info.notesDate));
      contentValues.put("NotesTime",info.notesTime);
      contentValues.put("Source",info.source);
      contentValues.put("EventID",info.eventId);
      contentValues.put("ReminderID",info.reminderId);

      contentValues.put("CalendarID",info.calendarId);
      contentValues.put("GCalSyncFlag",info.gcalSyncFlag);
      contentValues.put("BackendDBID",info.backendDbId);
      contentValues.put("D2SNotesUpdateFlag",info.d2sNotesUpdateFlag);
      // ContentValues keeps the last value put for a key. ReminderID and MarkedAsDone are set
      // again from the same fields, so the repeat leaves the stored values unchanged.
      contentValues.put("ReminderID",info.reminderId);

      contentValues.put("MarkedAsDone",info.groupId);

      contentValues.put("CompletedDate",AppUtils.dateStringToInt(info.completedDate));
      contentValues.put("SnotesId",info.snotesId);
      contentValues.put("SpecialColumn",info.specialColumn);
      contentValues.put("TaskTypeId",info.taskTypeId);
      contentValues.put("UserId",info.userId);
      contentValues.put("OtherColumns",info.otherColumns);
      contentValues.put("SyncStatus",info.syncStatus);
      contentValues.put("CreatedDate",info.createdDate);
      contentValues.put("ReadStatus",info.readStatus);
      contentValues.put("TaskStatus",info.taskStatus);
      contentValues.put("IsReassigned",info.isReassigned);
      contentValues.put("SelectStatus",info.selectStatus);
      contentValues.put("CompletedTime",info.completedTime);
      contentValues.put("NextAutoGenCode",info.nextAutoGenCode);
      contentValues.put("ReferenceCode",info.referenceCode);

        LocationDatabase.openDatabase();
      l = LocationDatabase.insertRow("LocAwareTbl", contentValues);
        LocationDatabase.closeDatabase();
    }
    catch (Exception ex)
    {
      Log.e("Exception", ex.getMessage());
        LocationDatabase.closeDatabase();
    }
    return l;
  }


  /**
   * Returns the LocID of the first matching row, or 0 when no value is found or the query throws.
   * This method does not open the database itself, so the caller must have it open, as saveTasks
   * does.
   */
  private static int getLocIdByBackendId(String backendDbId) {
    int i = 0;
    Cursor cursor = null;
    try {
        cursor = LocationDatabase.rawQuery("Select L.LocId from LocAwareTbl L left outer join MultipleCatLocs M on L.RowId =M.rowId where L.BackendDBID = ?", new String[]{backendDbId});

      if (cursor != null) {
        cursor.moveToFirst();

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
   * True when at least one row has this backend id, and false when there are no rows or any
   * exception occurs. Like getLocIdByBackendId, it needs an already open database.
   */
  private static boolean existsByBackendId(String backendDbId) {
    boolean flag = false;
    Cursor cursor = null;
    try {
        cursor = LocationDatabase.rawQuery("Select * FROM LocAwareTbl where BackendDBID = ?", new String[]{backendDbId});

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

  public static String getTaskTypeName(int ID) {
    String s = null;
      LocationDatabase.openDatabase();
    Cursor cursor = null;
    try {
        // With no matching type, reading column 0 throws, the error is logged, and null is
        // returned. A row whose TypeName is null yields "No Name".
        cursor = LocationDatabase.rawQuery("Select TypeName FROM TaskTypeTbl where TaskTypeId=" + ID, new String[]{});
      if (cursor != null) {
        cursor.moveToFirst();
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
      LocationDatabase.closeDatabase();

    return s;
  }
  public final JSONArray saveTasks(ArrayList arraylist) {
    JSONArray jsonarray = new JSONArray();
      LocationDatabase.openDatabase();
            // The raw list is cast here, so every element must be a TaskRecord. The database opens
            // once for the whole batch and closes after the loop, and the lookup helpers below run
            // on that open connection.
            for (TaskRecord info : (ArrayList<TaskRecord>) arraylist)
            {
                // Each record has its own try, so a failing record is logged and skipped while the
                // rest are still written. Only records that reach the end add their backendDbId to
                // the returned array, whether or not the insert or update reported success.
                try
                {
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
                    contentValues.put("GCalSyncFlag", info.gcalSyncFlag);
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
                        l = LocationDatabase.insertRow("LocAwareTbl", contentValues);
                        Constants.flagP = true;
                        Constants.counterS++;
                        // The counter lives in Constants and is written to preferences after every
                        // insert, so the stored value is a running total across calls rather than
                        // a per-batch count.
                        PreferenceStore.putInt(this.context, "task_inserted_count", Constants.counterS);
                        // Favorites follow favoriteFlag only after the row was written: 1 adds the
                        // favorite, and any other value removes it.
                        if(l > 0)
                        {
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
                        // The LocID comes from the first row of a left join. When no value is
                        // found it stays 0, and the update then targets LocID=0.
                        info.id = getLocIdByBackendId(info.backendDbId);
                        boolean isUpdated = LocationDatabase.updateRows("LocAwareTbl", contentValues,  "LocID=" + info.id, null);
                        Constants.flagQ = true;
                        Constants.counterT++;
                        PreferenceStore.putInt(this.context, "task_updated_count", Constants.counterT);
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
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("taskID", info.backendDbId);
                    jsonarray.put(jsonobject);
                }
                catch (Exception ex)
                {
                    Log.e("Exception", ex.getMessage());
                }
            }
      LocationDatabase.closeDatabase();
    return jsonarray;
  }


    private LocationFavoriteQueries database;

    private void unselectLocation(long l)
    {
        if(database == null)
        {
            database = new LocationFavoriteQueries();
        }
        // The check keeps removal from running when no favorite exists. Row ids are narrowed to
        // int for the favorite calls.
        if(LocationFavoriteQueries.isFavorite((int) l))
        {
            LocationFavoriteQueries.deleteFavorite((int) l);
        }
    }

    private void selectLocation(long l)
    {
        if(database == null)
        {
            database = new LocationFavoriteQueries();
        }
        // The insert runs only when no favorite exists yet, so repeated syncs of the same task add
        // at most one entry.
        if(!LocationFavoriteQueries.isFavorite((int) l))
        {
            LocationFavoriteQueries.insertFavorite((int) l);
        }
    }

    public static boolean deleteLocation(long id) {

        LocationDatabase.openDatabase();
        // Returns whatever deleteRows reports for this LocID.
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
    LocationDatabase.openDatabase();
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

  public static ArrayList getSyncedDoneEntries() {

    Cursor cursor = null;
    IdPair idPair;
    ArrayList arrayList = new ArrayList();

      LocationDatabase.openDatabase();

    try {
        // Both LocID and BackendDBID are read as ints into IdPair.
        cursor = LocationDatabase.rawQuery((new StringBuilder()).append("Select LocID,BackendDBID FROM ").append("LocAwareTbl").append(" where ").append("MarkedAsDone").append("= 1").append(" AND ").append("SyncStatus").append(" = 1").toString(), new String[0]);

      if (cursor != null) {
        // The isLast check ends the loop at the same row where moveToNext would. The list is empty
        // when nothing matches or the query throws.
        while (cursor.moveToNext()) {
          idPair = new IdPair();
          idPair.id = cursor.getInt(0);
          idPair.value = cursor.getInt(1);
          arrayList.add(idPair);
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
    LocationDatabase.closeDatabase();

    return arrayList;
  }

}
