package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Location2;

import java.util.ArrayList;

/**
 * DAO for the FormTaskReferenceTbl table — links forms (by FormLocId / FormBackEndId) to tasks
 * (by TaskLocId / TaskBackEndId).
 */
public final class FormTaskReferenceDao {

    /**
     * Deletes all task-reference rows for the given form-location id.
     *
     * @param formLocId the local form id used to identify rows to delete
     * @return the result of the delete
     */
    public static boolean deleteByFormLocId(int formLocId) {
        boolean deletedRows;
        LocationDatabase.openDatabase();
        // Removes every reference row for this form, whatever task it points to. The result is
        // whatever LocationDatabase.deleteRows reports.
        deletedRows = LocationDatabase.deleteRows("FormTaskReferenceTbl",
                "FormLocId=" + formLocId, null);
        LocationDatabase.closeDatabase();
        return deletedRows;
    }

    /**
     * Inserts a form-task reference record from the given {@link Location2} using its form and
     * task local/backend ids.
     *
     * @param location the location/reference value object containing {@code FormLocId},
     *                 {@code FormBackEndId}, {@code TaskLocId} and {@code TaskBackEndId}
     * @return always {@code false}; the insert result is not inspected
     */
    public static boolean insertReference(Location2 location) {
        boolean isAdded = false;
        ContentValues initialValues = new ContentValues();
        initialValues.put("FormLocId", location.formItemId);  //FormLocId
        initialValues.put("FormBackEndId", location.formBackendId);  //FormBackEndId
        initialValues.put("TaskLocId", location.locTaskId);  //TaskLocId
        initialValues.put("TaskBackEndId", location.taskId);  //TaskBackEndId
        LocationDatabase.openDatabase();
        LocationDatabase.insertRow("FormTaskReferenceTbl", initialValues);
        LocationDatabase.closeDatabase();
        return isAdded;
    }

    /**
     * Loads all form items for a task type, optionally filtering by the task's backend id via the
     * reference table.
     *
     * @param taskTypeId    the task type id of the form items
     * @param taskBackEndId optional backend task id; when {@code > 0} only forms referenced by that
     *                      task are returned, otherwise all forms of the task type
     * @return list of {@link Location2} form items
     */
    public static ArrayList getFormsByTaskTypeAndBackendId(int taskTypeId, int taskBackEndId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        Location2 location;
        try {
            // With a task id of 0 or less, every form item of the type is returned, whether or not
            // it has any reference row.
            String QUERY = "SELECT * FROM FormItemTbl Where TaskTypeId = " + taskTypeId;
            if (taskBackEndId > 0) {
                // The condition on FR.TaskBackEndId sits in WHERE, so only form items with a
                // reference row for this task survive the join. A form item linked to the same
                // task by two reference rows comes back twice.
                QUERY = "select F.* from FormItemTbl F Left outer join FormTaskReferenceTbl FR on F.FormItemId == FR.FormLocId where F.TaskTypeId = " + taskTypeId + " AND FR.TaskBackEndId = " + taskBackEndId;
            }

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});
            // Fields are read by column position from F.*, so each index below relies on
            // FormItemTbl's column order. Adding or reordering a column before index 15 shifts
            // every field after it.
            while (cursor.moveToNext()) {
                location = new Location2();
                // A NULL column leaves the matching Location2 field at its default value; it does
                // not fail.
                if (cursor.getString(0) != null) {
                    location.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    location.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    location.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    location.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    location.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    location.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    // Text that is not a number throws NumberFormatException here. The catch then
                    // returns only the rows added before this one.
                    location.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    location.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    location.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    location.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    location.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    location.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    location.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    location.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    location.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    location.locTaskId = cursor.getInt(15);
                }
                arrayList.add(location);
                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            // On any failure the error is logged and the list built so far is returned. An empty
            // list can mean no matching forms or a failed query.
            Log.e("Exception", ex.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();

        }
        return arrayList;
    }

