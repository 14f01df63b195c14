/*
 * Stores and reads form submissions in the local FormItemTbl table, copying each row to and from a
 * Location2 object with sixteen data columns plus the FormItemId key. Every public method opens
 * LocationDatabase, does its work and closes it again; saveFormItems and markFormItemsSynced keep
 * one open/close pair around a whole batch, and hasFormBackendId reads through the database
 * saveFormItems holds open. The readers copy columns by position 0 to 16, so they depend on the
 * table's column order, and on any exception they log it and return what they have gathered so
 * far. Rows with SyncStatus 0 are read one per call, backend ids and sync state are written back
 * by markFormItemsSynced or saveFormItems, and updateTaskIdsForLocTasks fills in TaskId for forms
 * that carry only a LocTaskId.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods; every read and write goes through LocationDatabase's
 * static calls, between an openDatabase and a closeDatabase.
 */
public final class FormItemDao {

    /**
     * Writes every field except formItemId, so the table assigns the key. The value returned is
     * whatever LocationDatabase.insertRow gives for this row, and it is not stored back on
     * formItem; saveFormItems does that step for itself.
     */
    public static long insert(Location2 formItem) {
        ContentValues v = new ContentValues();
        v.put("FormTypeId", formItem.formTypeId);
        v.put("FormData", formItem.formData);
        v.put("TaskId", formItem.taskId);
        v.put("Date", formItem.date);
        v.put("Time", formItem.time);
        v.put("Latitude", formItem.latitude);
        v.put("Longitude", formItem.longitude);
        v.put("Address", formItem.address);
        v.put("SyncStatus", formItem.syncStatus);
        v.put("ReadStatus", formItem.readStatus);
        v.put("Source", formItem.source);
        v.put("Assigned", formItem.assigned);
        v.put("FormBackendId", formItem.formBackendId);
        v.put("TaskTypeId", formItem.taskTypeId);
        v.put("LocTaskId", formItem.locTaskId);
        v.put("SelectStatus", formItem.selectStatus);


        LocationDatabase.openDatabase();
        long obj = LocationDatabase.insertRow("FormItemTbl", v);
        LocationDatabase.closeDatabase();
        return obj;
    }

    /**
     * Overwrites all sixteen data columns of the row whose FormItemId equals formItem.formItemId,
     * so a field left at its default on the object replaces the stored value. Example: formItemId
     * 12 gives the where clause FormItemId=12. The boolean is passed through from
     * LocationDatabase.updateRows.
     */
    public static boolean updateFormItem(Location2 formItem) {
        ContentValues v = new ContentValues();
        v.put("FormTypeId", formItem.formTypeId);
        v.put("FormData", formItem.formData);
        v.put("TaskId", formItem.taskId);
        v.put("Date", formItem.date);
        v.put("Time", formItem.time);
        v.put("Latitude", formItem.latitude);
        v.put("Longitude", formItem.longitude);
        v.put("Address", formItem.address);
        v.put("SyncStatus", formItem.syncStatus);
        v.put("ReadStatus", formItem.readStatus);
        v.put("Source", formItem.source);
        v.put("Assigned", formItem.assigned);
        v.put("FormBackendId", formItem.formBackendId);
        v.put("TaskTypeId", formItem.taskTypeId);
        v.put("LocTaskId", formItem.locTaskId);
        v.put("SelectStatus", formItem.selectStatus);


        LocationDatabase.openDatabase();
        StringBuilder q = new StringBuilder();
        q.append("FormItemId=");
        q.append(formItem.formItemId);
        boolean obj = LocationDatabase.updateRows("FormItemTbl", v,
                q.toString(), null);
        LocationDatabase.closeDatabase();
        return obj;
    }

