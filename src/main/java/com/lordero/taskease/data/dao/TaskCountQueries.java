/*
 * Reads task-type data through the static LocationDatabase helper: per-type counts from
 * TaskCountView or CompletedTaskCountView into lists of Project, one TaskTypeTbl row into a
 * TaskEntry, and single values such as a type name, an existence flag and the highest
 * LastUpdatedValue. Every query method opens the database, runs one rawQuery, copies cursor
 * columns by position, then closes the cursor and the database on both the normal path and the
 * catch path. Failures are caught and turned into a fallback result instead of being thrown; all
 * but getLastUpdatedValue log the exception message first.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.TaskEntry;

import java.util.ArrayList;

public final class TaskCountQueries {
    /**
     * Builds one Project per TaskCountView row, sorted case-insensitively by TypeName, reading
     * columns 0 to 4 by position into id, name, count, position and flags, so the result depends
     * on the view's column order; no rows gives an empty list.
     */
    public static ArrayList getTaskCounts() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT * FROM TaskCountView  ORDER BY UPPER(TypeName) ASC", new String[0]);
            while (cursor.moveToNext()) {
                Project project = new Project();
                // A NULL column leaves the Project field at its default; non-numeric text makes
                // parseInt throw, which jumps to the catch and returns only the rows already
                // added.
                if (cursor.getString(0) != null) {
                    project.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    project.name = cursor.getString(1);
                }
                if (cursor.getString(2) != null) {
                    project.count = Integer.parseInt(cursor.getString(2));
                }
                if (cursor.getString(3) != null) {
                    project.position = Integer.parseInt(cursor.getString(3));
                }
                if (cursor.getString(4) != null) {
                    project.flags = Integer.parseInt(cursor.getString(4));
                }
                arrayList.add(project);
                // Stopping on the last row ends the loop where moveToNext would have returned
                // false anyway, so no row is skipped.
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
        return arrayList;
    }

    /**
     * typeIds is a comma-separated list whose trimmed parts are bound as query parameters, e.g.
     * "3, 7" becomes {"3","7"} and "IN (?,?)"; a null typeIds throws in split and the catch
     * returns an empty list.
     */
    public static ArrayList getTaskCountsByTypeIds(String typeIds, int status) {
        String query;
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // status 1 reads the completed-task counts instead of the open ones
            String[] ids = typeIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ids[i].trim();
            }
            // The placeholder count is taken from the same array that is passed as bind arguments,
            // so the two always match in length.
            String inList = placeholders(ids.length);
            // Any status other than 1 reads TaskCountView; both branches keep the same filter and
            // ordering, so rows map to Project the same way.
            query = status == 1 ? "SELECT * FROM CompletedTaskCountView WHERE TaskTypeId IN (" + inList + ") ORDER BY UPPER(TypeName) ASC " : "SELECT * FROM TaskCountView WHERE TaskTypeId IN (" + inList + ") ORDER BY UPPER(TypeName) ASC ";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, ids);
            while (cursor.moveToNext()) {
                Project project = new Project();
                if (cursor.getString(0) != null) {
                    project.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    project.name = cursor.getString(1);
                }
                if (cursor.getString(2) != null) {
                    project.count = Integer.parseInt(cursor.getString(2));
                }
                if (cursor.getString(3) != null) {
                    project.position = Integer.parseInt(cursor.getString(3));
                }
                if (cursor.getString(4) != null) {
                    project.flags = Integer.parseInt(cursor.getString(4));
                }
                arrayList.add(project);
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
        return arrayList;
    }

    /**
     * Joins count question marks with commas, e.g. 3 gives "?,?,?"; a count of 0 or less gives an
     * empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Keeps TaskCountView rows whose TaskTypeId appears in FormTaskTypeTbl with the given
     * FormTypeId; since SELECT * lists T's columns before R's, positions 0 to 4 map to Project as
     * in getTaskCounts, and formTypeId is an int written straight into the SQL text.
     */
    public static ArrayList getTaskCountsByFormType(int formTypeId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT * FROM TaskCountView T left outer join FormTaskTypeTbl R ON T.TaskTypeId = R.TaskTypeId Where R.FormTypeId = " + formTypeId + " ORDER BY UPPER(T.TypeName) ASC", new String[0]);
            while (cursor.moveToNext()) {
                Project project = new Project();
                if (cursor.getString(0) != null) {
                    project.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    project.name = cursor.getString(1);
                }
                if (cursor.getString(2) != null) {
                    project.count = Integer.parseInt(cursor.getString(2));
                }
                if (cursor.getString(3) != null) {
                    project.position = Integer.parseInt(cursor.getString(3));
                }
                if (cursor.getString(4) != null) {
                    project.flags = Integer.parseInt(cursor.getString(4));
                }
                arrayList.add(project);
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
        return arrayList;
    }

    /**
     * Returns null when no TaskTypeTbl row has this id; if several match, each row builds a fresh
     * TaskEntry and the last one wins.
     */
    public static TaskEntry getTaskType(int taskTypeId) {
        TaskEntry taskEntry = null;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT SpecialColumn,TaskDescription,DueDetails,RemindDetails,LocationDetails,IsAutoGenField,IsReferenceField,AutoGenFieldName,RefFieldName FROM TaskTypeTbl where TaskTypeId =" + taskTypeId, new String[0]);
            while (cursor.moveToNext()) {
                taskEntry = new TaskEntry();
                // Every NULL column gets a fixed default so callers never see null fields:
                // "UnKnown" for the special column, 0 for the numeric settings and "" for the two
                // field names.
                if (cursor.getString(0) != null) {
                    taskEntry.specialColumnName = cursor.getString(0);
                } else {
                    taskEntry.specialColumnName = "UnKnown";
                }
                if (cursor.getString(1) != null) {
                    taskEntry.taskDescription = Integer.parseInt(cursor.getString(1));
                } else {
                    taskEntry.taskDescription = 0;
                }
                if (cursor.getString(2) != null) {
                    taskEntry.dueDetails = Integer.parseInt(cursor.getString(2));
                } else {
                    taskEntry.dueDetails = 0;
                }
                if (cursor.getString(3) != null) {
                    taskEntry.remindDetails = Integer.parseInt(cursor.getString(3));
                } else {
                    taskEntry.remindDetails = 0;
                }
                if (cursor.getString(4) != null) {
                    taskEntry.locationDetails = Integer.parseInt(cursor.getString(4));
                } else {
                    taskEntry.locationDetails = 0;
                }
                if (cursor.getString(5) != null) {
                    taskEntry.isAutoGenField = Integer.parseInt(cursor.getString(5));
                } else {
                    taskEntry.isAutoGenField = 0;
                }
                if (cursor.getString(6) != null) {
                    taskEntry.isReferenceField = Integer.parseInt(cursor.getString(6));
                } else {
                    taskEntry.isReferenceField = 0;
                }
                if (cursor.getString(7) != null) {
                    taskEntry.autoGenFieldName = cursor.getString(7);
                } else {
                    taskEntry.autoGenFieldName = "";
                }
                if (cursor.getString(8) != null) {
                    taskEntry.refFieldName = cursor.getString(8);
                } else {
                    taskEntry.refFieldName = "";
                }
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
            // a failed read yields no entry, even a partly filled one
            return null;
        }
        return taskEntry;
    }

    /**
     * Reports whether a TaskTypeTbl row exists for the id; the count is taken without stepping the
     * cursor.
     */
    public static boolean hasTaskType(int taskTypeId) {
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("Select * FROM TaskTypeTbl where TaskTypeId =" + taskTypeId, new String[0]);
            if (cursor.getCount() != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return false;
        } catch (Exception e) {
            // A failed read returns true, so callers treat the type as present when the check
            // itself fails.
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            return true;
        }
    }

    /**
     * Returns the highest LastUpdatedValue in TaskTypeTbl; result starts at 0 and is also returned
     * when the query throws, and that path writes no log entry.
     */
    public static int getLastUpdatedValue() {
        int result = 0;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT MAX(LastUpdatedValue) FROM TaskTypeTbl", new String[0]);
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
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
        }
        return result;
    }

    /**
     * Returns null when no row matches, the TypeName is NULL or the read fails; a NULL name on a
     * later row does not overwrite an earlier non-null one.
     */
    public static String getTaskTypeName(int taskTypeId) {
        String typeName = null;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT TypeName FROM TaskTypeTbl where TaskTypeId =" + taskTypeId, new String[0]);
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    typeName = cursor.getString(0);
                }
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
        return typeName;
    }
}