    /**
     * Loads all form items for a task type, optionally filtering by the task's local id via the
     * reference table.
     *
     * @param taskTypeId the task type id of the form items
     * @param taskLocId  optional local task id; when {@code > 0} only forms referenced by that task
     *                   are returned, otherwise all forms of the task type
     * @return list of {@link Location2} form items
     */
    public static ArrayList getFormsByTaskTypeAndLocation(int taskTypeId, int taskLocId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        Location2 location;
        try {
            // With a task id of 0 or less, every form item of the type is returned, as in
            // getFormsByTaskTypeAndBackendId.
            String QUERY = "SELECT * FROM FormItemTbl Where TaskTypeId = " + taskTypeId;
            if (taskLocId > 0) {
                // This is the same join as getFormsByTaskTypeAndBackendId, keyed on the local task id.
                // The WHERE test on FR again keeps only forms referenced by this task.
                QUERY = "select F.* from FormItemTbl F Left outer join FormTaskReferenceTbl FR on F.FormItemId == FR.FormLocId where F.TaskTypeId = " + taskTypeId + " AND FR.TaskLocId= " + taskLocId;
            }
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});
            // The column-to-field mapping is identical to getFormsByTaskTypeAndBackendId. A change in
            // FormItemTbl's column order must be applied in both loaders.
            while (cursor.moveToNext()) {
                location = new Location2();

                if (cursor.getString(0) != null) {
                    location.formItemId = cursor.getInt(0);
                }
                if (cursor.getString(1) != null) {
                    location.formTypeId = cursor.getInt(1);
                }
                if (cursor.getString(2) != null) {
                    location.formData = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    location.taskId = cursor.getInt(3);
                }
                if (cursor.getString(4) != null) {
                    location.date = cursor.getInt(4);
                }
                if (cursor.getString(5) != null) {
                    location.time = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    location.latitude = Double.parseDouble(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    location.longitude = Double.parseDouble(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    location.address = cursor.getString(8);
                }
                if (cursor.getString(9) != null) {
                    location.syncStatus = cursor.getInt(9);
                }
                if (cursor.getString(10) != null) {
                    location.readStatus = cursor.getInt(10);
                }
                if (cursor.getString(11) != null) {
                    location.source = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    location.assigned = cursor.getInt(12);
                }
                if (cursor.getString(13) != null) {
                    location.formBackendId = cursor.getInt(13);
                }
                if (cursor.getString(14) != null) {
                    location.taskTypeId = cursor.getInt(14);
                }
                if (cursor.getString(15) != null) {
                    location.locTaskId = cursor.getInt(15);
                }
                arrayList.add(location);
                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            // The list gathered before the failure is still returned, so callers cannot tell a
            // partial result from a complete one.
            Log.e("Exception", ex.getMessage());
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();

        }

        return arrayList;
    }

    /**
     * Checks whether a task has at least one form reference.
     *
     * @param taskLocId the local task id
     * @return {@code true} if a reference row exists for this task, {@code false} otherwise
     */
    public static boolean hasLocalReference(int taskLocId) {
        // This stays false if the query throws, so a failed lookup reads the same as a task with
        // no references.
        boolean isAdded = false;
        Cursor cursor = null;
        try {

            String QUERY = "Select * FROM FormTaskReferenceTbl where TaskLocId =" + taskLocId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor.getCount() != 0) {
                isAdded = true;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
                isAdded = false;
            }


        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }

        return isAdded;
    }