    /**
     * Returns one Location2 per row, in the order the query yields them. The list is empty when
     * the table is empty or when the query fails before the first row is added.
     */
    public static ArrayList getAllFormItems() {
        Cursor cursor = null;
        ArrayList formItems = new ArrayList();

        try {
            LocationDatabase.openDatabase();
            // The empty argument array matches SQL that has no ? placeholders.
            cursor = LocationDatabase.rawQuery("SELECT * FROM FormItemTbl", new String[]{});
            while (cursor.moveToNext()) {
                Location2 formItem = new Location2();
                // A column holding SQL NULL leaves the object's field at its Java default. Columns
                // are copied by position, so index 0 must be FormItemId and index 16 SelectStatus,
                // in the same order as the sixteen columns insert writes.
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    // Latitude and longitude are read as text and parsed. A stored value that is
                    // not a number throws here and lands in the catch, so the list ends at the
                    // rows already added. Example: if the third row fails, the caller gets the
                    // first two.
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }
                formItems.add(formItem);

                // Stops right after the last row; moveToNext would also return false on the next
                // pass.
                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();

            LocationDatabase.closeDatabase();

            return formItems;
        } catch (Exception e) {
            // The failure is only logged, and the partial list goes back as a normal result, so a
            // caller cannot tell an error from a shorter table.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();
            return formItems;
        }
    }

    /**
     * Uses the same positional mapping as getAllFormItems, limited to rows whose ReadStatus equals
     * status. The number is appended into the SQL text, so status 1 gives ... Where ReadStatus =
     * 1.
     */
    public static ArrayList getFormItemsByReadStatus(int status) {
        Cursor cursor = null;
        ArrayList formItems = new ArrayList();

        try {
            StringBuilder q = new StringBuilder();
            q.append("SELECT * FROM FormItemTbl Where ReadStatus = ");
            q.append(status);

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(q.toString(), new String[]{});
            while (cursor.moveToNext()) {
                Location2 formItem = new Location2();
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }
                formItems.add(formItem);

                // Ends the loop after the last matching row has been added.
                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();

            LocationDatabase.closeDatabase();

            return formItems;
        } catch (Exception e) {
            // Logs the error and returns the items mapped before the failure, or an empty list if
            // it failed earlier.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();
            return formItems;
        }
    }

    /**
     * Deletes by the local key only. Example: formItemId 5 gives the where clause FormItemId=5.
     * The boolean is passed through from LocationDatabase.deleteRows.
     */
    public static boolean deleteFormItem(int formItemId) {
        LocationDatabase.openDatabase();
        StringBuilder t = new StringBuilder();
        t.append("FormItemId=");
        t.append(formItemId);
        boolean obj = LocationDatabase.deleteRows("FormItemTbl",
                t.toString(), null);
        LocationDatabase.closeDatabase();
        return obj;
    }

