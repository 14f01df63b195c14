/*
 * Reads form types from FormTypeTbl, the FormType_View view and the FormTaskTypeTbl link table.
 * Whole-view reads become Group objects built from five columns, and name-only reads become
 * Category objects. The other methods return an existence flag, the largest LastUpdatedValue or a
 * single form name. Each method opens the database, runs one raw query, and closes the cursor and
 * the database in both its normal and exception paths. Lists are sorted by form name without
 * regard to letter case.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Category;
import com.lordero.taskease.data.model.Group;

import java.util.ArrayList;

public final class FormTypeDao {

    /**
     * Reads every row of FormType_View. Columns 0 to 4 become a Group's id, name, count, position
     * and flags; all are parsed as integers except the name.
     */
    public static ArrayList getAllFormTypes() {
        ArrayList formTypeList = new ArrayList();
        Cursor cursor = null;
        Group group = null;

        try {
            LocationDatabase.openDatabase();
            // UPPER makes the sort ignore case. Without it, "Zeta" would come before "alpha",
            // because uppercase letters sort first; with it, "alpha" comes first.
            String sql = "SELECT * FROM FormType_View ORDER BY UPPER(FormName) ASC";
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                group = new Group();
                if (cursor.getString(0) != null)
                    group.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    group.name = cursor.getString(1);

                if (cursor.getString(2) != null)
                    group.count = Integer.parseInt(cursor.getString(2));

                if (cursor.getString(3) != null)
                    group.position = Integer.parseInt(cursor.getString(3));

                if (cursor.getString(4) != null)
                    group.flags = Integer.parseInt(cursor.getString(4));

                formTypeList.add(group);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formTypeList;
    }

    /**
     * Returns true when a FormTypeTbl row has this id; only a zero count sets it to false.
     */
    public static boolean formTypeExists(int formTypeId) {
        Cursor cursor = null;
        boolean success = true;

        try {
            String selectQuery = "Select * FROM FormTypeTbl where FormTypeId =" + formTypeId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);

            if (cursor.getCount() != 0) {
                if (cursor != null)
                    cursor.close();

                LocationDatabase.closeDatabase();
            } else {
                if (cursor != null)
                    cursor.close();

                LocationDatabase.closeDatabase();
                success = false;
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return success;
    }

    /**
     * MAX yields one row, so the loop reads a single value. If the read fails, the initial 0 is
     * returned and the exception is not logged.
     */
    public static int getMaxFormTypeLastUpdated() {
        Cursor cursor = null;
        int maxFormTypeLastUpdate = 0;

        try {
            LocationDatabase.openDatabase();
            String selectQuery = "SELECT MAX(LastUpdatedValue) FROM FormTypeTbl";

            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);

            while (cursor.moveToNext()) {
                maxFormTypeLastUpdate = cursor.getInt(0);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return maxFormTypeLastUpdate;
    }

    /**
     * Returns the id and name of each form type paired with the task type, as Category objects
     * sorted by name.
     */
    public static ArrayList getFormTypeNamesByTaskType(int taskTypeID) {
        ArrayList formTypeList = new ArrayList();
        Cursor cursor = null;
        Category category = null;

        try {
            // Although written as a left outer join, the WHERE test on R.TaskTypeId drops forms
            // with no pairing, since NULL never equals a number. A form paired with the same task
            // type by two rows appears twice.
            String sql = "SELECT F.FormTypeId,F.FormName"
                    + " FROM FormTypeTbl F "
                    + "left outer join FormTaskTypeTbl R ON F.FormTypeId = R.FormTypeId"
                    + " Where R.TaskTypeId = " + taskTypeID
                    + " ORDER BY UPPER(F.FormName) ASC";


            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                category = new Category();
                if (cursor.getString(0) != null)
                    category.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    category.name = cursor.getString(1);

                formTypeList.add(category);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formTypeList;
    }

    /**
     * Uses the same join as getFormTypeNamesByTaskType, but against FormType_View. SELECT * places
     * the view's columns first, so indexes 0 to 4 read the same five columns as getAllFormTypes,
     * and the joined FormTaskTypeTbl columns that follow are ignored.
     */
    public static ArrayList getFormTypeViewsByTaskType(int taskTypeID) {
        ArrayList formTypeList = new ArrayList();
        Cursor cursor = null;
        Group group = null;

        try {
            String sql = "SELECT * FROM FormType_View F "
                    + "left outer join FormTaskTypeTbl R ON F.FormTypeId = R.FormTypeId"
                    + " Where R.TaskTypeId = " + taskTypeID
                    + " ORDER BY UPPER(F.FormName) ASC";


            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                group = new Group();
                if (cursor.getString(0) != null)
                    group.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    group.name = cursor.getString(1);

                if (cursor.getString(2) != null)
                    group.count = Integer.parseInt(cursor.getString(2));

                if (cursor.getString(3) != null)
                    group.position = Integer.parseInt(cursor.getString(3));

                if (cursor.getString(4) != null)
                    group.flags = Integer.parseInt(cursor.getString(4));

                formTypeList.add(group);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formTypeList;
    }

    /**
     * Returns the FormName for the given id. It returns the empty string when no row matches, the
     * name is NULL, or the query fails.
     */
    public static String getFormTypeName(String formNumber) {
        String name = "";
        Cursor cursor = null;

        try {
            // the form number is bound as an argument, not spliced into the SQL
            String sql = "SELECT FormName FROM FormTypeTbl Where FormTypeId = ?";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[]{formNumber});

            // If more than one row matches, each read overwrites name, so the last row's value is
            // returned.
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null)
                    name = cursor.getString(0);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return name;
    }

}