    /**
     * Counts the form references associated with a task.
     *
     * @param taskLocId the local task id
     * @return the number of reference rows for this task, or 0
     */
    public static int countByTaskLocId(int taskLocId) {
        // The count is 0 both when nothing matches and when the query throws.
        int count = 0;

        Cursor cursor = null;
        try {

            // Whole rows are fetched only to be counted. getCount gives the number of reference
            // rows for this local task.
            String QUERY = "Select * FROM FormTaskReferenceTbl where TaskLocId =" + taskLocId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor != null) {

                count = cursor.getCount();
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return count;
    }


    /**
     * Counts the task references associated with a form.
     *
     * @param formLocId the local form id
     * @return the number of reference rows for this form, or 0
     */
    public static int countByFormLocId(int formLocId) {
        // The count is 0 both when nothing matches and when the query throws.
        int count = 0;

        Cursor cursor = null;
        try {

            // This counts links from this form to any task, local or backend.
            String QUERY = "Select * FROM FormTaskReferenceTbl where FormLocId = " + formLocId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor != null) {

                count = cursor.getCount();
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return count;
    }

    /**
     * Counts the form references associated with a backend task id.
     *
     * @param taskBackEndId the backend task id
     * @return the number of reference rows for this task, or 0
     */
    public static int countByTaskBackEndId(int taskBackEndId) {
        // The count is 0 both when nothing matches and when the query throws.
        int count = 0;
        Cursor cursor = null;

        try {

            String QUERY = "SELECT * FROM FormTaskReferenceTbl where TaskBackEndId=" + taskBackEndId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor != null) {

                count = cursor.getCount();
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return count;
    }

    /**
     * Counts the task references associated with a backend form id.
     *
     * @param formBackEndId the backend form id
     * @return the number of reference rows for this form, or 0
     */
    public static int countByFormBackEndId(int formBackEndId) {
        // The count is 0 both when nothing matches and when the query throws.
        int count = 0;
        Cursor cursor = null;

        try {

            String QUERY = "SELECT * FROM FormTaskReferenceTbl where FormBackEndId = " + formBackEndId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor != null) {

                count = cursor.getCount();
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return count;
    }

    /**
     * Checks whether a reference exists between the given form (by local id) and task (by backend
     * id).
     *
     * @param taskBackEndId the backend task id
     * @param formLocId     the local form id
     * @return {@code true} if such a reference row exists, {@code false} otherwise
     */

    public static boolean existsByFormLocIdAndTaskBackEndId(int taskBackEndId, int formLocId) {
        // Parameters come as (taskBackEndId, formLocId), the reverse of the method name. Both are
        // int, so swapped arguments at a call site still compile.
        boolean isAdded = false;
        Cursor cursor = null;
        try {
            String QUERY = "Select * FROM FormTaskReferenceTbl where FormLocId=" + formLocId + " AND TaskBackEndId=" + taskBackEndId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            // Any matching row counts as a link. A failure is logged and returns false, like a
            // missing link.
            if (cursor.getCount() != 0) {
                isAdded = true;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
                isAdded = false;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            }


        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return isAdded;
    }

    /**
     * Checks whether a reference exists between the given form and task (by local ids).
     *
     * @param formLocId the local form id
     * @param taskLocId the local task id
     * @return {@code true} if such a reference row exists, {@code false} otherwise
     */
    public static boolean existsByFormLocIdAndTaskLocId(int formLocId, int taskLocId) {

        boolean isAdded = false;
        Cursor cursor = null;
        try {

            // This runs the same query as existsByTaskLocIdAndFormLocId with the arguments in the
            // other order. Both give the same answer for the same pair.
            String QUERY = "Select * FROM FormTaskReferenceTbl where FormLocId=" + formLocId + " AND TaskLocId=" + taskLocId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor.getCount() != 0) {
                isAdded = true;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
                isAdded = false;

                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return isAdded;
    }

    /**
     * Checks whether a reference exists between the given task and form (by backend ids).
     *
     * @param formBackEndId the backend form id
     * @param taskBackEndId the backend task id
     * @return {@code true} if such a reference row exists, {@code false} otherwise
     */
    public static boolean existsByTaskBackEndIdAndFormBackEndId(int formBackEndId, int taskBackEndId) {

        // Parameters come as (formBackEndId, taskBackEndId), opposite to the order in the method
        // name.
        boolean isAdded = false;
        Cursor cursor = null;
        try {

            String QUERY = "Select * FROM FormTaskReferenceTbl where TaskBackEndId=" + taskBackEndId + " AND FormBackEndId=" + formBackEndId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor.getCount() != 0) {
                isAdded = true;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
                isAdded = false;

                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return isAdded;
    }

    /**
     * Checks whether a reference exists between the given task and form (by local ids, reversed).
     *
     * @param taskLocId the local task id
     * @param formLocId the local form id
     * @return {@code true} if such a reference row exists, {@code false} otherwise
     */
    public static boolean existsByTaskLocIdAndFormLocId(int taskLocId, int formLocId) {
        // This runs the same lookup as existsByFormLocIdAndTaskLocId. Only the parameter order
        // differs.
        boolean isAdded = false;
        Cursor cursor = null;
        try {
            String QUERY = "Select * FROM FormTaskReferenceTbl where TaskLocId=" + taskLocId + " AND FormLocId=" + formLocId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});

            if (cursor.getCount() != 0) {
                isAdded = true;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {

                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
                isAdded = false;
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", ex.getMessage());
            LocationDatabase.closeDatabase();
        }
        return isAdded;
    }
}