    /**
     * Fills one fresh Location2 from the matching row. When no row matches or the query fails, the
     * caller gets that object with every field at its default, including formItemId, and never
     * null.
     */
    public static Location2 getFormItemById(int formItemId) {
        Cursor cursor = null;
        Location2 formItem = new Location2();

        try {
            StringBuilder q = new StringBuilder();
            q.append("SELECT * FROM FormItemTbl Where FormItemId = ");
            q.append(formItemId);
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(q.toString(), new String[]{});
            // If more than one row came back, each would write into the same object, and the last
            // row's non-null columns would win.
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }

                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();

            LocationDatabase.closeDatabase();

            return formItem;
        } catch (Exception e) {
            // A failure part way through the row leaves the columns already copied on the returned
            // object and the rest at their defaults.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();
            return formItem;
        }
    }

    /**
     * Example: taskType 2, status 0 and taskId 15 give ... TaskTypeId = 2 AND ReadStatus = 0 AND
     * TaskId = 15. A taskId of 0 or below drops the TaskId clause, so forms of every task with
     * that type and read status are returned.
     */
    public static ArrayList getFormItemsByTaskType(int taskType, int status, int taskId) {
        Cursor cursor = null;
        ArrayList formItems = new ArrayList();
        try {
            // q1 is always built, but it is used only in the else branch, when taskId is not
            // positive.
            StringBuilder q1 = new StringBuilder();
            q1.append("SELECT * FROM FormItemTbl Where TaskTypeId = ");
            q1.append(taskType);
            q1.append(" AND ReadStatus = ");
            q1.append(status);


            // A positive task id narrows the query to that task
            if(taskId > 0){
                StringBuilder q2 = new StringBuilder();
                q2.append("SELECT * FROM FormItemTbl Where TaskTypeId = ");
                q2.append(taskType);
                q2.append(" AND ReadStatus = ");
                q2.append(status);
                q2.append(" AND TaskId = ");
                q2.append(taskId);
                LocationDatabase.openDatabase();
                cursor = LocationDatabase.rawQuery(q2.toString(), new String[]{});
            }else{
                LocationDatabase.openDatabase();
                cursor = LocationDatabase.rawQuery(q1.toString(), new String[]{});
            }

            // Both branches leave an open cursor here, and it is read with the same positional
            // mapping as the other readers.
            while (cursor.moveToNext()) {
                Location2 formItem = new Location2();
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }
                formItems.add(formItem);

                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();

            return formItems;
        } catch (Exception e) {
            // On error the items mapped so far are returned, as in the other readers.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
            return formItems;
        }
    }

    /**
     * LIMIT(1) means the list holds at most one row, the first with SyncStatus 0 that the query
     * returns. Emptying the unsynced set therefore takes one call per row, each made after the
     * previous row's SyncStatus has changed.
     */
    public static ArrayList getUnsyncedFormItems() {
        Cursor cursor = null;
        ArrayList formItems = new ArrayList();
        try {

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT * FROM FormItemTbl Where SyncStatus = 0 LIMIT(1)", new String[]{});
            while (cursor.moveToNext()) {
                Location2 formItem = new Location2();
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }
                // At most one item is added, because of the LIMIT in the query.
                formItems.add(formItem);

                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();

            return formItems;
        } catch (Exception e) {
            // An empty list here can mean a query error as well as no unsynced rows.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
            return formItems;
        }
    }

    /**
     * For each item, writes only FormBackendId and SyncStatus into the row with its FormItemId,
     * taking both values from the item as given; this method sets neither of them. Example: items
     * with backend ids 7 and 9 give the result [{"FormBackendId":7},{"FormBackendId":9}].
     */
    public static JSONArray markFormItemsSynced(ArrayList<Location2> formItems) {
        JSONArray ja = new JSONArray();
        // One open/close pair covers the whole batch, so every per-item update runs on the same
        // open database.
        LocationDatabase.openDatabase();
        for (Location2 formItem : formItems) {
            try {
                ContentValues v = new ContentValues();
                v.put("FormBackendId", formItem.formBackendId);
                v.put("SyncStatus", formItem.syncStatus);

                StringBuilder vb = new StringBuilder();
                vb.append("FormItemId=");
                vb.append(formItem.formItemId);
                LocationDatabase.updateRows("FormItemTbl", v,
                        vb.toString(), null);

                JSONObject obj = new JSONObject();
                obj.put("FormBackendId", formItem.formBackendId);
                ja.put(obj);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
                e.printStackTrace();
            }
        }
        LocationDatabase.closeDatabase();
        return ja;
    }

    /**
     * Upserts each item by FormBackendId inside one open/close pair. A failing item is logged and
     * skipped, and it does not stop the others. Then each form that names a task is joined to it.
     */
    public static JSONArray saveFormItems(ArrayList<Location2> formItems) {
        JSONArray ja = new JSONArray();
        // hasFormBackendId is called inside this loop and relies on the database opened here, so
        // this open must come before the loop.
        LocationDatabase.openDatabase();
        for (Location2 formItem : formItems) {
            try {
                ContentValues v = new ContentValues();
                v.put("FormTypeId", formItem.formTypeId);
                v.put("FormData", formItem.formData);
                v.put("TaskId", formItem.taskId);
                v.put("Date", formItem.date);
                v.put("Time", formItem.time);
                v.put("Latitude", formItem.latitude);
                v.put("Longitude", formItem.longitude);
                v.put("Address", formItem.address);
                v.put("SyncStatus", formItem.syncStatus);
                v.put("ReadStatus", formItem.readStatus);
                v.put("Source", formItem.source);
                v.put("Assigned", formItem.assigned);
                v.put("FormBackendId", formItem.formBackendId);
                v.put("TaskTypeId", formItem.taskTypeId);
                v.put("LocTaskId", formItem.locTaskId);
                v.put("SelectStatus", formItem.selectStatus);

                // Insert new rows, update rows already stored under the same backend id
                if (!hasFormBackendId(formItem.formBackendId)) {
                    // The new key from insertRow is narrowed to int and kept on the object, so the
                    // reference loop below can use it.
                    formItem.formItemId = (int) LocationDatabase.insertRow("FormItemTbl", v);
                } else {
                    StringBuilder vb = new StringBuilder();
                    vb.append("FormBackendId=");
                    vb.append(formItem.formBackendId);
                    // Every row that has this backend id is overwritten with the item's values.
                    LocationDatabase.updateRows("FormItemTbl", v, vb.toString(), null);
                    // The local key is read back so that the reference loop uses the stored row's
                    // FormItemId. With several matches moveToFirst takes the first one, and with
                    // none formItemId keeps the value the caller passed in.
                    Cursor c = LocationDatabase.rawQuery("SELECT FormItemId FROM FormItemTbl WHERE FormBackendId = ?",
                            new String[]{String.valueOf(formItem.formBackendId)});
                    if (c.moveToFirst()) formItem.formItemId = c.getInt(0);
                    c.close();
                }
                // The task's local id, for the join below; the stored row keeps its LocTaskId
                if (formItem.taskId != 0) {
                    formItem.locTaskId = LocationDao.getLocIdByBackendId(String.valueOf(formItem.taskId));
                }

                // The result uses the key formID, while markFormItemsSynced uses FormBackendId. An
                // item whose write threw is not added.
                JSONObject obj = new JSONObject();
                obj.put("formID", formItem.formBackendId);
                ja.put(obj);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
        }
        LocationDatabase.closeDatabase();
        // A form the server assigns to a task is joined to it, once, as the phone's own assign does
        for (Location2 formItem : formItems) {
            // Runs after the batch's closeDatabase and visits every item, including any whose
            // write threw, whose formItemId then still holds the value the caller passed in.
            if (formItem.taskId != 0 && !FormTaskReferenceDao.existsByFormLocIdAndTaskBackEndId(formItem.taskId, formItem.formItemId)) {
                FormTaskReferenceDao.insertReference(formItem);
            }
        }
        return ja;
    }

    /**
     * True when at least one row carries this backend id, read through the database that
     * saveFormItems holds open. A query failure is logged and reported as false, which makes saveFormItems
     * insert instead of update.
     */
    private static boolean hasFormBackendId(int formBackendId) {
        Cursor mCursor = null;

        try {
            StringBuilder q = new StringBuilder();
            // Only the row count is used; the backend id is appended into the SQL text, e.g. 42
            // gives ... where FormBackendId =42.
            q.append("Select * FROM FormItemTbl where FormBackendId =");
            q.append(formBackendId);
            mCursor = LocationDatabase.rawQuery(q.toString(), new String[]{});

            // Any count above zero counts as already stored. The cursor is closed on both branches
            // before returning.
            if (mCursor.getCount() != 0) {
                if (mCursor != null) {
                    mCursor.close();
                }
                return true;
            } else {
                if (mCursor != null) {
                    mCursor.close();
                }
                return false;
            }

        } catch (Exception e) {
            if (mCursor != null)
                mCursor.close();
            Log.e("Exception", e.getMessage());
        }
        return false;
    }

    /**
     * For each task whose local id appears as LocTaskId on a form, copies the task's backendDbId
     * into those forms' TaskId and sets SyncStatus back to 0, so getUnsyncedFormItems will return
     * them again. Example: task id 4 with backendDbId 120 sets TaskId=120 and SyncStatus=0 where
     * LocTaskId=4. A non-zero backendDbId also takes those forms out of getUnlinkedFormItems.
     */
    public static JSONArray updateTaskIdsForLocTasks(ArrayList<TaskRecord> taskArrayList) {
        JSONArray ja = new JSONArray();
        LocationDatabase.openDatabase();
        for (TaskRecord task : taskArrayList) {
            try {
                // hasLocTaskId opens and closes the database itself, so the database is opened
                // again here before the update.
                if (hasLocTaskId(task.id)) {
                    LocationDatabase.openDatabase();
                    ContentValues v = new ContentValues();
                    v.put("TaskId", task.backendDbId);
                    v.put("SyncStatus", 0);
                    StringBuilder vb = new StringBuilder();
                    vb.append("LocTaskId=");
                    vb.append(task.id);
                    LocationDatabase.updateRows("FormItemTbl", v,
                            vb.toString(), null);
                }

            } catch (Exception e) {
                // A failing task is logged, and the tasks after it are still processed.
                Log.e("Exception", e.getMessage());
                e.printStackTrace();
            }
        }
        LocationDatabase.closeDatabase();
        return ja;
    }

    /**
     * True when any form row has this LocTaskId. Unlike hasFormBackendId, it opens the database
     * itself and closes it on every path, including after a logged query failure, which returns
     * false.
     */
    private static boolean hasLocTaskId(int locTaskId) {
        Cursor mCursor = null;
        try {
            StringBuilder q = new StringBuilder();
            q.append("Select * FROM FormItemTbl where LocTaskId =");
            q.append(locTaskId);
            LocationDatabase.openDatabase();
            mCursor = LocationDatabase.rawQuery(q.toString(), new String[]{});

            if (mCursor.getCount() != 0) {
                if (mCursor != null) {
                    mCursor.close();
                }
                LocationDatabase.closeDatabase();
                return true;
            } else {
                if (mCursor != null) {
                    mCursor.close();
                }
                LocationDatabase.closeDatabase();
                return false;
            }

        } catch (Exception e) {
            if (mCursor != null)
                mCursor.close();
            Log.e("Exception", e.getMessage());
        }
        LocationDatabase.closeDatabase();

        return false;
    }

    /**
     * Returns forms tied to a local task (LocTaskId not 0) that still have TaskId 0, which are the
     * rows updateTaskIdsForLocTasks fills in. It uses the same positional mapping as the other
     * readers and returns a partial list on error.
     */
    public static ArrayList getUnlinkedFormItems() {
        Cursor cursor = null;
        ArrayList formItems = new ArrayList();


        try {
            LocationDatabase.openDatabase();
            // Both conditions are needed: LocTaskId 0 marks a form with no local task, and a
            // non-zero TaskId marks one already linked.
            cursor = LocationDatabase.rawQuery("SELECT * FROM FormItemTbl Where LocTaskId != 0 AND TaskId = 0", new String[]{});
            while (cursor.moveToNext()) {
                Location2 formItem = new Location2();
                if (cursor.getString(0) != null) {
                    formItem.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    formItem.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    formItem.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    formItem.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    formItem.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    formItem.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    formItem.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    formItem.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    formItem.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    formItem.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    formItem.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    formItem.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    formItem.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    formItem.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    formItem.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    formItem.locTaskId = cursor.getInt(15);
                }
                if (cursor.getString(16) != null) {
                    formItem.selectStatus = cursor.getInt(16);
                }
                formItems.add(formItem);

                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();


            LocationDatabase.closeDatabase();

            return formItems;
        } catch (Exception e) {
            // Logs the error and returns whatever rows were mapped before it.
            Log.e("Exception", e.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
            return formItems;
        }
    }
}
