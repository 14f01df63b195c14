/*
 * Stores and reads category rows in CategoryTbl as Label objects through the static
 * LocationDatabase helpers. Each method opens the database, runs one insert, delete or query, and
 * closes it before returning. getAll puts a fixed "No Category" entry with id -1 ahead of the
 * stored rows. The read methods log any exception and return whatever they had built up to that
 * point.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Label;

import java.util.ArrayList;

public final class CategoryDao {
    /**
     * Writes only the name into column cName, so the row id comes from the database and is
     * returned unchanged from insertRow. The database is closed before returning.
     */
    public static long insert(Label category) {
        final ContentValues values = new ContentValues();
        values.put("cName", category.name);
        LocationDatabase.openDatabase();
        long id = LocationDatabase.insertRow("CategoryTbl", values);
        LocationDatabase.closeDatabase();
        return  id;
    }

    /**
     * The where clause is the id concatenated into text, e.g. id 7 gives "categoryId=7"; the
     * result is whatever deleteRows reports.
     */
    public static boolean delete(long id) {
        LocationDatabase.openDatabase();
        boolean isDeleted = LocationDatabase.deleteRows("CategoryTbl", "categoryId=" + id, null);
        LocationDatabase.closeDatabase();
        return isDeleted;
    }

    /**
     * Index 0 of the result always holds the sentinel, so an empty table or a failed query still
     * yields a one-element list.
     */
    public static ArrayList getAll() {
        ArrayList<Label> categoryList = new ArrayList<>();
        Cursor cursor = null;
        // Placeholder entry for tasks without a category
        Label category = new Label();
        category.id = -1;
        category.name = "No Category";
        categoryList.add(category);
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.queryDistinct("CategoryTbl", new String[]{"categoryId",
                    "cName"}, null, null);
            while (cursor.moveToNext()) {
                Label category1 = new Label();
                // The id column is read as text and parsed, so a non-numeric value throws and
                // jumps to the catch, keeping the entries added so far.
                category1.id = Integer.parseInt(cursor.getString(0));
                category1.name = cursor.getString(1);
                categoryList.add(category1);
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e1) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            Log.e("Get All Categories", e1.getMessage());
        }
        return categoryList;
    }

    /**
     * Reads the first matching row. When nothing matches, moveToFirst leaves the cursor before the
     * first row and getString throws, so the catch logs it and the Label comes back as freshly
     * constructed.
     */
    public static Label getCategory(long id) {
        final Label category = new Label();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.queryDistinct("CategoryTbl", new String[]{"categoryId",
                    "cName"}, "categoryId=" + id, "cName ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                category.id = Integer.parseInt(cursor.getString(0));
                category.name = cursor.getString(1);
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Get All Categories", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return category;
    }

}
